/*
 * Singleton calendar manager for plan events. List and day loads go through the download path,
 * which skips duplicates, using the callbacks set on BaseCalendarManager. Save and delete go
 * through the modify path, which changes local data and queues an upload. Each call starts its
 * task and returns at once with an EventManagerType tag for the operation.
 */
package com.selraria.e2.service.manager;

import com.selraria.e2.model.TimestampObject;
import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.PlanEvent;
import com.selraria.e2.service.manager.helper.download.plan.ManagerDownloadEventByTimestamp;
import com.selraria.e2.service.manager.helper.download.plan.ManagerDownloadEventDays;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyEventDelete;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyEventSave;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.EventManagerType;

public class EventManager extends BaseCalendarManager<PlanEvent> {

    private static EventManager instance;

    private EventManager(){}

    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public BaseManagerType deleteEvent(Event event, ManagerCallback<Boolean> callback) {
        runModify(new ManagerModifyEventDelete(event), callback);
        return EventManagerType.DELETE;
    }

    @Override
    public BaseManagerType getDataList(TimestampObject from) {
        // If no list callback was set, the download still runs and its result is dropped.
        runDownload(new ManagerDownloadEventByTimestamp(from), dataListCallback);
        return EventManagerType.DOWNLOAD_EVENT;
    }

    @Override
    public BaseManagerType getDays() {
        // An equal day download already in progress makes this one return null data to
        // daysCallback.
        runDownload(new ManagerDownloadEventDays(), daysCallback);
        return EventManagerType.DOWNLOAD_EVENT_DAYS;
    }

    public BaseManagerType saveEvent(Event event, ManagerCallback<Boolean> callback) {
        runModify(new ManagerModifyEventSave(event), callback);
        return EventManagerType.EDIT;
    }

}
