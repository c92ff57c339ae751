/*
 * Maps TrainingAvg objects to and from rows of five named columns: session id, force, speed,
 * strokes and t200. toValues, fromCursor and getColumns use the same names, so a query projected
 * with getColumns returns every column fromCursor looks up by name.
 */
package com.selraria.e2.service.server.db.mapper.training;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.training.TrainingAvg;

public class TrainingAvgMapper {

    public static ContentValues toValues(TrainingAvg trainingAvg) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_id", trainingAvg.getSessionId());
        contentValues.put("force", trainingAvg.getForce());
        contentValues.put("speed", trainingAvg.getSpeed());
        contentValues.put("strokes", trainingAvg.getStrokes());
        contentValues.put("t200", trainingAvg.getT200());
        return contentValues;
    }

    /**
     * Strokes is read as a double and t200 as a long; each column is found by name, so a cursor
     * without one of them gets index -1.
     */
    public static TrainingAvg fromCursor(Cursor cursor) {
        return new TrainingAvg(
                cursor.getLong(cursor.getColumnIndex("session_id")),
                cursor.getDouble(cursor.getColumnIndex("force")),
                cursor.getDouble(cursor.getColumnIndex("speed")),
                cursor.getDouble(cursor.getColumnIndex("strokes")),
                cursor.getLong(cursor.getColumnIndex("t200"))
        );
    }

    public static String[] getColumns() {
        return new String[] {
                "session_id",
                "force",
                "speed",
                "strokes",
                "t200"
        };
    }

}
