/*
 * Links a user, a session and a timestamp to a plan, which is identified by plan type and plan id.
 * A new event gets a generated id of the form event_<millis>_<userId>. An event rebuilt through
 * the second constructor keeps the id it is given, and that id is also what getUploadPointer
 * returns.
 */
package com.selraria.e2.model.plan;

import com.selraria.e2.model.ModifyAble;

public class Event implements ModifyAble, PlanObject {
    public static final int DEFAULT_HOUR = 8;
    private static final String EVENT_NAME = "event";

    private String eventId;
    private long userId;
    private long sessionId;
    private long timestamp;
    private String name;
    private String planType;
    private String planId;

    public Event(long userId, long sessionId, long timestamp, String name, String planType, String planId) {
        // Two events built for the same user in the same millisecond get the same id, for example
        // event_1000_42 for user 42 at 1000 ms.
        this.eventId = Plan.createId(getPlanObjectName(), String.valueOf(userId));
        this.userId = userId;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.name = name;
        this.planType = planType;
        this.planId = planId;
    }

    /**
     * Keeps the given id, so an existing event can be rebuilt without generating a new one.
     */
    public Event(String eventId, long userId, long sessionId, long timestamp, String name, String planType, String planId) {
        this.eventId = eventId;
        this.userId = userId;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.name = name;
        this.planType = planType;
        this.planId = planId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanType() {
        return planType;
    }

    public long getUserId() {
        return userId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getPlanObjectName() {
        return EVENT_NAME;
    }

    @Override
    public String getUploadPointer() {
        return this.eventId;
    }
}
