package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis: the chart's x axis. Its labels are not drawn, so the
 * position is taken and not used.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
