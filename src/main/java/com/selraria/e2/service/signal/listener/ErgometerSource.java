/*
 * Signal source that reads training data from the ergometer through a command sequence handler and
 * aggregates it with the ergometer calculator.
 */
package com.selraria.e2.service.signal.listener;

import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.bluetooth.CommandSequenceHandler;
import com.selraria.e2.service.aggregate.ErgoTrainingCalculator;
import com.selraria.e2.service.manager.ErgometerManager;
import com.selraria.e2.service.manager.LogManager;

public class ErgometerSource extends BaseSource {

    private ErgoTrainingCalculator aggregator;
    private CommandSequenceHandler link;
    private static ErgometerSource instance;

    private ErgometerSource(ErgometerManager manager) {
        aggregator = ErgoTrainingCalculator.getInstance();
        link = CommandSequenceHandler.getInstance(manager);
        link.setResponseHandler(this);
    }

    /**
     * The manager is used only when the first instance is created.
     */
    public static ErgometerSource getInstance(ErgometerManager manager) {
        if (instance == null) {
            synchronized (ErgometerSource.class) {
                if (instance == null) {
                    instance = new ErgometerSource(manager);
                }
            }
        }
        return instance;
    }

    @Override
    protected SumTraining aggregate(SumTraining summary) {
        return aggregator.addSummary(summary);
    }

    /**
     * An idle link logs the timeout and stops the session. A reading is ready only when the link's
     * cycle index is past the stored sample time. For example, stored 41 with the link at 42
     * stores 42 with the link's time offset and returns true, while a second call at 42 returns
     * false.
     */
    @Override
    protected boolean isReady() {
        boolean ready = false;
        long sampleTime = telemetry.getSampleTime();
        if (link.isIdleTimeout()) {
            LogManager.getInstance().logStopCycle("bluetooth inactive timeout");
            stop();
        }
        if (link.getCycleIndex() > sampleTime) {
            telemetry.setSample(link.getCycleIndex(), link.getTimeOffset());
            ready = true;
        }
        return ready;
    }

    @Override
    protected Training readTraining() {
        return aggregator.calculateTraining(link.getCommands());
    }

    @Override
    protected TrainingAvg readAverage() {
        return aggregator.getAverage();
    }

    /**
     * Also runs from the BaseSource constructor before link and aggregator are assigned, hence the
     * null checks.
     */
    @Override
    protected void reset() {
        if (link != null) {
            link.reset();
        }
        if (aggregator != null) {
            aggregator.init();
        }
    }
}
