/*
 * Base for the metric classes. It holds the source calculator, the TelemetryState and UserManager
 * singletons fetched at construction, and the last computed value. Subclasses keep that value when
 * their inputs are unusable.
 */
package com.selraria.e2.service.metrics.calc;

import com.selraria.e2.model.User;
import com.selraria.e2.service.aggregate.TrainingCalculator;
import com.selraria.e2.service.ids.TelemetryState;
import com.selraria.e2.service.manager.UserManager;

/**
 * Updates value for single parameter and single value stored
 */
public abstract class MetricCalculator<S extends TrainingCalculator> {

    protected double value;

    protected TelemetryState telemetry;

    private UserManager userManager;

    protected S source;


    public MetricCalculator(S source) {
        this.source = source;

        userManager = UserManager.getInstance();
        telemetry = TelemetryState.getInstance();
    }


    /**
     * Returns body weight plus 12, using 78 when no user is set. For example, no user gives 90 and
     * a body weight of 70 gives 82.
     */
    protected double getTotalWeight() {
        double bodyWeight = 78;
        User user = userManager.getUser();
        if (user != null) {
            bodyWeight = user.getBodyWeight();
        }
        return bodyWeight + 12;
    }

}
