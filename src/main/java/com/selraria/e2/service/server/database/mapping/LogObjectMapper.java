/*
 * Converts LogObject values to and from rows of log_object_table. toContentValues fills the four
 * data columns and leaves the autoincrement id to SQLite, while getColumns lists those same four
 * for queries. Reading a row is delegated to the LogObject cursor constructor.
 */
package com.selraria.e2.service.server.database.mapping;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.log.LogObject;

public class LogObjectMapper {
    public static ContentValues toContentValues(LogObject object){
        ContentValues cv = new ContentValues();

        cv.put("log", object.getLog());
        cv.put("timestamp", object.getTimestamp());
        cv.put("system_info_timestamp", object.getSystemInfoTimestamp());
        cv.put("user_id", object.getUserId());

        return cv;
    }

    public static LogObject fromCursor(Cursor cursor){
        return new LogObject(cursor);
    }

    public static String[] getColumns(){
        return new String[]
                {
                        "log",
                        "timestamp",
                        "system_info_timestamp",
                        "user_id"
                };
    }
}
