/*
 * Turns the source max value into an angular velocity, 2π divided by that value, once telemetry
 * sample time is positive.
 */
package com.selraria.e2.service.metrics.calc.physics;

import com.selraria.e2.service.aggregate.ErgoTrainingCalculator;
import com.selraria.e2.service.metrics.calc.MetricCalculator;

public class PeriodAngularVelocity
        extends MetricCalculator<ErgoTrainingCalculator> {

    public PeriodAngularVelocity(ErgoTrainingCalculator source) {
        super(source);
    }

    public double calculate() {
        if (telemetry.getSampleTime() > 0) {
            double pulseWidth = source.getMaxValue();
            // Zero gives 0 instead of infinity. Example: 2 gives about 3.14.
            if (pulseWidth == 0) {
                value = 0;
            } else {
                value = Math.PI * 2 / pulseWidth;
            }
        }
        return value;
    }
}
