/*
 * Uploads per-session averages for every session id queued under TRAINING_AVG_UPLOAD in one
 * request.
 */
package com.selraria.e2.service.manager.helper.upload;

import com.selraria.e2.service.server.service.upload.UploadTrainingAvgs;

import java.util.ArrayList;
import java.util.Set;

class ManagerUploadTrainingAvgs extends ManagerUpload {

    @Override
    public UploadType getUploadType() {
        return UploadType.TRAINING_AVG_UPLOAD;
    }

    @Override
    protected boolean runServer(Set<String> keys) {
        // All ids go in a single batch; any error keeps the whole key queued, and a null set
        // counts as success.
        boolean isSuccessful = true;
        if (keys != null) {
            ArrayList<String> sessionIds = new ArrayList<>(keys);
            UploadTrainingAvgs uploadTrainingAvgs = new UploadTrainingAvgs(sessionIds);
            uploadTrainingAvgs.run();
            if (uploadTrainingAvgs.getError() != null) {
                isSuccessful = false;
            }
        }
        return isSuccessful;
    }
}
