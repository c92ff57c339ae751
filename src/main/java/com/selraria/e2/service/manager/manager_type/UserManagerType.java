/*
 * User account operations where UPLOAD_PUSH_ID and TOKEN_REFRESH show no progress and every later
 * constant does, so the declaration order decides the result.
 */
package com.selraria.e2.service.manager.manager_type;

public enum UserManagerType implements BaseManagerType {
    UPLOAD_PUSH_ID,
    TOKEN_REFRESH,
    LOGIN_NORMAL,
    LOGIN_FACEBOOK,
    LOGIN_GOOGLE,
    REGISTER,
    LOGOUT,
    UPDATE_USER,
    UPDATE_PW,
    RESET_PW;

    @Override
    public boolean isProgressShown() {
        return ordinal() > TOKEN_REFRESH.ordinal();
    }
}
