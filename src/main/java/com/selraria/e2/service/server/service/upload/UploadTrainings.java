/*
 * Uploads one session's Training rows recorded after a timestamp, at most MAX_UPLOAD_DATA per
 * request. preCheck loads the batch and records the upload pointer of its last row.
 * handleServiceCommunication publishes that value for getPointerTimestamp once a response arrives.
 * isUploadReady becomes true only when the DAO returns no rows after the timestamp, and it is the
 * result of both the response handler and getResultFromCache.
 */
package com.selraria.e2.service.server.service.upload;

import com.selraria.e2.model.training.Training;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.TrainingManagerType;
import com.selraria.e2.service.server.training.store.TrainingDao;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class UploadTrainings extends ServerService<Boolean> {

    private static final int MAX_UPLOAD_DATA = 6000;

    private ArrayList<Training> dataList;

    private TrainingDao trainingDbLoader = TrainingDao.getInstance();

    private long sessionId;
    private long timestamp;

    private boolean isUploadReady;

    private long pointerLocale;
    private long pointer;

    public UploadTrainings(long sessionId, long timestamp) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
    }

    /**
     * Traced cases: with 6500 rows, the first 6000 are copied and the last copied row's pointer is
     * kept, and the method returns true. With 200 rows, all are used and the method returns true.
     * With no rows or null, isUploadReady is set and false is returned.
     */
    private boolean initDataList() {

        ArrayList<Training> list =
                trainingDbLoader.getAfterTimestamp(sessionId, timestamp);

        if (list != null && list.size() > MAX_UPLOAD_DATA) {

            dataList = new ArrayList<>();
            for (int i = 0; i < MAX_UPLOAD_DATA; i++) {
                dataList.add(list.get(i));
            }
        } else {

            dataList = list;
        }

        if (dataList != null && dataList.size() > 0) {
            pointerLocale = dataList.get(dataList.size() - 1).getUploadPointer();
        }

        if (list == null || list.size() == 0) {

            isUploadReady = true;
        }

        return dataList != null && dataList.size() > 0;
    }

    /**
     * dataList is assigned only in initDataList, so this call depends on preCheck having run
     * first.
     */
    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().uploadTrainings
                (getToken(),
                        dataList);
    }

    @Override
    public BaseManagerType getManagerType() {
        return TrainingManagerType.UPLOAD_TRAINING;
    }

    public long getPointerTimestamp() {
        return pointer;
    }

    @Override
    protected Boolean getResultFromCache() {
        return isUploadReady;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        // The pointer is copied only here, so getPointerTimestamp returns 0 until a response has
        // been handled.
        pointer  = pointerLocale;
        return isUploadReady;
    }

    public boolean isUploadReady() {
        return isUploadReady;
    }

    @Override
    protected boolean preCheck() {
        return initDataList();
    }
}
