/*
 * Shows one saved record passed as a JSON string in the "data" intent extra. It fills the text
 * views, then picks a score image and a level label from the numeric "total" field. From the same
 * JSON it also builds an off-screen share view. The share button renders that view to a PNG on
 * external storage and opens the share dialog only after the file is written. Deleting removes the
 * record by its "id", sets result code 501 and closes the screen. initView must run before
 * binding, because binding writes into the views it looks up.
 */
package com.mivinor.app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mivinor.app.R;
import com.mivinor.app.db.DatabaseUtil;
import com.mivinor.app.utils.CreateImgUtil;
import com.mivinor.app.utils.CreateViewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class historyDetailActivity extends ActionBarActivity {
	private TextView tv_timelong, tv_before, tv_isla, tv_amount, tv_speed,
			tv_look, tv_color;
	private TextView tv_datetime, tv_stu;
	private ImageView imv_score;
	private JSONObject mJsonObject;
	private TextView tv_advise;
	private ImageView ivShare;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The status bar colour calls only exist from Lollipop on, so older devices keep the
		// default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// 由窗口绘制状态栏背景
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 黑色状态栏
			window.setStatusBarColor(Color.BLACK);
		}
		super.onCreate(savedInstanceState);
		// Fades in on entry; the finish override applies the same fade on exit.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		setContentView(R.layout.activity_history_detail);

		initView();

		// A JSONException stops binding at the field that failed, and the views not yet filled
		// keep their layout text.
		String s = getIntent().getStringExtra("data");
		try {
			mJsonObject = new JSONObject(s);
			tv_timelong.setText(mJsonObject.getString("timeLong"));
			tv_datetime.setText(long2time(mJsonObject.getLong("datetime")));
			// When "isla" is 0 the five detail fields are not read, so they keep whatever the
			// layout shows.
			if (mJsonObject.getInt("isla") == 0) {
				tv_isla.setText(getString(R.string.text_false));
			} else {
				tv_isla.setText(getString(R.string.text_true));
				tv_before.setText(mJsonObject.getString("before"));
				tv_amount.setText(mJsonObject.getString("amount"));
				tv_speed.setText(mJsonObject.getString("speed"));
				tv_look.setText(mJsonObject.getString("looklike"));
				tv_color.setText(mJsonObject.getString("color"));
			}
			tv_advise.setText(mJsonObject.getString("advise"));
			// 评分
			double score = mJsonObject.getDouble("total");
			if (score == 0) {
				imv_score.setImageResource(R.mipmap.a);
			} else if (score > 0.0 && score < 1.0) {
				imv_score.setImageResource(R.mipmap.b);
			} else if (score >= 1.0 && score < 2.0) {
				imv_score.setImageResource(R.mipmap.c);
			} else if (score >= 2.0 && score < 3.0) {
				imv_score.setImageResource(R.mipmap.d);
			} else if (score >= 3.0 && score < 4.0) {
				imv_score.setImageResource(R.mipmap.e);
			} else if (score >= 4.0 && score < 5.0) {
				imv_score.setImageResource(R.mipmap.f);
			} else if (score >= 5.0 && score < 6.0) {
				imv_score.setImageResource(R.mipmap.g);
			} else if (score >= 6.0 && score < 7.0) {
				imv_score.setImageResource(R.mipmap.h);
			} else if (score >= 7.0 && score < 8.0) {
				imv_score.setImageResource(R.mipmap.i);
			} else if (score >= 8.0 && score < 9.0) {
				imv_score.setImageResource(R.mipmap.j);
			} else {
				imv_score.setImageResource(R.mipmap.k);
			}
			// 评级
			if (score == 10.0) {
				tv_stu.setText(getString(R.string.level_s));
			} else if (score < 10.0 && score >= 8.0) {
				tv_stu.setText(getString(R.string.level_a));
			} else if (score < 8.0 && score >= 6.0) {
				tv_stu.setText(getString(R.string.level_b));
			} else if (score < 6.0 && score >= 4.0) {
				tv_stu.setText(getString(R.string.level_c));
			} else if (score < 4.0 && score >= 2.0) {
				tv_stu.setText(getString(R.string.level_d));
			} else if (score < 2.0 && score >= 0.0) {
				tv_stu.setText(getString(R.string.level_e));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 分享图片生成
		view = CreateViewUtil.CreateShareView(mJsonObject, this);
		ivShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("log", "log");
				Bitmap bitmap = CreateImgUtil.getViewBitmap(view);
				String filename = "mivinor_share.png";
				File sd = Environment.getExternalStorageDirectory();
				// Each share overwrites this single fixed file, and showShare reads back the same
				// path.
				File dest = new File(sd, filename);
				try (FileOutputStream out = new FileOutputStream(dest)) {
					// PNG is lossless, so the quality value of 90 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
				} catch (Exception e) {
					e.printStackTrace();
					// Sharing opens only when the image was saved.
					return;
				}
				// Reached only when the stream was written and closed without an exception.
				showShare();
			}
		});

	}

	/**
	 * Every exit path goes through here, including doBack and delectRecord, so each one gets the
	 * fade.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_history_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void initView() {
		tv_timelong = (TextView) findViewById(R.id.tv_time_long);
		tv_before = (TextView) findViewById(R.id.tv_before_result);
		tv_isla = (TextView) findViewById(R.id.tv_la_result);
		tv_amount = (TextView) findViewById(R.id.tv_amount_result);
		tv_speed = (TextView) findViewById(R.id.tv_speed_result);
		tv_look = (TextView) findViewById(R.id.tv_look_result);
		tv_color = (TextView) findViewById(R.id.tv_color_result);
		tv_datetime = (TextView) findViewById(R.id.tv_datetime);
		tv_stu = (TextView) findViewById(R.id.tv_sta);
		imv_score = (ImageView) findViewById(R.id.iv_score);
		tv_advise = (TextView) findViewById(R.id.tv_advise);
		ivShare = (ImageView) findViewById(R.id.iv_share);
	}

	public void doBack(View view) {
		// Goes through the finish override, so the exit fade applies.
		finish();
	}
	
	public void delectRecord(View view) throws JSONException{
		// If "id" is missing, the JSONException is thrown before the database is opened, and
		// nothing is deleted.
		long _id = mJsonObject.getLong("id");
		DatabaseUtil dbUtil = new DatabaseUtil(this);
		// The database has to be opened before deleteRecord and is closed right after.
		dbUtil.open();
		dbUtil.deleteRecord(_id);
		dbUtil.close();
		// 501 tells the calling screen that this record was deleted.
		setResult(501);
		finish();
	}

	private String long2time(long data) {
		// The pattern comes from a string resource. The stored value is epoch milliseconds and is
		// formatted in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.date_format));
		return sdf.format(new Date(data));
	}

	public void showlevelinfo(View view) {
		final MaterialDialog mMaterialDialog = new MaterialDialog(this);
		mMaterialDialog.setTitle("等级是什么？");
		View v = View.inflate(this, R.layout.info_dialog_layout, null);
		mMaterialDialog.setPositiveButton("知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMaterialDialog.dismiss();
			}
		});
		mMaterialDialog.setContentView(v);
		// The dialog closes either through its positive button or by a touch outside it.
		mMaterialDialog.setCanceledOnTouchOutside(true);
		mMaterialDialog.show();
	}
	
	// 分享社区
	private void showShare() {
		// This path must match the file written by the share click handler, or the share would
		// point to a missing or stale image.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.share));
		// text是分享文本
		oks.setText("我是分享文本");
		// imagePath是图片的本地路径
		oks.setImagePath(new File(Environment.getExternalStorageDirectory(), "mivinor_share.png").getPath());

		// 启动分享GUI
		oks.show(this);
	}
}
