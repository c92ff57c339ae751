/*
 * Uploads queued training sessions one at a time and, for each session sent, queues its averages
 * and sums. A timestamp pointer, kept under a per-user key in a separate preferences file, is
 * passed to each upload and advanced from its result. runServer records in isUploadReady whether
 * every session it reached was ready. The overriding callServer clears the queue only when the run
 * succeeded and that flag is still true.
 */
package com.selraria.e2.service.manager.helper.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.selraria.e2.app.SelraRia;
import com.selraria.e2.model.User;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.server.service.upload.UploadTrainings;

import java.util.ArrayList;
import java.util.Set;

public class ManagerUploadTrainings extends ManagerUpload {

    private static final String KEY_TRAINING_UPLOAD_POINTER = "TRAINING_UPLOAD_KEY";
    private static final String DB_TRAINING_UPLOAD = "TRAINING_UPLOAD_DB";
    /**
     * Set by runServer; callServer reads it straight afterwards, because && evaluates runServer
     * first.
     */
    private boolean isUploadReady;

    /**
     * Unlike the base class, a reachable server is not enough here: a session that was not ready
     * also keeps the key queued.
     */
    @Override
    public void callServer() {
        if (runServer(getPointers()) && isUploadReady) {
            removeFromStack(getUploadType());
        }
    }

    /**
     * Fixed file name; the per-user part lives in the key built by getLocalePointerKey instead.
     */
    private SharedPreferences getSharedPreferences() {
        return SelraRia.baseContext.getSharedPreferences(DB_TRAINING_UPLOAD, Context.MODE_PRIVATE);
    }

    private long getLocalePointer() {
        // Defaults to 0 before any timestamp has been stored for this user.
        return getSharedPreferences().getLong(getLocalePointerKey(), 0);
    }

    private String getLocalePointerKey() {
        User user = UserManager.getInstance().getUser();
        String key = KEY_TRAINING_UPLOAD_POINTER;
        if (user != null) {
            key += "_" + user.getUserId();
        }
        return key;
    }

    private void setLocalePointer(long timestamp) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putLong(getLocalePointerKey(), timestamp);
        edit.commit();

    }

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
        return UploadType.TRAINING_UPLOAD;
    }

    @Override
    protected boolean runServer(Set<String> pointers) {
        boolean isSuccessful = true;
        isUploadReady = true;

        //upload the sessions one by one; stop at the first one that fails or is not ready yet
        if (pointers != null) {

            // Each upload gets the latest pointer: if the first session returns timestamp 1500,
            // the second is sent with 1500 rather than the stored value.
            long tempLocalePointer = getLocalePointer();
            ArrayList<String> sessionIds = new ArrayList<>(pointers);

            for (String sessionId : sessionIds) {

                // Throws NumberFormatException for a non-numeric id.
                long key = Long.valueOf(sessionId);
                UploadTrainings uploadTrainings = new UploadTrainings(key, tempLocalePointer);
                uploadTrainings.run();

                isSuccessful = isSuccessful && uploadTrainings.isServerWasReachable();

                // A returned 0 leaves the pointer unchanged; it is saved after each session, so
                // progress survives a later failure.
                if (isSuccessful && uploadTrainings.getPointerTimestamp() != 0) {
                    tempLocalePointer = uploadTrainings.getPointerTimestamp();
                    setLocalePointer(tempLocalePointer);
                }

                isUploadReady = isUploadReady && uploadTrainings.isUploadReady();

                // When the loop stops, the key is not removed, so the next run starts again from
                // the first id in the set, including sessions already sent.
                if (!isSuccessful || !isUploadReady) {
                    break;
                }

                //got here it means current session has been uploaded
                if (isUploadReady && isSuccessful) {
                    // Only sessions that were reachable and ready get here, so the average and sum
                    // uploads are queued for each finished session.
                    addToStack(UploadType.TRAINING_AVG_UPLOAD, sessionId);
                    addToStack(UploadType.TRAINING_SUM_UPLOAD, sessionId);
                }

            }
        }

        // Can return true while isUploadReady is false; callServer checks both.
        return isSuccessful;
    }

}
