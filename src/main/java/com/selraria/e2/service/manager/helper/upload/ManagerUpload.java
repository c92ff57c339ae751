/*
 * Keeps a per-user queue of pending server work in SharedPreferences and runs it. Each queue key
 * is an UploadType string, and its value is a set of pointer strings such as session ids.
 * addToStack merges a pointer into that set, and getStack lists the keys in sorted order.
 * getManagerUploadByType turns a key into the handler that processes it. callServer hands that
 * handler's pointers to runServer and drops the key only when runServer returns true; subclasses
 * supply getUploadType and runServer.
 */
package com.selraria.e2.service.manager.helper.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.selraria.e2.app.SelraRia;
import com.selraria.e2.model.User;
import com.selraria.e2.service.alarm.UploadTimer;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyEventDelete;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyEventSave;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyPlanDelete;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyPlanSave;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyPlanTrainingSave;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyTrainingDelete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ManagerUpload {

    /**
     * Base name of the preferences file; getStaticSharedPreferences appends the user id, so each
     * user gets a separate queue.
     */
    private static final String DB_UPLOAD = "manager_upload_db";

    private static LogManager logManager = LogManager.getInstance();

    /**
     * Builds the file name as key plus "_" plus the user id when a user is logged in, e.g.
     * "manager_upload_db" becomes "manager_upload_db_42" for user 42; with no user the bare key is
     * used.
     */
    public static SharedPreferences getStaticSharedPreferences(String key) {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            key += "_" + user.getUserId();
        }
        return SelraRia.baseContext.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /**
     * True as soon as any queued key maps to a type whose shouldWaitForIt is true, which is any
     * type except a push id upload. Keys that fromString does not recognise are skipped, and an
     * empty queue gives false.
     */
    public static boolean hasStackToWaitFor() {
        boolean isToWaitFor = false;
        List<String> keys = getStack();
        if (keys != null)
            for (String key : keys) {
                UploadType type = UploadType.fromString(key);
                if (type != null) {
                    isToWaitFor = type.shouldWaitForIt();
                    if (isToWaitFor)
                        break;
                }
            }
        return isToWaitFor;
    }

    /**
     * Same scan as hasStackToWaitFor, but it looks for plan and event save or delete types through
     * shouldWaitForPlan.
     */
    public static boolean hasStackPlan() {
        boolean isPlan = false;
        List<String> keys = getStack();
        if (keys != null)
            for (String key : keys) {
                UploadType type = UploadType.fromString(key);
                if (type != null) {
                    isPlan = type.shouldWaitForPlan();
                    if (isPlan)
                        break;
                }
            }
        return isPlan;
    }

    /**
     * Returns false and stores nothing when no user is logged in. Otherwise it starts the upload
     * timer and writes the key even when s is null, so a type can be queued with an empty pointer
     * set; a pointer already present is not added twice.
     */
    public static boolean addToStack(UploadType uploadType, String s) {
        boolean isAdded = false;

        //only stack if user is logged on
        if (UserManager.getInstance().getUser() != null) {
            logManager.logEvent("addStack: " + uploadType.toString() + " - " + s);
            UploadTimer.getInstance().startUploads();
            SharedPreferences sharedPreferences = getSharedPreferences();
            // copy: the set returned by SharedPreferences must not be modified in place
            Set<String> keys = new HashSet<>(sharedPreferences.getStringSet(uploadType.toString(), new HashSet<String>()));
            if (s != null) {
                if (!keys.contains(s))
                    keys.add(s);
            }
            SharedPreferences.Editor edit = getSharedPreferences().edit();
            edit.putStringSet(uploadType.toString(), keys);
            edit.commit();

            isAdded = true;
        }

        return isAdded;
    }

    /**
     * Returns one handler for a known key and an empty list otherwise; type must be non-null
     * because equals is called on it. The modify handlers are created with null.
     */
    public static List<ManagerUpload> getManagerUploadByType(String type) {
        List<ManagerUpload> list = new ArrayList<>();
        if (type.equals(UploadType.TRAINING_UPLOAD.toString())) {
            list.add(new ManagerUploadTrainings());

        } else if (type.equals(UploadType.TRAINING_AVG_UPLOAD.toString())) {
            list.add(new ManagerUploadTrainingAvgs());

        } else if (type.equals(UploadType.TRAINING_SUM_UPLOAD.toString())) {
            list.add(new ManagerUploadTrainingSums());

        } else if (type.equals(UploadType.PLAN_SAVE.toString())) {
            list.add(new ManagerModifyPlanSave(null));

        } else if (type.equals(UploadType.PLAN_DELETE.toString())) {
            list.add(new ManagerModifyPlanDelete(null));

        } else if (type.equals(UploadType.EVENT_SAVE.toString())) {
            list.add(new ManagerModifyEventSave(null));

        } else if (type.equals(UploadType.EVENT_DELETE.toString())) {
            list.add(new ManagerModifyEventDelete(null));

        } else if (type.equals(UploadType.PLAN_TRAINING_SAVE.toString())) {
            list.add(new ManagerModifyPlanTrainingSave(null));

        } else if (type.equals(UploadType.TRAINING_DELETE.toString())) {
            list.add(new ManagerModifyTrainingDelete(null));

        } else if (type.equals(UploadType.PUSH_ID_UPLOAD.toString())) {
            list.add(new ManagerUploadPushId());

        }
        return list;
    }

    /**
     * Removes the whole key, dropping every pointer queued for that type in one step.
     */
    protected static void removeFromStack(UploadType uploadType) {

        logManager.logEvent("removeStack: " + uploadType.toString());

        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.remove(uploadType.toString());
        edit.commit();

    }

    private static SharedPreferences getSharedPreferences() {
        return getStaticSharedPreferences(DB_UPLOAD);
    }

    /**
     * Sorting works because every UploadType value starts with a digit, so "0_push_id_upload"
     * comes before "1_training_upload" and so on, in declaration order.
     */
    public static List<String> getStack() {
        SharedPreferences sharedPreferences = getSharedPreferences();

        Set<String> keys = sharedPreferences.getAll().keySet();

        ArrayList<String> orderedKeys = new ArrayList<>(keys);
        Collections.sort(orderedKeys);
        return orderedKeys;
    }


    /**
     * When runServer returns false the key stays queued, so the same pointers are retried on the
     * next call.
     */
    public void callServer() {
        if (runServer(getPointers()))
            removeFromStack(getUploadType());
    }

    protected abstract boolean runServer(Set<String> pointers);

    public abstract UploadType getUploadType();


    /**
     * Returns an empty set when nothing is stored for this type.
     */
    protected Set<String> getPointers() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getStringSet(getUploadType().toString(), new LinkedHashSet<String>());
    }
}
