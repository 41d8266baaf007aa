/*
 * Holds a custom permission name as a compile-time string constant.
 */
package qjf.o2o;

public final class Manifest {
  /**
   * Nested holder keeps permission constants under Manifest.permission.
   */
  public static final class permission {
    /** 百度Map的权限 */
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
  }
}
