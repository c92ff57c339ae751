package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis: one of the chart's two y axes; a data set names the one
 * it is drawn against by AxisDependency.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }
}
