package com.lorberio.Eagleeye;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
