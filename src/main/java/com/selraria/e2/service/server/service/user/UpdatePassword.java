/*
 * Sends an authenticated request that changes the user's password from currentPassword to
 * newPassword. callRetrofit builds the backend call with the session token from getToken.
 * getManagerType tags the service as UPDATE_PW, and handleServiceCommunication turns the reply
 * into the Boolean result.
 */
package com.selraria.e2.service.server.service.user;

import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.UserManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import retrofit2.Call;
import retrofit2.Response;

public class UpdatePassword extends ServerService<Boolean> {
    private String currentPassword;
    private String newPassword;

    public UpdatePassword(String currentPassword, String newPassword) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().updatePassword(getToken(),
                currentPassword, newPassword);
    }

    @Override
    public BaseManagerType getManagerType() {
        return UserManagerType.UPDATE_PW;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        // Reports success without reading the response body.
        return true;
    }
}
