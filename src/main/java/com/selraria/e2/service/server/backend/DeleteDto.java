/*
 * Reply body of the training, plan, plan-training and event delete calls. It has one long field,
 * deleted.
 */
package com.selraria.e2.service.server.backend;

public class DeleteDto {
    private long deleted;
}
