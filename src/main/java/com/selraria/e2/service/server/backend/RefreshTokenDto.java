/*
 * Reply of the token refresh call: a new access token under the key token and a new refresh token
 * under refresh_token, which is mapped by the annotation.
 */
package com.selraria.e2.service.server.backend;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenDto {
    private String token;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }
}
