/*
 * Sends the edited UserDto to the backend with the session token and, when the backend answers
 * with a User, stores that User in the UserManager singleton.
 */
package com.selraria.e2.service.server.service.user;

import com.selraria.e2.model.User;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.UserManagerType;
import com.selraria.e2.service.server.backend.UserDto;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import retrofit2.Call;
import retrofit2.Response;

public class UserUpdate extends ServerService<Boolean> {
    private UserDto userDto;

    public UserUpdate(UserDto userDto) {
        this.userDto = userDto;
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().updateUser(getToken(), userDto);
    }

    @Override
    public BaseManagerType getManagerType() {
        return UserManagerType.UPDATE_USER;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        // The stored value is the User from the reply rather than the UserDto that was sent, so
        // the manager holds what the backend returned.
        User user = (User) response.body();
        if (user != null) {
            UserManager userManager = UserManager.getInstance();
            userManager.addUser(user);
            return true;
        }
        // A null body returns false and leaves the UserManager unchanged.
        return false;
    }
}
