/*
 * Shows a list of "RecordsText" records, newest first, fetching ten at a time from the AVOS cloud
 * backend and adding more as the user scrolls to the bottom. load() asks for the page at index*10.
 * Its callback turns each record into a JSON object with title, content and time. It then either
 * builds the adapter for the first page or appends to it, and advances index. The scroll listener
 * and the callback share the isLoading and isEnd flags, so a new query is not started while one is
 * pending or after a short page has ended the list. Entry and exit use a fade, and analytics
 * sessions are reported in onResume and onPause.
 */
package com.mivinor.app.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.mivinor.app.R;
import com.mivinor.app.adapters.recordItemAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NowActivity extends AppCompatActivity {

    private recordItemAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    /**
     * Count of pages already added; load() skips index*10 records, so with index 2 the query
     * starts at the 21st newest record.
     */
    private int index = 0;
    private boolean isFirstPage = true;
    private boolean isLoading = false;
    /**
     * Set when a page returns fewer than ten records; from then on the scroll listener loads
     * nothing more.
     */
    private boolean isEnd;

    /**
     * Scroll snapshot fields, refreshed on every scroll event before the bottom check.
     */
    private int totalItemCount;
    private int visibleItemCount;
    private int firstVisibleItem;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from Lollipop on, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        setContentView(R.layout.activity_now);

        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

        mRecyclerView = (RecyclerView) findViewById(R.id.record_lists);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // True once the last visible child is the final item, e.g. first visible 5 plus 5
                // visible equals 10 total; the non-zero check skips an empty list.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                    // If its loading more data... don't load more!!!
                    if (isEnd) return;
                    // isLoading stays true until the page is added or the query fails, so repeated
                    // scroll events do not start overlapping queries.
                    if(isLoading == false) {
                        isLoading = true;
                        load();
                    }
                }
            }
        });

        // The first page is requested directly, without setting isLoading.
        load();

    }

    private void load() {
        AVQuery<AVObject> query = new AVQuery<>("RecordsText");
        query.setLimit(10);
        query.orderByDescending("createdAt");
        query.setSkip(index * 10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    Log.d("成功", "查询到" + avObjects.size() + " 条符合条件的数据");
                    // Fewer than ten results means the backend has no further records.
                    if (avObjects.size() < 10){
                        isEnd = true;
                        try{
                            // mAdapter is still null when the very first page is short, because
                            // the adapter is only created further down; the caught null pointer
                            // covers that case.
                            mAdapter.dismissProgressBar();
                        }catch (java.lang.NullPointerException e1){

                        }
                    }
                    else{
                        isEnd = false;
                    }

                    JSONArray mJSONArray = new JSONArray();
                    try {
                        if(avObjects.size() > 0) {
                            for (int i = 0; i < avObjects.size(); i++) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("title", avObjects.get(i).get("Title"));
                                jsonObject.put("content", avObjects.get(i).get("Content"));
                                // Creation time is stored as milliseconds since the epoch.
                                jsonObject.put("time", avObjects.get(i).getDate("createdAt").getTime());
                                mJSONArray.put(jsonObject);
                            }
                        }
                        // The first successful result creates and attaches the adapter; later
                        // pages are appended to it and the whole list is refreshed.
                        if (isFirstPage) {
                            mAdapter = new recordItemAdapter(mJSONArray, NowActivity.this);
                            mRecyclerView.setAdapter(mAdapter);
                            isFirstPage = false;
                        } else {
                            mAdapter.addJSONArray(mJSONArray);
                            mAdapter.notifyDataSetChanged();
                        }
                        isLoading=false;
                        // index advances only after a page has been added, so a failed query
                        // repeats the same skip on the next scroll.
                        index++;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    Log.d("失败", "查询错误: " + e.getMessage());
                    // Clearing the flag on failure lets a later scroll retry.
                    isLoading=false;
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the same fade when leaving as on entry.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Its View parameter fits a layout onClick handler; it just closes the screen.
     */
    public void doFinsh(View view){
        finish();
    }
}
