/*
 * Abstract source of one value, produced on demand by load().
 */
package com.selraria.e2.service.server.chart;

public abstract class Loader<E> {

    public abstract E load();
}
