package com.fenvinix.opencakestore.tw;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
