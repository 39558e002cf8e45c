/*
 * Inflates the share layout and fills it from a record JSON, using the same field, score-image and
 * level rules as the history detail screen. It then gives the view fixed bounds so it can be drawn
 * into a bitmap without being attached to a window. The view is returned even when a JSON field
 * fails to parse. In that case the fields after the failing one keep their layout text.
 */
package com.mivinor.app.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinor.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateViewUtil {

	public static View CreateShareView(JSONObject mJsonObject, Context context) {
		LayoutInflater inflate = LayoutInflater.from(context);
		// With a null root the view is inflated without a parent, and nothing attaches it to the
		// screen.
		View view = inflate.inflate(R.layout.share_layout, null);

		TextView share_timelong, share_before, share_isla, share_amount, share_speed, share_look, share_color;

		TextView share_stu;
		ImageView share_score;
		// The share layout reuses the same view ids as the detail screen, so each lookup here
		// mirrors initView there.
		share_timelong = (TextView) view.findViewById(R.id.tv_time_long);
		share_before = (TextView) view.findViewById(R.id.tv_before_result);
		share_isla = (TextView) view.findViewById(R.id.tv_la_result);
		share_amount = (TextView) view.findViewById(R.id.tv_amount_result);
		share_speed = (TextView) view.findViewById(R.id.tv_speed_result);
		share_look = (TextView) view.findViewById(R.id.tv_look_result);
		share_color = (TextView) view.findViewById(R.id.tv_color_result);
		share_stu = (TextView) view.findViewById(R.id.tv_sta);
		share_score = (ImageView) view.findViewById(R.id.iv_score);
		TextView share_advise = (TextView) view.findViewById(R.id.tv_advise);
		try {
			share_timelong.setText(mJsonObject.getString("timeLong"));
			// When "isla" is 0 the detail views are not touched and keep their layout text.
			if (mJsonObject.getInt("isla") == 0) {
				share_isla.setText(context.getString(R.string.text_false));
			} else {
				share_isla.setText(context.getString(R.string.text_true));
				share_before.setText(mJsonObject.getString("before"));
				share_amount.setText(mJsonObject.getString("amount"));
				share_speed.setText(mJsonObject.getString("speed"));
				share_look.setText(mJsonObject.getString("looklike"));
				share_color.setText(mJsonObject.getString("color"));
			}
			share_advise.setText(mJsonObject.getString("advise"));
			// 评分
			double score = mJsonObject.getDouble("total");
			if (score == 0) {
				share_score.setImageResource(R.mipmap.a);
			} else if (score > 0.0 && score < 1.0) {
				share_score.setImageResource(R.mipmap.b);
			} else if (score >= 1.0 && score < 2.0) {
				share_score.setImageResource(R.mipmap.c);
			} else if (score >= 2.0 && score < 3.0) {
				share_score.setImageResource(R.mipmap.d);
			} else if (score >= 3.0 && score < 4.0) {
				share_score.setImageResource(R.mipmap.e);
			} else if (score >= 4.0 && score < 5.0) {
				share_score.setImageResource(R.mipmap.f);
			} else if (score >= 5.0 && score < 6.0) {
				share_score.setImageResource(R.mipmap.g);
			} else if (score >= 6.0 && score < 7.0) {
				share_score.setImageResource(R.mipmap.h);
			} else if (score >= 7.0 && score < 8.0) {
				share_score.setImageResource(R.mipmap.i);
			} else if (score >= 8.0 && score < 9.0) {
				share_score.setImageResource(R.mipmap.j);
			} else {
				share_score.setImageResource(R.mipmap.k);
			}
			// 评级
			if (score == 10.0) {
				share_stu.setText(context.getString(R.string.level_s));
			} else if (score < 10.0 && score >= 8.0) {
				share_stu.setText(context.getString(R.string.level_a));
			} else if (score < 8.0 && score >= 6.0) {
				share_stu.setText(context.getString(R.string.level_b));
			} else if (score < 6.0 && score >= 4.0) {
				share_stu.setText(context.getString(R.string.level_c));
			} else if (score < 4.0 && score >= 2.0) {
				share_stu.setText(context.getString(R.string.level_d));
			} else if (score < 2.0 && score >= 0.0) {
				share_stu.setText(context.getString(R.string.level_e));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 手动布局，使未显示的视图也能生成图片
		view.layout(0, 0, 1000, 1800);
		// The caller owns the detached view; the detail screen keeps it and renders it on each
		// share click.
		return view;
	}
}
