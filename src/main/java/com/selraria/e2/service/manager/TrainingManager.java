/*
 * Singleton calendar manager for SumTraining records. It fills in BaseCalendarManager's
 * getDataList and getDays hooks with download helpers that report to the inherited
 * dataListCallback and daysCallback. Chart and average lookups run as database loads and deletes
 * run as modify operations. Raw training saves are passed to SaveTrainingValues. Pending uploads
 * are tracked on ManagerUpload's stack: addTrainingUploadPointer pushes the current session, and
 * deleteOldData will not purge expired sums while that stack still holds entries.
 */
package com.selraria.e2.service.manager;

import com.selraria.e2.model.TimestampObject;
import com.selraria.e2.model.training.SumChartTraining;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.ids.TelemetryState;
import com.selraria.e2.service.manager.helper.download.training.ManagerDownloadTraining;
import com.selraria.e2.service.manager.helper.download.training.ManagerDownloadTrainingDays;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyTrainingDelete;
import com.selraria.e2.service.manager.helper.upload.ManagerUpload;
import com.selraria.e2.service.manager.helper.upload.ManagerUploadTrainingSums;
import com.selraria.e2.service.manager.helper.upload.ManagerUploadTrainings;
import com.selraria.e2.service.manager.helper.upload.UploadType;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.TrainingManagerType;
import com.selraria.e2.service.server.training.store.SumTrainingDao;
import com.selraria.e2.service.server.chart.SumChartLoader;
import com.selraria.e2.service.server.chart.TrainingAvgLoader;
import com.selraria.e2.service.server.service.download.DownloadTrainingDays;

public class TrainingManager extends BaseCalendarManager<SumTraining> {
    private static TrainingManager instance;

    private SaveTrainingValues saveTrainingValues;

    private TrainingManager() {
        saveTrainingValues = SaveTrainingValues.getInstance();
    }

    public static TrainingManager getInstance() {
        if(instance == null) {
            instance = new TrainingManager();
        }

        return instance;
    }

    /**
     * The pending upload is keyed by TelemetryState's session start written as a decimal string,
     * so a session start of 1500 is queued as "1500".
     */
    public void addTrainingUploadPointer() {
        TelemetryState telemetryState = TelemetryState.getInstance();
        long sessionStart = telemetryState.getSessionStart();
        ManagerUpload.addToStack(UploadType.TRAINING_UPLOAD, String.valueOf(sessionStart));
    }

    /**
     * The stack is checked twice. The first check avoids starting a thread at all. The second runs
     * inside the thread, because uploads may be queued between starting the thread and the
     * deletion.
     */
    public void deleteOldData() {
        if(ManagerUpload.hasStackToWaitFor())
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!ManagerUpload.hasStackToWaitFor())
                    SumTrainingDao.getInstance().deleteExpired();
            }
        }).start();
    }

    public BaseManagerType deleteTraining(SumTraining data, ManagerCallback<Boolean> callback) {
        runModify(new ManagerModifyTrainingDelete(data), callback);
        return TrainingManagerType. DELETE_TRAINING;
    }

    /**
     * Loads chart data for one session from the database, keyed by its session start.
     */
    public void getChartData(long sessionStart, ManagerCallback<SumChartTraining> callback) {
        runDbLoad(callback, new SumChartLoader(sessionStart));
    }

    @Override
    public BaseManagerType getDataList(TimestampObject from) {
        // Results go to the dataListCallback inherited from the base class, not to a callback
        // passed in here.
        runDownload(new ManagerDownloadTraining(from), dataListCallback);
        return TrainingManagerType.DOWNLOAD_TRAINING;
    }

    @Override
    public BaseManagerType getDays() {
        // Builds a fresh day-download helper on every call. It is given the sum DAO, a day
        // downloader, a delete helper, and the training and sum uploaders.
        SumTrainingDao dao = SumTrainingDao.getInstance();
        DownloadTrainingDays downloadTrainingDays = new DownloadTrainingDays();
        // The delete helper is created with null rather than with a specific SumTraining.
        ManagerModifyTrainingDelete modifyTraining = new ManagerModifyTrainingDelete(null);
        ManagerUploadTrainings uploadTrainings = new ManagerUploadTrainings();
        ManagerUploadTrainingSums uploadSums = new ManagerUploadTrainingSums();

        ManagerDownloadTrainingDays managerDownloadTrainingDays = new ManagerDownloadTrainingDays(dao, downloadTrainingDays, modifyTraining, uploadTrainings, uploadSums);

        runDownload(managerDownloadTrainingDays, daysCallback);
        return TrainingManagerType.DOWNLOAD_TRAINING_DAYS;
    }

    @SuppressWarnings("all")
    public void getTrainingAvg(long id, ManagerCallback<TrainingAvg> callback) {
        // Loads the training average for the given id from the database.
        runDbLoad(callback, new TrainingAvgLoader(id));
    }

    @SuppressWarnings("all")
    public void saveTrainingData(Training training, TrainingAvg trainingAvg, SumTraining sumTraining) {
        // If no user is logged in, this does nothing at all, because SaveTrainingValues checks for
        // a user first.
        saveTrainingValues.saveTrainingData(training, trainingAvg, sumTraining);
    }
}
