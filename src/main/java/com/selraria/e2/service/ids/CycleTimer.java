/*
 * Singleton stopwatch for pauses. start marks a pause and records its reference sample time, and
 * stop adds the wall-clock length since that start to accumulated. elapsed subtracts the
 * accumulated total from the current time.
 */
package com.selraria.e2.service.ids;

class CycleTimer {

    private static CycleTimer instance;
    private TelemetryState telemetry;
    private long offset;
    private long startedAt;
    private long referenceTime;
    private boolean running;
    private volatile long accumulated;

    private CycleTimer(TelemetryState telemetry) {
        this.telemetry = telemetry;
    }

    public static CycleTimer getInstance(TelemetryState telemetry) {
        if (instance == null) {
            instance = new CycleTimer(telemetry);
        }
        return instance;
    }

    /**
     * The first call after start fixes offset so that call returns the reference sample time. For
     * example, reference 5000 at time 100000 gives offset 95000, and a call at 100300 then returns
     * 5300.
     */
    long toElapsed(long currentTimeMillis) {
        if (running) {
            offset = currentTimeMillis - referenceTime;
            running = false;
        }
        return currentTimeMillis - offset;
    }

    public void reset() {
        accumulated = 0;
        offset = 0;
        startedAt = 0;
        referenceTime = 0;
        running = false;
    }

    void start() {
        startedAt = System.currentTimeMillis();
        referenceTime = telemetry.getSampleTime();
        running = true;
    }

    void stop() {
        if (startedAt != 0) {
            accumulated += System.currentTimeMillis() - startedAt;
        }
    }

    synchronized long elapsed() {
        return System.currentTimeMillis() - accumulated;
    }
}
