/*
 * Derives a per-minute rate from how far telemetry sample time moves while the sample index
 * advances. The rate is smoothed with a 5-value moving average. The last time and index are kept
 * between calls.
 */
package com.selraria.e2.service.metrics.calc.physics;

import com.selraria.e2.service.aggregate.ErgoTrainingCalculator;
import com.selraria.e2.service.cycle.MovingAverage;
import com.selraria.e2.service.metrics.calc.ParamMetric;

/**
 * Rate per minute, smoothed over the last 5 values
 */
public class StrokeRate
        extends ParamMetric<ErgoTrainingCalculator> {

    private long lastSampleTime;
    private long lastSampleIndex;
    private MovingAverage strokeRateFilter = new MovingAverage(5);


    public StrokeRate(ErgoTrainingCalculator source) {
        super(source);
    }

    public double calculate() {
        if (telemetry.getSampleTime() > 0) {
            long dSampleTime = telemetry.getSampleTime() - lastSampleTime;
            // The first call only records the index, so nothing is computed. lastSampleTime is
            // still 0 then, so the next rate uses the full sample time.
            if (lastSampleIndex == 0) {
                lastSampleIndex = telemetry.getSampleIndex();
            }
            long dTimeMillis = telemetry.getSampleIndex() - lastSampleIndex;
            if (dTimeMillis > 0) {
                lastSampleTime = telemetry.getSampleTime();
                lastSampleIndex = telemetry.getSampleIndex();

                // Example: dSampleTime 3 over dTimeMillis 6000 is 3 / 0.1 = 30; the cast drops
                // fractions.
                int rate = (int) (dSampleTime / (dTimeMillis / 60000d));

                // Rates above 200 never reach the filter.
                if (rate <= 200) {
                    value = strokeRateFilter.update(rate);
                }
            }
        }
        return value;
    }
}
