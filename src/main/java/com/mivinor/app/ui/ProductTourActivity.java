package com.mivinor.app.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.mivinor.app.R;
import com.mivinor.app.utils.PreferenceUtils;

/**
 * The first-start introduction, opened by SplashActivity on top of the main screen.
 */
public class ProductTourActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_tour);
	}

	/**
	 * Marks the tour as seen, so later starts go straight to the main screen.
	 */
	public void doFinishTour(View view) {
		PreferenceUtils.setPrefBoolean(this, "isFirst", false);
		finish();
	}
}
