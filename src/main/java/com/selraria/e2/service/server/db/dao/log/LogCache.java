/*
 * Stores log entries in one table through the shared BaseDao methods and caps how many are kept.
 * Reads go through queryWhere, which sorts rows by timestamp and maps each row with
 * LogObjectMapper. Writes and deletes use the inherited database handle with raw where clauses.
 * trimOldLogs loads every row and deletes those older than a computed boundary row.
 */
package com.selraria.e2.service.server.db.dao.log;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.log.LogObject;
import com.selraria.e2.service.server.database.mapping.LogObjectMapper;
import com.selraria.e2.service.server.db.dao.BaseDao;

import java.util.ArrayList;

public class LogCache extends BaseDao<LogObject> {

	private static LogCache instance = null;

	private LogCache() {
	}

	public static LogCache getInstance() {
		if(instance == null) {
			instance = new LogCache();
		}
		return instance;
	}

	private Cursor queryLogs(String selectionClause) {
		return database.query(
				tableName(),
				columns(),
				selectionClause,
				null,
				null,
				null,
				idColumn()
		);
	}

	protected ContentValues logToValues(LogObject value) {
		return LogObjectMapper.toContentValues(value);
	}

	@Override
	protected LogObject fromCursor(Cursor cursor) {
		return readLog(cursor);
	}

	@Override
	public int delete(String whereClause) {
		return database.delete(tableName(), whereClause, null);
	}


	@Override
	protected ContentValues toValues(LogObject object) {
		return logToValues(object);
	}

	protected LogObject readLog(Cursor cursor) {
		return LogObjectMapper.fromCursor(cursor);
	}

	@Override
	protected String tableName() {
		return "log_object_table";
	}

	@Override
	protected ArrayList<LogObject> queryWhere(String whereClause) {
		ArrayList<LogObject> logList = null;
		Cursor cursor = queryLogs(whereClause);
		// Returns null rather than an empty list when no row matches; the cursor is closed on both
		// paths.
		if(cursor.getCount() > 0) {
			logList = new ArrayList<LogObject>();
			while(cursor.moveToNext()) {
				LogObject log  = readLog(cursor);
				logList.add(log);
			}
		}
		cursor.close();
		return logList;
	}

	@Override
	protected String[] columns() {
		return LogObjectMapper.getColumns();
	}

	@Override
	protected String idColumn() {
		return "timestamp";
	}

	// Once more than 8000 logs are stored, only the newest 5333 are kept.
	public void trimOldLogs() {
		ArrayList<LogObject> logs = query(null);
		if(logs != null && logs.size() > 8000) {
			// The index counts back from the end: with 9000 rows it is 3667, so every row with a
			// timestamp below that row's timestamp is deleted, and all rows sharing the boundary
			// timestamp survive.
			int index = logs.size() - 5333;
			LogObject logObject = logs.get(index);
			long boundaryTimestamp = logObject.getTimestamp();
			delete("timestamp < " + boundaryTimestamp);
		}
	}
}
