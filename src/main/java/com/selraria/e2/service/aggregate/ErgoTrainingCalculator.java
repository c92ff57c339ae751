/*
 * Turns ergometer responses into Training samples through one shared instance. Each calculate call
 * first scans the batch for T_MIN, T_H and T_MAX values. It then refreshes every metric field from
 * its calculator objects and hands those fields to createTraining in the base class. Each
 * calculator is built with a reference to this object. The min, high and max values kept here are
 * exposed through getters that report readings above 50000000 as 0, and calling init again
 * rebuilds the calculators and zeroes every stored value.
 */
package com.selraria.e2.service.aggregate;

import com.selraria.e2.model.training.Training;
import com.selraria.e2.service.ids.TelemetryState;
import com.selraria.e2.service.metrics.calc.average.PaceAverage;
import com.selraria.e2.service.metrics.calc.average.SyncedAverage;
import com.selraria.e2.service.metrics.calc.physics.AngularVelocity;
import com.selraria.e2.service.metrics.calc.physics.DistanceIntegrator;
import com.selraria.e2.service.metrics.calc.physics.DistanceMetric;
import com.selraria.e2.service.metrics.calc.physics.PeriodAngularVelocity;
import com.selraria.e2.service.metrics.calc.physics.PowerMetric;
import com.selraria.e2.service.metrics.calc.physics.SpecificWork;
import com.selraria.e2.service.metrics.calc.physics.StrokeRate;
import com.selraria.e2.service.signal.pipeline.CommandType;
import com.selraria.e2.service.signal.pipeline.response.ParsedResponse;

import java.util.List;

public class ErgoTrainingCalculator extends TrainingCalculator<ParsedResponse> {

    private static ErgoTrainingCalculator instance;

    private DistanceIntegrator distanceCalc;
    private DistanceMetric forceCalc;
    private PowerMetric speedCalc;
    private SpecificWork specificWorkCalc;
    private AngularVelocity angularVelocityCalc;
    private PeriodAngularVelocity periodAngularVelocityCalc;
    private StrokeRate strokesCalc;
    private PaceAverage averageStrokesCalc;
    private SyncedAverage averageSpeedCalc;

    /**
     * Min and high readings are each kept as a pair: the value for the newest second and the one
     * before it. processStrokes decides which of the pair a reading replaces.
     */
    private double previousMin, currentMin;
    private double previousHigh, currentHigh;
    private double maxValue;
    private double specificWork, angularVelocity, periodAngularVelocity;

    private ErgoTrainingCalculator() {
        init();
    }

    private void processStrokes(List<ParsedResponse> strokes) {

        if (strokes != null) {

            // The sample time is read once, so every message in the batch is compared against the
            // same second.
            long currentTimeSec = TelemetryState.getInstance().getSampleTime();

            for (ParsedResponse ergoData : strokes) {

                // A T_MIN or T_H value stamped one second after the sample time moves current into
                // previous and becomes the new current, while one stamped exactly at the sample
                // time only replaces previous. With sample time 10, a T_MIN at 11 shifts
                // currentMin into previousMin, a T_MIN at 10 overwrites previousMin, and one at 12
                // is dropped.
                if (ergoData.getType().equals(CommandType.T_MIN)) {
                    if (currentTimeSec + 1 == ergoData.getTime()) {
                        previousMin = currentMin;
                        currentMin = getValue(ergoData);
                    } else if (currentTimeSec == ergoData.getTime()) {
                        previousMin = getValue(ergoData);
                    }
                } else if (ergoData.getType().equals(CommandType.T_H)) {
                    if (currentTimeSec + 1 == ergoData.getTime()) {
                        previousHigh = currentHigh;
                        currentHigh = getValue(ergoData);
                    } else if (currentTimeSec == ergoData.getTime()) {
                        previousHigh = getValue(ergoData);
                    }
                }

                // T_MAX is taken whatever its timestamp, so the last one in the batch wins.
                if (ergoData.getType().equals(CommandType.T_MAX)) {
                    maxValue = getValue(ergoData);
                }

            }
        }
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the private
     * constructor runs init, so the result is ready for calculateTraining.
     */
    public static ErgoTrainingCalculator getInstance() {
        if (instance == null) {
            instance = new ErgoTrainingCalculator();
        }
        return instance;
    }

    /**
     * Refreshes the fields createTraining reads, so it must run before createTraining. Values set
     * through setAverageSpeed or setDistance are overwritten here.
     */
    private void updateStats() {
        periodAngularVelocity = periodAngularVelocityCalc.calculate();
        angularVelocity = angularVelocityCalc.calculate();
        specificWork = specificWorkCalc.calculate();
        force = forceCalc.calculate();
        speed = speedCalc.calculate();
        distance = distanceCalc.calculate();
        strokes = strokesCalc.calculate();
        averageStrokes = averageStrokesCalc.getAverage();
        averageSpeed = averageSpeedCalc.getAverage();
    }

    /**
     * createTraining reads the force, speed, distance and strokes fields, so updateStats must set
     * them for this batch before the Training is built.
     */
    @Override
    protected Training calculate(List<ParsedResponse> messages) {
        processStrokes(messages);
        updateStats();
        return createTraining();
    }

    @Override
    public void init() {
        // super.init resets the shared fields and base calculators first; the subclass calculators
        // are created afterwards, each given this object.
        super.init();

        distanceCalc = new DistanceIntegrator(this);
        forceCalc = new DistanceMetric(this);
        specificWorkCalc = new SpecificWork(this);
        angularVelocityCalc = new AngularVelocity(this);
        periodAngularVelocityCalc = new PeriodAngularVelocity(this);
        speedCalc = new PowerMetric(this);
        strokesCalc = new StrokeRate(this);
        averageStrokesCalc = new PaceAverage(this);
        averageSpeedCalc = new SyncedAverage(this);

        previousMin = 0;
        currentMin = 0;
        previousHigh = 0;
        currentHigh = 0;
        maxValue = 0;
        specificWork = 0;
        angularVelocity = 0;
        periodAngularVelocity = 0;
    }

    public double getAngularVelocity() {
        return angularVelocity;
    }

    public double getPeriodAngularVelocity() {
        return periodAngularVelocity;
    }

    public double getSpecificWork() {
        return specificWork;
    }

    /**
     * Readings above 50000000 are reported as 0, so a stored 60000000 returns 0 while 49000000
     * comes back unchanged; getPreviousHigh and getMaxValue apply the same cutoff.
     */
    public double getPreviousMin() {
        return previousMin > 50000000 ? 0 : previousMin;
    }

    public double getPreviousHigh() {
        return previousHigh > 50000000 ? 0 : previousHigh;
    }

    public double getMaxValue() {
        return maxValue > 50000000 ? 0 : maxValue;
    }
}
