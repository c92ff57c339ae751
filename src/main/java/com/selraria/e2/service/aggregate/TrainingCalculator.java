/*
 * Holds the metric state and Training construction shared by the ergometer and location
 * calculators. Subclasses fill the protected fields in their calculate method, then call
 * createTraining, which smooths force, speed and strokes through moving averages and adds the
 * pace. getAverage and addSummary read the same fields to build the average and summary records.
 * Time, session length and stroke count come from the TelemetryState instance captured at
 * construction. init must run before any calculation because it creates the calculators and
 * averages; both subclasses call it from their constructors.
 */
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

public abstract class TrainingCalculator<E extends BaseCommand> {

    protected double force;
    protected double speed;
    protected double averageSpeed;
    protected double distance;
    protected double strokes;
    protected double pace;
    protected double averageStrokes;
    private MovingAverage forceAverage;
    private MovingAverage speedAverage;
    private MovingAverage strokesAverage;

    private TelemetryState trainingTracker;

    private CumulativeAverage averageForceCalc;
    private FilteredPace averagePaceCalc;
    private PaceMetric paceCalc;

    public TrainingCalculator() {

        // Runs before the subclass constructor calls init, so the tracker is already set when the
        // calculators are created.
        this.trainingTracker = TelemetryState.getInstance();
    }

    private TrainingAvg createAverage() {
        // Average force comes from its own cumulative calculator, while average speed and strokes
        // are the fields a subclass set. The pace is truncated to a long, so 123.9 becomes 123.
        return TrainingAvg.createTrainingAvg(averageForceCalc.getAverage(), averageSpeed, averageStrokes, (long) averagePaceCalc.calculate());
    }

    /**
     * Both subclasses use this to read a message's numeric value from its text form.
     */
    protected double getValue(BaseCommand baseCommand) {
        return LocationCodec.parseDouble(baseCommand.encode());
    }

    /**
     * Fills the given summary in place and returns that same object; the tracker's stroke count is
     * cast to int.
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

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    /**
     * Public entry point that delegates to the subclass's calculate.
     */
    public Training calculateTraining(List<E> messages) {
        return calculate(messages);
    }

    /**
     * Calling init again creates fresh averages and calculators, so earlier smoothing history is
     * dropped.
     */
    public void init() {
        averageForceCalc = new CumulativeAverage(this);
        averagePaceCalc = new FilteredPace(this);
        paceCalc = new PaceMetric(this);

        force = 0;
        speed = 0;
        distance = 0;
        strokes = 0;
        pace = 0;
        averageSpeed = 0;
        averageStrokes = 0;

        forceAverage = new MovingAverage();
        speedAverage = new MovingAverage();
        // Strokes are smoothed over a window of 5; the others use the default MovingAverage.
        strokesAverage = new MovingAverage(5);
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getSpeed() {
        return speed;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Runs force, speed and strokes through their moving averages on every call, so call
     * it once per calculation.
     */
    Training createTraining() {
        return Training.createTraining(getTime(),
            forceAverage.update(force),
            speedAverage.update(speed),
            distance,
            strokesAverage.update(strokes),
            (long) paceCalc.calculate());
    }

    public long getTime() {
        return trainingTracker.getElapsed();
    }
}
