/*
 * Abstract base for calendar managers whose subclasses start a list load from a timestamp and a
 * day load. Each returns a type tag, and results are delivered through the two callbacks stored
 * here.
 */
package com.selraria.e2.service.manager;

import com.selraria.e2.model.DaysObject;
import com.selraria.e2.model.TimestampObject;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;

import java.util.ArrayList;

public abstract class BaseCalendarManager<E> extends BaseManager {

    /**
     * Subclasses pass these to runDownload, possibly while still null; a null callback only drops
     * the result.
     */
    ManagerCallback<ArrayList<E>> dataListCallback;
    ManagerCallback<DaysObject> daysCallback;

    public abstract BaseManagerType getDataList(TimestampObject from);
    public abstract BaseManagerType getDays();

    public void setDataListCallback(ManagerCallback<ArrayList<E>> callback) {
        this.dataListCallback = callback;
    }

    public void setDaysCallback(ManagerCallback<DaysObject> callback) {
        this.daysCallback = callback;
    }

}
