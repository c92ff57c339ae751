/*
 * Maps Plan objects to and from rows of six named columns, and builds the rows that link a plan to
 * its elements. toValues, fromCursor and getColumns use the same names, so a query projected with
 * getColumns fits fromCursor. Element contents themselves are not written here; toElementValues
 * gives only id pairs.
 */
package com.selraria.e2.service.server.db.mapper.plan;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanElement;

import java.util.ArrayList;
import java.util.List;

public class PlanMapper {

    public static ContentValues toValues(Plan plan) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("plan_id", plan.getPlanId());
        contentValues.put("user_id", plan.getUserId());
        contentValues.put("type", plan.getType());
        contentValues.put("name", plan.getName());
        contentValues.put("notes", plan.getNotes());
        contentValues.put("length", plan.getLength());

        return contentValues;
    }

    public static Plan fromCursor(Cursor cursor) {
        return new Plan(
                cursor.getString(cursor.getColumnIndex("plan_id")),
                cursor.getLong(cursor.getColumnIndex("user_id")),
                cursor.getString(cursor.getColumnIndex("type")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("notes")),
                cursor.getDouble(cursor.getColumnIndex("length"))
        );
    }

    public static String[] getColumns() {
        return new String[] {
                "plan_id",
                "user_id",
                "type",
                "name",
                "notes",
                "length"
        };
    }

    /**
     * Builds one row of plan_id and plan_element_id for each element, in list order; a plan with
     * three elements gives three rows with the same plan_id. Returns null when the element list is
     * null and an empty list when it is empty.
     */
    public static List<ContentValues> toElementValues(Plan plan) {
        List<ContentValues> values = null;

        if (plan.getPlanElements() != null) {
            values = new ArrayList<>();

            for (PlanElement element: plan.getPlanElements()) {
                ContentValues contentValues = new ContentValues();

                contentValues.put("plan_id", plan.getPlanId());
                contentValues.put("plan_element_id", element.getPlanElementId());

                values.add(contentValues);
            }
        }

        return values;
    }

}
