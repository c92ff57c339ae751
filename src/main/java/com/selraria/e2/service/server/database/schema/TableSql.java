/*
 * Holds the SQL text for the plan-to-element join table, built once when PlanPlanElementsSchema is
 * loaded. Each row links a plan_id to a plan_element_id, and the pair together forms the primary
 * key, so a duplicate link is rejected.
 */
package com.selraria.e2.service.server.database.schema;

public class TableSql {

    // Builds a "table(column)" reference target.
    private static String columnReference(String table, String column) {
        return table + "(" + column + ")";
    }

    public static class PlanPlanElementsSchema {
        public static String sql = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER REFERENCES " + columnReference("plan_table", "plan_id") + ", %s INTEGER REFERENCES " + columnReference("plan_element_table", "plan_element_id") + ", PRIMARY KEY (plan_id, plan_element_id));",
                "plan_plan_elements",
                "plan_id",
                "plan_element_id");
    }
}
