package com.xa2013.cebolla;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
