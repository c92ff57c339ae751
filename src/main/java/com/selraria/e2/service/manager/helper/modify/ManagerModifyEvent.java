/*
 * Shared base for event changes: binds the edit-aware modifier to Event and gives subclasses the
 * event cache instance.
 */
package com.selraria.e2.service.manager.helper.modify;

import com.selraria.e2.model.plan.Event;
import com.selraria.e2.service.server.db.dao.plan.EventCache;

public abstract class ManagerModifyEvent extends ManagerModifyEditable<Event> {
    protected EventCache eventDbLoader = EventCache.getInstance();

    public ManagerModifyEvent(Event dataToModify) {
        super(dataToModify);
    }
}
