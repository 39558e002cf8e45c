/*
 * Shows today's month and day above a pager of posts that are fetched from the cloud "Posts"
 * table, newest first. On create it requests the two newest posts and appends them to the shared
 * `data` list. Each later visit to the last page requests one more post, skipping as many posts as
 * are already shown. Tapping the header layout expands it and reveals the pager; tapping the image
 * or opening history collapses it to 150dp and hides the pager. Resume and pause are reported to
 * Umeng analytics.
 */
package com.mivinor.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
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
import com.mivinor.app.utils.DensityUtils;
import com.mivinor.app.utils.MainUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
	RelativeLayout relativeLayout;
	ImageView imageView;
	TextView textView;
	private ViewPager pager = null;
	/**
	 * Backing list shared by the adapter and both queries; its size tells the page listener which
	 * page is last and how many posts to skip.
	 */
	private List<JSONObject> data;
	private MyViewPagerAdapter adapter;
	
	TextView tv_day;
	TextView tv_mon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The status bar colour call exists only from Lollipop on, and the flag is needed for the
		// colour to take effect.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			Window window =getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.relativeLayout = (RelativeLayout) this
				.findViewById(R.id.relativeLayout1);
		this.imageView = (ImageView) this.findViewById(R.id.iv_bg);
		this.textView = (TextView) this.findViewById(R.id.tv_index);
		this.pager = (ViewPager) this.findViewById(R.id.view_pager);
		
		tv_day = (TextView)findViewById(R.id.tv_day);
		tv_mon = (TextView)findViewById(R.id.tv_mon);
		tv_mon.setText(MainUtils.getMonth());
		tv_day.setText(MainUtils.getDay());
		
		// Created before the query starts so the callback always has a list to append to.
		data = new ArrayList<JSONObject>();
		AVQuery<AVObject> query = new AVQuery<AVObject>("Posts");
		// Two newest posts by creation time; later pages are fetched one at a time.
		query.setLimit(2);
		query.orderByDescending("createdAt");
		query.findInBackground(new FindCallback<AVObject>() {
			public void done(List<AVObject> avObjects, AVException e) {
				if (e == null) {
					Log.d("成功", "查询到" + avObjects.size() + " 条符合条件的数据");
					for (int i = 0; i < avObjects.size(); i++) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("title", avObjects.get(i).get("Title"));
							jsonObject.put("cat", avObjects.get(i).get("Cat"));
							jsonObject.put("from", avObjects.get(i).get("From"));
							jsonObject.put("content", avObjects.get(i).get("Content"));
							data.add(jsonObject);
							// A new adapter is built and set after every appended post, so two
							// results set it twice; each one wraps the same list.
							adapter = new MyViewPagerAdapter(MainActivity.this, data);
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
		pager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(final int position) {
				
				Log.i("pager", position+"");
				// 滑到最后一页时再加载一条
				if (position == data.size() - 1) {
					AVQuery<AVObject> query = new AVQuery<AVObject>("Posts");
					query.setLimit(1);
					query.orderByDescending("createdAt");
					// Here position + 1 equals data.size(), so the skip lands on the first post
					// not yet shown.
					query.setSkip(position + 1);
					query.findInBackground(new FindCallback<AVObject>() {
						public void done(List<AVObject> avObjects, AVException e) {
							if (e == null) {
								
								Log.i("add", position+"add");
								
								JSONObject jsonObject = new JSONObject();
								try {
									// When no more posts exist, avObjects is empty and get(0)
									// throws; the catch below handles that and shows the toast.
									jsonObject.put("title", avObjects.get(0).get("Title"));
									jsonObject.put("cat", avObjects.get(0).get("Cat"));
									jsonObject.put("from", avObjects.get(0).get("From"));
									jsonObject.put("content", avObjects.get(0).get("Content"));
									// Coming back to the last page before the answer asks twice;
									// only the first answer is added.
									if (data.size() == position + 1) {
										data.add(jsonObject);
										// Notifies the existing adapter rather than replacing it,
										// which keeps the current page in place.
										adapter.notifyDataSetChanged();
									}
									Log.i("add", position+"add");
								} catch (Exception e1) {
									e1.printStackTrace();
									Toast.makeText(MainActivity.this, "格里君正在拼命生成内容T_T", Toast.LENGTH_SHORT).show();
								}

								
							} else {
								Log.d("失败", "查询错误: " + e.getMessage());
								Toast.makeText(MainActivity.this, "格里君正在拼命生成内容T_T", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}

			}

		});

		// Expands the header to full height below a 50dp top margin, hides the index text and
		// shows the pager.
		relativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout
						.getLayoutParams();
				layoutParams.height = LayoutParams.MATCH_PARENT;
				layoutParams.topMargin = DensityUtils.dip2px(50);
				relativeLayout.setLayoutParams(layoutParams);
				textView.setVisibility(View.GONE);

				pager.setVisibility(View.VISIBLE);
			}
		});
		// Shrinks the header to 150dp, shows the index text again and hides the pager; the top
		// margin is left as it is.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout
						.getLayoutParams();
				layoutParams.height = DensityUtils.dip2px(150);
				relativeLayout.setLayoutParams(layoutParams);
				textView.setVisibility(View.VISIBLE);
				pager.setVisibility(View.GONE);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟数据统计
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	@SuppressLint("NewApi")
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Its public signature with a single View parameter fits a click handler named in a layout.
	 */
	public void GoToStart(View view) {
		Intent mIntent = new Intent(MainActivity.this, CountingActivity.class);
		startActivity(mIntent);
	}

	/**
	 * Collapses the header the same way the image click does before opening the record list, so
	 * the screen is collapsed on return.
	 */
	public void GoToHistory(View view) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout
				.getLayoutParams();
		layoutParams.height = DensityUtils.dip2px(150);
		relativeLayout.setLayoutParams(layoutParams);
		textView.setVisibility(View.VISIBLE);
		pager.setVisibility(View.GONE);
		Intent mIntent = new Intent(MainActivity.this, ViewRecordActivity.class);
		startActivity(mIntent);
	}

}
