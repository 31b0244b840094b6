/*
 * Holds the package's custom permission names as string constants for use in code.
 */
package com.ZaltaBex.POP;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.ZaltaBex.POP.permission.C2D_MESSAGE";
		public static final String RECEIVE_ADM_MESSAGE="com.ZaltaBex.POP.permission.RECEIVE_ADM_MESSAGE";
	}
}
