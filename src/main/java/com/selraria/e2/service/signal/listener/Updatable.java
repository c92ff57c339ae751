/*
 * Single callback through which a caller has a source process new data.
 */
package com.selraria.e2.service.signal.listener;

public interface Updatable {

    void update();
}
