/*
 * Request body holding a time range, shared by the training-day and event downloads. The
 * constructor takes the start bound first and the end bound second.
 */
package com.selraria.e2.service.server.backend;

public class DownloadByTimestampDto {
    private long timestampFrom;
    private long timestampTo;

    public DownloadByTimestampDto(long timestampFrom, long timestampTo) {
        this.timestampFrom = timestampFrom;
        this.timestampTo = timestampTo;
    }
}
