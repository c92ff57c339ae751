/*
 * Logs out on the backend using the session token, then passes null to the UserManager's
 * one-argument addLoginDto.
 */
package com.selraria.e2.service.server.service.user;

import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.UserManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import retrofit2.Call;
import retrofit2.Response;

public class UserLogout extends ServerService<Boolean> {
    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().logout(getToken());
    }

    @Override
    public BaseManagerType getManagerType() {
        return UserManagerType.LOGOUT;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        // Runs for whatever response arrives here and returns true; the body is never read.
        UserManager userManager = UserManager.getInstance();
        userManager.addLoginDto(null);
        return true;
    }
}
