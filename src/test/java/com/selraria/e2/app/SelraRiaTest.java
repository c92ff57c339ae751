/*
 * Robolectric test of the start-up cleanup. It stores a user, one fresh training and, in each of
 * two rounds, an old one, then reruns the application's onCreate and polls the training store
 * until the cleanup has run.
 */
package com.selraria.e2.app;

import com.selraria.e2.model.User;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.service.manager.helper.upload.ManagerUpload;
import com.selraria.e2.service.manager.helper.upload.UploadType;
import com.selraria.e2.service.server.database.UserPreferences;
import com.selraria.e2.service.server.training.store.SumTrainingDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelraRiaTest {

    /**
     * At start trainings older than 30 days are deleted, unless an upload is still waiting.
     */
    @Test
    public void startDeletesOldTrainingsOnlyWithNoUploadPending() throws Exception {
        UserPreferences.saveUser(new User(1, "paddler", "ann@example.org", "Lee", "Ann", 0, "Club", 70, "DEU",
                "female", "racing_kayaking", "metric", "metric", "metric"));
        SumTrainingDao dao = SumTrainingDao.getInstance();
        long now = System.currentTimeMillis();
        dao.saveTraining(new SumTraining(now, 1, "racing_kayaking", "ergometer", 1, null, null, now, 60000, 300));
        for (boolean pending : new boolean[]{false, true}) {
            // 40 days is 3,456,000,000 ms, past int range, hence the long literal; the pending
            // round subtracts 1 ms more so its old session gets an id distinct from the first
            // round's.
            long old = now - 40L * 24 * 60 * 60 * 1000 - (pending ? 1 : 0);
            dao.saveTraining(new SumTraining(old, 1, "racing_kayaking", "ergometer", 1, null, null, old, 60000, 300));
            if (pending) {
                ManagerUpload.addToStack(UploadType.TRAINING_SUM_UPLOAD, String.valueOf(old));
            }
            RuntimeEnvironment.getApplication().onCreate();
            // Polls up to 100 × 20 ms = 2 s for the deletion to finish; in the pending round the
            // count stays at 2, so the wait runs out.
            for (int i = 0; i < 100 && dao.listSessionIds().size() > 1; i++) {
                Thread.sleep(20);
            }
            assertEquals(pending ? Arrays.asList(old, now) : Arrays.asList(now), dao.listSessionIds());
        }
    }
}
