/*
 * Holds the C2D_MESSAGE permission name as a constant string inside a nested permission class.
 */
package com.cytalor.tracker.view.myfbook.pro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cytalor.tracker.view.myfbook.pro.permission.C2D_MESSAGE";
    }
}
