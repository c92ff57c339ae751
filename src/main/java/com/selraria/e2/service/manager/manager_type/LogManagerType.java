/*
 * Log operations where only SEND_FEEDBACK, declared after DOWNLOAD_VERSION, shows progress, so the
 * constant order matters.
 */
package com.selraria.e2.service.manager.manager_type;

public enum LogManagerType implements BaseManagerType {
    DOWNLOAD_MESSAGE,
    DOWNLOAD_VERSION,
    SEND_FEEDBACK;

    @Override
    public boolean isProgressShown() {
        return ordinal() > DOWNLOAD_VERSION.ordinal();
    }

}
