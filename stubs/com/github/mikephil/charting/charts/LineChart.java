package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Stand-in for MPAndroidChart's LineChart (the library is served by no registry): a plain View
 * that keeps the data, axes and no-data text the app hands it, and draws each line over the
 * whole x range, scaled to its own y range. It neither zooms nor scrolls and handles no touches,
 * so the whole x range is always visible and no gesture reaches a listener.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(Color.BLACK);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Drops the description; the library stores it and draws its text when it is set and enabled.
     */
    public void setDescription(Description description) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        paint.setColor(color);
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
    }

    /** Null shows the no-data text. */
    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    /**
     * Gives the data's smallest x; the library gives the smallest x inside the current, possibly
     * zoomed, viewport.
     */
    public float getLowestVisibleX() {
        return data == null ? 0 : data.getXMin();
    }

    /**
     * Likewise the data's largest x, not the right edge of a viewport.
     */
    public float getHighestVisibleX() {
        return data == null ? 0 : data.getXMax();
    }

    /**
     * Does nothing; the library scrolls so the given x sits at the viewport's left edge.
     */
    public void moveViewToX(float xValue) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (ILineDataSet set : data.getDataSets()) {
            line.setColor(set.getColor());
            line.setStrokeWidth(set.getLineWidth());
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry from = set.getEntryForIndex(i - 1);
                Entry to = set.getEntryForIndex(i);
                canvas.drawLine(x(from), y(from, set), x(to), y(to, set), line);
            }
        }
    }

    private float x(Entry entry) {
        return scale(entry.getX(), data.getXMin(), data.getXMax(), getWidth());
    }

    private float y(Entry entry, ILineDataSet set) {
        return getHeight() - scale(entry.getY(), set.getYMin(), set.getYMax(), getHeight());
    }

    private static float scale(float value, float min, float max, float size) {
        return max > min ? (value - min) / (max - min) * size : size / 2f;
    }
}
