/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.ixtelio.loe;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.tdp.simplesdk.permission.C2D_MESSAGE";
    }
}
