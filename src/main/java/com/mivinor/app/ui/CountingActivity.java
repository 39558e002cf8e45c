/*
 * Runs a stopwatch screen. onCreate takes an uptime baseline and posts a Runnable that reposts
 * itself, redrawing the timer text and showing reminder dialogs at 3 and 10 minutes. Meanwhile,
 * posts from the cloud "Posts" class, queried through AVQuery, fill a ViewPager: two at first and
 * one more each time the last page is selected. The finish button opens a chain of two dialogs:
 * confirming stops the timer, and the answer either sends the minutes and timer text to
 * SelectActivity or writes a record through DatabaseUtil and opens ResultActivity. Back presses
 * collapse the post panel and leave only when repeated within two seconds, through isExit and
 * mHandler.
 */
package com.mivinor.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.mivinor.app.R;
import com.mivinor.app.adapters.MyViewPagerAdapter;
import com.mivinor.app.db.DatabaseUtil;
import com.mivinor.app.utils.DensityUtils;
import com.mivinor.app.utils.MainUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CountingActivity extends ActionBarActivity {
    /**
     * Panel holding the index text and the pager; its height switches between full height and 150
     * dp.
     */
    private RelativeLayout relativeLayout;
    private TextView textView, textTimer, tv_day, tv_mon;
    private Button btnFinish;
    /**
     * Reminder dialogs built once and shown by the timer tick, each at most once per run.
     */
    private MaterialDialog mMaterialDialog5, mMaterialDialog10;
    /**
     * True for the two seconds after a first back press; a second press inside that window
     * finishes the activity.
     */
    private boolean isExit;

    //计时开始时刻
    private long startTime = 0L;

    //用来定时刷新计时显示
    private Handler myHandler = new Handler();

    /**
     * Milliseconds since startTime, as of the last tick.
     */
    private long timeInMillis = 0L;
    /**
     * Time added to the displayed total; it grows only when the end is confirmed in showIsEnd.
     */
    private long timeSwap = 0L;
    /**
     * timeSwap plus timeInMillis, the value the timer text shows.
     */
    private long finalTime = 0L;

    /**
     * Each flag is cleared once its reminder is shown, so each dialog appears once even though the
     * tick runs continuously.
     */
    private boolean isFirstReminderDue = true, isSecondReminderDue = true;
    /**
     * Whole minutes as of the last tick, read by showIsEnd to choose its message and passed on to
     * SelectActivity.
     */
    private int min;
    ImageView imageView;

    private ViewPager pager = null;
    private MyViewPagerAdapter adapter;
    /**
     * Post entries for the pager, newest first; the adapter is given this list, and later pages
     * are appended to it as they load.
     */
    private List<JSONObject> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar color can only be set on API 21 and up, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_counting);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        textTimer = (TextView) findViewById(R.id.tv_timecounter);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_mon = (TextView) findViewById(R.id.tv_mon);
        tv_mon.setText(MainUtils.getMonth());
        tv_day.setText(MainUtils.getDay());
        mMaterialDialog5 = new MaterialDialog(this);
        mMaterialDialog10 = new MaterialDialog(this);
        mMaterialDialog5.setMessage(getString(R.string.over_five_min));
        mMaterialDialog10.setMessage(getString(R.string.over_ten_min));


        // uptimeMillis does not advance during deep sleep, so such time is not counted as elapsed.
        startTime = SystemClock.uptimeMillis();
        // A zero delay starts the first tick on the next pass of the main looper.
        myHandler.postDelayed(updateTimerMethod, 0);
        imageView = (ImageView) findViewById(R.id.iv_bg);
        textView = (TextView) findViewById(R.id.tv_index);
        pager=(ViewPager)findViewById(R.id.view_pager);
        data=new ArrayList<>();
        AVQuery<AVObject> query = new AVQuery<>("Posts");
        query.setLimit(2);
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<AVObject>() {
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    Log.d("成功", "查询到" + avObjects.size() + " 条符合条件的数据");
                    for (int i=0;i<avObjects.size();i++){
                        JSONObject jsonObject=new JSONObject();
                        try {
                            jsonObject.put("title",avObjects.get(i).get("Title"));
                            jsonObject.put("cat",avObjects.get(i).get("Cat"));
                            jsonObject.put("from",avObjects.get(i).get("From"));
                            jsonObject.put("content",avObjects.get(i).get("Content"));
                            data.add(jsonObject);
                            // A new adapter is set after each post is added, so after the loop the
                            // pager shows every post returned; if the query fails or returns
                            // nothing, adapter stays null.
                            adapter=new MyViewPagerAdapter(CountingActivity.this,data);
                            pager.setAdapter(adapter);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    Log.d("失败", "查询错误: " + e.getMessage());
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                Log.i("pager",""+position);
                // When the last loaded page is selected, one more post is fetched. With newest
                // first, skipping position + 1 gives the next one: selecting page 1 of 2 skips 2
                // and fetches the third newest.
                if (position==data.size()-1){
                    AVQuery<AVObject> query = new AVQuery<>("Posts");
                    query.setLimit(1);
                    query.orderByDescending("createdAt");
                    query.setSkip(position + 1);
                    query.findInBackground(new FindCallback<AVObject>() {
                        public void done(List<AVObject> avObjects, AVException e) {
                            if (e == null) {

                                JSONObject jsonObject=new JSONObject();
                                try {
                                    // An empty result makes get(0) throw, and the catch below
                                    // turns that into the same toast as a failed query.
                                    jsonObject.put("title",avObjects.get(0).get("Title"));
                                    jsonObject.put("cat",avObjects.get(0).get("Cat"));
                                    jsonObject.put("from",avObjects.get(0).get("From"));
                                    jsonObject.put("content",avObjects.get(0).get("Content"));
                                    // Coming back to the last page before the answer asks twice;
                                    // only the first answer is added.
                                    if (data.size() == position + 1) {
                                        data.add(jsonObject);
                                        adapter.notifyDataSetChanged();
                                    }
                                    Log.i("add",position+"add");
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    Toast.makeText(CountingActivity.this,"格里君正在拼命生成内容T_T",Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Log.d("失败", "查询错误: " + e.getMessage());
                                Toast.makeText(CountingActivity.this,"格里君正在拼命生成内容T_T",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the panel to full height with a 50 dp top margin and swaps the index
                // text for the pager.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = DensityUtils.dip2px(50);
                relativeLayout.setLayoutParams(layoutParams);
                textView.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the panel to 150 dp and shows the index text in place of the pager.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                layoutParams.height = DensityUtils.dip2px(150);
                relativeLayout.setLayoutParams(layoutParams);
                textView.setVisibility(View.VISIBLE);
                pager.setVisibility(View.GONE);
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIsEnd();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super: it counts toward the double-press exit and also
        // collapses the panel, as the image tap does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(150);
            relativeLayout.setLayoutParams(layoutParams);
            textView.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_counting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Stops the tick as soon as the activity finishes rather than waiting for onDestroy, and
        // applies the fade to the closing transition.
        super.finish();
        myHandler.removeCallbacks(updateTimerMethod);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also removes the tick when the activity is destroyed without going through finish.
        myHandler.removeCallbacks(updateTimerMethod);
    }

    /**
     * The message depends on min from the last tick: under 5, 5 to 9, or 10 and more; for example,
     * min 7 picks is_end_ten.
     */
    private void showIsEnd() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        if (min < 5) {
            mMaterialDialog.setMessage(getString(R.string.is_end_five));
        } else if (min < 10 && min >= 5) {
            mMaterialDialog.setMessage(getString(R.string.is_end_ten));
        } else if (min >= 10) {
            mMaterialDialog.setMessage(getString(R.string.is_end_overten));
        }

        mMaterialDialog.setPositiveButton(getString(R.string.end_la), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                // Adds the running time to timeSwap and stops the tick, so the timer text keeps
                // its last value, which both answers below read.
                timeSwap += timeInMillis;
                myHandler.removeCallbacks(updateTimerMethod);
                final MaterialDialog mMaterialDialogIsLa = new MaterialDialog(CountingActivity.this);
                mMaterialDialogIsLa.setMessage(getString(R.string.is_shiting));

                mMaterialDialogIsLa.setPositiveButton(getString(R.string.have_shit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialogIsLa.dismiss();
                        Intent mIntent = new Intent(CountingActivity.this, SelectActivity.class);
                        // The minutes and the frozen timer text go to SelectActivity, and this
                        // activity then finishes.
                        mIntent.putExtra("min", min);
                        mIntent.putExtra("timeLong", textTimer.getText().toString());
                        startActivity(mIntent);
                        finish();
                    }
                });


                mMaterialDialogIsLa.setNegativeButton(getString(R.string.no_shit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialogIsLa.dismiss();
                        DatabaseUtil dbUtil = new DatabaseUtil(CountingActivity.this);
                        dbUtil.open();
                        // Stores a record here, with the timer text and the current wall-clock
                        // time in milliseconds as text, before opening ResultActivity.
                        dbUtil.createShitRecord("0",
                                textTimer.getText().toString(),
                                System.currentTimeMillis() + "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "0",
                                getString(R.string.la_nothing));
                        dbUtil.close();
                        Intent mIntent = new Intent(CountingActivity.this, ResultActivity.class);
                        startActivity(mIntent);
                        finish();
                    }
                });
                mMaterialDialogIsLa.show();
            }
        });

        mMaterialDialog.setNegativeButton(getString(R.string.no_end_la), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog; the tick keeps running.
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }


    /**
     * Clears isExit when the delayed message from exit arrives, which closes the double-press
     * window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * The first call shows the toast and schedules the reset 2000 ms later; a call before then
     * finishes the activity.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), R.string.exit, Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }


    private Runnable updateTimerMethod = new Runnable() {

        public void run() {

            // Elapsed time from the uptime baseline. A finalTime of 125,430 ms gives 125 seconds,
            // so 2 minutes, 5 seconds and 430 ms, shown as 02:05:43 with the last field in
            // hundredths.
            timeInMillis = SystemClock.uptimeMillis() - startTime;
            finalTime = timeSwap + timeInMillis;

            int seconds = (int) (finalTime / 1000);
            int minutes = seconds / 60;
            min = minutes;
            seconds = seconds % 60;
            int milliseconds = (int) (finalTime % 1000);
            textTimer.setText("" + String.format("%02d", minutes) + ":"
                    + String.format("%02d", seconds) + ":"
                    + String.format("%02d", milliseconds / 10));
            // Reposts itself with no delay, so it runs on every pass of the main looper until
            // removeCallbacks in finish(), onDestroy() or the end dialog stops it.
            myHandler.postDelayed(this, 0);

            // Shown once the minute count reaches 3, whatever the seconds.
            if (isFirstReminderDue && minutes >= 3) {
                mMaterialDialog5.show();
                isFirstReminderDue = false;
            }
            // Closed by any tick during the displayed second 03:05, unless the user has already
            // closed it.
            if (minutes == 3 && seconds == 5) {
                mMaterialDialog5.dismiss();
            }


            // The same once-only rule at 10 minutes, with the dialog closed at 10:05.
            if (isSecondReminderDue && minutes >= 10) {
                mMaterialDialog10.show();
                isSecondReminderDue = false;
            }
            if (minutes == 10 && seconds == 5) {
                mMaterialDialog10.dismiss();
            }
        }
    };
}
