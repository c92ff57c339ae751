/*
 * Gets new tokens by sending the stored refresh token to the backend's refresh endpoint through
 * ServerService, and returns the response body unchanged.
 */
package com.selraria.e2.service.server.service;

import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.UserManagerType;
import com.selraria.e2.service.server.backend.RefreshTokenDto;

import retrofit2.Call;
import retrofit2.Response;

public class RefreshToken extends ServerService<RefreshTokenDto> {

    @Override
    protected Call callRetrofit() {
        // Sends the raw refresh token without the Bearer prefix that getToken adds.
        return BuildRetrofit.getKayakBackend().refreshToken(getRefreshToken());
    }

    @Override
    public BaseManagerType getManagerType() {
        return UserManagerType.TOKEN_REFRESH;
    }

    @Override
    protected RefreshTokenDto handleServiceCommunication(Response<RefreshTokenDto> response) {
        return response.body();
    }

}
