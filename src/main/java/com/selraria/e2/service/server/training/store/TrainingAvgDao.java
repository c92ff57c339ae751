/*
 * Keeps the per-session averages in training_average_table, keyed by session_id. saveAverage is
 * the write path, reached from insertAverages, the overridden insert and outside callers.
 * queryWhere is the read path and maps cursors with TrainingAvgMapper. Rows are removed through
 * condition strings supplied by callers, such as the session deletes in SumTrainingDao.
 */
package com.selraria.e2.service.server.training.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.server.db.dao.UploadableDao;
import com.selraria.e2.service.server.db.mapper.training.TrainingAvgMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * One averages row per session, saved with the same insert-or-update scheme as the summary rows.
 */
public class TrainingAvgDao extends UploadableDao {

    private static TrainingAvgDao instance;

    private TrainingAvgDao() {
    }

    public static TrainingAvgDao getInstance() {
        if (instance == null) {
            instance = new TrainingAvgDao();
        }
        return instance;
    }

    /**
     * A failing save leaves the transaction unmarked, so endTransaction discards the entire batch
     * and the error is only logged.
     */
    public void insertAverages(ArrayList<TrainingAvg> trainings) {
        if (trainings != null) {
            database.beginTransactionNonExclusive();
            try {
                for (TrainingAvg training : trainings) {
                    saveAverage(training);
                }

                database.setTransactionSuccessful();
            } catch (Exception ex) {
                AppLog.log("DB_LOG", "addTrainingAvgs", ex);
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Returns 0 for null; otherwise the update count when the row existed, or the base insert's
     * result.
     */
    public long saveAverage(TrainingAvg training) {
        long result = 0;
        if (training != null) {
            // A session without a row is inserted, a session that has one updates it.
            result = updateAverage(training);
            if (result == 0) {
                result = super.insert(training);
            }
        }
        return result;
    }

    /**
     * Uses an unquoted numeric match, e.g. session_id == 42, and returns the first row, or null
     * when there is none.
     */
    public TrainingAvg getBySessionId(long sessionId) {
        ArrayList<TrainingAvg> trs = queryWhere("session_id == " + sessionId);
        TrainingAvg tr = null;
        if (trs != null && trs.size() > 0) {
            tr = trs.get(0);
        }
        return tr;
    }

    /**
     * String ids are quoted one by one before being joined with OR on session_id; null input gives
     * null.
     */
    public ArrayList<TrainingAvg> getBySessionIds(ArrayList<String> ids) {
        ArrayList<TrainingAvg> response = null;
        if (ids != null) {
            List sqlIds = new ArrayList();
            for (String id : ids) {
                sqlIds.add("'" + id + "'");
            }
            String condition = buildOrClause("session_id", sqlIds);
            response = queryWhere(condition);
        }
        return response;
    }

    @Override
    protected String tableName() {
        return "training_average_table";
    }

    @Override
    protected String[] columns() {
        return TrainingAvgMapper.getColumns();
    }

    @Override
    protected String idColumn() {
        return "session_id";
    }

    protected ContentValues toContentValues(TrainingAvg training) {
        return TrainingAvgMapper.toValues(training);
    }

    @Override
    protected Object fromCursor(Cursor cursor) {
        return readAverage(cursor);
    }

    @Override
    public int delete(String condition) {
        return database.delete(tableName(), condition, null);
    }

    /**
     * The returned row count drives the insert fallback in saveAverage; 0 means the session has no
     * averages row yet.
     */
    public long updateAverage(TrainingAvg training) {
        String condition = "session_id = '" + training.getSessionId() + "'";
        return database.update(tableName(), toContentValues(training), condition, null);
    }

    @Override
    protected ContentValues toValues(Object obj) {
        return toContentValues((TrainingAvg) obj);
    }

    /**
     * Null when no row matches, which is why getBySessionId checks for null before size.
     */
    @Override
    protected ArrayList<TrainingAvg> queryWhere(String condition) {

        ArrayList<TrainingAvg> trs = null;

        Cursor t = queryCursor(condition);
        if (t.getCount() > 0) {
            trs =  new ArrayList<>();
            while (t.moveToNext()) {
                TrainingAvg tr = readAverage(t);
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

    protected TrainingAvg readAverage(Cursor cursor) {
        return TrainingAvgMapper.fromCursor(cursor);
    }

    /**
     * Routes base-class inserts through saveAverage; because saveAverage calls super.insert, this
     * does not recurse.
     */
    @Override
    public long insert(Object obj) {
        return saveAverage((TrainingAvg) obj);
    }
}
