package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart's AxisBase. The stand-in draws no axis, labels, grid or limit line,
 * so their formatter and styling are taken and not drawn.
 */
public abstract class AxisBase extends ComponentBase {

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
    }

    public void setGranularity(float granularity) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setAxisLineColor(int color) {
    }

    public void setAxisLineWidth(float width) {
    }

    /** The stand-in holds no limit lines (the app adds none), so there is nothing to remove. */
    public void removeAllLimitLines() {
    }
}
