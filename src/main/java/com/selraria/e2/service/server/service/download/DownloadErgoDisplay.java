/*
 * Downloads the display firmware for one version and passes the response byte stream to
 * FirmwareFileLoader to save it. It returns true when saving finishes without throwing.
 */
package com.selraria.e2.service.server.service.download;

import android.content.Context;

import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.ErgoManagerType;
import com.selraria.e2.service.server.db.dao.FirmwareFileLoader;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadErgoDisplay extends ServerService<Boolean> {

    private Context context;
    private int version;

    public DownloadErgoDisplay(Context context, int version) {
        this.context = context;
        this.version = version;
    }

    @Override
    protected Call callRetrofit() {
        // The version is sent as its decimal text; for example, 12 becomes "12".
        String versionText = "" + version;
        return BuildRetrofit.getKayakBackend().downloadErgoDisplay(versionText);
    }

    @Override
    public BaseManagerType getManagerType() {
        return ErgoManagerType.DISPLAY;
    }

    /**
     * The raw Response is cast because the download returns a ResponseBody rather than the Boolean
     * this service yields. If reading the body or saving throws, runBase catches it, sets
     * ERROR_SERVER_COMMUNICATION, and run returns null.
     */
    @Override
    protected Boolean handleServiceCommunication(Response response) {
        Response<ResponseBody> resp = (Response<ResponseBody>) response;
        InputStream inputStream = resp.body().byteStream();
        FirmwareFileLoader.getInstance(context).saveDisplayFirmware(inputStream, version);
        return true;
    }

}
