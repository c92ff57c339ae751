/*
 * Pairs an event with the plan it refers to, so the two travel together.
 */
package com.selraria.e2.model.plan;

public class PlanEvent {
    private Event event;
    private Plan plan;

    public PlanEvent(Event event, Plan plan) {
        this.event = event;
        this.plan = plan;
    }

    public Event getEvent() {
        return event;
    }

    public Plan getPlan() {
        return plan;
    }
}
