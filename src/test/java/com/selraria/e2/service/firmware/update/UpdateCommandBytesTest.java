/*
 * Checks the byte layout of firmware update commands: the three-byte request, 1024-byte data
 * packets with a five-byte header, and how responses are accepted.
 */
package com.selraria.e2.service.firmware.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/**
 * Bytes of the firmware update commands, built with StringBinaryHelper.
 */
public class UpdateCommandBytesTest {

    @Test
    public void requestCommandIsCodeSubcodeAndFive() {
        assertArrayEquals(new byte[] {0x01, 0x00, 0x05}, new RequestCommand().getBytes());
    }

    @Test
    public void dataPacketsCarryNumberAndLengthHighByteFirst() {
        byte[] firmware = new byte[1500];
        for (int i = 0; i < firmware.length; i++) {
            // Each byte holds its index mod 256, so a byte's position in the firmware shows in its
            // value.
            firmware[i] = (byte) i;
        }
        DataUpdateCommand command = new DataUpdateCommand();
        command.setFirmware(firmware);
        // 1500 bytes over 1024-byte packets need two.
        assertEquals(2, command.getPacketCount());

        byte[] first = command.getBytes();
        assertEquals(5 + 1024, first.length);
        // Header 03 00, packet 1, length 0x0400 = 1024, then firmware[0] and firmware[1].
        assertArrayEquals(new byte[] {0x03, 0x00, 0x01, 0x04, 0x00, 0x00, 0x01}, Arrays.copyOf(first, 7));
        assertFalse(command.isComplete());

        command.buildPacket();
        byte[] second = command.getBytes();
        assertEquals(5 + 476, second.length);
        // 1500 − 1024 = 476 = 0x01DC; the data starts at firmware[1024], whose byte is 0x00.
        assertArrayEquals(new byte[] {0x03, 0x00, 0x02, 0x01, (byte) 0xDC, 0x00, 0x01},
                Arrays.copyOf(second, 7));
        assertEquals(firmware[1499], second[second.length - 1]);
        assertTrue(command.isComplete());

        // the device echoes the header and acknowledges with 0x01
        assertTrue(command.isResponseOk(new byte[] {0x03, 0x00, 0x02, 0x01, (byte) 0xDC, 0x01}));
        // Refused when the echoed packet number is 1 instead of 2, or when the final byte is 0x02.
        assertFalse(command.isResponseOk(new byte[] {0x03, 0x00, 0x01, 0x01, (byte) 0xDC, 0x01}));
        assertFalse(command.isResponseOk(new byte[] {0x03, 0x00, 0x02, 0x01, (byte) 0xDC, 0x02}));
    }

    @Test
    public void emptyResponseIsRefused() {
        assertFalse(new RequestCommand().isResponseOk(new byte[0]));
    }
}
