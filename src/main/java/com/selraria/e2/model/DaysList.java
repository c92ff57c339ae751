/*
 * ArrayList of Long values, given its own name as a distinct type.
 */
package com.selraria.e2.model;

import java.util.ArrayList;

public class DaysList extends ArrayList<Long> {
}
