/*
 * Displays one stored result: it reads the first row that DatabaseUtil.fetchAllResult returns and
 * fills the text views from it. It picks a score image and a level text from the row's total, then
 * copies the row into a JSONObject. CreateViewUtil turns that JSON into a share view once, at
 * creation. Tapping share draws that view into a bitmap, writes it as a PNG to external storage
 * and opens the ShareSDK share dialog on that file. Entering and finishing both use fade
 * transitions.
 */
package com.mivinor.app.ui;

import android.content.Intent;
import android.database.Cursor;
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
import android.view.View.OnClickListener;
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

public class ResultActivity extends ActionBarActivity {
	private ImageView imv_score;
	private TextView tv_timelong;
	private TextView tv_stu;
	private ImageView ivShare;
	

	private TextView tv_before;
	private TextView tv_isla;
	private TextView tv_amount;
	private TextView tv_speed;
	private TextView tv_look;
	private TextView tv_color;
	private TextView tv_advise;
	private TextView tv_datetime;
	
	
	private JSONObject mJsonobject;
	private View view;
	
	/**
	 * Fixed positional column indexes into the cursor, so each must match the column order of
	 * fetchAllResult's query; for example, total = 7 reads the eighth column.
	 */
	private int _id = 0;
	private int isLa = 1;
	private int timeLong = 2;
	private int before = 3;
	private int speed = 4;
	private int looklike = 5;
	private int color = 6;
	private int total = 7;
	private int datetime = 8;
	private int amount = 9;
	private int advise = 10;

	@Override
	    protected void onCreate(Bundle savedInstanceState) {
		 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				Window window =getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.BLACK);
			}
	        super.onCreate(savedInstanceState);
	        // Fade on entry; finish() applies the same pair on exit.
	        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        setContentView(R.layout.activity_result);

	        initView();
	    	DatabaseUtil dbUtil = new DatabaseUtil(this);
	    	dbUtil.open();
	    	// 检索所有本地记录信息
	    	Cursor cursor = dbUtil.fetchAllResult();
	    	// With a null cursor, mJsonobject stays null and that null is what CreateShareView
	    	// receives below.
	    	if(cursor!=null){
	    		// The result of moveToNext is not checked, so the code expects at least one row.
	    		cursor.moveToNext();
	    		// Only when isLa is 1 are the detail fields filled; otherwise only the "false"
	    		// text is set and the other detail views keep their layout contents.
	    		if(cursor.getInt(isLa)==1){
	    			Log.i("data", "isLa:"+cursor.getString(isLa)+
	    					"time: "+cursor.getString(timeLong)+", datetime : "+cursor.getString(datetime)+", before :"+ cursor.getString(before)+
	    					", speed :"+cursor.getString(speed)+", looklike :"+cursor.getString(looklike)+", color :"+
	    					cursor.getString(color)+", total :"+ cursor.getString(total));
	    			
	    			tv_isla.setText(getString(R.string.text_true));
	    			tv_before.setText(cursor.getString(before));
	    			tv_amount.setText(cursor.getString(amount));
	    			tv_speed.setText(cursor.getString(speed));
	    			tv_look.setText(cursor.getString(looklike));
	    			tv_color.setText(cursor.getString(color));
	    			// The datetime column is read as epoch milliseconds and formatted as a date by
	    			// long2time.
	    			tv_datetime.setText(long2time(cursor.getLong(datetime)));
	    			
	    	    
	    		}else{
	    			tv_isla.setText(getString(R.string.text_false));
	    		}
	    		
    			tv_advise.setText(cursor.getString(advise));
	    		tv_timelong.setText(cursor.getString(timeLong));
	    		
	    		// Image bands: exactly 0 maps to a, values between 0 and 1 map to b, and each
	    		// later band from n up to n+1 steps one image, reaching j at 8 to 9. Anything
	    		// else, including 9 and above or a negative value, maps to k; for example, 3.5
	    		// gives e.
	    		if(cursor.getFloat(total)==0){
	    			imv_score.setImageResource(R.mipmap.a);
	    		}else if(cursor.getFloat(total)>0&&cursor.getFloat(total)<1){
	    			imv_score.setImageResource(R.mipmap.b);
	    		}else if(cursor.getFloat(total)>=1&&cursor.getFloat(total)<2){
	    			imv_score.setImageResource(R.mipmap.c);
	    		}else if(cursor.getFloat(total)>=2&&cursor.getFloat(total)<3){
	    			imv_score.setImageResource(R.mipmap.d);
	    		}else if(cursor.getFloat(total)>=3&&cursor.getFloat(total)<4){
	    			imv_score.setImageResource(R.mipmap.e);
	    		}else if(cursor.getFloat(total)>=4&&cursor.getFloat(total)<5){
	    			imv_score.setImageResource(R.mipmap.f);
	    		}else if(cursor.getFloat(total)>=5&&cursor.getFloat(total)<6){
	    			imv_score.setImageResource(R.mipmap.g);
	    		}else if(cursor.getFloat(total)>=6&&cursor.getFloat(total)<7){
	    			imv_score.setImageResource(R.mipmap.h);
	    		}else if(cursor.getFloat(total)>=7&&cursor.getFloat(total)<8){
	    			imv_score.setImageResource(R.mipmap.i);
	    		}else if(cursor.getFloat(total)>=8&&cursor.getFloat(total)<9){
	    			imv_score.setImageResource(R.mipmap.j);
	    		}else{
	    			imv_score.setImageResource(R.mipmap.k);
	    		}
	    		
	    		// Levels: exactly 10 gives S, 8 up to 10 gives A, then B, C and D in steps of 2,
	    		// and 0 up to 2 gives E; for example, 7.2 gives B. Values above 10 or below 0
	    		// leave the text unchanged.
	    		if(cursor.getFloat(total)==10){
	    			tv_stu.setText(getString(R.string.level_s));
	    		}else if(cursor.getFloat(total)<10&&cursor.getFloat(total)>=8){
	    			tv_stu.setText(getString(R.string.level_a));
	    		}else if(cursor.getFloat(total)<8&&cursor.getFloat(total)>=6){
	    			tv_stu.setText(getString(R.string.level_b));
	    		}else if(cursor.getFloat(total)<6&&cursor.getFloat(total)>=4){
	    			tv_stu.setText(getString(R.string.level_c));
	    		}else if(cursor.getFloat(total)<4&&cursor.getFloat(total)>=2){
	    			tv_stu.setText(getString(R.string.level_d));
	    		}else if(cursor.getFloat(total)<2&&cursor.getFloat(total)>=0){
	    			tv_stu.setText(getString(R.string.level_e));
	    		}
	    		// Copies every column as a string except id, which is a long; these keys are what
	    		// the share view is built from.
	    		mJsonobject = new JSONObject();
	    		try {
	    			mJsonobject.put("id", cursor.getLong(_id));
					mJsonobject.put("isla", cursor.getString(isLa));
					mJsonobject.put("amount", cursor.getString(amount));
					mJsonobject.put("timeLong", cursor.getString(timeLong));
					mJsonobject.put("datetime", cursor.getString(datetime));
					mJsonobject.put("before", cursor.getString(before));
					mJsonobject.put("speed", cursor.getString(speed));
					mJsonobject.put("looklike", cursor.getString(looklike));
					mJsonobject.put("color", cursor.getString(color));
					mJsonobject.put("total", cursor.getString(total));
					mJsonobject.put("advise", cursor.getString(advise));
				} catch (JSONException e) {
					e.printStackTrace();
				}
	    		// The cursor is closed only inside the non-null branch, and the database is closed
	    		// after it in either case.
	    		cursor.close();
	    	}
	    	dbUtil.close();
	    	
	    	// Built once from this row's JSON; every share tap redraws this same view.
	    	view=CreateViewUtil.CreateShareView(mJsonobject,this);
	    	
	    	ivShare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  Log.i("log", "log");
				        Bitmap bitmap = CreateImgUtil.getViewBitmap(view);
				        
				        // showShare reads the image from mivinor_share.png in external storage, so
				        // this file name and location must stay in step with that path. The quality
				        // value is ignored for PNG, which is lossless.
				        String filename = "mivinor_share.png"; 
				        File sd = Environment.getExternalStorageDirectory();
				        File dest = new File(sd, filename); 
				        // The try-with-resources block closes the stream even when compressing or
				        // flushing throws.
				        try (FileOutputStream out = new FileOutputStream(dest)) {  
				            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out); 
				            out.flush();  
				        } catch (Exception e) {  
				            e.printStackTrace();  
				            // Sharing opens only when the image was saved.
				            return;
				        }
				        showShare();
				}
			});
	 }

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
	 * 初始化界面组件
	 */
	private void initView(){
		tv_timelong=(TextView) findViewById(R.id.tv_time_long);
		tv_stu=(TextView) findViewById(R.id.tv_sta);
		
		tv_before=(TextView) findViewById(R.id.tv_before_result);
		tv_isla=(TextView) findViewById(R.id.tv_la_result);
		tv_amount=(TextView) findViewById(R.id.tv_amount_result);
		tv_speed=(TextView) findViewById(R.id.tv_speed_result);
		tv_look=(TextView) findViewById(R.id.tv_look_result);
		tv_color=(TextView) findViewById(R.id.tv_color_result);
		tv_advise=(TextView) findViewById(R.id.tv_advise);
		tv_datetime=(TextView) findViewById(R.id.tv_datetime);
		
		imv_score = (ImageView) findViewById(R.id.iv_score);
		ivShare = (ImageView) findViewById(R.id.iv_share);
	}
	
	
	public void doBack(View view){
		finish();
	}
	/**
	 * Finishes after starting the record list, so going back from that list does not return to
	 * this screen.
	 */
	public void doViewHistory(View view){
		Intent mIntent = new Intent(ResultActivity.this, ViewRecordActivity.class);
	    startActivity(mIntent);
	    finish();
	}
	
	/**
	 * Shows the level explanation layout in a dialog that is closed by its button or by a touch
	 * outside it.
	 */
	public void showlevelinfo(View view){
    final MaterialDialog mMaterialDialog = new MaterialDialog(this);
    mMaterialDialog.setTitle("等级是什么？");
    View v=View.inflate(this, R.layout.info_dialog_layout, null);
    
    mMaterialDialog.setPositiveButton("知道了", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	mMaterialDialog.dismiss();
        }
    });
    mMaterialDialog.setContentView(v);
    mMaterialDialog.setCanceledOnTouchOutside(true);
    mMaterialDialog.show();
	}
	
    // 分享界面
    private void showShare() {
    	// ShareSDK is initialised before the share builder is created, each time sharing opens.
    	ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
		 
 		oks.setTitle(getString(R.string.share));
 		// The share text is a fixed string; the image below carries the result itself.
 		oks.setText("我是分享文本");
 		// 使用点击分享时保存到SD卡的图片
 		oks.setImagePath(new File(Environment.getExternalStorageDirectory(), "mivinor_share.png").getPath());
 		// 启动分享GUI
 		oks.show(this);
	 }
	
	/**
	 * Formats epoch milliseconds as year, month and day in the device's default time zone; for
	 * example, 0 gives 1970年01月01日 when that zone is UTC.
	 */
	private String long2time(long data){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(new Date(data));
	}
}
