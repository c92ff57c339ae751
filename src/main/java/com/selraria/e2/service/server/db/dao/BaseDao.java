/*
 * Builds SQL selection text and shared insert and delete steps for SQLite data access objects,
 * each of which maps rows of one table to IN objects. Construction opens the shared writable
 * database, and subclasses supply the table, the row mapping and the actual query and delete.
 * query ANDs the current user's filter with the caller's clause before calling queryWhere, and
 * deleteAll passes only that filter to delete, so both act on the current user's rows.
 */
package com.selraria.e2.service.server.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.server.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseDao<IN> {

    protected SQLiteDatabase database;
    private DatabaseHelper helper;

    public BaseDao() {
        open();
    }

    /**
     * Gets the shared helper, opens the writable database and calls onOpen on it directly; the
     * constructor runs this, so every instance has a database before any other method is called.
     */
    protected synchronized void open() {
        helper = DatabaseHelper.getInstance();
        database = helper.getWritableDatabase();
        helper.onOpen(database);
    }

    /**
     * Joins "name = value" terms with OR in parentheses, so that an AND beside it holds for every
     * term. For example, ("id", ["1", "2"]) gives "(id = 1 OR id = 2)". Values are inserted as
     * given, so text values need their own quotes. A null or empty list gives "".
     */
    protected static String buildOrClause(String parameterName, List<String> values) {
        String orClause = "";

        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                String orParameterClause = parameterName + " = " + values.get(i);

                if (i != 0) {
                    if (!"".equals(orParameterClause)) {
                        orClause += " OR " + orParameterClause;
                    }
                } else {
                    orClause = orParameterClause;
                }
            }
        }

        return orClause.isEmpty() ? orClause : "(" + orClause + ")";
    }

    /**
     * Joins the non-null clauses with AND in the given order, dropping empty ones after the first:
     * ("user_id = 5", "(id = 1 OR id = 2)") gives "user_id = 5 AND (id = 1 OR id = 2)", and
     * ("user_id = 5", "") gives "user_id = 5".
     */
    protected static String buildAndClause(String... parameterClauses) {
        String andClause = "";

        for (int i = 0; i < parameterClauses.length; i++) {
            String parameterClause = parameterClauses[i];

            if (parameterClause != null) {
                if (i != 0) {
                    if(!"".equals(parameterClause)) {
                        andClause += " AND " + parameterClause;
                    }
                } else {
                    andClause = parameterClause;
                }
            }
        }

        return andClause;
    }

    /**
     * Subtracts whole 24-hour days from the current time, in long arithmetic: 2 gives now minus
     * 172,800,000 ms.
     */
    protected long daysAgoMillis(long daysAgo) {
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(System.currentTimeMillis() - daysAgo * 24 * 60 * 60 * 1000);

        return endCal.getTimeInMillis();
    }

    /**
     * Inserts the elements one at a time inside one transaction; an exception stops the loop and
     * is logged, and a null list does nothing.
     */
    public void insertAll(ArrayList<IN> insertionList) {

        if (insertionList != null) {
            try {
                database.beginTransaction();

                for (IN element : insertionList) {
                    insert(element);
                }
            }catch (Exception e) {
                AppLog.log("DB_LOG", "", e);
            }finally {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }
    }

    protected abstract String tableName();
    protected abstract String idColumn();
    protected abstract String[] columns();


    public long insert(IN value) {
        ContentValues contentValues = toValues(value);
        return database.insert(tableName(), null, contentValues);
    }

    protected abstract IN fromCursor(Cursor cursor);

    protected abstract ContentValues toValues(IN value);

    /**
     * For user 5 and the clause "(id = 1 OR id = 2)", queryWhere gets "user_id = 5 AND (id = 1 OR
     * id = 2)".
     */
    public ArrayList<IN> query(String parameterClause) {
        String selection = buildAndClause(userFilter(), parameterClause);

        return queryWhere(selection);
    }



    public abstract int delete(String selection);

    public long deleteAll() {
        return delete(userFilter());
    }

    protected abstract ArrayList<IN> queryWhere(String selection);

    /**
     * Reads the user id from UserManager on every call, so the filter follows whichever user is
     * current at that moment.
     */
    protected String userFilter() {
        return "user_id = " + UserManager.getInstance().getUserId();
    }

}
