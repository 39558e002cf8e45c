/*
 * Date and duration helpers. getMonth and getDay give the current month abbreviation and day of
 * month. getTimeAve, getProgress and getSaying each parse a list of "m:s" durations on their own:
 * they give the average as minutes and seconds text, a random percentage drawn from a band picked
 * by that average, and a message built from both. isSameDayOfMillis tests whether two instants
 * fall on the same calendar day in the default time zone.
 */
package com.mivinor.app.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class MainUtils {

	public static String getMonth() {
		String monString = "";
		long da = System.currentTimeMillis();
		// "MM" is the two-digit month in the default time zone, so every real month matches a
		// case; the default branch leaves "".
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		Date dt = new Date(da);
		String sDateTime = sdf.format(dt);
		switch (sDateTime) {
		case "01":
			monString = "Jan.";
			break;
		case "02":
			monString = "Feb.";
			break;
		case "03":
			monString = "Mar.";
			break;
		case "04":
			monString = "Apr.";
			break;
		case "05":
			monString = "May.";
			break;
		case "06":
			monString = "Jun.";
			break;
		case "07":
			monString = "Jul.";
			break;
		case "08":
			monString = "Aug.";
			break;
		case "09":
			monString = "Sep.";
			break;
		case "10":
			monString = "Oct.";
			break;
		case "11":
			monString = "Nov.";
			break;
		case "12":
			monString = "Dec.";
			break;

		default:
			break;
		}
		return monString;
	}

	public static String getDay() {
		long da = System.currentTimeMillis();
		// Zero-padded day of the month, such as "07".
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		Date dt = new Date(da);
		String sDateTime = sdf.format(dt);
		return sDateTime;
	}

	public static String getTimeAve(List<String> list) {
		int min = 0;
		int sec = 0;
		int total = 0;
		int ave = 0;
		String s;
		for (int i = 0; i < list.size(); i++) {
			Log.i("time", list.get(i));
			// Minutes come before the first colon and seconds after it. An entry with no colon
			// throws ArrayIndexOutOfBoundsException, and a non-number throws
			// NumberFormatException.
			min = Integer.parseInt(list.get(i).split(":")[0]);
			sec = Integer.parseInt(list.get(i).split(":")[1].split(":")[0]);
			Log.i("min", min + "");
			Log.i("sec", sec + "");
			total = total + min * 60 + sec;
		}

		if (list.size() > 0) {
			// Integer division truncates: ["3:20","1:40"] gives 200 + 100 = 300 seconds, ave 150,
			// and "2分30秒".
			ave = total / list.size();
			Log.i("ave", (ave / 60) + "分" + (ave % 60) + "秒");
			s = (ave / 60) + "分" + (ave % 60) + "秒";
		} else {

			// Only the empty list gets zero padding; a non-empty list gives unpadded text such as
			// "2分5秒".
			s = "00分00秒";
		}
		return s;
	}

	public static String getSaying(List<String> list, int progress) {
		int min = 0;
		int sec = 0;
		int total = 0;
		int ave = 0;
		String s;
		for (int i = 0; i < list.size(); i++) {
			Log.i("time", list.get(i));
			min = Integer.parseInt(list.get(i).split(":")[0]);
			sec = Integer.parseInt(list.get(i).split(":")[1].split(":")[0]);
			Log.i("min", min + "");
			Log.i("sec", sec + "");
			total = total + min * 60 + sec;

			if (list.size() > 0) {
				ave = total / list.size();

			}
		}
		// 300 seconds is 5 minutes. Below it the first message is used: an average of 150 s keeps
		// "保持", while 300 s or more gets the "再接再厉" text.
		s = ave < 300 ? "您的拉屎平均时间是" + getTimeAve(list) + ",拉屎速度打败了中国" + progress
				+ "%的用户，请继续保持良好的拉屎习惯！" : "您的拉屎平均时间是" + getTimeAve(list)
				+ ",拉屎速度打败了中国" + progress + "%的用户，5分钟内是健康的排便时间哦，请再接再厉！";
		return s;
	}

	public static int getProgress(List<String> list) {

		int result = 0;
		int min = 0;
		int sec = 0;
		int total = 0;
		int ave = 0;

		for (int i = 0; i < list.size(); i++) {
			Log.i("time", list.get(i));
			min = Integer.parseInt(list.get(i).split(":")[0]);
			sec = Integer.parseInt(list.get(i).split(":")[1].split(":")[0]);
			Log.i("min", min + "");
			Log.i("sec", sec + "");
			total = total + min * 60 + sec;

		}
		// An empty list leaves ave at 0, and an average of 0 matches no band, so the result is 0.
		if (list.size() > 0) {
			ave = total / list.size();
		}

		if (ave > 0 && ave < 60) {
			int max = 99;
			int min_a = 95;
			Random random = new Random();
			// nextInt(max) is reduced modulo the band width and shifted by min_a. For example,
			// nextInt(99) gives 0 to 98, % 5 gives 0 to 4, and adding 95 gives 95 to 99. In the
			// 480 to 600 band, nextInt(60) % 20 + 41 gives 41 to 60.
			result = random.nextInt(max) % (max - min_a + 1) + min_a;
		} else if (ave >= 60 && ave < 180) {
			int max = 94;
			int min_a = 80;
			Random random = new Random();
			result = random.nextInt(max) % (max - min_a + 1) + min_a;
		} else if (ave >= 180 && ave < 300) {
			int max = 79;
			int min_a = 70;
			Random random = new Random();
			result = random.nextInt(max) % (max - min_a + 1) + min_a;
		} else if (ave >= 300 && ave < 480) {
			int max = 69;
			int min_a = 60;
			Random random = new Random();
			result = random.nextInt(max) % (max - min_a + 1) + min_a;
		} else if (ave >= 480 && ave < 600) {
			int max = 60;
			int min_a = 41;
			Random random = new Random();
			result = random.nextInt(max) % (max - min_a + 1) + min_a;
		} else if (ave >= 600 && ave < 900) {
			int max = 40;
			int min_a = 21;
			Random random = new Random();
			result = random.nextInt(max) % (max - min_a + 1) + min_a;
		} else if (ave != 0) {
			int max = 20;
			int min_a = 5;
			Random random = new Random();
			result = random.nextInt(max) % (max - min_a + 1) + min_a;
		}
		return result;
	}

	public static boolean isSameDayOfMillis(final long ms1, final long ms2) {
		// The interval test first rejects pairs a day or more apart, and then the local day
		// numbers decide. For example, 23:30 and 00:10 the next day are 40 minutes apart but give
		// different day numbers, so the result is false.
		final long interval = ms1 - ms2;
		return interval < MILLIS_IN_DAY && interval > -1L * MILLIS_IN_DAY
				&& toDay(ms1) == toDay(ms2);
	}

	private static long toDay(long millis) {
		// The zone offset is taken at each instant, so a daylight-saving change between the two
		// instants is still counted correctly.
		return (millis + TimeZone.getDefault().getOffset(millis))
				/ MILLIS_IN_DAY;
	}

	/**
	 * <div color="red">一天有多少毫秒？</div>
	 */
	public static final long MILLIS_IN_DAY = 1000L * 60L * 60L * 24L;
	/**
	 * <div color="red">一天有多少秒？</div>
	 */
	public static final int SECONDS_IN_DAY = 60 * 60 * 24;
}
