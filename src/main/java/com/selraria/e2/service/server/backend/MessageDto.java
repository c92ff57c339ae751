package com.selraria.e2.service.server.backend;

/**
 * Holds one server message string that can only be read.
 */
public class MessageDto {
    private String message;

    public String getMessage() {
        return message;
    }
}
