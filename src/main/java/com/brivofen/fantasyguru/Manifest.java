/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.brivofen.fantasyguru;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brivofen.fantasyguru.permission.C2D_MESSAGE";
    }
}
