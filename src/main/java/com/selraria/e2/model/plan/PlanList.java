/*
 * An ArrayList of plans under its own type name, with nothing added.
 */
package com.selraria.e2.model.plan;

import java.util.ArrayList;

public class PlanList extends ArrayList<Plan> {
}
