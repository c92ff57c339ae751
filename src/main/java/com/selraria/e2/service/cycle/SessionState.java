/*
 * Session lifecycle states; toString returns each state's lowercase label, not the constant name.
 */
package com.selraria.e2.service.cycle;

public enum SessionState {

    IDLE            ("idle"),
    CALIBRATED      ("calibrated"),
    RESUMED         ("resumed"),
    PAUSED          ("paused"),
    STOPPED         ("stopped");

    private final String label;

    private SessionState(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }
}
