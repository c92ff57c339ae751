/*
 * Reply of the password, Facebook and Google login calls: the user plus an access token and a
 * refresh token. getToken returns the access token, which is held in user_token. setUser lets
 * callers replace the user after parsing while keeping both tokens.
 */
package com.selraria.e2.service.server.backend;

import com.google.gson.annotations.SerializedName;
import com.selraria.e2.model.User;

public class LoginDto {
    private User user;
    private String user_token;

    /**
     * Maps the JSON key refresh_token onto the camel-case field. user_token needs no annotation
     * because the field name already equals the key.
     */
    @SerializedName("refresh_token")
    private String refreshToken;

    public LoginDto(User user, String user_token, String refreshToken) {
        this.user = user;
        this.user_token = user_token;
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return user_token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
