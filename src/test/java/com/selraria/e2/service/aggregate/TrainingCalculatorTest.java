/*
 * Feeds the location calculator two GPS fixes and the ergometer record parser a split data stream,
 * then checks distance, speed, averages and stroke rate as each source derives them. The telemetry
 * singleton supplies the cycle state and the session time that the averages are taken over.
 */
package com.selraria.e2.service.aggregate;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.bluetooth.ErgometerCommandService;
import com.selraria.e2.service.cycle.SessionState;
import com.selraria.e2.service.ids.TelemetryState;
import com.selraria.e2.service.signal.pipeline.step.ErgometerMessage;
import com.selraria.e2.service.signal.pipeline.step.LocationMessage;
import com.selraria.e2.service.signal.pipeline.step.StrokeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Samples and averages as the GPS and ergometer sources obtain them.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingCalculatorTest {

    /**
     * Builds one input batch: a fix at the given latitude on fixed longitude 19 with speed 3 m/s,
     * followed by a stroke message.
     */
    private static List<ErgometerMessage> fix(double latitude, double stroke) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(19.0);
        location.setSpeed(3f);
        LocationMessage message = new LocationMessage();
        message.setLocation(location);
        StrokeMessage strokeMessage = new StrokeMessage();
        strokeMessage.setValue(stroke);
        return Arrays.asList(message, strokeMessage);
    }

    @Test
    public void gpsDistanceAndAverageSpeedWhileResumed() {
        TelemetryState telemetry = TelemetryState.getInstance();
        // Distance and averages are checked while the session is RESUMED.
        telemetry.setCycleState(SessionState.RESUMED);
        LocationTrainingCalculator calculator = LocationTrainingCalculator.getInstance();
        calculator.init();

        calculator.calculateTraining(fix(47.0, 30));
        // The first fix has no predecessor; the second adds 111.227 m, averaged over this 40 s
        // session time.
        telemetry.setSessionTime(40000);
        Training training = calculator.calculateTraining(fix(47.001, 32));
        TrainingAvg average = calculator.getAverage();

        // 0.001 degree of latitude on a 6372.8 km sphere
        assertEquals(111.227, training.getDistance(), 0.001);
        // 3 m/s reported by the fixes
        assertEquals(10.8, training.getSpeed(), 1e-9);
        // 111.227 m in 40 s, and the 200 m time at that speed
        assertEquals(10.010, average.getSpeed(), 0.001);
        // 200 m at 111.227 m / 40 s = 2.7807 m/s takes 71.925 s, that is 71925 ms.
        assertEquals(71925, average.getT200(), 1);
        assertEquals(32, calculator.getLastStroke(), 0);
    }

    /**
     * Builds one semicolon-joined record with distance, average speed, speed and record time at
     * slots 9, 10, 11 and 22; slot 0 is dropped.
     */
    private static String record(long distance, double avgSpeed, double speed, long recordTime) {
        // 23 fields after the type tag; the parser reads up to the 22nd
        String[] fields = new String[24];
        Arrays.fill(fields, "0");
        fields[1] = "20190315";
        fields[9] = String.valueOf(distance);
        fields[10] = String.valueOf(avgSpeed);
        fields[11] = String.valueOf(speed);
        fields[22] = String.valueOf(recordTime);
        return String.join(";", Arrays.copyOfRange(fields, 1, 24));
    }

    @Test
    public void ergometerStreamGivesTheLatestRecord() {
        final TrainingRecordParser parser = new TrainingRecordParser();
        final ErgometerCommandService link = ErgometerCommandService.getInstance(null);
        // The link is a singleton, so it is reset before this test feeds it.
        link.reset();
        link.setResponseHandler(() -> parser.parse(link.getDataStream()));

        // A type tag 6, two records and a CRLF end; the two halves arrive as separate chunks, so
        // the parser has to join them.
        String stream = "6;" + record(100, 2.5, 3.0, 30) + ";" + record(150, 2.6, 3.5, 45) + ";\r\n";
        int half = stream.length() / 2;
        link.onDataReceived(stream.substring(0, half).getBytes());
        link.onDataReceived(stream.substring(half).getBytes());

        // Values come from the second record: record time 45 gives 45000 ms, and speeds in m/s
        // times 3.6 give km/h.
        assertEquals(45000, parser.getBestTime());
        assertEquals(150, parser.getTraining().getDistance(), 0);
        assertEquals(3.5 * 3.6, parser.getTraining().getSpeed(), 1e-9);
        assertEquals(2.6 * 3.6, parser.getAvg().getSpeed(), 1e-9);
    }
}
