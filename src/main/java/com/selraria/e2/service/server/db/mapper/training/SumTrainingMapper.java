/*
 * Maps SumTraining objects to and from rows of ten named columns: session and user ids, two text
 * settings, a count, the plan training id and type, start time, duration and distance. toValues
 * fills ContentValues for an insert, fromCursor builds an object from the cursor's current row,
 * and getColumns gives the same names as a projection. All three must list the same names, or a
 * query projected with getColumns would miss a column fromCursor looks up.
 */
package com.selraria.e2.service.server.db.mapper.training;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.training.SumTraining;

public class SumTrainingMapper {

    public static ContentValues toValues(SumTraining sumTraining) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("session_id", sumTraining.getSessionId());
        contentValues.put("user_id", sumTraining.getUserId());
        contentValues.put("art_of_paddle", sumTraining.getArtOfPaddle());
        contentValues.put("training_environment_type", sumTraining.getTrainingEnvironmentType());
        contentValues.put("training_count", sumTraining.getTrainingCount());
        contentValues.put("plan_training_id", sumTraining.getPlanTrainingId());
        // The plan training type goes into the column named "type".
        contentValues.put("type", sumTraining.getPlanTrainingType());
        contentValues.put("start_time", sumTraining.getStartTime());
        contentValues.put("duration", sumTraining.getDuration());
        contentValues.put("distance", sumTraining.getDistance());

        return contentValues;
    }

    /**
     * The constructor arguments follow the column order of getColumns; each value is found by
     * name, so the cursor needs all ten columns.
     */
    public static SumTraining fromCursor(Cursor cursor) {
        return new SumTraining(
                cursor.getLong(cursor.getColumnIndex("session_id")),
                cursor.getLong(cursor.getColumnIndex("user_id")),
                cursor.getString(cursor.getColumnIndex("art_of_paddle")),
                cursor.getString(cursor.getColumnIndex("training_environment_type")),
                cursor.getInt(cursor.getColumnIndex("training_count")),
                cursor.getString(cursor.getColumnIndex("plan_training_id")),
                cursor.getString(cursor.getColumnIndex("type")),
                cursor.getLong(cursor.getColumnIndex("start_time")),
                cursor.getLong(cursor.getColumnIndex("duration")),
                cursor.getDouble(cursor.getColumnIndex("distance"))
        );
    }

    public static String[] getColumns() {
        return new String[] {
                "session_id",
                "user_id",
                "art_of_paddle",
                "training_environment_type",
                "training_count",
                "plan_training_id",
                "type",
                "start_time",
                "duration",
                "distance"
        };
    }

}
