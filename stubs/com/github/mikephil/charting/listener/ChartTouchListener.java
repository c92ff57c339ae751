package com.github.mikephil.charting.listener;

/**
 * Stand-in for MPAndroidChart's ChartTouchListener, only for the gesture kind that
 * OnChartGestureListener names. The stand-in chart handles no touches.
 */
public abstract class ChartTouchListener {

    public enum ChartGesture { NONE }
}
