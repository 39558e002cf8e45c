/*
 * Stand-in for the cloud data service's AVQuery (com.avos.avoscloud), which is not served on any
 * registry. Each class's rows are a JSON array in <folder>/<className>.json, where the folder is
 * the system property "avoscloud.dir" (by default stubs/avoscloud). A query orders, skips and
 * limits those rows and hands the result, or the error, to its callback on the main thread.
 */
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class AVQuery<T extends AVObject> {
    private final String className;
    private int limit = Integer.MAX_VALUE;
    private int skip = 0;
    private String descendingKey;

    public AVQuery(String className) {
        this.className = className;
    }

    public AVQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        this.descendingKey = key;
        return this;
    }

    public void findInBackground(final FindCallback<T> callback) {
        List<T> found = null;
        AVException error = null;
        try {
            found = find();
        } catch (Exception e) {
            error = new AVException("cannot read class " + className + ": " + e.getMessage(), e);
        }
        final List<T> result = found;
        final AVException exception = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(result, exception);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private List<T> find() throws Exception {
        File file = new File(System.getProperty("avoscloud.dir", "stubs/avoscloud"), className + ".json");
        JSONArray rows = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        List<T> all = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            all.add((T) new AVObject(rows.getJSONObject(i)));
        }
        if (descendingKey != null) {
            Collections.sort(all, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    return compareValues(b.get(descendingKey), a.get(descendingKey));
                }
            });
        }
        int from = Math.min(skip, all.size());
        int to = (int) Math.min((long) from + limit, all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    /**
     * Numbers compare by value, anything else by its text (ISO dates sort in time order); a
     * missing value comes first.
     */
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }
}
