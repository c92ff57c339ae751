/*
 * Logs in with a user name and password and records the returned login data in the UserManager
 * singleton. callRetrofit sends the credentials. handleServiceCommunication hands a non-null
 * LoginDto body to addLoginDto together with the isSocial flag.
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

public class UserLogin extends ServerService<Boolean> {
    private String userName;
    private String userPassword;
    /**
     * Passed to addLoginDto; the two-argument constructor sets it to false.
     */
    private boolean isSocial;
    private UserManager userManager;

    public UserLogin(String userName, String userPassword) {
        this(userName, userPassword, false);
    }

    public UserLogin(String userName, String userPassword, boolean isSocial) {
        this.userName = userName;
        this.userPassword = userPassword;
        this.isSocial = isSocial;
        userManager = UserManager.getInstance();
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().login(userName, userPassword);
    }

    @Override
    public BaseManagerType getManagerType() {
        return UserManagerType.LOGIN_NORMAL;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        LoginDto loginDto = (LoginDto) response.body();
        // A null body means no login data, so the result is false and the UserManager is left
        // untouched.
        if (loginDto != null) {
            userManager.addLoginDto(loginDto, isSocial);
            return true;
        }
        return false;
    }
}
