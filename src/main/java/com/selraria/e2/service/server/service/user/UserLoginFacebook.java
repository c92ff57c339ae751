/*
 * Facebook variant of the social login: it sends the Facebook token through loginWithFacebook and
 * tags the service as LOGIN_FACEBOOK, while UserLoginSocial handles the reply.
 */
package com.selraria.e2.service.server.service.user;

import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.UserManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;

import retrofit2.Call;

public class UserLoginFacebook extends UserLoginSocial {
    public UserLoginFacebook(String socialToken) {
        super(socialToken);
    }

    @Override
    protected Call callRetrofit() {
        // socialToken is the inherited field set by the UserLoginSocial constructor.
        return BuildRetrofit.getKayakBackend().loginWithFacebook(socialToken);
    }

    @Override
    public BaseManagerType getManagerType() {
        return UserManagerType.LOGIN_FACEBOOK;
    }
}
