/*
 * Signal source that sends a preset command to the ergometer service and parses its data stream
 * into training values. It takes session time from the parsed result rather than from a clock
 * thread, and saves nothing itself. Resume, pause and stop are forwarded to the link as well as to
 * the session state.
 */
package com.selraria.e2.service.signal.listener;

import com.selraria.e2.model.PresetErgometerCommand;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.bluetooth.ErgometerCommandService;
import com.selraria.e2.service.aggregate.TrainingRecordParser;
import com.selraria.e2.service.manager.ErgometerManager;

public class ManualSource extends BaseSource {

    private TrainingRecordParser parser;
    private ErgometerCommandService link;
    private static ManualSource instance;

    private ManualSource(ErgometerManager manager) {
        link = ErgometerCommandService.getInstance(manager);
        link.setResponseHandler(this);
        parser = new TrainingRecordParser();
    }

    public static ManualSource getInstance(ErgometerManager manager) {
        if (instance == null) {
            synchronized (ManualSource.class) {
                if (instance == null) {
                    instance = new ManualSource(manager);
                }
            }
        }
        return instance;
    }

    /**
     * Only hands the summary to the parser; the same summary is returned unchanged.
     */
    @Override
    protected SumTraining aggregate(SumTraining sumTraining) {
        parser.setSummary(sumTraining);
        return sumTraining;
    }

    @Override
    protected void saveTraining(Training training, TrainingAvg trainingAvg) {
        // intentionally does nothing
    }

    /**
     * A null command is replaced by the default preset, which is sent before the session is
     * cleared and resumed.
     */
    @Override
    public void start(String sessionType, Plan plan, PresetErgometerCommand command) {
        if (command == null) {
            command = PresetErgometerCommand.getDefault();
        }
        link.sendPreset(command);
        super.start(sessionType, plan, command);
    }

    /**
     * Always ready, so every update while not paused parses the stream.
     */
    @Override
    protected boolean isReady() {
        return true;
    }

    /**
     * Session time comes from the parser's best time, which is why startPolling does nothing.
     */
    @Override
    protected Training readTraining() {
        parser.parse(link.getDataStream());
        setElapsed(parser.getBestTime());
        return parser.getTraining();
    }

    @Override
    protected TrainingAvg readAverage() {
        return parser.getAvg();
    }

    @Override
    protected void reset() {
        if (link != null) {
            link.reset();
        }
        if (parser != null) {
            parser.reset();
        }
    }

    @Override
    public void resume() {
        super.resume();
        link.resume();
    }

    @Override
    public void pause() {
        super.pause();
        link.pause();
    }

    /**
     * Unlike in resume and pause, the link is stopped before the stopped state is posted.
     */
    @Override
    public void stop() {
        link.stop();
        super.stop();
    }

    @Override
    protected void startPolling() {
        // intentionally does nothing
    }
}
