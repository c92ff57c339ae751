/*
 * Splits a firmware image into numbered packets of at most 1024 data bytes for upload. setFirmware
 * supplies the image. buildPacket takes the next chunk and wraps it with the type code, packet
 * number and chunk length. getBytes returns the current packet, building the first one if none
 * exists. bytesSent and isComplete let the caller stop once the whole image has gone out, and
 * reset rewinds to the start without dropping the image.
 */
package com.selraria.e2.service.firmware.update;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.app.utils.StringBinaryHelper;
import com.selraria.e2.service.signal.pipeline.CommandType;

import java.nio.ByteBuffer;

public class DataUpdateCommand extends FirmwareUpdateCommand {

    private int packetNumber = 0;
    private int offset = 0;
    private int bytesSent = 0;
    private byte[] firmware = null;
    private byte[] packet = null;

    /**
     * Bierze chunk wielkości 1024, o ile reszta bajtów jest większa niż 1024, w przeciwnym wypadku bierze resztę
     *
     * @return kolejny fragment firmware'u, najwyżej 1024 bajty
     */
    private byte[] nextChunk() {
        int chunkSize = 1024;
        int len = firmware.length;

        // For a 2500-byte image the chunks are 1024, 1024 and 452 bytes; once offset reaches the
        // end, the chunk is simply empty.
        if (len - offset <= 1024) {
            chunkSize = len - offset;
        }

        ByteBuffer bb = ByteBuffer.allocate(chunkSize);

        for (int i = 0; i < chunkSize; ++i) {
            bb.put(StringBinaryHelper.getUint8(firmware[offset + i]));
        }

        offset += chunkSize;

        return bb.array();
    }

    @Override
    public CommandType getType() {
        return CommandType.UPDATE_DATA;
    }

    public void setFirmware(byte[] data) {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: CommandErgometerV2UpdateData, method: sendData");

        // The image is stored without resetting offset or counters, so call reset before sending a
        // new image.
        firmware = data;
    }

    /**
     * Zwraca bieżący pakiet, budując go, jeśli jeszcze nie istnieje
     *
     * @return bieżący pakiet
     */
    @Override
    public byte[] getBytes() {

        // getBytes never advances on its own; buildPacket must be called to move to the next
        // chunk.
        if (packet == null) {
            buildPacket();
        }

        return packet;
    }

    public boolean hasFirmware() {
        return firmware != null;
    }

    public void reset() {
        packetNumber = 0;
        offset = 0;
        bytesSent = 0;
        packet = null;
    }

    public boolean isComplete() {
        // Needs an image set first; true once the summed chunk lengths equal the image length.
        return bytesSent == firmware.length;
    }

    public int getPacketCount() {
        // Matches the chunking in nextChunk: 2500 bytes give ceil(2.44) = 3 packets, and no image
        // gives 0.
        return firmware != null ? (int) Math.ceil(firmware.length / 1024.0) : 0;
    }

    public void buildPacket() {
        byte[] currentChunk = nextChunk();
        bytesSent += currentChunk.length;
        // Pre-increment from 0, so numbering starts at 1 after construction or reset.
        ++packetNumber;
        AppLog.log("BT_TEST", "header: " + getType().toString() + " " + packetNumber + " " + currentChunk.length);
        // The type code is parsed from the CommandType's text, which therefore has to be numeric.
        byte type = StringBinaryHelper.getUint8(Integer.valueOf(getType().toString()));
        byte[] number = StringBinaryHelper.getUint16(packetNumber);
        byte[] size = StringBinaryHelper.getUint16(currentChunk.length);

        ByteBuffer byteBuffer = ByteBuffer.allocate(
                1 + number.length + size.length + currentChunk.length);

        byteBuffer.put(type);
        byteBuffer.put(number);
        byteBuffer.put(size);

        for (byte b : currentChunk) {
            byteBuffer.put(StringBinaryHelper.getUint8(b));
        }

        packet = byteBuffer.array();
    }
}
