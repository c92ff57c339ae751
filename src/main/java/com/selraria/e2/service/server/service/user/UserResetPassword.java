/*
 * Asks the backend to reset the password for an email address; it sends only the email, without
 * the session token from getToken.
 */
package com.selraria.e2.service.server.service.user;

import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.UserManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import retrofit2.Call;
import retrofit2.Response;

public class UserResetPassword extends ServerService<Boolean> {
    private String email;

    public UserResetPassword(String email) {
        this.email = email;
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().resetPassword(email);
    }

    @Override
    public BaseManagerType getManagerType() {
        return UserManagerType.RESET_PW;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        // Returns true without reading the response body; the result carries no data from the
        // reply.
        return true;
    }
}
