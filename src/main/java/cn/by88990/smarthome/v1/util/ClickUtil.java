/*
 * Debounces clicks through one static timestamp that both methods and all callers share.
 */
package cn.by88990.smarthome.v1.util;

public class ClickUtil {
  private static long lastClickTime;

  public static boolean isFastDoubleClick() {
    long time = System.currentTimeMillis();
    long timeD = time - lastClickTime;
    // A rejected click does not move lastClickTime, so clicks at 0, 300 and 600 ms return false,
    // true, false.
    if (0 < timeD && timeD < 500) {
      return true;
    }
    lastClickTime = time;
    return false;
  }
  
  public static boolean isFastDoubleClick(int spaceTime) {
    long time = System.currentTimeMillis();
    long timeD = time - lastClickTime;
    if (0 < timeD && timeD < spaceTime) {
      return true;
    }
    lastClickTime = time;
    return false;
  }
}
