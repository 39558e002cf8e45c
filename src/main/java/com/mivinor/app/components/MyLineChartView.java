/*
 * Subclasses the hellocharts LineChartView without adding behaviour. It keeps the three standard
 * view constructors, so both layout inflation and code can create it.
 */
package com.mivinor.app.components;

import android.content.Context;
import android.util.AttributeSet;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * The analysis page's line chart, declared in fragment_analysis.
 */
public class MyLineChartView extends LineChartView {

    public MyLineChartView(Context context) {
        super(context);
    }

    /**
     * Used when inflated from XML.
     */
    public MyLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
