/*
 * Shows each post JSON object from a shared list as one ViewPager page, with its title, its
 * category and source joined by a dot, and its body. Pages are inflated only when the pager asks
 * for a position and are removed from the container when it drops them, so only the pages the
 * pager keeps hold views.
 */
package com.mivinor.app.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinor.app.R;

import java.util.List;

import org.json.JSONObject;

/**
 * One page per post. The list is kept by reference, so its owner appends to it and calls
 * notifyDataSetChanged.
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<JSONObject> Lists;

    public MyViewPagerAdapter(Context context, List<JSONObject> mList) {
        mContext = context;
        Lists = mList;
    }

    @Override
    public int getCount() {
        return Lists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is the whole
        // check.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because addView below attaches it; a view that already has a
        // parent cannot be added a second time.
        View view = LayoutInflater.from(mContext).inflate(R.layout.post_item, container, false);
        // optString gives blank text for a missing key, so an incomplete post shows empty fields
        // instead of throwing.
        JSONObject post = Lists.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(post.optString("title"));
        ((TextView) view.findViewById(R.id.tv_from)).setText(post.optString("cat") + " · " + post.optString("from"));
        ((TextView) view.findViewById(R.id.tv_content)).setText(post.optString("content"));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
