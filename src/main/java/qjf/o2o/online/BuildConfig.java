package qjf.o2o.online;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
