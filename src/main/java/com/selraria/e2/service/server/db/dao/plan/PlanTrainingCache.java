/*
 * Stores planned trainings, a plan kind keyed by plan_training_id and sorted by session_id,
 * reusing AbstractPlanCache for elements and links. getBySessionId looks a training up through
 * sessionIdClause, and addTrainings inserts a batch inside one transaction whose rollback also
 * covers the nested element transactions. PlanTrainingMapper converts between rows and objects.
 */
package com.selraria.e2.service.server.db.dao.plan;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.model.plan.PlanTraining;
import com.selraria.e2.service.server.db.mapper.plan.PlanTrainingMapper;

import java.util.ArrayList;
import java.util.List;

public class PlanTrainingCache extends AbstractPlanCache<PlanTraining> {

	private static PlanTrainingCache instance;

	private PlanTrainingCache() {
	}

	public static PlanTrainingCache getInstance() {
		if(instance == null) {
			instance = new PlanTrainingCache();
		}
		return instance;
	}

	protected ContentValues trainingToValues(PlanTraining value) {
		return PlanTrainingMapper.toTrainingValues(value);
	}

	@Override
	protected PlanTraining fromCursor(Cursor cursor) {
		return readTraining(cursor);
	}

	@Override
	protected ContentValues toValues(PlanTraining object) {
		return trainingToValues(object);
	}

	public PlanTraining getBySessionId(long sessionId) {
		PlanTraining training = null;
		// With several trainings on one session, the first in session_id order is returned; null
		// when none matches.
		List<PlanTraining> trainings = query(sessionIdClause(sessionId));
		if(trainings != null && trainings.size() > 0) {
			training = trainings.get(0);
		}
		return training;
	}

	protected PlanTraining readTraining(Cursor cursor) {
		return PlanTrainingMapper.trainingFromCursor(cursor);
	}

	public void addTrainings(ArrayList<PlanTraining> trainings) {
		if(trainings != null) {
			// Same batching as addPlans in PlanCache: an exception is logged and the batch is not
			// committed.
			database.beginTransactionNonExclusive();
			try {
				for(PlanTraining training : trainings) {
					insert(training);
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

	@Override
	protected String getPlanIdColumn() {
		// deletePlan matches the training row on this column against getPlanId(), while link rows
		// are still removed by plan_id.
		return "plan_training_id";
	}

	@Override
	protected String tableName() {
		return "plan_training_table";
	}

	@Override
	protected String[] columns() {
		return PlanTrainingMapper.trainingColumns();
	}

	@Override
	protected String idColumn() {
		return "session_id";
	}

	public static String trainingIdClause(String trainingId) {
		return "plan_training_id = '" + String.valueOf(trainingId).replace("'", "''") + "'";
	}

	public static String sessionIdClause(long sessionId) {
		return buildAndClause(
				new String[] {"session_id == " + sessionId}
		);
	}
}
