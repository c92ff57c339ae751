/*
 * Maps Training rows of seven named columns, a session id, a timestamp and five measured values,
 * to and from Training objects. toValues fills ContentValues for an insert, fromCursor reads the
 * cursor's current row, and getColumns gives the same names as a projection.
 */
package com.selraria.e2.service.server.db.mapper.training;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.training.Training;

public class TrainingMapper {

    public static ContentValues toValues(Training training) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_id", training.getSessionId());
        contentValues.put("timestamp", training.getTimestamp());
        contentValues.put("force", training.getForce());
        contentValues.put("speed", training.getSpeed());
        contentValues.put("distance", training.getDistance());
        contentValues.put("strokes", training.getStrokes());
        contentValues.put("t200", training.getT200());
        return contentValues;
    }

    /**
     * Arguments follow the column order of getColumns; columns are found by name, so the cursor
     * must contain all seven, with t200 read as a long.
     */
    public static Training fromCursor(Cursor cursor) {
        return new Training(
                cursor.getLong(cursor.getColumnIndex("session_id")),
                cursor.getLong(cursor.getColumnIndex("timestamp")),
                cursor.getDouble(cursor.getColumnIndex("force")),
                cursor.getDouble(cursor.getColumnIndex("speed")),
                cursor.getDouble(cursor.getColumnIndex("distance")),
                cursor.getDouble(cursor.getColumnIndex("strokes")),
                cursor.getLong(cursor.getColumnIndex("t200"))
        );
    }

    public static String[] getColumns() {
        return new String[] {
                "session_id",
                "timestamp",
                "force",
                "speed",
                "distance",
                "strokes",
                "t200"
        };
    }

}
