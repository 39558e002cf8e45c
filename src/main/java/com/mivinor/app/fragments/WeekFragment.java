/*
 * Builds a calendar-like grid of day cells from every stored record. Rows from DatabaseUtil are
 * copied into JSON objects, turned into WeekLists with one entry per day, and then drawn as
 * TextViews in a FlowLayout. Blank cells first pad the row so the first record lands on its
 * weekday. Each day cell's background reflects that day's score, and days with no record between
 * two records get a marker image. onCreateView and updateWeek run the same steps on the shared
 * fields, both starting from cleared lists, and updateWeek depends on the DatabaseUtil and layout
 * set up in onCreateView; getTodayZero supplies the day boundaries the gap count uses.
 */
package com.mivinor.app.fragments;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinor.app.R;
import com.mivinor.app.components.FlowLayout;
import com.mivinor.app.db.DatabaseUtil;
import com.mivinor.app.utils.MainUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeekFragment extends Fragment {
    private DatabaseUtil dbUtil;
    /**
     * Container for the day cells; each fill adds blank padding cells first and then one cell per
     * WeekLists entry.
     */
    private FlowLayout flyWeek;
    //数据库索引
    private int _id = 0, isLa = 1, timeLong = 2, before = 3, speed = 4, looklike = 5, color = 6, total = 7, datetime = 8, amount = 9, advise = 10;
    /**
     * dayold holds the time of the last record processed (0 before the first), and dayGap holds
     * the whole-day difference between that record's day and the current one's.
     */
    private long dayold = 0, dayGap = 0;
    /**
     * One JSON object per cursor row, with every value stored as a string except id; rebuilt on
     * each fill.
     */
    private List<JSONObject> dataLists = new ArrayList<>();
    /**
     * One entry per day cell in display order: a score, or -1.0 for a day with no record.
     */
    private List<Double> WeekLists = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week, container, false);
        flyWeek = (FlowLayout) view.findViewById(R.id.fly_week);

        //获取所有数据
        // The view can be created again on the same instance, so the last fill is not kept.
        dataLists.clear();
        WeekLists.clear();
        dayold = 0;
        // Kept in the field so updateWeek can reopen it, which is why updateWeek needs
        // onCreateView to have run first.
        dbUtil = new DatabaseUtil(getActivity());
        dbUtil.open();
        // Columns are read by the position fields above, so those must match the column order of
        // the cursor fetchAllResult returns; a null cursor leaves dataLists empty.
        Cursor lenCursor = dbUtil.fetchAllResult();
        if (lenCursor != null) {
            while (lenCursor.moveToNext()) {
                JSONObject mJsonobject = new JSONObject();
                try {
                    // Only id is stored as a number; datetime and total stay as text and are
                    // parsed later by getLong and getDouble, which accept numeric strings.
                    mJsonobject.put("id", lenCursor.getLong(_id));
                    mJsonobject.put("isla", lenCursor.getString(isLa));
                    mJsonobject.put("amount", lenCursor.getString(amount));
                    mJsonobject.put("timeLong", lenCursor.getString(timeLong));
                    mJsonobject.put("datetime", lenCursor.getString(datetime));
                    mJsonobject.put("before", lenCursor.getString(before));
                    mJsonobject.put("speed", lenCursor.getString(speed));
                    mJsonobject.put("looklike", lenCursor.getString(looklike));
                    mJsonobject.put("color", lenCursor.getString(color));
                    mJsonobject.put("total", lenCursor.getString(total));
                    mJsonobject.put("advise", lenCursor.getString(advise));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The object is added even if a put failed, so a row with missing fields still
                // reaches the loop below, where its JSONException skips it.
                dataLists.add(mJsonobject);
            }
            lenCursor.close();
        }
        dbUtil.close();

        // With no records, get(0) throws IndexOutOfBoundsException, caught below, so no padding is
        // added and the later loops add nothing.
        try {
            //处理开头的位置
            long firstDay = dataLists.get(0).getLong("datetime");
            Calendar firstcal = Calendar.getInstance();
            Date date = new Date(firstDay);
            firstcal.setTime(date);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday in the default time zone, so
            // the loop adds 7 - before blank cells: a first record on Sunday gets 6 and one on
            // Saturday gets none.
            int before = firstcal.get(Calendar.DAY_OF_WEEK);
            for (int i = 0; i < 7 - before; i++) {
                TextView tvDay = new TextView(getActivity());
                tvDay.setGravity(Gravity.CENTER);
                tvDay.setTextColor(Color.WHITE);
                // Same 40 dp by 42.8 dp size as the day cells, so each padding cell fills the slot
                // of a whole day.
                tvDay.setHeight(dip2px(40));
                tvDay.setWidth(dip2px(42.8f));
                flyWeek.addView(tvDay, new FlowLayout.LayoutParams(0, 0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //循环数据判断间距
        for (int i = 0; i < dataLists.size(); i++) {
            try {
                long dateLong = dataLists.get(i).getLong("datetime");
                double score = dataLists.get(i).getDouble("total");
                // The gap is positive when the previous record's day is later than this one's. For
                // the first record dayold is 0 and getTodayZero(0) is -28,800,000, so any later
                // time gives a negative gap and a plain add.
                dayGap = (getTodayZero(dayold) - getTodayZero(dateLong)) / MainUtils.MILLIS_IN_DAY;
                // Same day as the previous record: the last entry is replaced by the mean of it
                // and this score, so later records weigh more; scores 8, 6 and 4 give 7 and then
                // 5.5.
                if (dayGap == 0) {
                    Double lastScore = WeekLists.get(WeekLists.size() - 1);
                    WeekLists.remove(WeekLists.size() - 1);
                    WeekLists.add((lastScore + score) / 2);
                } else if (dayGap > 0 && dayGap != 1) {
                    Log.i("interval", dayGap + "");
                    for (int j = 0; j < dayGap - 1; j++) {
                        WeekLists.add(-1.0);
                    }
                    WeekLists.add(score);
                } else if (dayGap < 0 || dayGap == 1) {
                    WeekLists.add(score);
                }
                // Set only after both fields have parsed, so a skipped record does not move the
                // reference day.
                dayold = dateLong;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //循环添加星期的Div
        for (int i = 0; i < WeekLists.size(); i++) {
            TextView tvDay = new TextView(getActivity());
            tvDay.setGravity(Gravity.CENTER);
            tvDay.setTextColor(Color.WHITE);
            tvDay.setHeight(dip2px(40));
            tvDay.setWidth(dip2px(42.8f));
            // The -1.0 markers get the no-record image; a score above 10 matches no band in
            // setTextBG and gets no background.
            if (WeekLists.get(i) >= 0) {
                setTextBG(tvDay, WeekLists.get(i));
            } else {
                tvDay.setBackgroundResource(R.mipmap.none_shit);
            }
            flyWeek.addView(tvDay, new FlowLayout.LayoutParams(0, 0));
        }

        return view;
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 42.8 dp at density 2.0 is 85.6
     * + 0.5, which gives 86. Needs the fragment attached, since getActivity supplies the metrics.
     */
    public int dip2px(float dpValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Picks the background by score band: exactly 10, then [8,10), [6,8), [4,6), [2,4) and [0,2);
     * any other value leaves the background unchanged. An averaged 9.5 falls in the second band.
     */
    private void setTextBG(TextView tv, double score) {
        if (score == 10.0) {
            tv.setBackgroundResource(R.mipmap.s_shit);
        } else if (score < 10.0 && score >= 8.0) {
            tv.setBackgroundResource(R.mipmap.a_shit);
        } else if (score < 8.0 && score >= 6.0) {
            tv.setBackgroundResource(R.mipmap.b_shit);
        } else if (score < 6.0 && score >= 4.0) {
            tv.setBackgroundResource(R.mipmap.c_shit);
        } else if (score < 4.0 && score >= 2.0) {
            tv.setBackgroundResource(R.mipmap.d_shit);
        } else if (score < 2.0 && score >= 0) {
            tv.setBackgroundResource(R.mipmap.e_shit);
        }
    }

    /**
     * The midnight, in UTC+8, that starts the day holding the time: the time moved on 28,800,000 ms
     * (8 hours) is floored to a multiple of 86,400,000 ms (one day). For 90,000,000 the remainder
     * is 32,400,000, so the result is 57,600,000. Two times on the same day give the same result,
     * which the day difference depends on.
     */
    public long getTodayZero(long time_msec) {
        // The log prints the boundary in the device's default time zone, while the boundary itself
        // is fixed to UTC+8; the returned value does not use this formatter.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mdate = new Date(time_msec - (time_msec + 28800000) % MainUtils.MILLIS_IN_DAY);
        Log.i("format", sd.format(mdate));
        return time_msec - (time_msec + 28800000) % MainUtils.MILLIS_IN_DAY;
    }

    /**
     * Rebuilds the grid from the database with the same steps as onCreateView, reusing the
     * DatabaseUtil and flyWeek set there, so it must only be called after the view exists.
     */
    public void updateWeek() {
        // Old cells are removed first, or the new grid would be appended after the old one.
        flyWeek.removeAllViews();
        dataLists.clear();
        WeekLists.clear();
        // Reset so the first record again gets a negative gap against time 0 and starts a new
        // cell.
        dayold = 0;
        /**
         * 获取所有数据信息
         */
        dbUtil.open();
        Cursor lenCursor = dbUtil.fetchAllResult();
        if (lenCursor != null) {
            while (lenCursor.moveToNext()) {
                JSONObject mJsonobject = new JSONObject();
                try {
                    mJsonobject.put("id", lenCursor.getLong(_id));
                    mJsonobject.put("isla", lenCursor.getString(isLa));
                    mJsonobject.put("amount", lenCursor.getString(amount));
                    mJsonobject.put("timeLong", lenCursor.getString(timeLong));
                    mJsonobject.put("datetime", lenCursor.getString(datetime));
                    mJsonobject.put("before", lenCursor.getString(before));
                    mJsonobject.put("speed", lenCursor.getString(speed));
                    mJsonobject.put("looklike", lenCursor.getString(looklike));
                    mJsonobject.put("color", lenCursor.getString(color));
                    mJsonobject.put("total", lenCursor.getString(total));
                    mJsonobject.put("advise", lenCursor.getString(advise));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dataLists.add(mJsonobject);
            }
            lenCursor.close();
        }
        dbUtil.close();

        try {
            //处理开头的位置
            long firstDay = dataLists.get(0).getLong("datetime");
            Calendar firstcal = Calendar.getInstance();
            Date date = new Date(firstDay);
            firstcal.setTime(date);
            int before = firstcal.get(Calendar.DAY_OF_WEEK);
            for (int i = 0; i < 7 - before; i++) {
                TextView tvDay = new TextView(getActivity());
                tvDay.setGravity(Gravity.CENTER);
                tvDay.setTextColor(Color.WHITE);
                tvDay.setHeight(dip2px(40));
                tvDay.setWidth(dip2px(42.8f));
                flyWeek.addView(tvDay, new FlowLayout.LayoutParams(0, 0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //循环数据判断间距
        for (int i = 0; i < dataLists.size(); i++) {
            try {
                long dateLong = dataLists.get(i).getLong("datetime");
                double score = dataLists.get(i).getDouble("total");
                dayGap = (getTodayZero(dayold) - getTodayZero(dateLong)) / MainUtils.MILLIS_IN_DAY;
                if (dayGap == 0) {
                    Double lastScore = WeekLists.get(WeekLists.size() - 1);
                    WeekLists.remove(WeekLists.size() - 1);
                    WeekLists.add((lastScore + score) / 2);
                } else if (dayGap > 0 && dayGap != 1) {
                    Log.i("interval", dayGap + "");
                    for (int j = 0; j < dayGap - 1; j++) {
                        WeekLists.add(-1.0);
                    }
                    WeekLists.add(score);
                } else if (dayGap < 0 || dayGap == 1) {
                    WeekLists.add(score);
                }
                dayold = dateLong;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //循环添加星期的Div
        for (int i = 0; i < WeekLists.size(); i++) {
            TextView tvDay = new TextView(getActivity());
            tvDay.setGravity(Gravity.CENTER);
            tvDay.setTextColor(Color.WHITE);
            tvDay.setHeight(dip2px(40));
            tvDay.setWidth(dip2px(42.8f));
            if (WeekLists.get(i) >= 0) {
                setTextBG(tvDay, WeekLists.get(i));
            } else {
                tvDay.setBackgroundResource(R.mipmap.none_shit);
            }
            flyWeek.addView(tvDay, new FlowLayout.LayoutParams(0, 0));
        }
    }
}
