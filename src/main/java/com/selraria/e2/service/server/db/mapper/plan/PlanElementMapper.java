/*
 * Maps PlanElement objects to and from rows with five named columns; toValues, fromCursor and
 * getColumns use the same names, so a query projected with getColumns gives fromCursor every
 * column it needs.
 */
package com.selraria.e2.service.server.db.mapper.plan;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.plan.PlanElement;

public class PlanElementMapper {

    public static ContentValues toValues(PlanElement planElement) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("plan_element_id", planElement.getPlanElementId());
        contentValues.put("type", planElement.getType());
        contentValues.put("position", planElement.getPosition());
        contentValues.put("intensity", planElement.getIntensity());
        contentValues.put("value", planElement.getValue());
        return contentValues;
    }

    /**
     * The constructor takes id, position, intensity, type and value in that order, which differs
     * from the column order; columns are looked up by name, so only the argument order matters.
     */
    public static PlanElement fromCursor(Cursor cursor) {
        return new PlanElement(
                cursor.getString(cursor.getColumnIndex("plan_element_id")),
                cursor.getInt(cursor.getColumnIndex("position")),
                cursor.getInt(cursor.getColumnIndex("intensity")),
                cursor.getString(cursor.getColumnIndex("type")),
                cursor.getDouble(cursor.getColumnIndex("value"))
        );
    }

    public static String[] getColumns() {
        return new String[] {
                "plan_element_id",
                "type",
                "position",
                "intensity",
                "value"
        };
    }

}
