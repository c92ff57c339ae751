/*
 * Draws a plan as a horizontal strip of coloured blocks and keeps that strip scaled and shifted to
 * follow the visible x-range of an external LineChart. setData stores the plan and chart, makes
 * this view the chart's gesture listener and adds one block per plan element, weighted by its
 * share of the plan length. After a layout pass, a one-shot layout listener records the strip's
 * unscaled width and calls zoomTimeLine, which turns the chart's visible window into the strip's
 * scaleX and x. Scale gestures re-zoom directly, while translate gestures go through moveTimeLine.
 */
package com.selraria.e2.ui.design.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.selraria.e2.R;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.ui.design.CustomUi;

public class PlanTimeLineView extends CustomUi implements OnChartGestureListener {

    private LinearLayout llMain;
    private LineChart lineChart;
    private Plan plan;
    private float llMainOriginalWidth;
    private float lowestVisibleX;
    private float highestVisibleX;

    public PlanTimeLineView(Context context) {
        super(context);
    }

    public PlanTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_plan_timeline;
    }

    @Override
    protected void initUi() {
        llMain = (LinearLayout)getChildAt(0);
        viewTreeLlMain();
    }

    /**
     * Width 0 plus a weight lets LinearLayout share the width out by weight, so with a plan length
     * of 100, elements of 30 and 70 get 30% and 70% of the strip.
     */
    private View getPlanElementView(PlanElement planElement, float weight){
        View view = new View(context);
        int planElementColor = PlanUtils.getPlanElementColor(planElement);
        view.setBackgroundColor(planElementColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
        view.setLayoutParams(params);
        return view;
    }

    private void initPlanElements(){
        if(plan==null || plan.getPlanElements()==null) return;
        double planLength = plan.getLength();
        for(PlanElement planElement : plan.getPlanElements()){
            View view = getPlanElementView(planElement, (float)(planElement.getValue() / planLength));
            llMain.addView(view);
        }
        llMain.invalidate();
        // The listener is registered again so the width is re-measured and the zoom reapplied once
        // the new blocks have been laid out.
        viewTreeLlMain();
    }

    private void viewTreeLlMain(){
        llMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each registration runs exactly once.
                llMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                llMainOriginalWidth = llMain.getWidth();
                zoomTimeLine();
            }
        });
    }

    private void zoomTimeLine(){
        // Does nothing until setData has supplied a chart and a plan.
        if(lineChart == null || plan == null) return;

        float visibleDistance = lineChart.getHighestVisibleX()-lineChart.getLowestVisibleX();
        float llMainScale = (float)(plan.getLength()/visibleDistance);
        llMain.setScaleX(llMainScale);

        // setScaleX scales about the view's centre by default, so the scaled strip overhangs each
        // side by half the added width. Example: plan length and chart x-max both 100, visible
        // 25..75, original width 1000: scale is 100/50 = 2 and the overhang is 500. The start is
        // 0.25 of the way in, giving 250 and then 2*250 = 500, so x = -500 + 500 = 0 and data
        // value 25 sits at the left edge.
        float adjustForScale = ((llMainScale *llMainOriginalWidth)-llMainOriginalWidth)/2;
        float percentStartLocationInVisibleRange = lineChart.getLowestVisibleX()/lineChart.getLineData().getXMax();
        float scaledWidth = percentStartLocationInVisibleRange*llMainOriginalWidth;
        float scaledTotalWidth = (lineChart.getLineData().getXMax()/visibleDistance) * scaledWidth;
        llMain.setX(-scaledTotalWidth + adjustForScale);
    }

    private void moveTimeLine(){
        if(lineChart == null) return;

        // Both values at zero count as not yet recorded, so the first translate only stores the
        // current range.
        if(lowestVisibleX == 0 && highestVisibleX == 0){
            lowestVisibleX = lineChart.getLowestVisibleX();
            highestVisibleX = lineChart.getHighestVisibleX();
        }

        // The strip re-zooms only when both visible edges have moved, as in a plain pan; if only
        // one edge changes, the stored range is kept.
        if (lowestVisibleX != lineChart.getLowestVisibleX() && highestVisibleX != lineChart.getHighestVisibleX()) {
            zoomTimeLine();

            lowestVisibleX = lineChart.getLowestVisibleX();
            highestVisibleX = lineChart.getHighestVisibleX();
        }
    }

    public void setData(Plan plan, LineChart lineChart){
        this.plan = plan;
        this.lineChart = lineChart;
        // The chart keeps a single gesture listener, so this replaces any listener set on it
        // before.
        this.lineChart.setOnChartGestureListener(this);
        initPlanElements();
    }

    /**
     * Only scale and translate gestures affect the strip; the remaining callbacks are left empty.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

    @Override
    public void onChartLongPressed(MotionEvent me) {}

    @Override
    public void onChartDoubleTapped(MotionEvent me) {}

    @Override
    public void onChartSingleTapped(MotionEvent me) {}

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {}

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        zoomTimeLine();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        moveTimeLine();
    }
}
