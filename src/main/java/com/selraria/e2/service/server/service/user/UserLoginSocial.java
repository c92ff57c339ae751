/*
 * Shared reply handling for logins that send a single social token. Subclasses supply callRetrofit
 * and getManagerType, and a non-null LoginDto body is stored in the UserManager singleton as a
 * social login.
 */
package com.selraria.e2.service.server.service.user;

import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.server.backend.LoginDto;
import com.selraria.e2.service.server.service.ServerService;

import retrofit2.Response;

public abstract class UserLoginSocial extends ServerService<Boolean> {
    /**
     * Protected so subclasses can pass it to their backend call.
     */
    protected String socialToken;
    private UserManager userManager;

    public UserLoginSocial(String socialToken) {
        this.socialToken = socialToken;
        userManager = UserManager.getInstance();
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        LoginDto loginDto = (LoginDto) response.body();
        if (loginDto != null) {
            userManager.addLoginDto(loginDto, true);
            return true;
        }
        return false;
    }
}
