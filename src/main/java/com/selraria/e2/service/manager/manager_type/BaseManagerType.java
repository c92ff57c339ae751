/*
 * Common contract for operation type enums, each reporting whether progress is shown.
 */
package com.selraria.e2.service.manager.manager_type;

public interface BaseManagerType {

    boolean isProgressShown();
}
