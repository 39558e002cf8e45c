/*
 * Shows every stored record in a list, newest-inserted first, and opens a detail screen for the
 * record the user taps. Rows are read into dataLists, which is the same list object the adapter
 * was given. A reload therefore only refills that list and notifies the adapter. A static
 * reference lets other code reach the current instance through getInstance and call updateDay to
 * reload the list.
 */
package com.mivinor.app.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivinor.app.R;
import com.mivinor.app.adapters.historyAdapter;
import com.mivinor.app.db.DatabaseUtil;
import com.mivinor.app.ui.historyDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DayFragment extends Fragment {
   private ListView listView;
   /**
    * getInstance sets this when it is empty, and onCreateView replaces it with whichever instance
    * builds its view.
    */
   private static DayFragment dayFragment;
   private historyAdapter adapter;

   /**
    * These are column indexes in the fetchAllResult projection order.
    */
   private int _id=0;
   private int isLa=1;
   private int timeLong=2;
   private int before=3;
   private int speed=4;
   private int looklike=5;
   private int color=6;
   private int total=7;
   private int datetime=8;
   private int amount=9;
   private int advise=10;
   /**
    * The adapter shares this list by reference, and the list is only cleared and refilled, never
    * replaced, so the adapter keeps seeing its contents.
    */
   private List<JSONObject> dataLists=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view=inflater.inflate(R.layout.fragment_day,container, false);
        dayFragment=this;
        // The same instance comes back from getInstance on the next visit, so rows are not kept.
        dataLists.clear();
        listView= (ListView) view.findViewById(R.id.listview_history);
        listView.setDivider(null);
        adapter=new historyAdapter(dataLists,getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent=new Intent(getActivity(), historyDetailActivity.class);
                // The whole row is sent to the detail screen as one JSON string under the "data"
                // extra.
                String data=dataLists.get(position).toString();
                mIntent.putExtra("data",data);
                // The detail screen is started for a result with request code 500.
                startActivityForResult(mIntent,500);
            }
        });
        DatabaseUtil dbUtil=new DatabaseUtil(getActivity());
        dbUtil.open();
        Cursor cursor=dbUtil.fetchAllResult();
        if (cursor!=null){
            while (cursor.moveToNext()){
                JSONObject mJsonobject=new JSONObject();
                try {
                    mJsonobject.put("id",cursor.getLong(_id));
                    mJsonobject.put("isla",cursor.getString(isLa));
                    mJsonobject.put("amount",cursor.getString(amount));
                    mJsonobject.put("timeLong",cursor.getString(timeLong));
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
                dataLists.add(mJsonobject);
            }
            cursor.close();
        }
        dbUtil.close();
        return view;
    }

    /**
     * Reloads all rows into the same list and notifies the adapter. It needs onCreateView to have
     * run first, because the adapter is created there. It also needs an attached activity to serve
     * as the database context.
     */
    public void updateDay() {
        DatabaseUtil dbUtil=new DatabaseUtil(getActivity());
        dbUtil.open();
        Cursor cursor=dbUtil.fetchAllResult();
        // Clearing the list makes the reloaded rows replace the old ones instead of being appended
        // to them.
        dataLists.clear();
        if (cursor!=null){
            while (cursor.moveToNext()){
                JSONObject mJsonobject=new JSONObject();
                try {
                    mJsonobject.put("id",cursor.getLong(_id));
                    mJsonobject.put("isla",cursor.getString(isLa));
                    mJsonobject.put("amount",cursor.getString(amount));
                    mJsonobject.put("timeLong",cursor.getString(timeLong));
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
                dataLists.add(mJsonobject);
            }
            cursor.close();
        }
        dbUtil.close();
        // The adapter reads dataLists directly, so this one call redraws the list with the new
        // rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the stored instance and creates one only when none exists yet. The framework builds
     * the view of a new instance later through onCreateView.
     */
    public static DayFragment getInstance(){
        if(dayFragment==null)
            dayFragment=new DayFragment();
        return dayFragment;
    }
}
