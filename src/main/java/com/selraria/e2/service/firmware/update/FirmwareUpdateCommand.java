/*
 * Base for firmware update commands sent as raw bytes. buildCommand lays out the type code
 * followed by optional data bytes. isResponseCorrect checks a device reply against this command's
 * own bytes plus a trailing acknowledge byte. Subclasses supply getType and getBytes, and
 * isResponseOk expects acknowledge 0x01.
 */
package com.selraria.e2.service.firmware.update;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.app.utils.StringBinaryHelper;
import com.selraria.e2.service.signal.pipeline.command.FirmwareCommand;

import java.nio.ByteBuffer;

public abstract class FirmwareUpdateCommand extends FirmwareCommand {

    private final int commandCode = 0x01;

    /**
     * A reply passes when every byte except the last equals the request byte at the same index and
     * the last byte equals requiredAcknowledge. With request [A, B] and acknowledge 0x01, reply
     * [A, B, 0x01] passes and [A, C, 0x01] fails. An empty reply fails because the acknowledge
     * flag starts false. A reply longer than the request plus one fails once its index passes the
     * request's end.
     */
    protected boolean isResponseCorrect(byte[] response, int requiredAcknowledge) {
        AppLog.log("FIRMWARE_UPDATE_TEST", "UpdateCommandErgometerV2::isResponseCorrect: "
                + StringBinaryHelper.getStringFromByte(response) + " size: " + response.length);

        boolean isAcknowledgeOk = response.length > 0;
        boolean isRequestEqualToResponse = true;
        boolean isResponseOk = true;

        // iteruje po bajtach porównuje kolejny z kolejnym dodatkowo sprawdza potwierdzenie, które jest na ostatnim bajcie
        for(int i = 0 ; i < response.length; ++i) {
            if(i < response.length - 1) {
                // getBytes is called for each byte compared; for DataUpdateCommand it returns the
                // cached packet.
                if(i < getBytes().length && getBytes()[i] == response[i]) {
                    isRequestEqualToResponse = true;
                }
                else {
                    isRequestEqualToResponse = false;
                }
            }
            else {
                if(response[i] == (byte) requiredAcknowledge) {
                    isAcknowledgeOk = true;
                }
                else {
                    isAcknowledgeOk = false;
                }
            }

            if(!isRequestEqualToResponse) {
                break;
            }
        }

        AppLog.log("BT_TEST", "requiredAcknowledge: " + requiredAcknowledge + ", responseAcknowledge: " + (response.length > 0 ? response[response.length - 1] : "none"));
        AppLog.log("BT_TEST", "isRequestEqualToResponse: " + isRequestEqualToResponse + ", isAcknowledgeOk: " + isAcknowledgeOk);

        AppLog.log("FIRMWARE_UPDATE_TEST", "class: UpdateCommandErgometerV2, method: isResponseCorrect, isRequestEqualToResponse: "
                + isRequestEqualToResponse +", isAcknowledgeOk: " + isAcknowledgeOk);

        if(!isRequestEqualToResponse) {
            isResponseOk = false;
        }

        if(!isAcknowledgeOk) {
            isResponseOk = false;
        }

        return isResponseOk;
    }

    // buduje komendę dla ergo v2
    byte[] buildCommand(int... data) {
        // One byte for the code plus one per data value, each written through getUint8 as a single
        // byte.
        ByteBuffer byteBuffer = ByteBuffer.allocate(1 + data.length);

        // ustawia kod komendy
        byteBuffer.put(StringBinaryHelper.getUint8(Integer.valueOf(getType().toString())));

        // ustawia dane
        for (int datum : data) {
            byteBuffer.put(StringBinaryHelper.getUint8(datum));
        }

        return byteBuffer.array();
    }

    @Override
    public String encode() {
        // These commands have no text form; their content is available only through getBytes.
        return null;
    }

    public abstract byte[] getBytes();

    public boolean isResponseOk(byte[] response) {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: UpdateCommandErgometerV2, method: isResponseOk");
        return isResponseCorrect(response, 0x01);
    }
}
