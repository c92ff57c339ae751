/*
 * Owns the app's SQLite database through one lazily created SQLiteOpenHelper and defines its
 * tables: per-sample training data, training averages and sums, plans, plan elements and their
 * join table, plan trainings, events, system info and log entries. The platform calls onCreate
 * when the database file does not exist yet and onUpgrade when the stored version is older than
 * the one passed to the constructor. Upgrading drops every table and rebuilds the schema empty, so
 * all local data is lost on each schema version bump.
 */
package com.selraria.e2.service.server.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selraria.e2.app.SelraRia;
import com.selraria.e2.service.server.database.schema.TableSql.PlanPlanElementsSchema;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared by all callers, and creation is guarded by the synchronized getInstance.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper() {
        // Raising the schema version 9 makes onUpgrade run on existing installs, which wipes every
        // table listed there.
        super(SelraRia.baseContext, "selraria_ergometer_database", null, 9);
    }

    /**
     * Synchronized so that two threads making the first call at once cannot build two helpers, and
     * it depends on SelraRia.baseContext already being set.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses if not exists, so running onCreate again over tables that already
        // exist does not fail but also does not change their columns.
        db.execSQL("create table if not exists training_table ("
                + "id integer primary key autoincrement"
                + ", session_id real"
                + ", timestamp real"
                + ", force real"
                + ", speed real"
                + ", distance real"
                + ", strokes real"
                + ", t200 real );");

        db.execSQL("create table if not exists training_average_table ("
                + "id integer primary key autoincrement"
                + ", session_id real"
                + ", force real"
                + ", speed real"
                + ", strokes real"
                + ", t200 real );");

        db.execSQL("create table if not exists training_sum_table ("
                + "id integer primary key autoincrement"
                + ", session_id real"
                + ", user_id real"
                + ", art_of_paddle text"
                + ", training_environment_type text"
                + ", training_count integer"
                + ", plan_training_id text"
                + ", type text"
                + ", start_time real"
                + ", duration real"
                + ", distance real );");

        db.execSQL("create table if not exists plan_element_table ("
                + "plan_element_id text primary key"
                + ", type text"
                + ", position int"
                + ", intensity int"
                + ", value double );");

        db.execSQL("create table if not exists plan_table ("
                + "plan_id text primary key"
                + ", user_id real"
                + ", type text"
                + ", name text"
                + ", notes text"
                + ", length real );");

        // The join table's SQL comes from TableSql, and it references plan_table and
        // plan_element_table, which are created just above.
        db.execSQL(PlanPlanElementsSchema.sql);

        db.execSQL("create table if not exists plan_training_table ("
                + "plan_training_id text primary key"
                + ", user_id real"
                + ", type text"
                + ", name text"
                + ", notes text"
                + ", length real"
                + ", session_id real );");

        db.execSQL("create table if not exists event_table ("
                + "event_id text primary key"
                + ", user_id real"
                + ", session_id real"
                + ", timestamp real"
                + ", name text"
                + ", type text"
                + ", plan_id text );");

        db.execSQL("create table if not exists system_info_table ("
                + "id integer primary key autoincrement"
                + ", version_code integer"
                + ", version_name text"
                + ", timestamp real"
                + ", locale text"
                + ", brand text"
                + ", model text"
                + ", os_version text"
                + ", user_name text"
                + ", user_id real );");

        db.execSQL("create table if not exists log_object_table ("
                + "id integer primary key autoincrement"
                + ", log text"
                + ", timestamp real"
                + ", system_info_timestamp real"
                + ", user_id real );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop list must name every table created in onCreate, because a table left out would
        // keep its old columns when onCreate skips it as existing.
        db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "training_table"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "training_average_table"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "training_sum_table"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "plan_table"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "plan_element_table"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "plan_plan_elements"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "plan_training_table"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "event_table"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "system_info_table"));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "log_object_table"));
        // Rebuilds the full schema, empty, after all the drops.
        onCreate(db);
    }
}
