package com.melrinex.psyage;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
