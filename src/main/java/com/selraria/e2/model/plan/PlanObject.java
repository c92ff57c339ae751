/*
 * Gives the name that Plan.createId puts in front of each generated id.
 */
package com.selraria.e2.model.plan;

public interface PlanObject {
    String getPlanObjectName();
}
