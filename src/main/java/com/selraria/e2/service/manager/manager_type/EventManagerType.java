/*
 * Event operations where only constants declared after DOWNLOAD_EVENT_DAYS show progress, so
 * reordering the constants changes the result.
 */
package com.selraria.e2.service.manager.manager_type;

public enum EventManagerType implements BaseManagerType {

    UPLOAD,
    DOWNLOAD_EVENT_DAYS,
    DELETE,
    EDIT,
    DOWNLOAD_EVENT;

    @Override
    public boolean isProgressShown() {
        return ordinal() > DOWNLOAD_EVENT_DAYS.ordinal();
    }
}
