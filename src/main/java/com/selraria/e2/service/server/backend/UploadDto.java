package com.selraria.e2.service.server.backend;

/**
 * Upload reply holding one long inserted value, set by the constructor. It has no getter.
 */
public class UploadDto {
    private long inserted;

    public UploadDto(long inserted) {
        this.inserted = inserted;
    }
}
