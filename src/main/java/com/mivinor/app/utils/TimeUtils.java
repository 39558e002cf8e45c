/*
 * Turns a millisecond timestamp into a short relative label for seconds, minutes, hours or one day
 * ago, with the suffix text taken from the app's string resources. Any timestamp two or more days
 * old, or in the future, falls back to a month-day date instead.
 */
package com.mivinor.app.utils;

import com.mivinor.app.MainApplication;
import com.mivinor.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    private static int ONE_SECOND = 1000;
    private static int ONE_MINUTE = 60000;
    private static int ONE_HOUR = 3600000;
    private static int ONE_DAY = 86400000;

    /**
     * Each range divides the difference by its unit and truncates. For example, 150,000 ms gives 2
     * plus the minute suffix, and 100,000,000 ms gives 1 day. A negative difference matches no
     * range and returns the date.
     */
    public static String  getTimeString(Long lTime)throws ParseException{
        long now = System.currentTimeMillis();
        long diff = now - lTime;
        String s;

        if(0<=diff && diff <ONE_MINUTE){
            int sec = (int)(diff/ ONE_SECOND);
            s = sec + MainApplication.getInstance().getResources().getString(R.string.sec_ago);
        }
        else if(ONE_MINUTE<= diff && diff < ONE_HOUR){
            int min = (int)(diff/ONE_MINUTE);
            s = min + MainApplication.getInstance().getResources().getString(R.string.min_age);
        }
        else if(ONE_HOUR<= diff && diff<ONE_DAY){
            int hour = (int)(diff/ONE_HOUR);
            s = hour + MainApplication.getInstance().getResources().getString(R.string.hour_ago);
        }
        else if(ONE_DAY<= diff && diff< 2*ONE_DAY){
            int day = (int)(diff/ONE_DAY);
            s = day + MainApplication.getInstance().getResources().getString(R.string.day_ago);
        }
        else{
            // Month and day only, no year, in the device's time zone.
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
            sdf1.setTimeZone(TimeZone.getDefault());
            Date dt = new Date(lTime);
            s= sdf1.format(dt);

        }
        return s;
    }


}
