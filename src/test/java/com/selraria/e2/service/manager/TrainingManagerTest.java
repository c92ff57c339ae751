/*
 * Drives TrainingManager against the BackendServer of the StandInBackend rule. A session saved
 * locally and queued is uploaded when the upload alarm runs. Saving the same session again after
 * another one keeps a single average row and a single summary row. A session seeded on the server
 * is found by day, listed, and its deletion is uploaded. Every test first registers and logs in an
 * account, then waits on Answer callbacks or runUploadAlarm before checking the server's or the
 * local stores' contents.
 */
package com.selraria.e2.service.manager;

import com.google.gson.Gson;
import com.selraria.e2.model.DaysObject;
import com.selraria.e2.model.TimestampObject;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.ids.TelemetryState;
import com.selraria.e2.service.server.backend.stand_in.BackendServer.Kind;
import com.selraria.e2.service.server.training.store.SumTrainingDao;
import com.selraria.e2.service.server.training.store.TrainingAvgDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static com.selraria.e2.service.manager.StandInBackend.registerAndLogin;
import static com.selraria.e2.service.manager.StandInBackend.runUploadAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Trainings through TrainingManager against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingManagerTest {

    /**
     * Session id and start shared by the tests; the training built for it ends at SESSION + 1000,
     * which is the timestamp checked on the server.
     */
    private static final long SESSION = 1700000000000L;
    /**
     * Another session than SESSION: SumTrainingDao takes a save of a session that has a row as an
     * update of that row.
     */
    private static final long OTHER_SESSION = SESSION + 86400000L;

    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * The same singleton instance in every test; the StandInBackend rule settles its pending work
     * after each test.
     */
    private final TrainingManager trainingManager = TrainingManager.getInstance();

    @Test
    public void finishedTrainingIsUploadedWithItsAverageAndSum() {
        registerAndLogin("anna");
        // As a signal source saves and queues a session.
        trainingManager.saveTrainingData(new Training(SESSION, SESSION + 1000, 120, 3.5, 10, 60, 57000),
                new TrainingAvg(SESSION, 110, 3.4, 58, 58000),
                SumTraining.createSumTraining(SESSION, Training.ENVIRONMENT_TYPE_ERGOMETER, null, null));
        // Set as a signal source would before the upload is queued; addTrainingUploadPointer then
        // queues the entry that runUploadAlarm processes.
        TelemetryState.getInstance().setSessionStart(SESSION);
        trainingManager.addTrainingUploadPointer();
        runUploadAlarm();

        // Each part lands in its own server collection: the training with its end timestamp
        // SESSION + 1000, the average with force 110, and the summary with its session id.
        assertEquals(SESSION + 1000, backend.server.getItems("anna", Kind.TRAINING).get(0).get("timestamp").getAsLong());
        assertEquals(110, backend.server.getItems("anna", Kind.AVG).get(0).get("force").getAsDouble(), 0.001);
        assertEquals(SESSION, backend.server.getItems("anna", Kind.SUM).get(0).get("sessionId").getAsLong());
    }

    @Test
    public void aSessionSavedAgainAfterAnotherKeepsOneAverageAndSummaryRow() {
        registerAndLogin("anna");
        // SESSION + 1 is saved, then SESSION + 2, then SESSION + 1 again, so the repeat follows a
        // different session rather than itself.
        for (long session : new long[]{SESSION + 1, SESSION + 2, SESSION + 1}) {
            trainingManager.saveTrainingData(new Training(session, session + 1000, 120, 3.5, 10, 60, 57000),
                    new TrainingAvg(session, 110, 3.4, 58, 58000),
                    SumTraining.createSumTraining(session, Training.ENVIRONMENT_TYPE_ERGOMETER, null, null));
        }
        // TrainingAvgDao looks rows up by string ids and SumTrainingDao by long ids, so the same
        // session is given in both forms.
        ArrayList<String> id = new ArrayList<>(Collections.singletonList(String.valueOf(SESSION + 1)));
        // Exactly one row each proves the third save updated the first save's rows instead of
        // adding new ones.
        assertEquals(1, TrainingAvgDao.getInstance().getBySessionIds(id).size());
        assertEquals(1, SumTrainingDao.getInstance().getByIds(Collections.singletonList(SESSION + 1)).size());
    }

    @Test
    public void trainingFromAnotherDeviceIsDownloadedAndItsDeletionReachesTheServer() {
        registerAndLogin("anna");
        // The last argument, 2000, is the distance that getDataList must hand back after the
        // download.
        SumTraining sum = new SumTraining(OTHER_SESSION, UserManager.getInstance().getUserId(), SumTraining.RACING_KAYAKING,
                Training.ENVIRONMENT_TYPE_OUTDOOR, 1, null, null, OTHER_SESSION, 600000, 2000);
        Gson gson = new Gson();
        // Summary, training and average exist only on the server, so they reach the app only
        // through getDays and getDataList.
        backend.server.addItem("anna", Kind.SUM, gson.toJsonTree(sum).getAsJsonObject());
        backend.server.addItem("anna", Kind.TRAINING, gson.toJsonTree(new Training(OTHER_SESSION, OTHER_SESSION + 1000, 120, 3.5, 10, 60, 57000)).getAsJsonObject());
        backend.server.addItem("anna", Kind.AVG, gson.toJsonTree(new TrainingAvg(OTHER_SESSION, 110, 3.4, 58, 58000)).getAsJsonObject());

        StandInBackend.Answer<DaysObject> days = new StandInBackend.Answer<>();
        trainingManager.setDaysCallback(days);
        trainingManager.getDays();
        // The seeded session has to show up among the first day's server-side timestamps.
        TimestampObject day = days.await().values().iterator().next();
        assertEquals(OTHER_SESSION, (long) day.getTimestampsServer().get(0));
        StandInBackend.Answer<ArrayList<SumTraining>> trainings = new StandInBackend.Answer<>();
        trainingManager.setDataListCallback(trainings);
        // getDataList takes the day that getDays answered, so the two calls run in this order.
        trainingManager.getDataList(day);
        assertEquals(2000, trainings.await().get(0).getDistance(), 0.001);

        StandInBackend.Answer<Boolean> deleted = new StandInBackend.Answer<>();
        // The deletion is made locally and queued; runUploadAlarm sends it, after which the
        // summary and training items are gone from the server.
        trainingManager.deleteTraining(trainings.data.get(0), deleted);
        deleted.await();
        runUploadAlarm();
        assertTrue(backend.server.getItems("anna", Kind.SUM).isEmpty());
        assertTrue(backend.server.getItems("anna", Kind.TRAINING).isEmpty());
    }
}
