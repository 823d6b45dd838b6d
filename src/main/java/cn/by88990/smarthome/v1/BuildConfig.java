package cn.by88990.smarthome.v1;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
