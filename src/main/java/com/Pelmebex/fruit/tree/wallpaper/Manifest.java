package com.Pelmebex.fruit.tree.wallpaper;

public final class Manifest {
    public static final class permission {
        /**
         * Package-prefixed permission name, so it cannot clash with another app's permission.
         */
        public static final String C2D_MESSAGE = "com.Pelmebex.fruit.tree.wallpaper.permission.C2D_MESSAGE";
    }
}
