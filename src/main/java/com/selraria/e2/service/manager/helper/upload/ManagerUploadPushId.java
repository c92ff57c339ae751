/*
 * Sends the push id queued under PUSH_ID_UPLOAD to the server, and clears the queue entry once the
 * server could be reached.
 */
package com.selraria.e2.service.manager.helper.upload;

import com.selraria.e2.service.server.service.upload.UploadPushId;

import java.util.Set;

public class ManagerUploadPushId extends ManagerUpload {
    @Override
    public UploadType getUploadType() {
        return UploadType.PUSH_ID_UPLOAD;
    }

    @Override
    protected boolean runServer(Set<String> pointers) {
        boolean isComplete = true;

        if (pointers != null && pointers.size() > 0) {
            // Only one id is sent: the element that comes last in the set's iteration order. An
            // empty or null set returns true, so the key is removed.
            String pushId = (String) pointers.toArray()[pointers.size() - 1];
            if (pushId != null) {
                UploadPushId uploadPushId = new UploadPushId(pushId);
                uploadPushId.run();
                isComplete = uploadPushId.isServerWasReachable();
            }
        }

        return isComplete;
    }
}
