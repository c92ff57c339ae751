/*
 * Registers a push id with the backend. The constructor wraps the id in a DeviceIdDto, and
 * callRetrofit sends that object with the token from getToken, tagged
 * UserManagerType.UPLOAD_PUSH_ID.
 */
package com.selraria.e2.service.server.service.upload;

import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.UserManagerType;
import com.selraria.e2.service.server.backend.DeviceIdDto;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import retrofit2.Call;
import retrofit2.Response;

public class UploadPushId extends ServerService<Boolean> {

    private DeviceIdDto deviceIdDto;

    public UploadPushId(String pushId) {
        this.deviceIdDto = new DeviceIdDto(pushId);
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().uploadPushId(getToken(), deviceIdDto);
    }

    @Override
    public BaseManagerType getManagerType() {
        return UserManagerType.UPLOAD_PUSH_ID;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        // The response body is not read; the handler returns true.
        return true;
    }
}
