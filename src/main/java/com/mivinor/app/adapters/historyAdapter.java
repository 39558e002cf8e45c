/*
 * Turns a list of record JSON objects into rows for a ListView. Each row shows the record's date
 * split over two text fields, a weekday-and-time line, and an icon chosen by the record's total
 * score. The constructor keeps the caller's list object, so the caller can refill that list and
 * call notifyDataSetChanged to refresh the rows.
 */
package com.mivinor.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinor.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class historyAdapter extends BaseAdapter {
    /**
     * This is the caller's list instance, and getCount reads its current size, so rows added or
     * cleared by the caller show up on the next refresh.
     */
    private List<JSONObject> Lists;
    /**
     * This must be an Activity, because getView casts it to get a LayoutInflater and any other
     * Context throws ClassCastException.
     */
    private Context mContext;


    public historyAdapter(List<JSONObject> mList, Context context) {
        Lists = mList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return Lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JSON row, so callers read the record from their own
        // list by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

        final View view = inflater.inflate(R.layout.history_item, parent, false);
        holder = new ViewHolder();

        holder.tv_datetime = (TextView) view.findViewById(R.id.tv_datetime);


        holder.iv_score = (ImageView) view.findViewById(R.id.iv_score);
        holder.tv_day = (TextView) view.findViewById(R.id.tv_day);
        holder.tv_mon = (TextView) view.findViewById(R.id.tv_mon);


        try {
            // long2time gives text like "03/15-<weekday> <am/pm>14:30 ", where the part after "-"
            // is the weekday and time and the part before it is month/day.
            holder.tv_datetime.setText(long2time(Lists.get(position).getLong("datetime")).split("-")[1]);
            // For "03/15" this field gets "03", which comes from the MM (month) part of the
            // pattern.
            holder.tv_day.setText(long2time(Lists.get(position).getLong("datetime")).split("-")[0].split("/")[0]);
            // For "03/15" this field gets "/15", the day of the month with the slash put back.
            holder.tv_mon.setText("/" + long2time(Lists.get(position).getLong("datetime")).split("-")[0].split("/")[1]);
            double total = Lists.get(position).getDouble("total");
            // Chooses one of eleven icons: exactly 0 gives a, then each one-point band from (0,1)
            // up to [8,9) gives b to j, and everything else falls through to k. That includes 9
            // and above, negatives and NaN. For example, a total of 3.5 lands in [3,4) and gives
            // e.
            if (total == 0) {
                holder.iv_score.setImageResource(R.mipmap.a);
            } else if (total > 0 && total < 1) {
                holder.iv_score.setImageResource(R.mipmap.b);

            } else if (total >= 1 && total < 2) {
                holder.iv_score.setImageResource(R.mipmap.c);

            } else if (total >= 2 && total < 3) {
                holder.iv_score.setImageResource(R.mipmap.d);


            } else if (total >= 3 && total < 4) {
                holder.iv_score.setImageResource(R.mipmap.e);

            } else if (total >= 4 && total < 5) {

                holder.iv_score.setImageResource(R.mipmap.f);

            } else if (total >= 5 && total < 6) {

                holder.iv_score.setImageResource(R.mipmap.g);

            } else if (total >= 6 && total < 7) {
                holder.iv_score.setImageResource(R.mipmap.h);

            } else if (total >= 7 && total < 8) {

                holder.iv_score.setImageResource(R.mipmap.i);

            } else if (total >= 8 && total < 9) {

                holder.iv_score.setImageResource(R.mipmap.j);

            } else {
                holder.iv_score.setImageResource(R.mipmap.k);

            }
        } catch (JSONException e) {
            // A missing or non-numeric field ends the filling here, so fields set before the
            // failure keep their text and the later ones keep the layout's defaults.
            e.printStackTrace();
        }

        view.setTag(holder);
        return view;
    }

    private String long2time(long data) {
        // The pattern is two-digit month, "/", day, "-", weekday name, AM/PM marker, 24-hour hours
        // and minutes, and a trailing space. getView splits on the "-" and the "/". Formatting
        // uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd-E aHH:mm ");
        return sdf.format(new Date(data));

    }


    public static class ViewHolder {
        public TextView tv_datetime;
        public ImageView iv_score;
        public TextView tv_day;
        public TextView tv_mon;


    }
}
