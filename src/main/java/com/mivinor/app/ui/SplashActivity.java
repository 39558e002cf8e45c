/*
 * Shows a full-screen splash layout for a fixed delay, then closes itself and opens the main
 * screen. On a first start it also opens the product tour screen on top of the main one. The delay
 * is posted on resume and cancelled on pause, so leaving the screen early restarts the full wait
 * when it returns.
 */
package com.mivinor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.view.WindowManager;

import com.mivinor.app.R;
import com.mivinor.app.utils.PreferenceUtils;

public class SplashActivity extends ActionBarActivity {

	protected int _splashTime = 2000; // 闪屏显示的时间
	boolean isFinished = false;
	final SplashActivity splashScreen = this;
	private boolean isFirstStart;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this has to run before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// Defaults to true when the "isFirst" preference was never stored; nothing in this class
		// writes it.
		isFirstStart = PreferenceUtils.getPrefBoolean(this, "isFirst", true);

	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume posts a fresh 2000 ms timer, because onPause removed the previous one.
		handler.postDelayed(runnable, _splashTime);
	}

	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			isFinished = true;
			doFinishSplash();// 跳转
			handler.removeCallbacks(runnable);
		}
	};


	private void doFinishSplash() {
		isFinished = true;
		this.finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		Intent i = new Intent();
		i.setClass(splashScreen, MainActivity.class);
		startActivity(i);
		// The same Intent is retargeted and started second, so the tour opens above the main
		// screen.
		if(isFirstStart){
			i.setClass(splashScreen, ProductTourActivity.class);
			startActivity(i);
		}
		
	}
}
