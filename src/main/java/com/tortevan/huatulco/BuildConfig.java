package com.tortevan.huatulco;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
