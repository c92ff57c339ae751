/*
 * Averages the values passed to update over a sliding window of windowSize samples, 3 unless the
 * constructor sets another size.
 */
package com.selraria.e2.service.cycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Moving average filter for N samples (N-samples window)
 */
public class MovingAverage {

    private int windowSize = 3;
    private List<Double> values = new ArrayList<Double>();

    public MovingAverage() {
    }

    public MovingAverage(int N) {
        this();
        this.windowSize = N;
    }

    public synchronized double update(double value) {
        int size = values.size();
        if (size >= windowSize) {
            values.remove(0);
        }
        // Zeros are not stored while the list is empty, so leading zeros do not drag the mean
        // down. Example with window 3: 0 returns 0, then 3, 6, 9 give 6, and 12 drops 3 and gives
        // 9.
        if (size > 0 || value != 0) {
            values.add(new Double(value));
        }

        double sum = 0;
        size = values.size();
        for (Double v : values) {
            if (v != null) {
                sum += v.doubleValue();
            }
        }

        return size > 0 ? sum / size : 0;
    }
}
