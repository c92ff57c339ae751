/*
 * Holds plan elements in one table, read back in position order and mapped with PlanElementMapper.
 * AbstractPlanCache writes elements through insertElement and reads or deletes them with clauses
 * from elementIdClause, so an element is tied to a plan through the text of its id rather than a
 * separate column. Unlike the plan caches, delete here removes rows directly.
 */
package com.selraria.e2.service.server.db.dao.plan;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.service.server.db.dao.BaseDao;
import com.selraria.e2.service.server.db.mapper.plan.PlanElementMapper;

import java.util.ArrayList;

public class PlanElementCache extends BaseDao<PlanElement> {

	private static PlanElementCache instance;

	private PlanElementCache() {
	}

	public static PlanElementCache getInstance() {
		if(instance == null) {
			instance = new PlanElementCache();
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

	protected ContentValues elementToValues(PlanElement value) {
		return PlanElementMapper.toValues(value);
	}

	@Override
	protected PlanElement fromCursor(Cursor cursor) {
		return readElement(cursor);
	}

	@Override
	public int delete(String whereClause) {
		return database.delete(tableName(), whereClause, null);
	}


	@Override
	protected ContentValues toValues(PlanElement object) {
		return elementToValues(object);
	}

	protected PlanElement readElement(Cursor cursor) {
		return PlanElementMapper.fromCursor(cursor);
	}

	@Override
	protected String tableName() {
		return "plan_element_table";
	}

	@Override
	protected ArrayList<PlanElement> queryWhere(String whereClause) {
		// Returns null when nothing matches; AbstractPlanCache stores that null as the plan's
		// element list.
		ArrayList<PlanElement> elementList = null;
		Cursor cursor = queryCursor(whereClause);
		if(cursor.getCount() > 0) {
			elementList = new ArrayList<PlanElement>();
			while(cursor.moveToNext()) {
				PlanElement element  = readElement(cursor);
				elementList.add(element);
			}
		}
		cursor.close();
		return elementList;
	}

	@Override
	protected String[] columns() {
		return PlanElementMapper.getColumns();
	}

	@Override
	protected String idColumn() {
		// Ordering by position returns elements in the order insertElements numbered them.
		return "position";
	}

	/**
	 * Matches by containment: plan id 7 selects every element whose id contains 7 anywhere, with
	 * quotes doubled as in the other clause builders.
	 */
	public static String elementIdClause(String planId) {
		return "plan_element_id LIKE '%" + String.valueOf(planId).replace("'", "''") + "%'";
	}

	public long insertElement(PlanElement element) {
		ContentValues values = elementToValues(element);
		return database.insert("plan_element_table", null, values);
	}

	@Override
	public long insert(PlanElement object) {
		return insertElement(object);
	}
}
