/*
 * Reads and writes events in one table, offering lookups by plan id, by a list of timestamps and
 * by event id, plus the list of distinct stored timestamps. Each lookup builds a where clause
 * string and runs it through queryCursor, which orders rows by timestamp, then maps rows with
 * EventMapper. Text values are placed inside single quotes with embedded quotes doubled.
 */
package com.selraria.e2.service.server.db.dao.plan;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.plan.Event;
import com.selraria.e2.service.server.db.dao.BaseDao;
import com.selraria.e2.service.server.db.mapper.plan.EventMapper;

import java.util.ArrayList;
import java.util.List;

public class EventCache extends BaseDao<Event> {

	private static EventCache instance;

	private EventCache() {
	}

	public static EventCache getInstance() {
		if(instance == null) {
			instance = new EventCache();
		}
		return instance;
	}

	private Cursor queryCursor(String selectionClause) {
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

	protected ContentValues eventToValues(Event value) {
		return EventMapper.toValues(value);
	}

	@Override
	protected Event fromCursor(Cursor cursor) {
		return readEvent(cursor);
	}

	@Override
	public int delete(String whereClause) {
		return database.delete(tableName(), whereClause, null);
	}


	@Override
	protected ContentValues toValues(Event object) {
		return eventToValues(object);
	}

	protected Event readEvent(Cursor cursor) {
		return EventMapper.fromCursor(cursor);
	}

	@Override
	protected String tableName() {
		return "event_table";
	}

	@Override
	protected ArrayList<Event> queryWhere(String whereClause) {
		ArrayList<Event> eventList = null;
		Cursor cursor = queryCursor(whereClause);
		// Null for no match, unlike queryByPlanId, which returns an empty list.
		if(cursor.getCount() > 0) {
			eventList = new ArrayList<Event>();
			while(cursor.moveToNext()) {
				Event event  = readEvent(cursor);
				eventList.add(event);
			}
		}
		cursor.close();
		return eventList;
	}

	public ArrayList<Event> queryByPlanId(String planId) {
		ArrayList<Event> eventList = new ArrayList<Event>();
		// Doubling quotes keeps the id inside the literal: a'b becomes plan_id = 'a''b'. A null id
		// turns into the text null.
		Cursor cursor = queryCursor("plan_id = '" + String.valueOf(planId).replace("'", "''") + "'");
		while(cursor.moveToNext()) {
			Event event  = readEvent(cursor);
			eventList.add(event);
		}
		cursor.close();
		return eventList;
	}

	public ArrayList<Event> queryByTimestamps(List<Long> timestamps) {
		ArrayList<Event> eventList = null;
		if(timestamps != null) {
			List<String> quoted = new ArrayList<String>();
			for(Long timestamp : timestamps) {
				// Each value is quoted before buildOrClause joins them on the timestamp column; a
				// null list returns null without querying.
				quoted.add("'" + timestamp.toString() + "'");
			}
			eventList = query(buildOrClause("timestamp", quoted));
		}
		return eventList;
	}

	public ArrayList<Long> getTimestamps() {
		ArrayList<Long> timestamps = new ArrayList<Long>();
		Cursor cursor = database.query(
				tableName(),
				new String[] {"timestamp"},
				userFilter(),
				null,
				"timestamp",
				null,
				"timestamp"
		);
		while(cursor.moveToNext()) {
			long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
			timestamps.add(timestamp);
		}
		cursor.close();
		return timestamps;
	}

	@Override
	protected String[] columns() {
		return EventMapper.getColumns();
	}

	@Override
	protected String idColumn() {
		return "timestamp";
	}

	/**
	 * Builds an exact-match clause on event_id with the same quote doubling, for use with query or
	 * delete.
	 */
	public static String eventIdClause(String id) {
		return "event_id = '" + String.valueOf(id).replace("'", "''") + "'";
	}
}
