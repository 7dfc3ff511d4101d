package com.cyrilia.appidays.metoo;

/** Automatically generated file. DO NOT MODIFY */

public final class Manifest {
    public static final class permission {
        /**
         * Permission name prefixed with this app's package name.
         */
        public static final String C2D_MESSAGE="com.cyrilia.appidays.metoo.permission.C2D_MESSAGE";
    }
}
