/*
 * Plan operations where every constant except UPLOAD shows progress, decided by declaration order.
 */
package com.selraria.e2.service.manager.manager_type;

public enum PlanManagerType implements BaseManagerType {

    UPLOAD(),
    DELETE(),
    EDIT(),
    DOWNLOAD_PLAN();

    @Override
    public boolean isProgressShown() {
        return ordinal() > UPLOAD.ordinal();
    }
}
