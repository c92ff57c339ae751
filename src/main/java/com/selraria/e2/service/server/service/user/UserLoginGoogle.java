/*
 * Logs in through the backend's Google endpoint with the account email and Google id, then stores
 * the returned LoginDto in the UserManager singleton marked as social. Unlike UserLoginFacebook it
 * extends ServerService directly and sends two values instead of a single social token.
 */
package com.selraria.e2.service.server.service.user;

import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.UserManagerType;
import com.selraria.e2.service.server.backend.LoginDto;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import retrofit2.Call;
import retrofit2.Response;

public class UserLoginGoogle extends ServerService<Boolean> {
    private String email;
    private String googleId;
    private UserManager userManager;

    public UserLoginGoogle(String email, String googleId) {
        this.email = email;
        this.googleId = googleId;
        userManager = UserManager.getInstance();
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().loginWithGoogle(email, googleId);
    }

    @Override
    public BaseManagerType getManagerType() {
        return UserManagerType.LOGIN_GOOGLE;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        LoginDto loginDto = (LoginDto) response.body();
        if (loginDto != null) {
            // true marks this login as social when the LoginDto is stored; a null body returns
            // false and stores nothing.
            userManager.addLoginDto(loginDto, true);
            return true;
        }
        return false;
    }
}
