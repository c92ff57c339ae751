/*
 * Single-method callback delivering result data plus an error-code string.
 */
package com.selraria.e2.service.manager;

public interface ManagerCallback<E> {
    void onDataAvailable(E data, String errorCode);
}
