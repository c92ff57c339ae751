/*
 * Builds a per-day map of training sessions that marks each session as a locale or server id, and
 * prunes local summaries the server no longer has. getData gathers four id lists: local summary
 * ids, server ids from DownloadTrainingDays, ids deleted locally, and ids still waiting for
 * upload. Locally deleted ids are removed from the server list. Only when the server call reported
 * no error, local ids that are neither on the server nor pending upload are deleted from
 * SumTrainingDao and from the local list. createDaysObject then groups the remaining ids by day.
 */
package com.selraria.e2.service.manager.helper.download.training;

import com.selraria.e2.model.DaysObject;
import com.selraria.e2.model.TimestampObject;
import com.selraria.e2.service.manager.helper.download.ManagerDownload;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyTrainingDelete;
import com.selraria.e2.service.manager.helper.upload.ManagerUploadTrainingSums;
import com.selraria.e2.service.manager.helper.upload.ManagerUploadTrainings;
import com.selraria.e2.service.server.training.store.SumTrainingDao;
import com.selraria.e2.service.server.service.download.DownloadTrainingDays;
import com.selraria.e2.ui.utils.DateFormatHelper;

import java.util.ArrayList;

/**
 * Sum training days
 */
public class ManagerDownloadTrainingDays extends ManagerDownload<DaysObject>
{
    private SumTrainingDao sumTrainingDbLoader;
    private DownloadTrainingDays downloadTrainingDays;
    private ManagerModifyTrainingDelete managerModifyTrainingDelete;
    private ManagerUploadTrainings managerUploadTrainings;
    private ManagerUploadTrainingSums managerUploadTrainingSums;

    public ManagerDownloadTrainingDays(SumTrainingDao sumTrainingDbLoader,
                                       DownloadTrainingDays downloadTrainingDays,
                                       ManagerModifyTrainingDelete managerModifyTrainingDelete,
                                       ManagerUploadTrainings managerUploadTrainings,
                                       ManagerUploadTrainingSums managerUploadTrainingSums)
    {
        this.sumTrainingDbLoader = sumTrainingDbLoader;
        this.downloadTrainingDays = downloadTrainingDays;
        this.managerModifyTrainingDelete = managerModifyTrainingDelete;
        this.managerUploadTrainings = managerUploadTrainings;
        this.managerUploadTrainingSums = managerUploadTrainingSums;
    }

    ///////////////////////
    ///// inner functions

    /**
     * Merge the session ids into days
     * @param serverIds
     * @param localeIds
     */
    private DaysObject createDaysObject(ArrayList<Long> serverIds, ArrayList<Long> localeIds)
    {
        // Ids present both on the server and locally are kept only as locale ids
        if (serverIds != null && localeIds != null)
        {
            // Example: server [1,2,3] and locale [2,4] leave server [1,3], so session 2 appears
            // only once, as a locale id. The caller's server list is changed in place.
            serverIds.removeAll(localeIds);
        }

        DaysObject daysObject = new DaysObject();

        if (serverIds != null)
        {
            for (long id : serverIds)
            {
                // Both loops share the day keys, so one TimestampObject can hold server ids and
                // locale ids for the same day.
                long day = DateFormatHelper.getZeroHour(id);
                TimestampObject timestampDay = daysObject.get(day);
                if (timestampDay == null)
                {
                    timestampDay = new TimestampObject();
                }
                timestampDay.addServerId(id);
                daysObject.put(day, timestampDay);
            }
        }

        if (localeIds != null)
        {
            for (long id : localeIds)
            {
                long day = DateFormatHelper.getZeroHour(id);
                TimestampObject timestampDay = daysObject.get(day);
                if (timestampDay == null)
                {
                    timestampDay = new TimestampObject();
                }
                timestampDay.addLocaleId(id);
                daysObject.put(day, timestampDay);
            }
        }
        return daysObject;
    }


    private void deleteTrainingsDataBySessionIds(ArrayList<Long> sessionIdsToDelete)
    {
        // Only the summary store is touched by this delete.
        sumTrainingDbLoader.deleteBySessionIds(sessionIdsToDelete);
    }


    private ArrayList<Long> getDeletedSessionIds()
    {
        return managerModifyTrainingDelete.getDeletedSessionIds();
    }

    private ArrayList<Long> getLocaleSessionIds()
    {
        return sumTrainingDbLoader.listSessionIds();
    }

    /**
     * Returns the not uploaded trainings session ids
     */
    private ArrayList<Long> getNotUploadedSessionIds()
    {
        ArrayList<Long> sessionIdsTrainings = managerUploadTrainings.getNotUploadedSessionIds();
        ArrayList<Long> sessionIdsSumTrainings = managerUploadTrainingSums.getNotUploadedSessionIds();

        ArrayList<Long> notUploadedSessionIds = new ArrayList<Long>();
        // An id pending in both uploads appears twice, which does no harm because
        // getSessionIdsToDelete uses the list only in removeAll.
        notUploadedSessionIds.addAll(sessionIdsTrainings);
        notUploadedSessionIds.addAll(sessionIdsSumTrainings);

        return notUploadedSessionIds;
    }

    private ArrayList<Long> getServerSessionIds()
    {
        ArrayList<Long> serverSessionIds = downloadTrainingDays.run();
        // An error here keeps getData from deleting anything; whatever list the download returned
        // is still used for the day map.
        serverError = downloadTrainingDays.getError();
        return serverSessionIds;
    }

    private ArrayList<Long> getSessionIdsToDelete(
            ArrayList<Long> serverSessionIds,
            ArrayList<Long> localSessionIds,
            ArrayList<Long> notUploadedSessionIds)
    {
        // Work on copies, the given lists are not modified
        ArrayList<Long> serverIds = new ArrayList<Long>();
        if (serverSessionIds != null)
        {
            serverIds.addAll(serverSessionIds);
        }

        ArrayList<Long> localeIds = new ArrayList<Long>();
        if (localSessionIds != null)
        {
            localeIds.addAll(localSessionIds);
        }

        ArrayList<Long> recentlyUploaded = new ArrayList<Long>();
        if (notUploadedSessionIds != null)
        {
            recentlyUploaded.addAll(notUploadedSessionIds);
        }

        // deleteIds = allLocaleIds - allServerIds;
        localeIds.removeAll(serverIds);
        // deleteIds is the copied locale list, changed in place. Example: locale [1,2,3,4], server
        // [2] and not uploaded [4] give [1,3,4] here and [1,3] after the next step.
        ArrayList<Long> deleteIds = localeIds;

        // not uploaded ids should not be deleted
        deleteIds.removeAll(recentlyUploaded);
        return deleteIds;
    }

    /**
     * Remove the deleted ids from the locale ids
     *
     * @param sessionIdsToDelete
     * @param localSessionIds
     */
    private void removeDeletedIdsFromLocale(ArrayList<Long> sessionIdsToDelete, ArrayList<Long> localSessionIds)
    {
        // Do not use those, which where deleted

        if (localSessionIds == null || sessionIdsToDelete == null)
        {
            return;
        }
        localSessionIds.removeAll(sessionIdsToDelete);
    }

    private void removeDeletedIdsFromServerIds(ArrayList<Long> deletedSessionIds, ArrayList<Long> serverSessionIds)
    {
        // Do not use those, which where deleted
        if (serverSessionIds == null || deletedSessionIds == null)
        {
            return;
        }
        serverSessionIds.removeAll(deletedSessionIds);
    }


    ///////////////////////
    ///// overridden
    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ManagerDownloadTrainingDays;
    }


    @Override
    public DaysObject getData()
    {
        // Read before any deletion, then pruned below so the day map matches what is left in the
        // store.
        ArrayList<Long> localeSessionIds = getLocaleSessionIds();
        ArrayList<Long> serverSessionIds = getServerSessionIds();
        ArrayList<Long> deletedSessionIds = getDeletedSessionIds();
        ArrayList<Long> notUploadedSessionIds = getNotUploadedSessionIds();


        // Remove the locally deleted ids from the server ids
        removeDeletedIdsFromServerIds(deletedSessionIds, serverSessionIds);

        // If the server session ids could not be downloaded, do not delete anything
        if (serverError == null)
        {
            // deleteIds = allLocaleIds - allServerIds - notUploadedIds;
            ArrayList<Long> deleteIds = getSessionIdsToDelete(serverSessionIds,
                    localeSessionIds,
                    notUploadedSessionIds);

            // The same ids are then dropped from localeSessionIds so the day map does not list
            // sessions just removed.
            deleteTrainingsDataBySessionIds(deleteIds);
            removeDeletedIdsFromLocale(deleteIds, localeSessionIds);
        }

        // After an error the local list is left unpruned and the server list is whatever the
        // download returned. If either list is null, createDaysObject skips it.
        return createDaysObject(serverSessionIds, localeSessionIds);
    }

}
