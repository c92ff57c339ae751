/*
 * Stores plans sorted by name, ignoring case, using the plan-with-elements logic of
 * AbstractPlanCache. It extends the raw base type, so fromCursor and toValues work on Object and
 * toValues casts to Plan. addPlans inserts a batch inside one transaction, and static helpers
 * build where clauses on plan id and name.
 */
package com.selraria.e2.service.server.db.dao.plan;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.server.db.mapper.plan.PlanMapper;

import java.util.ArrayList;

public class PlanCache extends AbstractPlanCache {

	private static PlanCache instance;

	private PlanCache() {
	}

	public static PlanCache getInstance() {
		if(instance == null) {
			instance = new PlanCache();
		}
		return instance;
	}

	@Override
	protected Object fromCursor(Cursor cursor) {
		return readPlan(cursor);
	}

	@Override
	protected ContentValues toValues(Object object) {
		return planToValues((Plan) object);
	}

	protected Plan readPlan(Cursor cursor) {
		return PlanMapper.fromCursor(cursor);
	}

	public void addPlans(ArrayList<Plan> plans) {
		if(plans != null) {
			// Wraps every insert, including the nested element transactions, so a batch commits as
			// a whole; an exception is logged and the batch is not committed.
			database.beginTransactionNonExclusive();
			try {
				for(Plan plan : plans) {
					insert(plan);
				}
				database.setTransactionSuccessful();
			}
			catch(Exception e) {
				AppLog.log("DB_LOG", "addTrainings", e);
			}
			finally {
				database.endTransaction();
			}
		}
	}

	protected ContentValues planToValues(Plan plan) {
		return PlanMapper.toValues(plan);
	}

	@Override
	protected String getPlanIdColumn() {
		return "plan_id";
	}

	@Override
	protected String tableName() {
		return "plan_table";
	}

	@Override
	protected String[] columns() {
		return PlanMapper.getColumns();
	}

	@Override
	protected String idColumn() {
		// Used as the ORDER BY text in queryCursor, so it carries collation and direction, not
		// only a column name.
		return "name COLLATE NOCASE ASC";
	}

	public static String planIdClause(String planId) {
		return "plan_id = '" + String.valueOf(planId).replace("'", "''") + "'";
	}

	/**
	 * A % or _ in the name still acts as a LIKE wildcard; for example O'Brien gives name LIKE
	 * '%O''Brien%'.
	 */
	public static String nameLikeClause(String name) {
		// Double single quotes so the search text stays inside the SQL literal
		String escapedName = String.valueOf(name).replace("'", "''");
		return buildAndClause(
			"name LIKE '%" + escapedName + "%'",
			emptyWhere()
		);
	}

	private static String emptyWhere() {
		return "";
	}
}
