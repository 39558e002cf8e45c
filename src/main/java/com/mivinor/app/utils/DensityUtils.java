package com.mivinor.app.utils;

import com.mivinor.app.MainApplication;

public class DensityUtils {

	/**
	 * Rounds to the nearest pixel with the app's display density, as WeekFragment.dip2px does.
	 */
	public static int dip2px(float dpValue) {
		final float scale = MainApplication.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
