/*
 * Checks the app's scoring, advice, history, summary, age-label and database rules from outside,
 * through its screens and helpers. Each test sets the clock, time zone or stored records first and
 * then opens a screen or calls a helper. The `select` and `save` helpers drive the question
 * screen: they click answers, press save, and read back the newest stored row. The `open`,
 * `insert`, `atLocalTime` and `app` members it relies on are inherited.
 */
package com.mivinor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinor.app.components.MyLineChartView;
import com.mivinor.app.db.DatabaseUtil;
import com.mivinor.app.ui.MainActivity;
import com.mivinor.app.ui.NowActivity;
import com.mivinor.app.ui.SelectActivity;
import com.mivinor.app.ui.ViewRecordActivity;
import com.mivinor.app.utils.CreateViewUtil;
import com.mivinor.app.utils.MainUtils;
import com.mivinor.app.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import lecho.lib.hellocharts.model.PointValue;

import org.json.JSONObject;
import org.junit.Test;

public class RulesTest extends AppTest {

    /**
     * Opens the question screen with a duration in minutes under "min" and a fixed "timeLong"
     * text. The duration score depends only on `min`, so each call gets a fresh screen.
     */
    private SelectActivity select(int min) {
        return open(SelectActivity.class, new Intent(app, SelectActivity.class).putExtra("min", min).putExtra("timeLong", "00:00:00"));
    }

    @Test
    public void timeOfDayAndDurationBands() {
        SelectActivity select = select(0);
        // Pairs each minute of the day with the time score it must give. The score is 1 from
        // minute 300 through 660, 0.7 from 661 through 1380, and 0.1 below 300 or above 1380.
        int[] minutes = {299, 300, 660, 661, 1020, 1021, 1380, 1381};
        float[] scores = {0.1f, 1f, 1f, 0.7f, 0.7f, 0.7f, 0.7f, 0.1f};
        for (int i = 0; i < minutes.length; i++) {
            atLocalTime(minutes[i]);
            assertEquals("at minute " + minutes[i], scores[i], select.getTimeScore(), 0.001f);
        }
        // The duration bands are 2 below five minutes, 1.4 for five to nine, 0.8 for ten to
        // fourteen, and 0.2 from fifteen up. A negative duration such as -1 also falls in the
        // lowest band.
        int[] mins = {4, 5, 9, 10, 14, 15, -1};
        float[] longScores = {2f, 1.4f, 1.4f, 0.8f, 0.8f, 0.2f, 0.2f};
        for (int i = 0; i < mins.length; i++) {
            assertEquals(mins[i] + " min", longScores[i], select(mins[i]).getTimeLongScore(), 0.001f);
        }
    }

    /**
     * Clicks each answer in the given order, so a later click on the same question replaces an
     * earlier one. It then saves and returns columns 7 and 10 of the first row joined by a space:
     * the total and the advice text. `fetchAllResult` lists the newest row first, as the database
     * test shows, so this is the row just saved.
     */
    private String save(SelectActivity select, int... answers) {
        for (int id : answers) select.findViewById(id).performClick();
        select.findViewById(R.id.btn_save).performClick();
        Cursor row = new DatabaseUtil(app).open().fetchAllResult();
        row.moveToFirst();
        return row.getString(7) + " " + row.getString(10);
    }

    @Test
    public void adviceTakesTheLowestItemAndATieGoesToTheLaterOne() {
        atLocalTime(8 * 60);
        assertEquals("9.40 " + app.getString(R.string.color_b), save(select(0),
                R.id.radio_before1, R.id.radio_speed0, R.id.radio_amount0, R.id.radio_look0, R.id.radio_color1));
        atLocalTime(14 * 60);
        assertEquals("9.40 " + app.getString(R.string.time_b), save(select(0),
                R.id.radio_before1, R.id.radio_speed0, R.id.radio_amount0, R.id.radio_look0, R.id.radio_color0));
        atLocalTime(2 * 60);
        assertEquals("1.00 " + app.getString(R.string.time_d), save(select(20),
                R.id.radio_before3, R.id.radio_speed3, R.id.radio_amount3, R.id.radio_look3, R.id.radio_color3));
        // The worst colour, changed to the best before saving, no longer holds the lowest rank.
        atLocalTime(8 * 60);
        // Colour is clicked twice, and only the last choice counts. The total is therefore 9.70
        // rather than the 9.40 of the first case, and the advice moves to another item.
        assertEquals("9.70 " + app.getString(R.string.before_b), save(select(0),
                R.id.radio_color3, R.id.radio_before1, R.id.radio_speed0, R.id.radio_amount0, R.id.radio_look0, R.id.radio_color0));
    }

    @Test
    public void scoreImageAndLevelBands() throws Exception {
        // The totals sit on and around each band edge: 1.99 against 2, and 8.99 against 9 and 10.
        // A total of 10.5 keeps the top image but gets an empty level text, marked by 0 in
        // `levels`.
        double[] totals = {0, 0.5, 1.99, 2, 4, 6, 8, 8.99, 9, 10, 10.5};
        int[] images = {R.mipmap.a, R.mipmap.b, R.mipmap.c, R.mipmap.d, R.mipmap.f, R.mipmap.h, R.mipmap.j, R.mipmap.j,
                R.mipmap.k, R.mipmap.k, R.mipmap.k};
        int[] levels = {R.string.level_e, R.string.level_e, R.string.level_e, R.string.level_d, R.string.level_c,
                R.string.level_b, R.string.level_a, R.string.level_a, R.string.level_a, R.string.level_s, 0};
        for (int i = 0; i < totals.length; i++) {
            // The record carries only the keys the share view reads. With "isla" set to "0", the
            // result text must always be `text_false`.
            JSONObject record = new JSONObject().put("timeLong", "01:00:00").put("isla", "0").put("advise", "")
                    .put("total", totals[i] + "");
            View share = CreateViewUtil.CreateShareView(record, app);
            ImageView image = (ImageView) share.findViewById(R.id.iv_score);
            assertEquals("image for " + totals[i], images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals("level for " + totals[i], levels[i] == 0 ? "" : app.getString(levels[i]),
                    ((TextView) share.findViewById(R.id.tv_sta)).getText().toString());
            assertEquals(app.getString(R.string.text_false), ((TextView) share.findViewById(R.id.tv_la_result)).getText().toString());
        }
    }

    @Test
    public void sameDayRecordsMergeInWeekGridAndChartAndTheGridWrapsAfterSeven() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // The first record is alone on Saturday at noon. The next three fall on Sunday, one hour
        // apart, with totals 4, 8 and 6.
        long saturday = 1797652800000L; // 2026-12-19 12:00 in Shanghai
        insert("1", "01:00:00", saturday, "10.00", "");
        insert("1", "01:00:00", saturday + 86400000L, "4.00", "");
        insert("1", "01:00:00", saturday + 86400000L + 3600000L, "8.00", "");
        insert("1", "01:00:00", saturday + 86400000L + 7200000L, "6.00", "");
        ViewRecordActivity history = open(ViewRecordActivity.class);

        ViewGroup week = (ViewGroup) history.findViewById(R.id.fly_week);
        // Eight cells come from two days: Saturday's record lands in cell 6 and the three Sunday
        // records share cell 7. Cell 7 sitting lower than cell 0, while cell 6 shares its row,
        // shows the grid starts a new row after seven cells.
        assertEquals(8, week.getChildCount());
        assertEquals(R.mipmap.c_shit, shadowOf(week.getChildAt(6).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.s_shit, shadowOf(week.getChildAt(7).getBackground()).getCreatedFromResId());
        assertEquals(week.getChildAt(0).getTop(), week.getChildAt(6).getTop());
        assertTrue(week.getChildAt(7).getTop() > week.getChildAt(6).getTop());

        MyLineChartView chart = (MyLineChartView) history.findViewById(R.id.chart_top);
        List<PointValue> points = chart.getLineChartData().getLines().get(0).getValues();
        // Sunday's three records give one chart point, so there are two points, not four.
        assertEquals(2, points.size());
        assertEquals(6f, points.get(0).getY(), 0f);
        assertEquals(3f, points.get(1).getY(), 0f);
    }

    @Test
    public void weekGridDaysStartAtMidnightInChina() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        long sunday = 1797091200000L; // 2026-12-13 00:00 in Shanghai
        // The records fall half an hour before midnight, half an hour after, and 7.5 hours
        // (27000000 ms) after. Only the first belongs to Saturday's cell 6; the other two share
        // Sunday's cell 7.
        insert("1", "01:00:00", sunday - 1800000L, "4.00", "");
        insert("1", "01:00:00", sunday + 1800000L, "10.00", "");
        insert("1", "01:00:00", sunday + 27000000L, "6.00", "");
        ViewGroup week = (ViewGroup) open(ViewRecordActivity.class).findViewById(R.id.fly_week);
        assertEquals(8, week.getChildCount());
        assertEquals(R.mipmap.a_shit, shadowOf(week.getChildAt(6).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.c_shit, shadowOf(week.getChildAt(7).getBackground()).getCreatedFromResId());
    }

    @Test
    public void screensStayUpWhenTheCloudCannotBeRead() {
        // With this folder missing, the query's file read fails and its callback gets an
        // `AVException` and a null list. The screens must survive this and leave their adapters
        // unset. The `finally` block clears the property so later tests read the default folder.
        System.setProperty("avoscloud.dir", "no/such/folder");
        try {
            MainActivity main = open(MainActivity.class);
            assertNull(((ViewPager) main.findViewById(R.id.view_pager)).getAdapter());
            NowActivity now = open(NowActivity.class);
            assertNull(((RecyclerView) now.findViewById(R.id.record_lists)).getAdapter());
        } finally {
            System.clearProperty("avoscloud.dir");
        }
    }

    @Test
    public void averageTimeProgressBandsAndSaying() {
        // Worked example: 1:30 and 2:10 are 90 and 130 seconds, which average to 110 seconds,
        // shown as 1 minute 50 seconds. An empty list gives zeros rather than failing.
        assertEquals("1分50秒", MainUtils.getTimeAve(Arrays.asList("1:30", "2:10")));
        assertEquals("00分00秒", MainUtils.getTimeAve(Collections.<String>emptyList()));
        assertEquals(0, MainUtils.getProgress(Collections.<String>emptyList()));
        String[] averages = {"0:30", "2:00", "4:00", "6:40", "8:20", "11:40", "20:00"};
        int[][] bands = {{95, 99}, {80, 94}, {70, 79}, {60, 69}, {41, 60}, {21, 40}, {5, 20}};
        for (int i = 0; i < averages.length; i++) {
            // Each average is tried 40 times, so any variation in the progress value between calls
            // must still stay inside its band.
            for (int n = 0; n < 40; n++) {
                int progress = MainUtils.getProgress(Collections.singletonList(averages[i]));
                assertTrue(averages[i] + " gave " + progress, progress >= bands[i][0] && progress <= bands[i][1]);
            }
        }
        // The saying is checked for an average just under five minutes and one exactly at five
        // minutes. Each case is paired with a progress value from its own band.
        assertTrue(MainUtils.getSaying(Collections.singletonList("4:59"), 75).endsWith("请继续保持良好的拉屎习惯！"));
        assertTrue(MainUtils.getSaying(Collections.singletonList("5:00"), 65).contains("5分钟内是健康的排便时间"));
    }

    @Test
    public void ageBuckets() throws Exception {
        long now = System.currentTimeMillis();
        assertEquals("30秒前", TimeUtils.getTimeString(now - 30000));
        assertEquals("5分钟前", TimeUtils.getTimeString(now - 300000));
        // 5400000 ms is 90 minutes, yet it shows as one hour. The hour count is cut down, not
        // rounded; 36 hours likewise shows as one day.
        assertEquals("1小时前", TimeUtils.getTimeString(now - 5400000));
        assertEquals("1天前", TimeUtils.getTimeString(now - 36 * 3600000L));
        SimpleDateFormat date = new SimpleDateFormat("MM-dd");
        // From about three days back, and for any time in the future, the label becomes a
        // month-day date instead of a relative age.
        assertEquals(date.format(new Date(now - 3 * 86400000L)), TimeUtils.getTimeString(now - 3 * 86400000L));
        assertEquals(date.format(new Date(now + 86400000L)), TimeUtils.getTimeString(now + 86400000L));
    }

    @Test
    public void databaseInsertFetchAndDelete() {
        DatabaseUtil db = new DatabaseUtil(app).open();
        long first = db.createShitRecord("1", "01:00:00", "1", "a", "b", "c", "d", "e", "5.00", "f");
        long second = db.createShitRecord("0", "02:00:00", "2", "", "", "", "", "", "0", "g");
        // A null duration makes the insert return -1. The row count below stays at 2.
        assertEquals(-1, db.createShitRecord("1", null, "3", "", "", "", "", "", "0", ""));
        Cursor rows = db.fetchAllResult();
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        // The newer record comes first, and column 2 holds the duration argument.
        assertEquals(second, rows.getLong(0));
        assertEquals("02:00:00", rows.getString(2));
        // Deleting an unknown id, or the same id a second time, returns false. Only the first
        // delete of an existing row returns true.
        assertFalse(db.deleteRecord(second + 100));
        assertTrue(db.deleteRecord(first));
        assertFalse(db.deleteRecord(first));
        rows = db.fetchAllResult();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("g", rows.getString(10));
        db.close();
    }
}
