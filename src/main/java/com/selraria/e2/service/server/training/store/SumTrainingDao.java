/*
 * Stores one summary row per session in training_sum_table, keyed by session_id, on top of
 * UploadableDao. Writes go through saveTraining, which tries an update first and falls back to the
 * base insert. The overridden insert routes there too, so callers of the base API get the same
 * insert-or-update. Reads build OR conditions of quoted ids and map cursor rows with
 * SumTrainingMapper. Deleting sessions, whether by id or by age, applies the same condition to the
 * averages, samples and plan tables.
 */
package com.selraria.e2.service.server.training.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.service.server.db.dao.UploadableDao;
import com.selraria.e2.service.server.db.dao.plan.PlanTrainingCache;
import com.selraria.e2.service.server.db.mapper.training.SumTrainingMapper;

import java.util.ArrayList;
import java.util.List;

public class SumTrainingDao extends UploadableDao {

    /**
     * Created on the first getInstance() call and reused by every later caller.
     */
    private static SumTrainingDao instance;

    private SumTrainingDao() {
    }

    public static SumTrainingDao getInstance() {
        if (instance == null) {
            instance = new SumTrainingDao();
        }
        return instance;
    }

    /**
     * Saves the whole list in one transaction. If any save throws, the exception is logged,
     * setTransactionSuccessful is skipped and endTransaction rolls back every row of the batch. A
     * null list does nothing.
     */
    public void insertTrainings(ArrayList<SumTraining> trainings) {
        if (trainings != null) {
            database.beginTransactionNonExclusive();
            try {
                for (SumTraining training : trainings) {
                    saveTraining(training);
                }

                database.setTransactionSuccessful();
            } catch (Exception ex) {
                AppLog.log("DB_LOG", "addTrainings", ex);
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Returns the updated row count when the session already had a row, otherwise whatever the
     * base insert returns; 0 for a null training.
     */
    public long saveTraining(SumTraining training) {
        long result = 0;
        if (training != null) {
            // A session without a row is inserted, a session that has one updates it.
            result = updateTraining(training);
            if (result == 0) {
                result = super.insert(training);
            }
        }
        return result;
    }

    /**
     * Wraps each id in quotes, e.g. [5, 7] becomes '5' and '7', and joins them with buildOrClause
     * on session_id. Returns null for a null list and, through queryWhere, also when nothing
     * matches.
     */
    public ArrayList<SumTraining> getByIds(List<Long> ids) {
        ArrayList<SumTraining> trs = null;
        if (ids != null) {
            List sqlIds = new ArrayList();
            for (Long id : ids) {
                sqlIds.add("'" + id.toString() + "'");
            }
            String condition = buildOrClause(idColumn(), sqlIds);
            trs = query(condition);
        }
        return trs;
    }

    /**
     * A single id goes through the same four-table delete as a list.
     */
    public void deleteBySessionId(long id) {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(id);
        deleteBySessionIds(ids);
    }

    /**
     * Null or empty lists are ignored, so no delete runs on any table.
     */
    public void deleteBySessionIds(ArrayList<Long> ids) {
        if (ids != null && ids.size() > 0) {
            List sqlIds = new ArrayList();
            for (Long id : ids) {
                sqlIds.add("'" + id.toString() + "'");
            }
            String condition = buildOrClause(idColumn(), sqlIds);
            // Related averages, samples and plans of the sessions go as well.
            delete(condition);
            TrainingAvgDao.getInstance().delete(condition);
            // The condition names session_id, so it also applies to training_table even though
            // TrainingDao's idColumn is timestamp.
            TrainingDao.getInstance().delete(condition);
            PlanTrainingCache.getInstance().delete(condition);
        }
    }

    public void deleteExpired() {
        // A session is expired when its session_id is below daysAgoMillis(30L). The same session_id
        // condition is applied to all four tables.
        delete(expiredCondition());
        TrainingAvgDao.getInstance().delete(expiredCondition());
        TrainingDao.getInstance().delete(expiredCondition());
        PlanTrainingCache.getInstance().delete(expiredCondition());
    }

    /**
     * Unquoted numeric comparison, unlike the quoted equality and OR conditions elsewhere in this
     * class; deleteExpired builds it once per table.
     */
    public String expiredCondition() {
        return idColumn() + " < " + daysAgoMillis(30L);
    }

    /**
     * Same as getByIds but for ids already held as strings, which are quoted as given.
     */
    public ArrayList<SumTraining> getBySessionIdStrings(ArrayList<String> ids) {
        ArrayList<SumTraining> trs = null;
        if (ids != null) {
            List sqlIds = new ArrayList();
            for (String id : ids) {
                sqlIds.add("'" + id + "'");
            }
            String condition = buildOrClause(idColumn(), sqlIds);
            trs = query(condition);
        }
        return trs;
    }

    @Override
    protected String tableName() {
        return "training_sum_table";
    }

    @Override
    protected String idColumn() {
        return "session_id";
    }

    @Override
    protected String[] columns() {
        return SumTrainingMapper.getColumns();
    }

    protected ContentValues toContentValues(SumTraining training) {
        return SumTrainingMapper.toValues(training);
    }

    protected SumTraining readTraining(Cursor cursor) {
        return SumTrainingMapper.fromCursor(cursor);
    }

    /**
     * Grouping by session_id lists each session once, ordered ascending, limited to the rows
     * userFilter() selects.
     */
    public ArrayList<Long> listSessionIds() {

        ArrayList<Long> sessionIds = new ArrayList<>();

        Cursor cursor = database.query(tableName(),
                new String[]{"session_id"},
                userFilter(),
                null,
                "session_id",
                null,
                "session_id");

        while (cursor.moveToNext()) {
            long sessionId = cursor.getLong(cursor.getColumnIndex("session_id"));
            sessionIds.add(sessionId);
        }
        cursor.close();
        return sessionIds;
    }

    /**
     * Returns the number of rows the update changed; saveTraining treats 0 as no row yet and
     * inserts instead.
     */
    public long updateTraining(SumTraining training) {
        String condition = "session_id = '" + training.getSessionId() + "'";
        return database.update(tableName(), toContentValues(training), condition, null);
    }

    @Override
    protected ContentValues toValues(Object obj) {
        return toContentValues((SumTraining) obj);
    }

    /**
     * Redirects the base insert to saveTraining, which itself calls super.insert, so an existing
     * session is updated rather than given a second row.
     */
    @Override
    public long insert(Object obj) {
        return saveTraining((SumTraining) obj);
    }

    @Override
    public int delete(String condition) {
        return database.delete(tableName(), condition, null);
    }

    /**
     * Returns null, not an empty list, when the condition matches nothing; otherwise rows come in
     * ascending session_id order.
     */
    @Override
    protected ArrayList<SumTraining> queryWhere(String condition) {

        ArrayList<SumTraining> trs = null;

        Cursor t = queryCursor(condition);
        if (t.getCount() > 0) {
            trs = new ArrayList<>();
            while (t.moveToNext()) {
                SumTraining tr = readTraining(t);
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

    @Override
    protected Object fromCursor(Cursor cursor) {
        return readTraining(cursor);
    }
}
