package com.QuabeLio.BunkMasterFree;

/**
 * Holds the name of the app's custom C2D_MESSAGE permission as a string constant.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.QuabeLio.BunkMasterFree.permission.C2D_MESSAGE";
    }
}
