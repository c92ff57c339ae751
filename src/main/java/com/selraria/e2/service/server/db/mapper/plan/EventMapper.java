/*
 * Maps Event objects to and from rows of seven named columns. toValues fills ContentValues for an
 * insert, fromCursor builds an Event from the cursor's current row, and getColumns gives the same
 * names as a projection, so a query using it returns every column fromCursor looks up.
 */
package com.selraria.e2.service.server.db.mapper.plan;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.plan.Event;

public class EventMapper {

    public static ContentValues toValues(Event event) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("event_id", event.getEventId());
        contentValues.put("user_id", event.getUserId());
        contentValues.put("session_id", event.getSessionId());
        contentValues.put("timestamp", event.getTimestamp());
        contentValues.put("name", event.getName());
        // The event's plan type goes into the column named "type".
        contentValues.put("type", event.getPlanType());
        contentValues.put("plan_id", event.getPlanId());
        return contentValues;
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so the cursor must include all
     * seven names; the caller positions it on a row first.
     */
    public static Event fromCursor(Cursor cursor) {
        return new Event(
                cursor.getString(cursor.getColumnIndex("event_id")),
                cursor.getLong(cursor.getColumnIndex("user_id")),
                cursor.getLong(cursor.getColumnIndex("session_id")),
                cursor.getLong(cursor.getColumnIndex("timestamp")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("type")),
                cursor.getString(cursor.getColumnIndex("plan_id"))
        );
    }

    public static String[] getColumns() {
        return new String[] {
                "event_id",
                "user_id",
                "session_id",
                "timestamp",
                "name",
                "type",
                "plan_id"
        };
    }
}
