package net.bravomex.lematrevolver;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
