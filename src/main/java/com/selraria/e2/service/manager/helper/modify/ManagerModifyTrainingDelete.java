/*
 * Deletes a training summary locally by its session id. The upload step sends all pending session
 * ids to the server in one delete request, and getDeletedSessionIds exposes those same ids.
 */
package com.selraria.e2.service.manager.helper.modify;

import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.service.manager.helper.upload.UploadType;
import com.selraria.e2.service.server.training.store.SumTrainingDao;
import com.selraria.e2.service.server.service.upload.DeleteTraining;

import java.util.ArrayList;
import java.util.Set;

public class ManagerModifyTrainingDelete extends ManagerModifyEditable<SumTraining> {
    private SumTrainingDao sumTrainingDbLoader = SumTrainingDao.getInstance();

    public ManagerModifyTrainingDelete(SumTraining dataToModify) {
        super(dataToModify);
    }

    /**
     * Turns each pointer from getPointers into a session id by stripping the edit suffix and
     * parsing it as a long, e.g. "42+false" gives 42; a null set gives an empty list.
     */
    public ArrayList<Long> getDeletedSessionIds() {
        ArrayList<Long> result = new ArrayList<>();
        Set<String> pointers = getPointers();
        if (pointers != null) {
            for (String pointer : pointers) {
                result.add(Long.parseLong(removeEditPointer(pointer)));
            }
        }
        return result;
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.TRAINING_DELETE;
    }

    @Override
    public void modifyLocale() {
        // Deletes by session id; isEdit is never set in this class, so pointers always end in
        // "+false".
        sumTrainingDbLoader.deleteBySessionId(data.getSessionId());
    }

    @Override
    protected boolean runServer(Set<String> pointers) {
        boolean result = true;
        if (pointers != null) {
            ArrayList<Long> sessionIds = new ArrayList<>();
            for (String pointer : pointers) {
                // Long.parseLong throws NumberFormatException if the part before '+' is not a
                // whole number.
                sessionIds.add(Long.parseLong(removeEditPointer(pointer)));
            }
            if (sessionIds.size() > 0) {
                DeleteTraining deleteTraining = new DeleteTraining(sessionIds);
                deleteTraining.run();
                result = deleteTraining.isServerWasReachable();
            }
        }
        return result;
    }
}
