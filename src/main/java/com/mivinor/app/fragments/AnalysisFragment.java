/*
 * Builds the analysis screen from every stored record. onCreateView loads all rows into JSON
 * objects, folds them into one chart point per calendar day, and plots each day's score as a
 * letter level on a line chart. The same pass collects each record's time string. MainUtils turns
 * those strings into the arc's bottom text, its progress value and the saying shown below it. The
 * database is opened and closed within onCreateView, and generateInitialLineData reads pointLine
 * only after the folding loop has filled it.
 */
package com.mivinor.app.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.mivinor.app.R;
import com.mivinor.app.components.MyLineChartView;
import com.mivinor.app.db.DatabaseUtil;
import com.mivinor.app.utils.DensityUtils;
import com.mivinor.app.utils.MainUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisFragment extends Fragment {

    private TextView tvSaying;
    private ArcProgress arcProgress;
    private DatabaseUtil dbUtil;

    private MyLineChartView chartTop;

    private LineChartData lineData;

    /**
     * These are column indexes into the fetchAllResult projection, from _id at 0 to advise at 10,
     * and they must follow that query's column order.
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
     * Holds the datetime of the previous row, used to decide whether the current row falls on the
     * same day.
     */
    private  long dayold=0;

    private List<JSONObject> dataLists=new ArrayList<>();

    /**
     * Holds one entry per day, oldest first, with the day's folded score under "data" and its
     * epoch milliseconds under "daylong".
     */
    private List<JSONObject> pointLine=new ArrayList<>();

    /**
     * Holds the time column of every record in descending _id order, and this list is what
     * MainUtils receives.
     */
    private List<String> timeLists=new ArrayList<>();

    /**
     * These are Y-axis labels indexed by getLevel's result, where 0 is blank, 1 is E and so on up
     * to 6 for S.
     */
    public static final String[] levels = { " ", "E", "D", "C", "B", "A","S"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view=inflater.inflate(R.layout.fragment_analysis,container, false);
        chartTop = (MyLineChartView) view.findViewById(R.id.chart_top);
        tvSaying= (TextView) view.findViewById(R.id.tv_saying);
        arcProgress = (ArcProgress) view.findViewById(R.id.donut_progress);
        arcProgress.setStrokeWidth(DensityUtils.dip2px(12));
        arcProgress.setFinishedStrokeColor(getResources().getColor(R.color.progerss));
        arcProgress.setUnfinishedStrokeColor(getResources().getColor(R.color.unprogerss));
        arcProgress.setBottomTextSize(DensityUtils.dip2px(14));
        arcProgress.setTextColor(getResources().getColor(R.color.progerss_text));
        // The view can be created again on the same instance, so the last fill is not kept.
        dataLists.clear();
        pointLine.clear();
        timeLists.clear();
        dayold=0;
        dbUtil=new DatabaseUtil(getActivity());
        dbUtil.open();
        // Rows arrive sorted by _id descending, and the per-day folding below depends on that
        // order.
        Cursor cursor=dbUtil.fetchAllResult();
        if (cursor!=null){
            while (cursor.moveToNext()){
                JSONObject mJsonobject=new JSONObject();
                try {
                    mJsonobject.put("id",cursor.getLong(_id));
                    mJsonobject.put("isla",cursor.getString(isLa));
                    mJsonobject.put("amount",cursor.getString(amount));
                    // The time column is stored under the key "timeLong", not "time".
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
        for (int i=0;i<dataLists.size();i++) {
            try {
                // datetime and total are held as strings, which getLong and getDouble parse. A
                // non-numeric value skips this row through the catch.
                long dateLong=dataLists.get(i).getLong("datetime");
                double score = dataLists.get(i).getDouble("total");
                String timelong=dataLists.get(i).getString("timeLong");
                timeLists.add(timelong);
                // Only consecutive rows are compared, so a same-day row belongs to the entry last
                // prepended at index 0. Each new score is averaged with the stored value. For
                // example, same-day scores 4, 6 and 8 in that order give 5 and then 6.5.
                if (MainUtils.isSameDayOfMillis(dateLong,dayold)){
                    double s=pointLine.get(0).getDouble("data");
                    pointLine.get(0).put("data",(s+score)/2.0);
                }else{
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("data",score);
                    jsonObject.put("daylong",dateLong);
                    pointLine.add(0, jsonObject);//records come newest first; prepend to get chronological order
                }
                dayold=dateLong;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The arc setup is in the same try block, so a JSONException from building the chart also
        // skips it.
        try {
          generateInitialLineData();
            arcProgress.setBottomText(MainUtils.getTimeAve(timeLists));
            arcProgress.setMax(100);
            int progress=MainUtils.getProgress(timeLists);
            arcProgress.setProgress(progress);
            tvSaying.setText(MainUtils.getSaying(timeLists,progress));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Maps a score from 0 to 10 to a level from 0 to 6. Exactly 10 gives 6, two-point bands step
     * down to [0,2) giving 1, and anything outside 0 to 10 gives 0. For example, a folded day
     * score of 6.5 gives 4, labelled B.
     */
    private int getLevel(double score){
        /*根据评分返回等级*/

        int level=0;
        if (score==10)
            level=6;
        else if (score<10&&score>=8)
            level=5;
        else if (score<8&&score>=6)
            level=4;
        else if (score<6&&score>=4)
            level=3;
        else if (score<4&&score>=2)
            level=2;
        else if (score<2&&score>=0)
            level=1;

        return level;
    }

    private void generateInitialLineData() throws JSONException {
        int numValues = pointLine.size();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<AxisValue> axisYValues = new ArrayList<AxisValue>();

        List<PointValue> values = new ArrayList<PointValue>();
        for (int j=0;j<levels.length;j++){
            axisYValues.add(new AxisValue(j).setLabel(levels[j]));
        }
        for (int i = 0; i < numValues; ++i) {
            // x is the day's index in pointLine, so days are evenly spaced even when calendar days
            // are skipped, and y is the level, not the raw score.
            values.add(new PointValue(i, getLevel(pointLine.get(i).getDouble("data"))));
            SimpleDateFormat format=new SimpleDateFormat("MM月dd");
            // DateFormat.format(Object) treats the Long as epoch milliseconds, so labels look like
            // "03月15".
            axisValues.add(new AxisValue(i).setLabel(format.format(pointLine.get(i).getLong("daylong"))));
        }

        Line line = new Line(values);
        line.setColor(getResources().getColor(R.color.line)).setCubic(true);

        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        lineData = new LineChartData(lines);
        lineData.setAxisXBottom(new Axis(axisValues).setHasLines(true).setTextColor(getResources().getColor(R.color.text_xy)));

        lineData.setAxisYLeft(new Axis(axisYValues).setHasLines(true).setMaxLabelChars(3).setTextColor(getResources().getColor(R.color.text_xy)).setTextSize(12));
        chartTop.setLineChartData(lineData);
        // For build-up animation you have to disable viewport recalculation.
        chartTop.setViewportCalculationEnabled(false);
        // And set initial max viewport and current viewport- remember to set viewports after data.
        Viewport v = new Viewport(0, 6, 6, 0);
        // The viewport spans x from 0 to 6 and y from 0 to 6, so the first seven days fit in one
        // view and the y range matches the seven levels. Days past index 6 lie outside this first
        // view.
        chartTop.setMaximumViewport(v);
        chartTop.setCurrentViewport(v);
        chartTop.setZoomType(ZoomType.HORIZONTAL);
    }


}
