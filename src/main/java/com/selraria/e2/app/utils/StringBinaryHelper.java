package com.selraria.e2.app.utils;

import java.nio.charset.StandardCharsets;

/**
 * Bytes of the ergometer protocol: text commands as single-byte characters, unsigned fields in
 * network (big-endian) order as ByteBuffer writes them, and a hex form for logs.
 */
public class StringBinaryHelper {

    /**
     * One byte per character, the reverse of ProtocolHandler.bytesToString. "6\r\n" gives 36 0D 0A.
     */
    public static byte[] getByteFromString(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Hex dump for logs, for example {0x05, (byte) 0xFF} gives "05 FF".
     */
    public static String getStringFromByte(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Low 8 bits of the value: 3 gives 0x03, 300 gives 0x2C.
     */
    public static byte getUint8(int value) {
        return (byte) (value & 0xFF);
    }

    /**
     * Low 16 bits, high byte first: 1024 gives {0x04, 0x00}.
     */
    public static byte[] getUint16(int value) {
        return new byte[] {getUint8(value >> 8), getUint8(value)};
    }
}
