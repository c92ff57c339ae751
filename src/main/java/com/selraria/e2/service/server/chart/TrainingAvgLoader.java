/*
 * Fetches the averages row of one session from TrainingAvgDao; the result is null when the session
 * has none, and load() passes it on as Object.
 */
package com.selraria.e2.service.server.chart;

import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.server.training.store.TrainingAvgDao;

public class TrainingAvgLoader extends Loader {

    private long sessionId;

    public TrainingAvgLoader(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public Object load() {
        return loadTrainingAvg();
    }

    public TrainingAvg loadTrainingAvg() {
        return TrainingAvgDao.getInstance().getBySessionId(sessionId);
    }
}
