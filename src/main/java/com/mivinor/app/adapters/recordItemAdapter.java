/*
 * Renders a growing JSONArray of records as RecyclerView rows, followed by one extra footer
 * position that holds a bare ProgressBar until dismissProgressBar hides it. addJSONArray appends
 * later pages to the same array. The footer position is the first index past the array, so item
 * type and count are both derived from the array's current length.
 */
package com.mivinor.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinor.app.R;
import com.mivinor.app.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per cloud record ("title", "content", "time" in epoch milliseconds), then a footer
 * spinner while more records may come.
 */
public class recordItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private JSONArray mJSONArray;
    private Context mContext;
    private boolean showProgressBar = true;

    public recordItemAdapter(JSONArray jsonArray, Context context) {
        mJSONArray = jsonArray;
        mContext = context;
    }

    /**
     * Copies each element onto the adapter's own array, which is the array passed to the
     * constructor. It sends no notification, so the list only shows the new rows after a notify
     * call.
     */
    public void addJSONArray(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            mJSONArray.put(jsonArray.opt(i));
        }
    }

    public void dismissProgressBar() {
        showProgressBar = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 10 records with the spinner still shown give 11 positions, and position 10 is
        // the footer.
        return mJSONArray.length() + (showProgressBar ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every index past the records is the footer, which keeps this method consistent with
        // getItemCount.
        return position < mJSONArray.length() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer is a plain ProgressBar created in code with no layout of its own.
        View view = viewType == TYPE_ITEM
                ? LayoutInflater.from(mContext).inflate(R.layout.post_item, parent, false)
                : new ProgressBar(mContext);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to wrap
        // either view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data to bind.
        if (getItemViewType(position) == TYPE_FOOTER) return;
        JSONObject record = mJSONArray.optJSONObject(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(record.optString("title"));
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(record.optString("content"));
        // getLong throws when "time" is missing or is not numeric. The exception is only printed,
        // and tv_from keeps whatever text it already had.
        try {
            ((TextView) holder.itemView.findViewById(R.id.tv_from)).setText(TimeUtils.getTimeString(record.getLong("time")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
