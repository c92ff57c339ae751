package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend: only switched on or off; the stand-in draws no legend.
 */
public class Legend extends ComponentBase {
}
