/*
 * Maps PlanTraining objects to and from rows with the plan's six fields plus session_id. The plan
 * id is stored under "plan_training_id" rather than "plan_id", so these rows use their own names
 * and methods beside the ones inherited from PlanMapper. toTrainingValues, trainingFromCursor and
 * trainingColumns use the same seven names, so a query projected with trainingColumns fits
 * trainingFromCursor.
 */
package com.selraria.e2.service.server.db.mapper.plan;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.plan.PlanTraining;

public class PlanTrainingMapper extends PlanMapper {

    public static ContentValues toTrainingValues(PlanTraining training) {
        ContentValues contentValues = new ContentValues();

        // The training's plan id becomes the "plan_training_id" value that trainingFromCursor
        // reads back as the first constructor argument.
        contentValues.put("plan_training_id", training.getPlanId());
        contentValues.put("user_id", training.getUserId());
        contentValues.put("type", training.getType());
        contentValues.put("name", training.getName());
        contentValues.put("notes", training.getNotes());
        contentValues.put("length", training.getLength());
        contentValues.put("session_id", training.getSessionId());

        return contentValues;
    }

    public static PlanTraining trainingFromCursor(Cursor cursor) {
        return new PlanTraining(
                cursor.getString(cursor.getColumnIndex("plan_training_id")),
                cursor.getLong(cursor.getColumnIndex("user_id")),
                cursor.getString(cursor.getColumnIndex("type")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("notes")),
                cursor.getDouble(cursor.getColumnIndex("length")),
                cursor.getLong(cursor.getColumnIndex("session_id"))
        );
    }

    public static String[] trainingColumns() {
        return new String[] {
                "plan_training_id",
                "user_id",
                "type",
                "name",
                "notes",
                "length",
                "session_id"
        };
    }

}
