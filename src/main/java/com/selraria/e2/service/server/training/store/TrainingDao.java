/*
 * Stores the individual samples of sessions in training_table, many rows per session. Timestamp
 * serves as the id column, so every query is ordered by time. Unlike the summary and averages
 * DAOs, inserts are plain base inserts without an update step. Reads select by session, optionally
 * after a timestamp, and return null when nothing matches, which SumChartLoader checks before
 * building its series.
 */
package com.selraria.e2.service.server.training.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.service.server.db.dao.UploadableDao;
import com.selraria.e2.service.server.db.mapper.training.TrainingMapper;

import java.util.ArrayList;

public class TrainingDao extends UploadableDao {

    private static TrainingDao instance;

    private TrainingDao() {
    }

    public static TrainingDao getInstance() {
        if (instance == null) {
            instance = new TrainingDao();
        }
        return instance;
    }

    /**
     * All samples are inserted in one transaction; an exception rolls back the whole batch and is
     * only logged.
     */
    public void insertTrainings(ArrayList<Training> trainings) {
        if (trainings != null) {
            database.beginTransactionNonExclusive();
            try {
                for (Training training : trainings) {
                    insert(training);
                }

                database.setTransactionSuccessful();
            } catch (Exception ex) {
                AppLog.log("DB_LOG", "addTrainings", ex);
            } finally {
                database.endTransaction();
            }
        }
    }

    public ArrayList<Training> getBySessionId(long sessionId) {
        return queryWhere("session_id == " + sessionId);
    }

    /**
     * Strictly newer samples only: with timestamp 1000, a sample stamped exactly 1000 is left out.
     * Both conditions are joined with buildAndClause.
     */
    public ArrayList<Training> getAfterTimestamp(long sessionId, Long timestamp) {
        String condition1 = "timestamp > " + timestamp;
        String condition2 = "session_id == " + sessionId;
        String condition = buildAndClause(condition1, condition2);
        return queryWhere(condition);
    }

    @Override
    protected String[] columns() {
        return TrainingMapper.getColumns();
    }

    /**
     * Used as the ORDER BY column in queryCursor, so results come back in time order.
     */
    @Override
    protected String idColumn() {
        return "timestamp";
    }

    @Override
    protected String tableName() {
        return "training_table";
    }

    protected ContentValues toContentValues(Training training) {
        return TrainingMapper.toValues(training);
    }

    @Override
    protected Object fromCursor(Cursor cursor) {
        return readTraining(cursor);
    }

    @Override
    public int delete(String condition) {
        return database.delete(tableName(), condition, null);
    }

    @Override
    protected ContentValues toValues(Object obj) {
        return toContentValues((Training) obj);
    }

    /**
     * Gives null for no matches rather than an empty list; otherwise one Training per row, mapped
     * by TrainingMapper.
     */
    @Override
    protected ArrayList<Training> queryWhere(String condition) {

        ArrayList<Training> trs = null;

        Cursor t = queryCursor(condition);
        if (t.getCount() > 0) {
            trs = new ArrayList<>();
            while (t.moveToNext()) {
                Training tr = readTraining(t);
                trs.add(tr);
            }
        }

        t.close();
        return trs;
    }

    private Cursor queryCursor(String condition) {
        return database.query(tableName(), columns(), condition, null,
                null, null, idColumn());
    }

    protected Training readTraining(Cursor cursor) {
        return TrainingMapper.fromCursor(cursor);
    }
}
