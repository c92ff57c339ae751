package com.selraria.e2.service.server.backend;

/**
 * Request body naming the plan to fetch through the download-by-name call.
 */
public class DownloadByNameDto {
    private String name;

    public DownloadByNameDto(String name) {
        this.name = name;
    }
}
