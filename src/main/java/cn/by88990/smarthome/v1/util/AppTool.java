/*
 * Reads the app's own version name, version code and label from the PackageManager, and prints
 * each one to standard output before returning it. obtainTopActivity checks the class name of the
 * foreground task's top activity to tell whether this app is in front. No method here reads or
 * writes phoneWidth or phoneHeight.
 */
package cn.by88990.smarthome.v1.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 获取应用程序名称，版本名与版本号工具类
 *
 */
public class AppTool {
	private static String TAG = "AppTool";  //打印日志所需的标签字符串
	public static int phoneWidth;
	public static int phoneHeight;

	/**
	 * 获取应用程序的版本名
	 * 
	 * @param context
	 * @return
	 */

	public static String getVersionName(Context context) {
		PackageManager pkManager = null;
		int state = 0;
		PackageInfo pkInfo = null;

		if (pkManager == null) {
			pkManager = context.getPackageManager();
		}
		if (state == 0) {
			try {
				// Flag 1 is PackageManager.GET_ACTIVITIES. If the lookup fails, the exception is
				// only printed, pkInfo stays null, and the next line throws a
				// NullPointerException.
				pkInfo = pkManager.getPackageInfo(context.getPackageName(), 1);
			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}
		}
		System.out.println(TAG + "应用程序版本名:" + pkInfo.versionName);
		return pkInfo.versionName;
	}

	/**
	 * 获取应用程序的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		PackageManager pkManager = null;
		int state = 0;
		PackageInfo pkInfo = null;

		if (pkManager == null) {
			pkManager = context.getPackageManager();
		}
		if (state == 0) {
			try {
				pkInfo = pkManager.getPackageInfo(context.getPackageName(), 1);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		System.out.println(TAG + "应用程序版本号:" + pkInfo.versionCode);
		// The int versionCode is returned as its decimal string, so 12 becomes "12".
		return pkInfo.versionCode + "";
	}

	/**
	 * 获取应用程序的名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppName(Context context) {
		PackageManager pkManager = null;
		int state = 0;
		ApplicationInfo appInfo = null;
		if (pkManager == null) {
			pkManager = context.getPackageManager();
		}
		if (state == 0) {
			try {
				appInfo = pkManager.getApplicationInfo(context.getPackageName(),
						0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		System.out.println(TAG + "应用程序名:" + appInfo.loadLabel(pkManager));

		return (String) appInfo.loadLabel(pkManager);
	}

	/**
	 * Returns null when this app is in front. Otherwise it returns the full class name of the top
	 * activity and logs an error.
	 */
	public static String obtainTopActivity(Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// The first in the list of RunningTasks is always the foreground task.
		ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
		String topActivity = foregroundTaskInfo.topActivity.getClassName();

		// The dot must be escaped because split takes a regular expression.
		String[] split = topActivity.split("\\.");

		// Only a name with exactly four parts that begins cn.by88990.smarthome counts as this app.
		// For example, cn.by88990.smarthome.MainActivity matches, but a class in a deeper package
		// does not.
		if (split != null && split.length == 4 && "cn".equals(split[0])
				&& "by88990".equals(split[1]) && "smarthome".equals(split[2])) {
			topActivity = null;
		} else {
			LogUtil.e(TAG, "obtainTopActivity()-ViHome处于后台，不弹出入网界面");
		}
		return topActivity;
	}
}
