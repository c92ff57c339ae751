/*
 * Two operation kinds, and neither shows progress because isProgressShown always returns false.
 */
package com.selraria.e2.service.manager.manager_type;

public enum ErgoManagerType implements BaseManagerType {

    DRIVER(),
    DISPLAY();

    @Override
    public boolean isProgressShown() {
        return false;
    }
}
