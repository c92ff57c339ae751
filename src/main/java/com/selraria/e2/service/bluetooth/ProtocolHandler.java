/*
 * Base class for request/reply protocols on the Bluetooth link. Subclasses send text commands
 * through the manager and parse each received notification. While running, every received chunk is
 * handled and then triggers the next command; after stop, replies are still handled but nothing
 * more is sent.
 */
package com.selraria.e2.service.bluetooth;

import com.selraria.e2.app.utils.StringBinaryHelper;
import com.selraria.e2.service.manager.ErgometerManager;
import com.selraria.e2.service.signal.listener.Updatable;

public abstract class ProtocolHandler implements BluetoothConnection.DataListener {

    protected ErgometerManager manager;

    Updatable responseHandler;

    boolean running;

    ProtocolHandler(ErgometerManager manager) {
        this.manager = manager;
    }

    abstract void sendNextCommand();

    public void setResponseHandler(Updatable responseHandler) {
        this.responseHandler = responseHandler;
    }

    protected void handleResponse(String response) {

    }

    void writeBytes(byte[] data) {
        manager.writeBluetoothData(data);
    }

    protected void sendString(String data) {
        writeBytes(StringBinaryHelper.getByteFromString(data));
    }

    public void start() {
        running = true;
        sendNextCommand();
    }

    public void stop() {
        running = false;
    }

    @Override
    public void onDataReceived(byte[] data) {
        handleResponse(bytesToString(data));
        if (running) {
            sendNextCommand();
        }
    }

    @Override
    public void onStreamEnd() {

    }

    /**
     * Each byte is cast to char with sign extension, so 0x41 gives 'A', but bytes from 0x80 up
     * become chars from U+FF80 up.
     */
    protected String bytesToString(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (byte b : array) {
            sb.append((char) b);
        }
        return sb.toString();
    }
}
