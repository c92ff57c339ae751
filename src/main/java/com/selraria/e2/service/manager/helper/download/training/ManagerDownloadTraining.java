/*
 * Fetches training data for the sessions a TimestampObject lists as server ids, stores it locally,
 * and returns summary trainings for all its sessions. getData first downloads summaries, averages,
 * detailed trainings and plan trainings in that order, and stops at the first error. It writes to
 * the local stores only when all four downloads succeed. It then merges the server ids into the
 * locale list and hands the merged list to the TimestampObject as locale ids. Null goes in as
 * server ids when no error occurred. Last, it reads the summaries from SumTrainingDao by the
 * merged ids.
 */
package com.selraria.e2.service.manager.helper.download.training;

import com.selraria.e2.model.TimestampObject;
import com.selraria.e2.model.plan.PlanTraining;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.manager.helper.download.ManagerDownload;
import com.selraria.e2.service.server.db.dao.plan.PlanTrainingCache;
import com.selraria.e2.service.server.training.store.SumTrainingDao;
import com.selraria.e2.service.server.training.store.TrainingAvgDao;
import com.selraria.e2.service.server.training.store.TrainingDao;
import com.selraria.e2.service.server.service.download.DownloadPlanTrainingBySessionIds;
import com.selraria.e2.service.server.service.download.DownloadSumTrainingsBySessionIds;
import com.selraria.e2.service.server.service.download.DownloadTrainingAvgsBySessionIds;
import com.selraria.e2.service.server.service.download.DownloadTrainingsBySessionIds;

import java.util.ArrayList;

public class ManagerDownloadTraining extends ManagerDownload<ArrayList<SumTraining>>
{
    private TimestampObject timestampObject;
    private ArrayList<Long> localeSessionIds;
    private ArrayList<Long> serverSessionIds;


    public ManagerDownloadTraining(TimestampObject timestampObject)
    {
        this.timestampObject = timestampObject;
        // getData appends the server ids to this locale list in place.
        this.localeSessionIds = timestampObject.getTimestampsLocale();
        this.serverSessionIds = timestampObject.getTimestampsServer();
    }


    ///////////////////////
    ///// inner functions
    private void downloadTrainings()
    {
        // With no server ids nothing is downloaded, and serverError keeps its current value.
        if (serverSessionIds != null)
        {
            DownloadSumTrainingsBySessionIds downloadTrainings = new DownloadSumTrainingsBySessionIds(serverSessionIds);
            ArrayList<SumTraining> serverTrainings = downloadTrainings.run();
            serverError = downloadTrainings.getError();
            if (serverError == null)
            {
                DownloadTrainingAvgsBySessionIds downloadTrainingAvgs = new DownloadTrainingAvgsBySessionIds(serverSessionIds);
                ArrayList<TrainingAvg> serverAvgTrainings = downloadTrainingAvgs.run();
                serverError = downloadTrainingAvgs.getError();
                if (serverError == null)
                {
                    DownloadTrainingsBySessionIds downloadDetailedTraining = new DownloadTrainingsBySessionIds(serverSessionIds);
                    ArrayList<Training> serverDetailedTrainings = downloadDetailedTraining.run();
                    serverError = downloadDetailedTraining.getError();
                    if (serverError == null)
                    {
                        DownloadPlanTrainingBySessionIds downloadPlanTraining = new DownloadPlanTrainingBySessionIds(serverSessionIds);
                        ArrayList<PlanTraining> serverPlanTrainings = downloadPlanTraining.run();
                        serverError = downloadPlanTraining.getError();

                        // Nothing is inserted unless every download succeeded, so the four stores
                        // are written together or not at all.
                        if (serverError == null)
                        {
                            SumTrainingDao.getInstance().insertTrainings(serverTrainings);
                            TrainingAvgDao.getInstance().insertAverages(serverAvgTrainings);
                            TrainingDao.getInstance().insertTrainings(serverDetailedTrainings);
                            PlanTrainingCache.getInstance().addTrainings(serverPlanTrainings);

                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ManagerDownloadTraining;
    }

    @Override
    public ArrayList<SumTraining> getData()
    {
        // Runs first so that the summaries read at the end include any just stored.
        downloadTrainings();

        if (localeSessionIds != null)
        {
            if (serverSessionIds != null)
            {
                localeSessionIds.addAll(serverSessionIds);
            }
        } else
        {
            // Example: locale [1,2] with server [3] becomes [1,2,3]; locale null with server [3]
            // becomes [3].
            localeSessionIds = serverSessionIds;
        }
        if (serverError == null)
        {
            // After a successful download the server ids are stored locally, so null is passed as
            // server ids below. After an error the server ids are passed on and also stay in the
            // merged locale list.
            serverSessionIds = null;
        }

        timestampObject.addAllLocaleId(localeSessionIds);
        timestampObject.addAllServerId(serverSessionIds);
        // The merged list is queried even when a download failed.
        return SumTrainingDao.getInstance().getByIds(localeSessionIds);
    }

}
