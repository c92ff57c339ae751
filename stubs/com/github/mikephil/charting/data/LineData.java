package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineData: the lines of one chart and their common x range.
 */
public class LineData {

    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    /**
     * Recomputed from the sets on every call; the library caches it until notifyDataChanged.
     */
    public float getXMin() {
        float xMin = Float.MAX_VALUE;
        for (ILineDataSet dataSet : dataSets) {
            xMin = Math.min(xMin, dataSet.getXMin());
        }
        return xMin;
    }

    public float getXMax() {
        float xMax = -Float.MAX_VALUE;
        for (ILineDataSet dataSet : dataSets) {
            xMax = Math.max(xMax, dataSet.getXMax());
        }
        return xMax;
    }
}
