/*
 * Carries the base metrics with no distance or timestamp; its factory stamps it with
 * TelemetryState's session start, which also becomes its upload pointer.
 */
package com.selraria.e2.model.training;

import com.selraria.e2.service.ids.TelemetryState;

public class TrainingAvg extends BaseTraining {

    public TrainingAvg(long sessionId, double force, double speed, double strokes, long t200) {
        super(sessionId, force, speed, strokes, t200);
    }

    public static TrainingAvg createTrainingAvg(double force, double speed, double strokes, long t200) {
        long sessionId = TelemetryState.getInstance().getSessionStart();
        return new TrainingAvg(sessionId, force, speed, strokes, t200);
    }

}
