/*
 * Saves an event locally as delete-then-insert and records whether a row was replaced, so the
 * pointer carries the edit flag. In the upload step each pointer is resolved back to the cached
 * event; new events go to the server in one batch upload, and edits go one request per event.
 */
package com.selraria.e2.service.manager.helper.modify;

import com.selraria.e2.model.plan.Event;
import com.selraria.e2.service.manager.helper.upload.UploadType;
import com.selraria.e2.service.server.db.dao.plan.EventCache;
import com.selraria.e2.service.server.service.upload.EditEvent;
import com.selraria.e2.service.server.service.upload.UploadEvent;

import java.util.ArrayList;
import java.util.Set;

public class ManagerModifyEventSave extends ManagerModifyEvent {
    public ManagerModifyEventSave(Event dataToModify) {
        super(dataToModify);
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.EVENT_SAVE;
    }

    @Override
    public void modifyLocale() {
        // Removing any existing row first turns the save into an upsert; a positive count means
        // the event already existed, so the pointer ends in "+true".
        int deletedCount = eventDbLoader.delete(EventCache.eventIdClause(data.getEventId()));
        if (deletedCount > 0 ) {
            isEdit = true;
        }
        eventDbLoader.insert(data);
    }

    @Override
    protected boolean runServer(Set<String> pointers) {
        boolean isEditServerResponse = true;
        boolean uploadResponse = true;
        if (pointers != null) {
            ArrayList<Event> newEvents = new ArrayList<>();
            ArrayList<Event> editEvents = new ArrayList<>();
            for (String pointer : pointers) {
                boolean isEdit = getIsEditFromPointer(pointer);
                // The event is reread from the cache, so its latest saved version is sent; a
                // pointer whose event is gone is skipped.
                ArrayList<Event> events = eventDbLoader.query(EventCache.eventIdClause(removeEditPointer(pointer)));
                Event event = (events != null && events.size() > 0) ? events.get(0) : null;
                if (event != null) {
                    if (isEdit) {
                        editEvents.add(event);
                    } else {
                        newEvents.add(event);
                    }
                }
            }
            if (newEvents.size() > 0) {
                UploadEvent uploadEvent = new UploadEvent(newEvents);
                uploadEvent.run();
                uploadResponse = uploadEvent.isServerWasReachable();
            }
            for (Event event : editEvents) {
                EditEvent editEvent = new EditEvent(event);
                editEvent.run();
                // One unreachable edit request makes the result false, but the remaining edits are
                // still sent.
                isEditServerResponse = (isEditServerResponse && editEvent.isServerWasReachable());
            }
        }
        // With null pointers both flags stay true, so the step reports success.
        return uploadResponse && isEditServerResponse;
    }
}
