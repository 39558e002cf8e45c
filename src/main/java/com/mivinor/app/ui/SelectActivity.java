/*
 * Collects a rating of one event through five radio-button questions, scores it and saves it.
 * onCreate reads a duration in minutes and its display text from the starting Intent, then
 * attaches a listener to each group. Each listener stores its answer's score, a letter a–d and a
 * display label, and may move the shared minScore/minindex pair that tracks the lowest-ranked
 * item. Once every group has an answer, doSave replays the five answers and adds the duration and
 * time-of-day scores. It then asks KnowledgeUtil for advice on the weakest item, writes one row
 * through DatabaseUtil and opens ResultActivity.
 */
package com.mivinor.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivinor.app.R;
import com.mivinor.app.db.DatabaseUtil;
import com.mivinor.app.utils.KnowledgeUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Seven items are scored: time of day, duration and the five answered questions. Each has a float
 * score and a letter, and the five answered ones also have a display label. The letters feed
 * KnowledgeUtil.getAdvise, while the labels and the summed scores go into the saved record.
 */
public class SelectActivity extends ActionBarActivity {

    /**
     * These buttons are held in fields so the listeners can reset and highlight their text colors.
     * The color group has no button fields because its listener never recolors.
     */
    private RadioButton radioButtonBefore0;
    private RadioButton radioButtonBefore1;
    private RadioButton radioButtonBefore2;
    private RadioButton radioButtonBefore3;
    private RadioButton radioButtonSpeed0;
    private RadioButton radioButtonSpeed1;
    private RadioButton radioButtonSpeed2;
    private RadioButton radioButtonSpeed3;
    private RadioButton radioButtonAmount0;
    private RadioButton radioButtonAmount1;
    private RadioButton radioButtonAmount2;
    private RadioButton radioButtonAmount3;
    private RadioButton radioButtonLook0;
    private RadioButton radioButtonLook1;
    private RadioButton radioButtonLook2;
    private RadioButton radioButtonLook3;
    /**
     * The groups are fields so doSave can read and replay each group's checked answer.
     */
    private RadioGroup radioGroupColor,radioGroupBefore,radioGroupSpeed,radioGroupAmount,radioGroupLook;
    private Button btnSave;
    /**
     * Every score starts at 0 and every case sets a positive value, so doSave treats a score above
     * 0 as "this question was answered". The best value is 1 for amount, before and color, and 2
     * for speed and look.
     */
    private float amountScore = 0;
    private float beforeScore = 0;
    private float speedScore = 0;
    private float lookScore = 0;
    private float colorScore = 0;
    /**
     * Lowest rank seen so far, on the 1–10 scale. It starts at 10 so the first item checked always
     * claims minindex, because every rank is at most 10 and the tests use >=.
     */
    private int minScore = 10;
    private TextView mTextView;
    /**
     * Display text for the duration, from the extra "timeLong". It is shown in tv_time and stored
     * unchanged in the record.
     */
    private String timeLong;
    /**
     * Duration in minutes, from the extra "min". A missing extra gives 0, which getTimeLongScore
     * puts in its best band.
     */
    private int min;
    /**
     * Labels of the chosen answers, read from string resources and written to the record. Each
     * stays null until its group is answered.
     */
    private String TextBefore;//便前
    private String TextAmount;//质量
    private String TextSpeed;//时间
    private String TextLook;//成像
    private String TextColor;//颜色

    /**
     * The letter names the chosen band of each item. timeLetter and durationLetter are set only
     * while doSave computes the total.
     */
    private String timeLetter;
    private String durationLetter;
    private String beforeLetter;
    private String speedLetter;
    private String amountLetter;
    private String lookLetter;
    private String colorLetter;

    /**
     * Index of the item holding the lowest rank: 0 time of day, 1 duration, 2 before, 3 speed, 4
     * amount, 5 look, 6 color. These match the letter fields above.
     */
    private int minindex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setStatusBarColor exists only from API 21, so older devices skip this block. The color
        // needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        super.onCreate(savedInstanceState);
        // Fades this screen in. The finish override plays the same pair on the way out.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

        Intent mIntent = getIntent();
        min = mIntent.getIntExtra("min",0);
        timeLong = mIntent.getStringExtra("timeLong");
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.activity_select);
        mTextView = (TextView)findViewById(R.id.tv_time);
        mTextView.setText(timeLong);

        //便前
        radioButtonBefore0 = (RadioButton)findViewById(R.id.radio_before0);
        radioButtonBefore1 = (RadioButton)findViewById(R.id.radio_before1);
        radioButtonBefore2 = (RadioButton)findViewById(R.id.radio_before2);
        radioButtonBefore3 = (RadioButton)findViewById(R.id.radio_before3);

        //时间
        radioButtonSpeed0 = (RadioButton)findViewById(R.id.radio_speed0);
        radioButtonSpeed1 = (RadioButton)findViewById(R.id.radio_speed1);
        radioButtonSpeed2 = (RadioButton)findViewById(R.id.radio_speed2);
        radioButtonSpeed3 = (RadioButton)findViewById(R.id.radio_speed3);

        //质量
        radioButtonAmount0 = (RadioButton)findViewById(R.id.radio_amount0);
        radioButtonAmount1 = (RadioButton)findViewById(R.id.radio_amount1);
        radioButtonAmount2 = (RadioButton)findViewById(R.id.radio_amount2);
        radioButtonAmount3 = (RadioButton)findViewById(R.id.radio_amount3);

        //成像
        radioButtonLook0 = (RadioButton)findViewById(R.id.radio_look0);
        radioButtonLook1 = (RadioButton)findViewById(R.id.radio_look1);
        radioButtonLook2 = (RadioButton)findViewById(R.id.radio_look2);
        radioButtonLook3 = (RadioButton)findViewById(R.id.radio_look3);

        //颜色
        radioGroupColor = (RadioGroup)findViewById(R.id.radioGroup_color);
        // Unlike the other four listeners, this one does not recolor button text. A checkedId that
        // matches no case, such as the -1 reported when the group is cleared, leaves every field
        // unchanged.
        radioGroupColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio_color0://浅黄
                        // Each choice compares its rank (its score as a share of the item's best,
                        // times ten) with minScore and takes the slot on a tie. minScore is only
                        // lowered or kept until doSave sets it back to 10 and chooses every answer
                        // again, and minindex names the item that last reached the lowest rank.
                        if(minScore >= 10){
                            minScore = 10;
                            minindex = 6;
                        }
                        // Color ranks run 10, 7, 1, 1. Black and red share both score and rank but
                        // store different letters and labels.
                        colorScore =1;
                        colorLetter = "a";
                        TextColor = getResources().getString(R.string.yellow);
                        break;
                    case R.id.radio_color1://褐色
                        if(minScore >= 7){
                            minScore = 7;
                            minindex = 6;
                        }
                        colorScore = (float)0.7;
                        colorLetter = "b";
                        TextColor = getResources().getString(R.string.brown);
                        break;
                    case R.id.radio_color2://暗黑色
                        if(minScore >= 1){
                            minScore = 1;
                            minindex = 6;
                        }
                        colorScore = (float)0.1;
                        colorLetter = "c";
                        TextColor = getResources().getString(R.string.black);
                        break;
                    case R.id.radio_color3://鲜红
                        if(minScore >= 1){
                            minScore = 1;
                            minindex = 6;
                        }
                        colorScore = (float)0.1;
                        colorLetter = "d";
                        TextColor = getResources().getString(R.string.red);
                        break;
                }
            }
        });

        radioGroupBefore = (RadioGroup)findViewById(R.id.radioGroup_before);
        radioGroupBefore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // All four labels go back to the normal color first, then the case for the new
                // choice highlights one of them. With checkedId -1 (a cleared group) no label is
                // left highlighted.
                radioButtonBefore0.setTextColor(getResources().getColor(R.color.text_check));
                radioButtonBefore1.setTextColor(getResources().getColor(R.color.text_check));
                radioButtonBefore2.setTextColor(getResources().getColor(R.color.text_check));
                radioButtonBefore3.setTextColor(getResources().getColor(R.color.text_check));
                switch (checkedId){
                    case R.id.radio_before0://一次
                        if(minScore >= 10){
                            minScore = 10;
                            minindex = 2;
                        }
                        beforeScore= 1;
                        beforeLetter = "a";
                        TextBefore = getResources().getString(R.string.before_one);
                        radioButtonBefore0.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                    case R.id.radio_before1://两次
                        if(minScore >= 7){
                            minScore = 7;
                            minindex = 2;
                        }
                        beforeScore= (float)0.7;
                        beforeLetter = "b";
                        TextBefore = getResources().getString(R.string.before_two);
                        radioButtonBefore1.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                    case R.id.radio_before2://三次以上
                        // The third answer ranks 4 with score 0.4, one step between "two" at 7 and
                        // "none" at 1.
                        if(minScore >= 4){
                            minScore = 4;
                            minindex = 2;
                        }
                        beforeScore= (float)0.4;
                        beforeLetter = "c";
                        TextBefore = getResources().getString(R.string.before_three);

                        radioButtonBefore2.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                    case R.id.radio_before3://没有
                        if(minScore >= 1){
                            minScore = 1;
                            minindex = 2;
                        }
                        beforeScore= (float)0.1;
                        beforeLetter = "d";
                        TextBefore = getResources().getString(R.string.before_four);

                        radioButtonBefore3.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                }
            }
        });

        radioGroupSpeed = (RadioGroup)findViewById(R.id.radioGroup_speed);
        radioGroupSpeed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioButtonSpeed0.setTextColor(getResources().getColor(R.color.text_check));
                radioButtonSpeed1.setTextColor(getResources().getColor(R.color.text_check));
                radioButtonSpeed2.setTextColor(getResources().getColor(R.color.text_check));
                radioButtonSpeed3.setTextColor(getResources().getColor(R.color.text_check));
                switch (checkedId){
                    case R.id.radio_speed0://迅速
                        if(minScore >= 10){
                            minScore = 10;
                            minindex = 3;
                        }
                        // Speed tops out at 2 rather than 1, so it weighs twice as much as amount,
                        // before or color in the total.
                        speedScore= 2;
                        speedLetter = "a";
                        TextSpeed = getResources().getString(R.string.speed_one);
                        radioButtonSpeed0.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                    case R.id.radio_speed1:
                        if(minScore >= 4){
                            minScore = 4;
                            minindex = 3;
                        }
                        speedScore = (float)0.8;
                        speedLetter = "b";
                        TextSpeed = getResources().getString(R.string.speed_two);
                        radioButtonSpeed1.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                    // Answers c and d score and rank the same. They differ only in letter and
                    // label, and both of those still reach the advice lookup and the record.
                    case R.id.radio_speed2:
                        if(minScore >= 1){
                            minScore = 1;
                            minindex = 3;
                        }
                        speedScore = (float)0.2;
                        speedLetter = "c";
                        TextSpeed = getResources().getString(R.string.speed_three);
                        radioButtonSpeed2.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                    case R.id.radio_speed3:
                        if(minScore >= 1){
                            minScore = 1;
                            minindex = 3;
                        }
                        speedScore = (float)0.2;
                        speedLetter = "d";
                        TextSpeed = getResources().getString(R.string.speed_four);
                        radioButtonSpeed3.setTextColor(getResources().getColor(R.color.text_checked));
                        break;

                }
            }
        });
         // Amount ranks run 10, 4, 1, 1. The two smallest answers tie at 0.1.
         radioGroupAmount= (RadioGroup)findViewById(R.id.radioGroup_amount);
        radioGroupAmount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioButtonAmount0.setTextColor(getResources().getColor(R.color.text_check));
                radioButtonAmount1.setTextColor(getResources().getColor(R.color.text_check));
                radioButtonAmount2.setTextColor(getResources().getColor(R.color.text_check));
                radioButtonAmount3.setTextColor(getResources().getColor(R.color.text_check));
                switch (checkedId){
                    case R.id.radio_amount0://大量
                        if(minScore >= 10){
                            minScore = 10;
                            minindex = 4;
                        }
                        amountScore = 1;
                        amountLetter = "a";
                        TextAmount = getResources().getString(R.string.amount_one);
                        radioButtonAmount0.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                    case R.id.radio_amount1://中等
                        if(minScore >= 4){
                            minScore = 4;
                            minindex = 4;
                        }
                        amountScore = (float)0.4;
                        amountLetter = "b";
                        TextAmount = getResources().getString(R.string.amount_two);
                        radioButtonAmount1.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                    case R.id.radio_amount2://少量
                        if(minScore >= 1){
                            minScore = 1;
                            minindex = 4;
                        }
                        amountScore = (float)0.1;
                        amountLetter = "c";
                        TextAmount = getResources().getString(R.string.amount_three);
                        radioButtonAmount2.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                    case R.id.radio_amount3://极少
                        if(minScore >= 1){
                            minScore = 1;
                            minindex = 4;
                        }
                        amountScore = (float)0.1;
                        amountLetter = "d";
                        TextAmount = getResources().getString(R.string.amount_four);
                        radioButtonAmount3.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                }
            }
        });

        // Look also tops out at 2. Its middle answers b and c tie at 0.8 and rank 4, yet the
        // stored letter still changes which advice is fetched.
        radioGroupLook = (RadioGroup)findViewById(R.id.radioGroup_look);
        radioGroupLook.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioButtonLook0.setTextColor(getResources().getColor(R.color.text_check));
                radioButtonLook1.setTextColor(getResources().getColor(R.color.text_check));
                radioButtonLook2.setTextColor(getResources().getColor(R.color.text_check));
                radioButtonLook3.setTextColor(getResources().getColor(R.color.text_check));
                switch (checkedId){
                    case R.id.radio_look0://清晰
                        if(minScore >= 10){
                            minScore = 10;
                            minindex = 5;
                        }
                        lookScore = 2;
                        lookLetter = "a";
                        TextLook = getResources().getString(R.string.look_one);
                        radioButtonLook0.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                    case R.id.radio_look1://黏稠
                        if(minScore >= 4){
                            minScore = 4;
                            minindex = 5;
                        }
                        lookScore = (float)0.8;
                        lookLetter = "b";
                        TextLook = getResources().getString(R.string.look_two);
                        radioButtonLook1.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                    case R.id.radio_look2://泡沫
                        if(minScore >= 4){
                            minScore = 4;
                            minindex = 5;
                        }
                        lookScore = (float)0.8;
                        lookLetter = "c";
                        TextLook = getResources().getString(R.string.look_three);
                        radioButtonLook2.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                    case R.id.radio_look3://像尿
                        if(minScore >= 1){
                            minScore = 1;
                            minindex = 5;
                        }
                        lookScore = (float)0.2;
                        lookLetter = "d";
                        TextLook = getResources().getString(R.string.look_four);
                        radioButtonLook3.setTextColor(getResources().getColor(R.color.text_checked));
                        break;
                }
            }
        });

        btnSave = (Button)findViewById(R.id.btn_save);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select, menu);
        return true;
    }


    @Override
    public void finish() {
        // The transition is set after super.finish() so it replaces the default exit animation,
        // both here and when doSave finishes.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action. Every other item goes to the default
        // handling.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the clock when saving, not when timing began. It also sets timeLetter and may lower
     * minScore, so it must run before minindex is read.
     */
    public float getTimeScore(){
        // Calendar.getInstance uses the device's default time zone and the current moment.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Minutes since midnight, from 0 to 1439. For example, 14:05 gives 14*60+5 = 845.
        int minuteOfDay = hour*60+minute;
        System.out.println(minuteOfDay);
        float timescore;
        // The bounds overlap at 660, 1020 and 1380, and the first matching branch wins. So 11:00
        // counts as "a", 17:00 as "b" and 23:00 as "c". Values 0–299 and 1381–1439 fall through to
        // "d".
        if(minuteOfDay >= 300 && minuteOfDay <= 660){// 5-11
            timeLetter = "a";
            // Time-of-day ranks are 10 for "a", 7 for "b" and "c", and 1 for "d", matching scores
            // of 1, 0.7, 0.7 and 0.1.
            if(minScore>=10){
                minScore = 10;
                minindex = 0;
            }

            timescore = 1;
        }else if(minuteOfDay >= 660 && minuteOfDay <= 1020){//11-17
            if(minScore>=7){
                minScore = 7;
                minindex = 0;
            }
            timeLetter = "b";
            timescore = (float)0.7;
        }else if(minuteOfDay >= 1020 && minuteOfDay <=1380){//17-23
            if(minScore>=7){
                minScore = 7;
                minindex = 0;
            }
            timeLetter = "c";
            timescore = (float)0.7;
        }else{//23-5
            if(minScore>=1){
                minScore = 1;
                minindex = 0;
            }
            timeLetter = "d";
            timescore = (float)0.1;
        }

        return timescore;
    }



    /**
     * Scores the duration from "min" in four bands of 5 minutes, from 2 down to 0.2, and sets
     * durationLetter.
     */
    public float getTimeLongScore(){
        float score;
        // A negative min fails all three range tests and lands in band "d". Example: min 7 fails
        // the first test and passes the second, giving score 1.4, letter "b" and rank 7.
        if(min >= 0 && min < 5){
            if(minScore>=10){
                minScore =10;
                minindex = 1;
            }
            score = 2;

            durationLetter = "a";
        }else if(min >= 5 && min < 10){
            if(minScore>=7){
                minScore =7;
                minindex = 1;
            }
            score = (float)1.4;
            durationLetter = "b";
        }else if(min >= 10 && min < 15){
            if(minScore>=4){
                minScore =4;
                minindex = 1;
            }
           score = (float)0.8;
            durationLetter = "c";
        }else{
            if(minScore>=1){
                minScore =1;
                minindex = 1;
            }
            durationLetter = "d";
            score = (float)0.2;
        }
        return score;
    }

    public void doSave(View view) {
        // The two computed items need no check here. The five answered ones count as set once
        // their scores are above 0.
        if(amountScore > 0 && beforeScore > 0 && speedScore > 0 && lookScore > 0 && colorScore > 0){
            // An answer may have been changed after it lowered minScore, so the five answers as
            // they stand are chosen again, in screen order, from a fresh minScore.
            minScore = 10;
            // Clearing first is needed because RadioGroup.check does nothing for an id that is
            // already checked, so the listener would not run again. The clear makes the listener
            // run with -1, which only resets label colors, and the check then reruns the matching
            // case.
            for (RadioGroup group : new RadioGroup[]{radioGroupBefore, radioGroupSpeed, radioGroupAmount, radioGroupLook, radioGroupColor}) {
                int checkedId = group.getCheckedRadioButtonId();
                group.clearCheck();
                group.check(checkedId);
            }
            // Java evaluates the sum left to right, so getTimeLongScore runs before getTimeScore,
            // and both run after the replay. On a tie the later item keeps the slot, so the time
            // of day wins over any item of equal rank. Worked example: before b, speed a, amount
            // b, look a, color a, min 3, clock 14:00. The replay gives before rank 7, then amount
            // rank 4; duration (10) and time (7) do not go lower. So minindex is 4, and the total
            // is 2+0.7+0.7+0.4+2+2+1 = 8.8.
            float total = getTimeLongScore()+getTimeScore()+beforeScore+amountScore+speedScore+lookScore+colorScore;
            // Logged after both computed items have run, so these show the final choice.
            Log.i("score", minScore + "");
            Log.i("scoreindex", minindex + "");
            int adviseId = 0;
            // minindex starts at 0 and is only ever set to 0 to 6, so one of these cases always
            // sets adviseId. The result goes to getString, so it has to be a string resource id.
            switch (minindex){
                // The letter passed always belongs to the same item as minindex, so getAdvise
                // receives a matching pair.
                case 0:adviseId = KnowledgeUtil.getAdvise(timeLetter, minindex);
                    break;
                case 1:adviseId = KnowledgeUtil.getAdvise(durationLetter, minindex);
                    break;
                case 2:adviseId = KnowledgeUtil.getAdvise(beforeLetter, minindex);
                    break;
                case 3:adviseId = KnowledgeUtil.getAdvise(speedLetter, minindex);
                    break;
                case 4:adviseId = KnowledgeUtil.getAdvise(amountLetter, minindex);
                    break;
                case 5:adviseId = KnowledgeUtil.getAdvise(lookLetter, minindex);
                    break;
                case 6:adviseId = KnowledgeUtil.getAdvise(colorLetter, minindex);
                    break;
            }

            Log.i("advise", getString(adviseId));
            // The pattern keeps two decimals, so 8.8 becomes "8.80", and the separator follows the
            // default locale. Totals range from 1.0 to 10.0, so the integer part is never 0.
            DecimalFormat decimalFormat = new DecimalFormat(".00");


            // The helper is opened, written once and closed, in that order. The row holds
            // timeLong, the current epoch milliseconds as text, the five labels, the formatted
            // total and the advice text.
            DatabaseUtil dbUtil = new DatabaseUtil(this);
            dbUtil.open();
            dbUtil.createShitRecord("1", timeLong, System.currentTimeMillis()+"", TextBefore, TextAmount, TextSpeed, TextLook, TextColor, decimalFormat.format(total), getString(adviseId));
            dbUtil.close();
            // ResultActivity receives no extras. finish removes this screen from the back stack,
            // using the fade from the finish override.
            Intent mIntent = new Intent(this,ResultActivity.class);
            startActivity(mIntent);
            finish();
        }else{
            // Nothing is reset on this path. The answers already given stay selected, and minScore
            // keeps whatever value the listeners left.
            Toast.makeText(this,getString(R.string.please_full_info),Toast.LENGTH_SHORT).show();
        }
    }

}
