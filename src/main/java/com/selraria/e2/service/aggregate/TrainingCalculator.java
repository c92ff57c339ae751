package com.selraria.e2.service.aggregate;

import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.cycle.MovingAverage;
import com.selraria.e2.service.ids.TelemetryState;
import com.selraria.e2.service.metrics.calc.PaceMetric;
import com.selraria.e2.service.metrics.calc.average.CumulativeAverage;
import com.selraria.e2.service.metrics.calc.average.FilteredPace;
import com.selraria.e2.service.signal.pipeline.BaseCommand;
import com.selraria.e2.service.signal.pipeline.LocationCodec;

import java.util.List;

/**
 * Shared state for a training session. init must run before calculate, getAverage or
 * createTraining, because the averaging objects are created there.
 */
public abstract class TrainingCalculator<E extends BaseCommand> {

    protected double power;
    protected double strokeRate;
    protected double speed;
    protected double distance;
    protected double heartRate;
    protected double pace;
    protected double strokeLength;
    private MovingAverage powerAverage;
    private MovingAverage strokeRateAverage;
    private MovingAverage heartRateAverage;

    private TelemetryState trainingTracker;

    private CumulativeAverage distanceStats;
    private FilteredPace timeStats;
    private PaceMetric totalTimeStats;

    public TrainingCalculator() {

        this.trainingTracker = TelemetryState.getInstance();
    }

    private TrainingAvg createAverage() {
        return TrainingAvg.createTrainingAvg(distanceStats.getSpeed(), speed, strokeLength, (long) timeStats.init());
    }

    /**
     * Reverses LocationCodec encoding of the message text into a number.
     */
    protected double getValue(BaseCommand baseCommand) {
        return LocationCodec.parseDouble(baseCommand.encode());
    }

    /**
     * Distance comes from this calculator; duration and stroke count come from TelemetryState. The
     * count is cast to int.
     */
    public SumTraining addSummary(SumTraining trainingSummary) {
        trainingSummary.setDistance(distance);
        trainingSummary.setDuration(trainingTracker.getSessionTime());
        trainingSummary.setTrainingCount((int) trainingTracker.getStrokeCount());
        return trainingSummary;
    }

    protected abstract Training calculate(List<E> messages);

    public TrainingAvg getAverage() {
        return createAverage();
    }

    public void setSpeed(double speedKmh) {
        this.speed = speedKmh;
    }

    public Training calculateTraining(List<E> messages) {
        Training training = calculate(messages);

        return training;
    }

    /**
     * Builds fresh helpers bound to this calculator and zeroes all values. Subclasses call
     * super.init first, then add their own helpers.
     */
    public void init() {
        distanceStats = new CumulativeAverage(this);
        timeStats = new FilteredPace(this);
        totalTimeStats = new PaceMetric(this);

        power = 0;
        strokeRate = 0;
        distance = 0;
        heartRate = 0;
        pace = 0;
        speed = 0;
        strokeLength = 0;

        powerAverage = new MovingAverage();
        strokeRateAverage = new MovingAverage();
        // Heart rate is smoothed over a window of 5; the others use the default MovingAverage.
        heartRateAverage = new MovingAverage(5);
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getStrokeRate() {
        return strokeRate;
    }

    public double getSpeed() {
        return speed;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Runs power, stroke rate and heart rate through their moving averages on every call, so call
     * it once per calculation.
     */
    Training createTraining() {
        return Training.createTraining(getTime(),
            powerAverage.update(power),
            strokeRateAverage.update(strokeRate),
            distance,
            heartRateAverage.update(heartRate),
            (long) totalTimeStats.init());
    }

    public long getTime() {
        return trainingTracker.getElapsed();
    }
}
