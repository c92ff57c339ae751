/*
 * Converts SystemInfo values to and from rows of system_info_table. toContentValues writes the
 * nine data columns and leaves the autoincrement id to SQLite. getColumns names those same nine,
 * and fromCursor reads them back by name, so a cursor queried with getColumns holds every column
 * it needs.
 */
package com.selraria.e2.service.server.database.mapping;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.log.SystemInfo;

public class SystemInfoMapper {
    public static ContentValues toContentValues(SystemInfo info){
        ContentValues cv = new ContentValues();

        cv.put("version_code", info.getVersionCode());
        cv.put("version_name", info.getVersionName());
        cv.put("timestamp", info.getTimestamp());
        cv.put("locale", info.getLocale());
        cv.put("brand", info.getBrand());
        cv.put("model", info.getModel());
        cv.put("os_version", info.getOsVersion());
        cv.put("user_name", info.getUserName());
        cv.put("user_id", info.getUserId());

        return cv;
    }

    public static SystemInfo fromCursor(Cursor cursor){
        // getColumnIndex returns -1 for a column absent from the cursor, so the query's projection
        // must include all nine names. timestamp and user_id are read as long even though their
        // columns are declared real.
        return new SystemInfo(
                cursor.getInt(cursor.getColumnIndex("version_code")),
                cursor.getString(cursor.getColumnIndex("version_name")),
                cursor.getLong(cursor.getColumnIndex("timestamp")),
                cursor.getString(cursor.getColumnIndex("locale")),
                cursor.getString(cursor.getColumnIndex("brand")),
                cursor.getString(cursor.getColumnIndex("model")),
                cursor.getString(cursor.getColumnIndex("os_version")),
                cursor.getString(cursor.getColumnIndex("user_name")),
                cursor.getLong(cursor.getColumnIndex("user_id"))
        );
    }

    public static String[] getColumns(){
        return new String[]
                {
                        "version_code",
                        "version_name",
                        "timestamp",
                        "locale",
                        "brand",
                        "model",
                        "os_version",
                        "user_name",
                        "user_id"
                };
    }
}
