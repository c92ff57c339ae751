/*
 * Replaces the strokes average with telemetry sample time per minute of session time.
 */
package com.selraria.e2.service.metrics.calc.average;

import com.selraria.e2.service.aggregate.TrainingCalculator;

public class PaceAverage extends RollingAverage {

    public PaceAverage(TrainingCalculator source) {
        super(source);
    }

    @Override
    protected double calculateAverage() {
        long duration = telemetry.getSessionTime();
        long sampleTime = telemetry.getSampleTime();
        if (duration != 0) {
            // Example: sample time 30 over a session of 120000 gives 30 / 2 = 15; a zero session
            // keeps the value.
            value = sampleTime /
                    ((double) duration / 60000); // per minute
        }
        return value;
    }
}
