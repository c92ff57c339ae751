/*
 * Fetches the bootstrap data for the device's current locale without sending a token, and returns
 * the parsed body unchanged.
 */
package com.selraria.e2.service.server.service.download;

import com.selraria.e2.app.utils.VersionHelper;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.LogManagerType;
import com.selraria.e2.service.server.backend.BootstrapDto;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadBootstrap extends ServerService<BootstrapDto> {

    @Override
    protected Call callRetrofit() {
        // Appending to an empty string turns whatever VersionHelper.getLocale returns into a
        // String, so a null becomes the text "null" rather than a null parameter.
        String locale = "";
        locale += VersionHelper.getLocale();
        return BuildRetrofit.getKayakBackend().getBootStrap(locale);
    }

    @Override
    public BaseManagerType getManagerType() {
        return LogManagerType.DOWNLOAD_VERSION;
    }

    @Override
    protected BootstrapDto handleServiceCommunication(Response<BootstrapDto> response) {
        return response.body();
    }

}
