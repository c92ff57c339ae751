/*
 * Base for caches that store a plan row together with its elements and the link rows joining them.
 * insert writes the plan, then each element with its list position, then the links from PlanMapper
 * inside a transaction. queryWhere reverses this by reading plan rows and attaching elements found
 * through PlanElementCache. deletePlan removes the plan row, its links and its elements, and
 * delete applies it to every plan a where clause matches. Subclasses supply the table, columns,
 * row mapping and the column holding the plan id.
 */
package com.selraria.e2.service.server.db.dao.plan;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.service.server.db.dao.BaseDao;
import com.selraria.e2.service.server.db.mapper.plan.PlanMapper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPlanCache<IN extends Plan> extends BaseDao<IN> {

	/**
	 * Shared singleton, so element rows for every plan kind go through one cache and one table.
	 */
	protected PlanElementCache elementCache = PlanElementCache.getInstance();

	protected AbstractPlanCache() {
	}

	@Override
	public long insert(IN plan) {
		ContentValues values = toValues(plan);
		// Returns -1, as a failed insert does, when storing the links fails.
		long rowId = database.insert(tableName(), null, values);
		return insertElements(plan) ? rowId : -1;
	}

	// Stores the elements with their list position, then the plan-element links. Returns false
	// when storing the links fails.
	private boolean insertElements(Plan plan) {
		if(plan.getPlanElements() != null) {
			for(int i = 0; i < plan.getPlanElements().size(); i++) {
				PlanElement element = plan.getPlanElements().get(i);
				// Positions start at 0 in list order and are written onto the caller's element
				// objects; PlanElementCache sorts by this column, so elements come back in the
				// order they were stored.
				element.setPosition(i);
				elementCache.insertElement(element);
			}
		}
		List<ContentValues> valuesList = PlanMapper.toElementValues(plan);
		// When nested under an outer transaction such as the one in addPlans, ending this one
		// without success makes the outer transaction roll back as well.
		database.beginTransactionNonExclusive();
		try {
			if(valuesList != null) {
				for(ContentValues values : valuesList) {
					database.insert("plan_plan_elements", null, values);
				}
			}
			database.setTransactionSuccessful();
			return true;
		}
		catch(Exception e) {
			AppLog.log("DB_LOG", "addPlanWithChildren", e);
			return false;
		}
		finally {
			database.endTransaction();
		}
	}

	public int deletePlan(IN plan) {
		String[] planIdArgs = new String[] {String.valueOf(plan.getPlanId())};
		// The plan row is matched through the subclass column, while links are always matched on
		// plan_id; only the plan-row count is returned.
		int rowId = database.delete(tableName(), getPlanIdColumn() + " = ?", planIdArgs);
		database.delete("plan_plan_elements", "plan_id = ?", planIdArgs);
		// Elements are removed only when the in-memory plan has an element list; a plan loaded
		// without elements holds null there and skips this step.
		if(plan.getPlanElements() != null) {
			elementCache.delete(PlanElementCache.elementIdClause(plan.getPlanId()));
		}
		return rowId;
	}

	@Override
	public int delete(String whereClause) {
		int count = 0;
		// Plans are loaded first so deletePlan can clear each one's links and elements; the count
		// is the sum of plan rows deleted.
		List<IN> plans = query(whereClause);
		if(plans != null) {
			for(Plan plan : plans) {
				count += deletePlan((IN) plan);
			}
		}
		return count;
	}

	abstract protected String getPlanIdColumn();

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

	@Override
	protected ArrayList<IN> queryWhere(String whereClause) {
		ArrayList<IN> planList = null;
		Cursor cursor = queryCursor(whereClause);
		if(cursor.getCount() > 0) {
			planList = new ArrayList<IN>();
			while(cursor.moveToNext()) {
				IN plan  = fromCursor(cursor);
				// One extra query per plan row; the element list set on the plan is null when no
				// element matches.
				List<PlanElement> elements = loadElements(plan);
				plan.setPlanElements(elements);
				planList.add(plan);
			}
		}
		cursor.close();
		return planList;
	}

	private List<PlanElement> loadElements(IN plan) {
		return elementCache.queryWhere(PlanElementCache.elementIdClause(plan.getPlanId()));
	}
}
