package com.selraria.e2.service.server.backend;

/**
 * Request body carrying the id for the download-by-id plan call.
 */
public class PlanIdDto {
    private String planId;

    public PlanIdDto(String planId) {
        this.planId = planId;
    }
}
