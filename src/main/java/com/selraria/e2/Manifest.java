/*
 * Exposes the app's custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.selraria.e2;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.selraria.e2.permission.C2D_MESSAGE";
	}
}
