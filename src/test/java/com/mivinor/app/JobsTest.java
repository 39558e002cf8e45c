/*
 * Drives the app's main flows under Robolectric through AppTest's helpers: splash and tour, the
 * main screen's posts, the timer and its end dialogs, the questions and their saved record, the
 * result and share screens, the history pages with detail deletion, and the cloud feed's paging.
 * Tests seed records with insert, find views by id or visible text, and check both what screens
 * show and which intents they start. They poll AppTest's started queue in start order. Time is
 * controlled through the shadow system clock, the main looper and time-zone changes, and AppTest
 * restores the zone after each test.
 */
package com.mivinor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinor.app.components.MyLineChartView;
import com.mivinor.app.db.DatabaseUtil;
import com.mivinor.app.ui.CountingActivity;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.mivinor.app.ui.MainActivity;
import com.mivinor.app.ui.NowActivity;
import com.mivinor.app.ui.ProductTourActivity;
import com.mivinor.app.ui.ResultActivity;
import com.mivinor.app.ui.SelectActivity;
import com.mivinor.app.ui.SplashActivity;
import com.mivinor.app.ui.ViewRecordActivity;
import com.mivinor.app.ui.historyDetailActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class JobsTest extends AppTest {

    /**
     * The launcher intent Android would use from the home screen, so SplashActivity opens exactly
     * as on a real start.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void launchShowsTheTourOnlyUntilItIsDone() {
        open(SplashActivity.class, launcher());
        // Splash starts nothing at 1.9 s; the remaining 0.1 s reaches the two-second mark and
        // releases its posted start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(started.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first launch starts MainActivity and then the tour, in that order, so the queue is
        // checked in that sequence.
        next(MainActivity.class);
        ProductTourActivity tour = next(ProductTourActivity.class);
        click(tour, R.string.tour_done);
        assertTrue(tour.isFinishing());

        // Same app data, so the preference stored by finishing the tour persists, and this launch
        // starts MainActivity and nothing after it.
        open(SplashActivity.class, launcher());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(MainActivity.class);
        assertTrue(started.isEmpty());
    }

    @Test
    public void mainScreenShowsDateAndPagesThroughPosts() {
        MainActivity main = open(MainActivity.class);
        Date now = new Date();
        // The month is the Locale.US abbreviation plus a dot, while the day uses the default
        // locale with two digits.
        assertEquals(new SimpleDateFormat("MMM", Locale.US).format(now) + ".", text(main, R.id.tv_mon));
        assertEquals(new SimpleDateFormat("dd").format(now), text(main, R.id.tv_day));

        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem is called directly to inspect the first page's view without scrolling
        // the pager.
        View first = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals("早起一杯温水", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        View panel = main.findViewById(R.id.relativeLayout1);
        // Clicking the panel makes it fill its parent and shows the pager; clicking the background
        // image hides the pager again.
        panel.performClick();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, panel.getLayoutParams().height);
        main.findViewById(R.id.iv_bg).performClick();
        assertEquals(View.GONE, pager.getVisibility());

        // Turning to each later page in turn makes the adapter grow from two posts to five, and
        // the latest toast carries the given text.
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page);
            idle();
        }
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("格里君正在拼命生成内容T_T", ShadowToast.getTextOfLatestToast());

        // started is polled right after each click, so each assertion sees only the intent that
        // click produced.
        click(main, R.string.start);
        assertEquals(CountingActivity.class.getName(), started.poll().getComponent().getClassName());
        click(main, R.string.history);
        assertEquals(ViewRecordActivity.class.getName(), started.poll().getComponent().getClassName());
    }

    /** Lets the timer run a few passes after the clock moved on. */
    private static void tick(Duration elapsed) {
        ShadowSystemClock.advanceBy(elapsed);
        // runOneTask runs the next queued task even before it is due, moving the clock to its time
        // if needed, so four passes run whatever delay the timer reposts with.
        for (int i = 0; i < 4; i++) shadowOf(Looper.getMainLooper()).runOneTask();
    }

    @Test
    public void timerTicksRemindsAndLeavesOnSecondBack() {
        CountingActivity timer = create(CountingActivity.class, new Intent(app, CountingActivity.class));
        // 83450 ms is 1 min 23.45 s, and the counter shows 01:23:45, so the display is minutes,
        // seconds and hundredths.
        tick(Duration.ofMillis(83450));
        assertEquals("01:23:45", text(timer, R.id.tv_timecounter));
        assertNull(ShadowDialog.getLatestDialog());
        // After two more minutes a dialog is showing, and its text is over_five_min.
        tick(Duration.ofMinutes(2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), timer.getString(R.string.over_five_min)));

        // One KeyEvent is reused for both presses: the first press only shows the exit toast, and
        // the second one finishes.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        timer.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(timer.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(timer.isFinishing());
        timer.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(timer.isFinishing());

        // Destroyed without finish(), as on rotation, the timer stops ticking.
        Robolectric.buildActivity(CountingActivity.class, new Intent(app, CountingActivity.class))
                .create().start().postCreate(null).resume().pause().stop().destroy();
        // The bound of 20 tasks keeps the loop finite; the looper only reaches idle if the
        // destroyed timer stopped reposting.
        for (int i = 0; i < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void endOfTimingSavesNothingProducedOrAsksTheQuestions() {
        CountingActivity timer = create(CountingActivity.class, new Intent(app, CountingActivity.class));
        // After six minutes, finishing asks is_end_ten; choosing end_la and then no_shit saves a
        // record at once and opens the result screen.
        tick(Duration.ofMinutes(6));
        String shown = text(timer, R.id.tv_timecounter);
        timer.findViewById(R.id.btn_finish).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), timer.getString(R.string.is_end_ten)));
        clickDialog(timer.getString(R.string.end_la));
        clickDialog(timer.getString(R.string.no_shit));
        // The first row of fetchAllResult is the record just saved. Columns are checked by index:
        // 1 is "0", 2 is the text the counter showed, 7 is "0" and 10 is la_nothing.
        Cursor row = new DatabaseUtil(app).open().fetchAllResult();
        assertTrue(row.moveToFirst());
        assertEquals("0", row.getString(1));
        assertEquals(shown, row.getString(2));
        assertEquals("0", row.getString(7));
        assertEquals(timer.getString(R.string.la_nothing), row.getString(10));
        assertTrue(timer.isFinishing());
        next(ResultActivity.class);

        timer = create(CountingActivity.class, new Intent(app, CountingActivity.class));
        // After twelve minutes, have_shit opens SelectActivity instead, with the whole minutes
        // (12) and the displayed text as extras.
        tick(Duration.ofMinutes(12));
        shown = text(timer, R.id.tv_timecounter);
        timer.findViewById(R.id.btn_finish).performClick();
        clickDialog(timer.getString(R.string.end_la));
        clickDialog(timer.getString(R.string.have_shit));
        Intent questions = started.poll();
        assertEquals(SelectActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals(12, questions.getIntExtra("min", -1));
        assertEquals(shown, questions.getStringExtra("timeLong"));
    }

    @Test
    public void questionsNeedEveryAnswerThenSaveTheScoredRecord() {
        // Fixes the local clock at 08:30:30 before the record is scored.
        atLocalTime(8 * 60 + 30);
        Intent intent = new Intent(app, SelectActivity.class).putExtra("min", 2).putExtra("timeLong", "02:10:00");
        SelectActivity select = open(SelectActivity.class, intent);
        assertEquals("02:10:00", text(select, R.id.tv_time));
        // Four answer groups are chosen and colour is left out, so save only toasts
        // please_full_info and starts nothing.
        for (int id : new int[] {R.id.radio_before1, R.id.radio_speed0, R.id.radio_amount2, R.id.radio_look0}) {
            select.findViewById(id).performClick();
        }
        select.findViewById(R.id.btn_save).performClick();
        assertEquals(select.getString(R.string.please_full_info), ShadowToast.getTextOfLatestToast());
        assertTrue(started.isEmpty());

        select.findViewById(R.id.radio_color0).performClick();
        select.findViewById(R.id.btn_save).performClick();
        // With every group answered, min 2 at 08:30 stores a total of 8.80, and the chosen answers
        // are stored as their texts.
        Cursor row = new DatabaseUtil(app).open().fetchAllResult();
        assertTrue(row.moveToFirst());
        assertEquals("1", row.getString(1));
        assertEquals("02:10:00", row.getString(2));
        assertEquals("两次", row.getString(3));
        assertEquals("浅黄", row.getString(6));
        assertEquals("8.80", row.getString(7));
        assertEquals("少量", row.getString(9));
        assertEquals(select.getString(R.string.amount_c), row.getString(10));
        next(ResultActivity.class);
    }

    @Test
    public void resultShowsTheNewestRecordAndLevelInfo() {
        // An older record at epoch 0 is inserted first, so the screen must show the later record
        // rather than the first one saved.
        insert("1", "01:00:00", 0L, "3.00", "旧的");
        long when = System.currentTimeMillis();
        insert("1", "04:12:30", when, "7.50", "多喝水");
        ResultActivity result = open(ResultActivity.class);
        assertEquals("04:12:30", text(result, R.id.tv_time_long));
        assertEquals(result.getString(R.string.level_b), text(result, R.id.tv_sta));
        assertEquals(result.getString(R.string.text_true), text(result, R.id.tv_la_result));
        assertEquals("一次", text(result, R.id.tv_before_result));
        assertEquals("多喝水", text(result, R.id.tv_advise));
        // The date is formatted in the default zone and locale from the stored epoch milliseconds.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(when)), text(result, R.id.tv_datetime));
        assertEquals(R.mipmap.i, imageOf(result.findViewById(R.id.iv_score)));

        click(result, R.string.level_what);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), result.getString(R.string.level_info)));
        click(result, R.string.history);
        next(ViewRecordActivity.class);
    }

    /**
     * Native graphics mode makes drawing produce real pixels, which the colour count below depends
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareDrawsTheRecordIntoAPngAndOpensTheChooser() {
        insert("1", "04:12:30", System.currentTimeMillis(), "7.50", "多喝水");
        ResultActivity result = open(ResultActivity.class);
        result.findViewById(R.id.iv_share).performClick();

        // The share image is written under a fixed name in external storage, and it is 1000 by
        // 1800 pixels.
        String path = new File(Environment.getExternalStorageDirectory(), "mivinor_share.png").getPath();
        Bitmap png = BitmapFactory.decodeFile(path);
        assertEquals(1000, png.getWidth());
        assertEquals(1800, png.getHeight());
        Set<Integer> colours = new HashSet<>();
        // Samples every third pixel of the top-left 600 by 600 square; more than ten distinct
        // colours shows that content was drawn rather than a flat fill.
        for (int y = 0; y < 600; y += 3) {
            for (int x = 0; x < 600; x += 3) colours.add(png.getPixel(x, y));
        }
        assertTrue(colours.size() > 10);

        // The share starts a chooser wrapping an ACTION_SEND whose stream is the file path and
        // whose subject is the share string.
        Intent chooser = started.poll();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(path, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(result.getString(R.string.share), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Two records on Wednesday 16 Dec 2026 and one on the Sunday before, in China's time zone. */
    private ViewRecordActivity history() {
        // A fixed zone keeps the records on the same local days on any host.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Inserted oldest first; the day list shows the newest at position 0, and the oldest is at
        // position 2.
        insert("1", "02:00:00", 1797134400000L, "5.00", "a");
        insert("1", "04:00:00", 1797386400000L, "6.00", "b");
        insert("1", "06:00:00", 1797393600000L, "10.00", "c");
        return open(ViewRecordActivity.class);
    }

    /**
     * Background resource of each week-grid cell in child order, with 0 where a cell has no
     * background.
     */
    private static int[] cells(ViewRecordActivity history) {
        ViewGroup week = (ViewGroup) history.findViewById(R.id.fly_week);
        int[] backgrounds = new int[week.getChildCount()];
        for (int i = 0; i < backgrounds.length; i++) backgrounds[i] = background(week.getChildAt(i));
        return backgrounds;
    }

    @Test
    public void historyShowsDaysWeekGridAndAnalysis() {
        ViewRecordActivity history = history();
        ListView days = (ListView) history.findViewById(R.id.listview_history);
        assertEquals(3, days.getAdapter().getCount());
        View row = days.getAdapter().getView(0, null, days);
        // Row 0 is the last record inserted, the one with total 10.00, and it shows image k.
        assertEquals("12", ((TextView) row.findViewById(R.id.tv_day)).getText().toString());
        assertEquals("/16", ((TextView) row.findViewById(R.id.tv_mon)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_datetime)).getText().toString().contains("12:00"));
        assertEquals(R.mipmap.k, imageOf(row.findViewById(R.id.iv_score)));

        // The grid has seven cells, and the first three have no background.
        assertArrayEquals(new int[] {0, 0, 0, R.mipmap.a_shit, R.mipmap.none_shit, R.mipmap.none_shit, R.mipmap.c_shit},
                cells(history));

        // The durations 02:00:00, 04:00:00 and 06:00:00 are 2, 4 and 6 minutes in the timer's
        // format, and they average to the 4 minutes 0 seconds shown.
        assertEquals("4分0秒", ((ArcProgress) history.findViewById(R.id.donut_progress)).getBottomText());
        assertTrue(text(history, R.id.tv_saying).startsWith("您的拉屎平均时间是4分0秒"));

        // Pages whose views are made again on the same fragments show the same records once.
        FragmentManager pages = history.getSupportFragmentManager();
        // Iterates over a copy, so the detach and attach transactions never change the list being
        // walked.
        for (Fragment page : new ArrayList<>(pages.getFragments())) {
            pages.beginTransaction().detach(page).commitNow();
            pages.beginTransaction().attach(page).commitNow();
        }
        assertEquals(3, ((ListView) history.findViewById(R.id.listview_history)).getAdapter().getCount());
        assertArrayEquals(new int[] {0, 0, 0, R.mipmap.a_shit, R.mipmap.none_shit, R.mipmap.none_shit, R.mipmap.c_shit},
                cells(history));
        // The chart's first line holds two values from three records spread over two days.
        assertEquals(2, ((MyLineChartView) history.findViewById(R.id.chart_top)).getLineChartData().getLines().get(0).getValues().size());
    }

    @Test
    public void detailDeletesTheRecordFromDayListAndWeekGrid() {
        ViewRecordActivity history = history();
        ListView days = (ListView) history.findViewById(R.id.listview_history);
        // Position 2 is the oldest record, the 02:00:00 one with total 5.00, and it shows level_c.
        days.performItemClick(days.getAdapter().getView(2, null, days), 2, 2);
        Intent opened = started.poll();
        historyDetailActivity detail = open(historyDetailActivity.class, opened);
        assertEquals("02:00:00", text(detail, R.id.tv_time_long));
        assertEquals(detail.getString(R.string.level_c), text(detail, R.id.tv_sta));

        click(detail, R.string.delete);
        assertEquals(501, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        // receiveResult hands the 501 to the history screen as Android would on return, which
        // triggers both refreshes.
        shadowOf(history).receiveResult(opened, 501, null);
        assertEquals(2, days.getAdapter().getCount());
        // After the deletion the list has two rows, and the grid drops to its first four cells.
        assertArrayEquals(new int[] {0, 0, 0, R.mipmap.a_shit}, cells(history));
    }

    @Test
    public void cloudFeedPagesByTenUntilTheEnd() {
        NowActivity now = open(NowActivity.class);
        RecyclerView list = (RecyclerView) now.findViewById(R.id.record_lists);
        // The first page is ten rows plus the footer, which makes eleven positions.
        assertEquals(11, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("打卡 12", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());

        // A page that fails to load is asked for again on the next scroll to the end.
        System.setProperty("avoscloud.dir", "no/such/folder");
        try {
            scrollTo(list, 10);
        } finally {
            System.clearProperty("avoscloud.dir");
        }
        assertEquals(11, list.getAdapter().getItemCount());
        // Scrolling back to the top and down again asks for the page once more. It adds one record
        // and removes the footer, so position 11 is a row of type 0.
        scrollTo(list, 0);
        scrollTo(list, 10);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(11));
    }

    private static void scrollTo(RecyclerView list, int position) {
        // A RecyclerView that is not attached to a window is measured and laid out by hand at 320
        // by 400, so the scroll takes effect; idle then runs the load it posted.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        idle();
    }

    private static int imageOf(View view) {
        // Robolectric's shadow reports the resource the drawable was created from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static int background(View view) {
        // 0 stands for a cell without any background.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    protected static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
