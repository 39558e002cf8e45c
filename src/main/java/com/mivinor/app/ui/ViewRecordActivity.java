/*
 * Hosts three fragments in a ViewPager whose tab titles come from string resources. It refreshes
 * the day and week pages when a detail screen reports a deletion. The fragment references are kept
 * in fields, so onActivityResult calls updateDay and updateWeek on the same instances the adapter
 * hands to the pager.
 */
package com.mivinor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.mivinor.app.R;
import com.mivinor.app.fragments.AnalysisFragment;
import com.mivinor.app.fragments.DayFragment;
import com.mivinor.app.fragments.WeekFragment;

/**
 * The history: day list, week grid and analysis, one page each.
 */
public class ViewRecordActivity extends ActionBarActivity {
	private DayFragment dayFragment;
	private WeekFragment weekFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_record);
		dayFragment = DayFragment.getInstance();
		weekFragment = new WeekFragment();
		// Array order fixes the page positions: 0 is day, 1 is week and 2 is analysis. The titles
		// array must keep the same order.
		final Fragment[] pages = { dayFragment, weekFragment, new AnalysisFragment() };
		final int[] titles = { R.string.tab_day, R.string.tab_week, R.string.tab_analysis };
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		// All three pages stay created, so each builds its view from the database once.
		pager.setOffscreenPageLimit(pages.length - 1);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Returns the prebuilt instances rather than new ones, so the fields above refer
				// to the pages actually shown.
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(titles[position]);
			}
		});
	}

	/**
	 * historyDetailActivity answers 501 after deleting a record.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any result of 501 triggers both refreshes.
		if (resultCode == 501) {
			dayFragment.updateDay();
			weekFragment.updateWeek();
		}
	}
}
