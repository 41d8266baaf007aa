package qjf.o2o;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
