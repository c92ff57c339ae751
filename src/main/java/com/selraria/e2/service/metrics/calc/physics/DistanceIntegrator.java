/*
 * Integrates source speed over source time into a running distance and writes the total back to
 * the source. It runs only while telemetry sample time is positive.
 */
package com.selraria.e2.service.metrics.calc.physics;

import com.selraria.e2.service.aggregate.ErgoTrainingCalculator;
import com.selraria.e2.service.metrics.calc.TypedMetric;

public class DistanceIntegrator
        extends TypedMetric<ErgoTrainingCalculator> {

    private long lastTimestamp;

    public DistanceIntegrator(ErgoTrainingCalculator source) {
        super(source);
    }

    public double calculate() {
        if (telemetry.getSampleTime() > 0) {
            long time = source.getTime();
            // The first reading only sets the reference time, so it adds nothing.
            if (lastTimestamp == 0) {
                lastTimestamp = time;
            }
            double dTime = (time - lastTimestamp) / 1000d;

            double speed = source.getSpeed();
            if (dTime > 0
                    && !Double.isNaN(speed)) {
                // Example: 18 km/h is 5 m/s, and 2000 ms between readings adds 10.
                value += (speed / 3.6) * (dTime); // km/h to m/s
            }

            lastTimestamp = time;
            source.setDistance(value);
        }
        return value;
    }
}
