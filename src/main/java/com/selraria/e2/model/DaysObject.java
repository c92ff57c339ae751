/*
 * HashMap from Long keys to TimestampObject values, named as its own type.
 */
package com.selraria.e2.model;

import java.util.HashMap;

public class DaysObject extends HashMap<Long, TimestampObject> {
}
