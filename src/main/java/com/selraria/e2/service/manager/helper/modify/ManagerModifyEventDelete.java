/*
 * Deletes one event from the local event cache; the upload step then sends the ids from all
 * pending pointers to the server in a single delete request.
 */
package com.selraria.e2.service.manager.helper.modify;

import com.selraria.e2.model.plan.Event;
import com.selraria.e2.service.manager.helper.upload.UploadType;
import com.selraria.e2.service.server.db.dao.plan.EventCache;
import com.selraria.e2.service.server.service.upload.DeleteEvent;

import java.util.ArrayList;
import java.util.Set;

public class ManagerModifyEventDelete extends ManagerModifyEvent {
    public ManagerModifyEventDelete(Event dataToModify) {
        super(dataToModify);
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.EVENT_DELETE;
    }

    @Override
    public void modifyLocale() {
        eventDbLoader.delete(EventCache.eventIdClause(data.getEventId()));
    }

    @Override
    protected boolean runServer(Set<String> pointers) {
        // With null or no pointers nothing is sent and the step reports success.
        boolean result = true;
        if (pointers != null) {
            ArrayList<String> eventIds = new ArrayList<>();
            for (String pointer : pointers) {
                // The edit flag is dropped; only the id matters for deletion.
                eventIds.add(removeEditPointer(pointer));
            }
            if (eventIds.size() > 0) {
                DeleteEvent deleteEvent = new DeleteEvent(eventIds);
                deleteEvent.run();
                // Success here means the server was reachable.
                result = deleteEvent.isServerWasReachable();
            }
        }
        return result;
    }
}
