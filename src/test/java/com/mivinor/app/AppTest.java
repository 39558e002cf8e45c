package com.mivinor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mivinor.app.db.DatabaseUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens screens as Android would and keeps a copy of each intent the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    protected final Deque<Intent> started = new ArrayDeque<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void watchStarts() {
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                started.add(new Intent(intent));
                return null;
            }
        });
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        TimeZone.setDefault(zone);
    }

    /** Creates and resumes a screen without letting the main looper run (the timer never idles). */
    protected <T extends Activity> T create(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.create().start().postCreate(null).resume().get();
    }

    /** Opens a screen, shows it and runs what it posted. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        T activity = screen.setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    /** Opens the next screen the app started, which must be of this type. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = started.poll();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view under root whose text is text, or null. */
    protected static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void click(View root, String text) {
        find(root, text).performClick();
    }

    protected static void click(Activity activity, int stringId) {
        click(activity.getWindow().getDecorView(), activity.getString(stringId));
    }

    /** Clicks a button of the dialog on top. */
    protected static void clickDialog(String text) {
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    protected long insert(String isla, String time, long datetime, String total, String advise) {
        DatabaseUtil db = new DatabaseUtil(app).open();
        long id = db.createShitRecord(isla, time, datetime + "", "一次", "中等", "迅速", "清晰", "浅黄", total, advise);
        db.close();
        return id;
    }

    /** Moves the default time zone so that the local time is now minuteOfDay, half a minute in. */
    protected static void atLocalTime(int minuteOfDay) {
        long now = System.currentTimeMillis() % 86400000L;
        long offset = Math.floorMod(minuteOfDay * 60000L + 30000L - now, 86400000L);
        TimeZone.setDefault(new java.util.SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "test"));
    }
}
