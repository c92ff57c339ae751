package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description (the chart's description text); the app only passes
 * null to hide it, and the stand-in draws none.
 */
public class Description {
}
