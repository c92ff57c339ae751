/*
 * Uploads per-session sums for the session ids queued under TRAINING_SUM_UPLOAD in one batch, and
 * can report those ids as numbers.
 */
package com.selraria.e2.service.manager.helper.upload;

import com.selraria.e2.service.server.service.upload.UploadSumTrainings;

import java.util.ArrayList;
import java.util.Set;

public class ManagerUploadTrainingSums extends ManagerUpload {

    /**
     * Parses each pointer with Long.parseLong, so a non-numeric pointer throws
     * NumberFormatException; the order follows the stored set.
     */
    public ArrayList<Long> getNotUploadedSessionIds() {
        ArrayList<Long> ids = new ArrayList<>();
        Set<String> pointers = getPointers();
        if (pointers != null) {
            for (String sessionId : pointers) {
                ids.add(Long.parseLong(sessionId));
            }
        }
        return ids;
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.TRAINING_SUM_UPLOAD;
    }

    @Override
    protected boolean runServer(Set<String> pointers) {
        // A null set counts as success; any error reported by the batch upload keeps the whole key
        // queued.
        boolean isSuccessful = true;

        if (pointers != null) {
            ArrayList<String> sessionIds = new ArrayList<>(pointers);
            final UploadSumTrainings uploadTrainingSums = new UploadSumTrainings(sessionIds);
            uploadTrainingSums.run();
            if (uploadTrainingSums.getError() != null) {
                isSuccessful = false;
            }
        }

        return isSuccessful;
    }


}
