package com.brilavio.radeos;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
