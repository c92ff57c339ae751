/*
 * One average value of a training session: a record id, the session it belongs to, a data type
 * label and its numeric value. All four are set in the constructor and exposed only through
 * getters, so nothing in the class changes them after construction.
 */
package com.selraria.e2.service.server.backend;

public class TrainingAvgDtoDownload {
    private long id;
    private long sessionId;
    private String dataType;
    private double dataValue;

    public TrainingAvgDtoDownload(long id, long sessionId, String dataType, double dataValue) {
        this.id = id;
        this.sessionId = sessionId;
        this.dataType = dataType;
        this.dataValue = dataValue;
    }

    public String getDataType() {
        return dataType;
    }

    public double getDataValue() {
        return dataValue;
    }

    public long getId() {
        return id;
    }

    public long getSessionId() {
        return sessionId;
    }
}
