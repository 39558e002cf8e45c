/*
 * Stand-in for the cloud data service's AVObject (com.avos.avoscloud), which is not served on any
 * registry: one row of a class, read from that class's JSON file by AVQuery.
 */
package com.avos.avoscloud;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class AVObject {
    private final JSONObject row;

    AVObject(JSONObject row) {
        this.row = row;
    }

    public Object get(String key) {
        return row.isNull(key) ? null : row.opt(key);
    }

    /**
     * Dates are stored as UTC ISO 8601 text, such as "2026-12-01T08:00:00.000Z"; null when the
     * key is missing or not a date.
     */
    public Date getDate(String key) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(row.optString(key));
        } catch (ParseException e) {
            return null;
        }
    }
}
