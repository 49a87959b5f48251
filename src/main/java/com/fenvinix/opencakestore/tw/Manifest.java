/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package com.fenvinix.opencakestore.tw;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.fenvinix.opencakestore.tw.permission.C2D_MESSAGE";
    }
}
