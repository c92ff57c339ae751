/*
 * Builds the handshake message from the current user and reads the firmware version from a
 * received reply. encode joins the type code, Unix seconds, the timezone offset, the body weight
 * truncated to an int and a paddling code with semicolons. After setValue splits a reply, parts 2
 * and 3 give the major and minor versions, and isReady also requires both to pass the validator.
 */
package com.selraria.e2.service.signal.pipeline.command;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.app.utils.DataValidator;
import com.selraria.e2.model.User;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.signal.pipeline.CommandType;
import com.selraria.e2.ui.utils.DateFormatHelper;

public class HandshakeCommand extends FirmwareCommand {
    private int getVersion(int position) {
        int version = 0;
        try {
            AppLog.log("HANDSHAKE", "getVersion: " + parts[position]);
            // Parts that are missing or not numeric are logged and yield 0.
            version = Integer.parseInt(parts[position]);
        } catch (Exception e) {
            AppLog.log("HANDSHAKE", "exc", e);
        }
        return version;
    }

    private String getPaddlingCode() {
        String paddlingClass = UserManager.getInstance().getUser().getArtOfPaddling();
        int paddlingCode = 1;
        // Any other class keeps code 1; a null class throws NullPointerException in the string
        // switch.
        switch (paddlingClass) {
            case "racing_canoeing":
                paddlingCode = 2;
                break;
            case "dragon":
                paddlingCode = 3;
                break;
            case "sup":
                paddlingCode = 4;
                break;
        }
        return String.valueOf(paddlingCode);
    }

    @Override
    public CommandType getType() {
        return CommandType.HAND_SHAKE;
    }

    @Override
    public String encode() {
        User user = UserManager.getInstance()
                                .getUser();
        // Milliseconds divided by 1000, so 12345678 ms becomes "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String timezone = String.valueOf(DateFormatHelper.getTimezoneOffset());
        String weight = String.valueOf((int) user.getBodyWeight());
        String paddling = getPaddlingCode();
        return getType().toString() + ';' + timestamp + ';' + timezone + ';' + weight + ';' + paddling;
    }

    public int getVersionMajor() {
        return getVersion(2);
    }

    public int getVersionMinor() {
        return getVersion(3);
    }

    @Override
    public boolean isReady() {
        // super.isReady runs first, so the version reads only happen once parts exist.
        return super.isReady() &&
               DataValidator.isFirmwareVersionValid(getVersionMajor()) &&
               DataValidator.isFirmwareVersionValid(getVersionMinor());
    }
}
