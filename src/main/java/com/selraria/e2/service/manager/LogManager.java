/*
 * Records diagnostic text events in a local log cache and passes server feedback and startup
 * bootstrap data on to the rest of the app. Almost every log method builds a message string and
 * sends it to logEvent, which turns it into a LogObject and stores it in the LogCache singleton.
 * Ergo-update messages first go through logErgoUpdate, which adds a shared prefix. checkSystemInfo
 * cleans up old cache rows on a background thread. getMessage downloads bootstrap data and hands
 * it to the version and message callbacks, so both must be set before it runs, and then to
 * ErgometerManager for the firmware files.
 */
package com.selraria.e2.service.manager;

import android.content.Context;

import com.selraria.e2.app.log.SystemInfoHelper;
import com.selraria.e2.model.log.LogObject;
import com.selraria.e2.model.log.SystemInfo;
import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.service.signal.pipeline.response.ParsedResponse;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.LogManagerType;
import com.selraria.e2.service.server.backend.BootstrapDto;
import com.selraria.e2.service.server.db.dao.log.LogCache;
import com.selraria.e2.service.server.db.dao.log.SystemInfoCache;
import com.selraria.e2.service.server.service.download.DownloadBootstrap;
import com.selraria.e2.service.server.service.upload.UploadLogs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LogManager extends BaseManager{
    /**
     * Created lazily on the first getInstance call. Because the constructor is private, this is
     * the only instance and every caller shares it.
     */
    private static LogManager instance;

    private ManagerCallback<String> messageCallback;
    /**
     * Receives a two-element array from getMessage: index 0 is the bootstrap's getAndroid value
     * and index 1 is its getMinRequiredAndroid value.
     */
    private ManagerCallback<Integer[]> versionCallback;

    public static LogManager getInstance() {
        if(instance == null)
            instance = new LogManager();

        return instance;
    }

    private LogManager() {
    }

    public void setMessageCallback(ManagerCallback<String> messageCallback) {
        this.messageCallback = messageCallback;
    }

    public void setVersionCallback(ManagerCallback<Integer[]> versionCallback) {
        this.versionCallback = versionCallback;
    }

    /**
     * Runs off the calling thread. Old system-info and log rows are trimmed before the new
     * system-info record is added, so the fresh record is written after the cleanup.
     */
    public void checkSystemInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemInfoCache.getInstance().trimOld();
                LogCache.getInstance().trimOldLogs();
                SystemInfoHelper.addSystemInfoToDb();
            }
        }).start();
    }

    /**
     * Folds the error and both target versions into one feedback text. For example, "timeout", 12
     * and 7 give "ERGO_UPDATE_FAILED: timeout, driver: 12, display: 7".
     */
    public BaseManagerType sendErgoUpdateErrorFeedback(String error, int newDriverVersion, int newDisplayVersion,
                                                       ManagerCallback<Boolean> callback) {
        return sendFeedback(callback, "ERGO_UPDATE_FAILED: " + error + ", driver: " + newDriverVersion + ", display: " + newDisplayVersion);
    }

    /**
     * The returned SEND_FEEDBACK tag does not depend on whether the upload succeeds. The outcome
     * reaches the caller only through callback.
     */
    public BaseManagerType sendFeedback(ManagerCallback<Boolean> callback, String feedbackText) {
        runUser(new UploadLogs(feedbackText), callback);

        return LogManagerType.SEND_FEEDBACK;
    }

    /**
     * The context is used only to get ErgometerManager. When the download yields null data,
     * neither callback is called and no firmware step runs.
     */
    public void getMessage(final Context context) {
        runUser(new DownloadBootstrap(), new ManagerCallback<BootstrapDto>() {
            @Override
            public void onDataAvailable(BootstrapDto data, String errorcode) {
                if(data != null) {
                    versionCallback.onDataAvailable(
                            new Integer[] {
                                data.getAndroid(),
                                data.getMinRequiredAndroid()
                            }, errorcode);
                    messageCallback.onDataAvailable(data.getMessage(), errorcode);

                    // Runs after both callbacks have been notified. It passes the bootstrap's
                    // driver and display firmware values to ErgometerManager.
                    ErgometerManager manager = ErgometerManager.getInstance(context);
                    manager.downloadDriverFileIfNeeded(data.getFirmwareDriver());
                    manager.downloadDisplayFileIfNeeded(data.getFirmwareDisplay());
                }
            }
        });
    }

    public SystemInfo getSystemInfo() {
        return SystemInfoHelper.getActualSystemInfo();
    }

    public void logBtDisconnect(String disconnectFrom) {
        logEvent("bt disconnect by " + disconnectFrom);
    }

    public void logDashboardRefresh(boolean refresh) {
        logEvent("dashboardRefresh: " + refresh);
    }

    /**
     * Writes the whole list as a single log event, with each response formatted as "type - encoded
     * - response ; ". An empty list logs just "bt command: ".
     */
    public void logErgoCommandList(List<ParsedResponse> valueList) {
        StringBuilder sb = new StringBuilder();
        for(ParsedResponse pr : valueList) {
            sb.append(pr.getType().toString());
            sb.append(" - ");
            sb.append(pr.encode());
            sb.append(" - ");
            sb.append(pr.getResponse());
            sb.append(" ; ");
        }

        logEvent("bt command: " + sb.toString());
    }

    public void logErgoUpdateError(String error) {
        logErgoUpdate("ergo update error: " + error);
    }

    public void logErgoUpdateFileException(String filePath, String exception) {
        logErgoUpdate("file exception: " + filePath + ", message: "  +exception);
    }

    public void logErgoUpdateFileRead(String filePath) {
        logErgoUpdate("file read: " + filePath);
    }

    public void logErgoUpdateFileSaved(String filePath) {
        logErgoUpdate("file saved: " + filePath);
    }

    public void logErgoUpdateFinished() {
        logErgoUpdate("ergo update finished");
    }

    public void logErgoUpdateNeeded(int oldDriverVersion, int oldDisplayVersion,
                                    int newDriverVersion, int newDisplayVersion,
                                    int errorDriver, int errorDisplay) {
        // Records both installed and available versions together with the two error values, so a
        // log reader can see why an update was judged necessary.
        logErgoUpdate("ergo update needed - oldDriver: " + oldDriverVersion + " (available: " + newDriverVersion +
                "), oldDisplay: " + oldDisplayVersion + "(available: " + newDisplayVersion +
                "). errodDriver: " + errorDriver + ", errorDisplay: " + errorDisplay);
    }

    public void logErgoUpdateStarted(int newDriverVersion, int newDisplayVersion) {
        logErgoUpdate("ergo update started - newDriverVersion: " + newDriverVersion + ", newDisplayVersion: " + newDisplayVersion);
    }

    private void logErgoUpdate(String s) {
        logEvent("ergo update: " + s);
    }

    /**
     * Central sink for every log method here. When createLogObject returns null, the message is
     * dropped without any error.
     */
    public void logEvent(String message) {
        LogObject lo = LogObject.createLogObject(message);

        if(lo != null) {
            LogCache.getInstance().insert(lo);
        }
    }

    /**
     * Same layout as logErgoUpdateNeeded but prefixed "NO", so the two outcomes can be told apart
     * in the log.
     */
    public void logNoErgoUpdateNeeded(int oldDriverVersion, int oldDisplayVersion,
                                      int newDriverVersion, int newDisplayVersion,
                                      int errorDriver, int errorDisplay) {
        logErgoUpdate("NO ergo update needed - oldDriver: " + oldDriverVersion + " (available: " + newDriverVersion +
                "), oldDisplay: " + oldDisplayVersion + "(available: " + newDisplayVersion +
                "). errodDriver: " + errorDriver + ", errorDisplay: " + errorDisplay);
    }

    /**
     * Logs nothing unless a plan id exists. An event id is appended only alongside a plan id. For
     * example, plan "P1" with a null event logs "StartTrainingActivity: Plan - P1".
     */
    public void logPlanEvent(Plan plan, Event event) {
        String planId = null, eventId = null;

        if(plan != null) {
            planId = plan.getPlanId();
        }

        if(event != null) {
            eventId = event.getEventId();
        }

        String message = null;
        if(planId != null) {
            message = "StartTrainingActivity: Plan - " + planId;

            if(eventId != null) {
                message += " ; " + "Event - " + eventId;
            }
        }

        if(message != null) {
            logEvent(message);
        }
    }

    /**
     * Puts the request URL and HTTP status before the failure message, for example "<url> - 500 :
     * message".
     */
    public void logServerFail(Call call, Response response, String message) {
        String urlAndCode = getUrlAndCode(call, response);
        logEvent(urlAndCode + " : " + message);
    }

    public void logServerSuccess(Call call, Response response) {
        logEvent(getUrlAndCode(call, response));
    }

    /**
     * Builds the text from the request's URL and the response's status code, joined by " - ".
     */
    private String getUrlAndCode(Call call, Response response) {
        return call.request().url().toString() + " - " + String.valueOf(response.code());
    }

    public void logStopCycle(String stopBy) {
        logEvent("cycle stop by " + stopBy);
    }

    /**
     * Writes one compact line from the sample's force, speed, distance, strokes and t200 getters,
     * in that order, separated by " ; ".
     */
    public void logTelemetryObject(Training t) {
        StringBuilder sb = new StringBuilder();
        sb.append("f: ");
        sb.append(String.valueOf(t.getForce()));
        sb.append(" ; ");
        sb.append("v: ");
        sb.append(String.valueOf(t.getSpeed()));
        sb.append(" ; ");
        sb.append("s: ");
        sb.append(String.valueOf(t.getDistance()));
        sb.append(" ; ");
        sb.append("spm: ");
        sb.append(String.valueOf(t.getStrokes()));
        sb.append(" ; ");
        sb.append("t200: ");
        sb.append(String.valueOf(t.getT200()));

        logEvent(sb.toString());
    }
}
