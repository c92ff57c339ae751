package com.selraria.e2.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the paddle ergometer, a Bluetooth LE device with the GATT service 0000FFE0 and the
 * characteristic 0000FFE1 (write and notify), over Robolectric's Bluetooth shadows: it answers LE
 * scans, accepts the GATT connection, offers its service and, once the app has switched them on in
 * the client configuration descriptor 00002902, sends its replies as 20-byte notifications. A name
 * starting with 18 or more is the newer model, which speaks the line protocol (handshake with its
 * firmware versions, reset, preset, training screen resume/pause/stop and the data stream of
 * records while paddled) and the firmware update steps (bootloader, request, data packets,
 * programming, normal mode); an older name answers the polled reset and stroke values.
 * Every value comes from its SimulatedPaddler on the Robolectric clock.
 */
public class ErgometerStandIn {

    public static final UUID SERVICE = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    private static final int CHUNK = 20;
    private static final long REPLY_DELAY = 40;

    private final String name;
    private final String address;
    private final boolean lineProtocol;
    private final SimulatedPaddler paddler;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int driverVersion;
    private final int displayVersion;

    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic characteristic;
    private boolean notifying;
    private ByteArrayOutputStream message = new ByteArrayOutputStream();

    // training screen of the line protocol
    private boolean running;
    private long runningSince;
    private long runMillis;
    private long startEpoch;
    private int recordSeconds;
    private double distance;
    private double strokes;
    private double powerSum;
    private double rateSum;

    // polled stroke values of the older model
    private long lastPoll;
    private double polledStrokes;

    // firmware update
    private boolean bootloader;
    private int target;
    private int nextPacket;
    private ByteArrayOutputStream image;
    private boolean programming;
    private byte[] programmedDisplay;

    public ErgometerStandIn(String name, int driverVersion, int displayVersion, SimulatedPaddler paddler) {
        this.name = name;
        this.driverVersion = driverVersion;
        this.displayVersion = displayVersion;
        this.paddler = paddler;
        this.address = String.format(Locale.US, "00:11:22:33:%02X:%02X", name.length(), name.hashCode() & 0xFF);
        int model = 0;
        try {
            model = Integer.parseInt(name.substring(0, 2));
        } catch (RuntimeException ignored) {
            // no model number: the older protocol
        }
        this.lineProtocol = model >= 18;
    }

    /**
     * Switches the phone's Bluetooth on and lets the ergometer advertise its service to LE scans.
     */
    public BluetoothDevice install(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] advertising = new byte[4 + 2 + nameBytes.length];
        advertising[0] = 3;
        advertising[1] = 0x03; // complete list of 16-bit service UUIDs
        advertising[2] = (byte) 0xE0;
        advertising[3] = (byte) 0xFF;
        advertising[4] = (byte) (1 + nameBytes.length);
        advertising[5] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, advertising, 6, nameBytes.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertising), -50, SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        return device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getProgrammedDisplay() {
        return programmedDisplay;
    }

    //<editor-fold desc="GATT">

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        app = shadowOf(gatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        shadowOf(gatt).setGattCallback(new Link());
        message = new ByteArrayOutputStream();
        notifying = false;
        bootloader = false;
        // The link comes up after connectGatt has returned to the app.
        handler.postDelayed(() -> shadowOf(newGatt).notifyConnection(address), REPLY_DELAY);
    }

    /**
     * Sits between the phone's GATT and the app's callback: what the app writes reaches the
     * ergometer before the app hears the write is done.
     */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handler.removeCallbacksAndMessages(null);
                pauseScreen();
                gatt = null;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            receive(c.getValue());
            app.onCharacteristicWrite(g, c, status);
        }
    }

    private void send(final byte[] reply) {
        handler.postDelayed(() -> {
            for (int i = 0; i < reply.length && gatt != null && notifying; i += CHUNK) {
                characteristic.setValue(Arrays.copyOfRange(reply, i, Math.min(reply.length, i + CHUNK)));
                app.onCharacteristicChanged(gatt, characteristic);
            }
        }, REPLY_DELAY);
    }

    private void send(String reply) {
        send(reply.getBytes(StandardCharsets.US_ASCII));
    }
    //</editor-fold>

    private void receive(byte[] chunk) {
        if (chunk == null || chunk.length == 0) {
            return;
        }
        message.write(chunk, 0, chunk.length);
        byte[] buffer = message.toByteArray();
        if (!lineProtocol) {
            message.reset();
            send(poll(new String(buffer, StandardCharsets.US_ASCII).trim()));
        } else if (buffer[0] < 0x20) {
            int length = binaryLength(buffer);
            if (length > 0 && buffer.length >= length) {
                message.reset();
                firmwareStep(Arrays.copyOf(buffer, length));
            }
        } else {
            String text = new String(buffer, StandardCharsets.US_ASCII);
            if (text.contains("\r\n")) {
                message.reset();
                send(line(text.substring(0, text.indexOf("\r\n"))));
            }
        }
    }

    //<editor-fold desc="Older model: polled values">

    /**
     * Reset "9" answers OK; "1" to "4" answer the type, the number of the last whole stroke and
     * its value in microseconds (1 fastest and 3 slowest flywheel revolution, 2 drive time) or the
     * firmware version (4).
     */
    private String poll(String command) {
        long now = SystemClock.uptimeMillis();
        if (lastPoll > 0 && paddler.isPaddling()) {
            polledStrokes += (now - lastPoll) * paddler.getStrokeRate() / 60000.0;
        }
        lastPoll = now;
        long value;
        switch (command) {
            case "9":
                polledStrokes = 0;
                return "OK\n";
            case "1":
                value = revolutionMicros(paddler.maxAngularVelocity());
                break;
            case "2":
                value = Math.round(paddler.driveTime() * 1000000);
                break;
            case "3":
                value = revolutionMicros(paddler.minAngularVelocity());
                break;
            case "4":
                value = driverVersion;
                break;
            default:
                return "0\n";
        }
        if (!paddler.isPaddling() && !command.equals("4")) {
            value = 0;
        }
        return command + "\n" + (long) polledStrokes + "\n" + value + "\n";
    }

    private static long revolutionMicros(double angularVelocity) {
        return Math.round(2 * Math.PI / angularVelocity * 1000000);
    }
    //</editor-fold>

    //<editor-fold desc="Newer model: line protocol">

    /**
     * Lines end in CR LF; a reply repeats the command's code, then 1 for accepted (the handshake
     * then its driver and display versions), each field followed by ';'.
     */
    private String line(String line) {
        String[] parts = line.split(";");
        switch (parts[0]) {
            case "2": // handshake: time, time zone, body weight, class of paddling
                if (parts.length > 3) {
                    paddler.setWeight(Double.parseDouble(parts[3]));
                }
                return "2;1;" + driverVersion + ";" + displayVersion + ";\r\n";
            case "1":
                pauseScreen();
                runMillis = 0;
                recordSeconds = 0;
                distance = 0;
                strokes = 0;
                powerSum = 0;
                rateSum = 0;
                return "1;1;\r\n";
            case "5": // the five values the display shows
                return "5;1;\r\n";
            case "9":
                if (parts.length > 1 && parts[1].equals("1")) {
                    if (!running) {
                        running = true;
                        runningSince = SystemClock.uptimeMillis();
                        if (runMillis == 0) {
                            startEpoch = System.currentTimeMillis();
                        }
                    }
                } else {
                    pauseScreen();
                }
                return line + ";\r\n";
            case "6":
                return "6;" + records() + "\r\n";
            default:
                return parts[0] + ";0;\r\n";
        }
    }

    private void pauseScreen() {
        if (running) {
            runMillis += SystemClock.uptimeMillis() - runningSince;
            running = false;
        }
    }

    /**
     * One record per second of training screen time since the last request, 23 fields each
     * followed by ';': 1 time (ms, 14 digits), 9 distance (m), 10 average and 11 current speed
     * (m/s), 12 average and 13 current stroke rate, 14 average and 15 current time per 200 m (s),
     * 20 average and 21 current power (W), 22 training time (s), 23 strokes; the others are 0.
     */
    private String records() {
        long millis = runMillis + (running ? SystemClock.uptimeMillis() - runningSince : 0);
        StringBuilder sb = new StringBuilder();
        while (recordSeconds < millis / 1000) {
            recordSeconds++;
            double speed = paddler.speed();
            distance += speed;
            strokes += paddler.getStrokeRate() / 60.0;
            powerSum += paddler.getPower();
            rateSum += paddler.getStrokeRate();
            double avgSpeed = distance / recordSeconds;
            String[] fields = new String[23];
            Arrays.fill(fields, "0");
            fields[0] = String.format(Locale.US, "%014d", startEpoch + recordSeconds * 1000L);
            fields[8] = number(distance);
            fields[9] = number(avgSpeed);
            fields[10] = number(speed);
            fields[11] = number(rateSum / recordSeconds);
            fields[12] = String.valueOf(paddler.getStrokeRate());
            fields[13] = String.valueOf(avgSpeed > 0 ? Math.round(200 / avgSpeed) : 0);
            fields[14] = String.valueOf(speed > 0 ? Math.round(200 / speed) : 0);
            fields[19] = number(powerSum / recordSeconds);
            fields[20] = number(paddler.getPower());
            fields[21] = String.valueOf(recordSeconds);
            fields[22] = String.valueOf((long) strokes);
            for (String field : fields) {
                sb.append(field).append(';');
            }
        }
        return sb.toString();
    }

    private static String number(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
    //</editor-fold>

    //<editor-fold desc="Newer model: firmware update">

    /**
     * Length of a binary command: type 0 bootloader, 1 request (type, image, 5), 3 data packet
     * (type, number and length as 16-bit big endian, then the data), 5 programming, 6 normal mode.
     */
    private static int binaryLength(byte[] buffer) {
        switch (buffer[0]) {
            case 1:
                return 3;
            case 3:
                return buffer.length < 5 ? -1 : 5 + uint16(buffer, 3);
            default:
                return 1;
        }
    }

    private static int uint16(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFF) << 8) | (buffer[offset + 1] & 0xFF);
    }

    /**
     * Every step is answered with the command echoed and an acknowledge byte: 1 done, 2 still
     * programming, 0 refused.
     */
    private void firmwareStep(byte[] command) {
        int ack = 1;
        switch (command[0]) {
            case 0:
                bootloader = true;
                break;
            case 1:
                target = command[1];
                nextPacket = 1;
                image = new ByteArrayOutputStream();
                ack = bootloader && command[2] == 5 ? 1 : 0;
                break;
            case 3:
                if (image != null && uint16(command, 1) == nextPacket) {
                    image.write(command, 5, command.length - 5);
                    nextPacket++;
                } else {
                    ack = 0;
                }
                break;
            case 5:
                if (image == null) {
                    ack = 0;
                } else if (!programming) {
                    programming = true;
                    ack = 2;
                } else {
                    programming = false;
                    if (target == 1) {
                        programmedDisplay = image.toByteArray();
                    }
                    image = null;
                }
                break;
            case 6:
                bootloader = false;
                break;
            default:
                ack = 0;
        }
        byte[] reply = Arrays.copyOf(command, command.length + 1);
        reply[command.length] = (byte) ack;
        send(reply);
    }
    //</editor-fold>
}
