/*
 * Gives screen measurements and uses them to size views. The screen size comes from the Activity's
 * default display. The status bar height comes from reflection on an internal dimen resource.
 * Sizes laid out on a 640 by 1136 reference screen are scaled to the real width and to the height
 * below the status bar. Several methods cast their Context to Activity, so callers must pass an
 * Activity.
 */
package cn.by88990.smarthome.v1.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 屏幕自适应 宽 高换算
 * 
 */
public class PhoneTool {
	/**
	 * 手机的宽和高
	 * 
	 */
	private static int phonewidth, phoneheight;

	/**
	 * 判定系统语言是否为中文
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isZh(Context context) {
		// The cast throws ClassCastException if the context is not an Activity, such as an
		// application context.
		return LanguageUtil.isZh((Activity) context);
	}

	/**
	 * 获取屏幕分辨率
	 * 
	 * @param context
	 * @return {宽, 高}
	 */
	public static int[] obtainResolution(Context context) {
		// The result has two entries: index 0 is the width and index 1 is the height, both in
		// pixels.
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		int screenWidth = displaysMetrics.widthPixels;
		int screenHeight = displaysMetrics.heightPixels;
		int[] pixels = new int[] { screenWidth, screenHeight };
		return pixels;
	}
	public static String obtainVersionName(Context context) {
		String version = "";
		// If the package lookup fails, the stack trace is printed and an empty string is returned.
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo;

			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * 获取状态栏高度
	 * 
	 * @param activity
	 * @return
	 */
	public static int getStatusBarthHeight(Activity activity) {
		int statusBarthHeight = 0;
		try {
			// The internal resource id is found by reflection. If any step fails, the height stays
			// 0, so callers then get the full screen height.
			Class<?> localClass = Class.forName("com.android.internal.R$dimen");
			Object obj = localClass.newInstance();
			int x = Integer.parseInt(localClass.getField("status_bar_height")
					.get(obj).toString());
			statusBarthHeight = activity.getResources()
					.getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarthHeight;
	}

	/**
	 * 获取标题栏高度
	 * 
	 * @param activity
	 * @return
	 */
	public static int getTitleBarHeight(Activity activity) {
		// frame.top holds the status bar height only after the window has been laid out. For
		// example, a content top of 123 with a frame top of 75 gives 48.
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int contentTop = activity.getWindow()
				.findViewById(android.R.id.content).getTop();
		int titleBarHeight = contentTop - statusBarHeight;
		return titleBarHeight;
	}

	/**
	 * 获取屏幕宽和除去状态栏的高
	 * 
	 * @param context
	 * @return {宽, 高}
	 */

	public static int[] getViewWandH(Activity context) {
		// The display is queried twice, once for the width and once for the height.
		phonewidth = obtainResolution(context)[0];
		phoneheight = obtainResolution(context)[1];
		int statusBarthHeight = 0;
		try {
			Class<?> localClass = Class.forName("com.android.internal.R$dimen");
			Object obj = localClass.newInstance();
			int x = Integer.parseInt(localClass.getField("status_bar_height")
					.get(obj).toString());
			statusBarthHeight = context.getResources()
					.getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		int swidth = phonewidth;
		// For example, a 1280 pixel screen with a 50 pixel status bar gives 1230.
		int sheight = phoneheight - statusBarthHeight;
		int[] wandh = new int[] { swidth, sheight };
		return wandh;
	}

	public static int getViewHeight(Activity context) {
		phonewidth = obtainResolution(context)[0];
		phoneheight = obtainResolution(context)[1];
		int statusBarthHeight = 0;
		try {
			Class<?> localClass = Class.forName("com.android.internal.R$dimen");
			Object obj = localClass.newInstance();
			int x = Integer.parseInt(localClass.getField("status_bar_height")
					.get(obj).toString());
			statusBarthHeight = context.getResources()
					.getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// This gives the same height as index 1 of getViewWandH, and the static width is still
		// refreshed.
		int sheight = phoneheight - statusBarthHeight;
		return sheight;
	}

	/**
	 * 设置LinearLayout的宽高(除手机通知栏)
	 * 
	 * @param view
	 * @param w
	 * @param h
	 *            等于-1时为MATCH_PARENT
	 */
	public static void setLinearLayoutTitleHeight(Activity context, View view,
			int w, int h) {
		if (view != null) {
			phonewidth = obtainResolution(context)[0];
			phoneheight = obtainResolution(context)[1];
			int statusBarthHeight = 0;
			try {
				Class<?> localClass = Class
						.forName("com.android.internal.R$dimen");
				Object obj = localClass.newInstance();
				int x = Integer.parseInt(localClass
						.getField("status_bar_height").get(obj).toString());
				statusBarthHeight = context.getResources()
						.getDimensionPixelSize(x);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			int sheight = phoneheight - statusBarthHeight;
			LinearLayout.LayoutParams lp;
			// w is given in units of a 640-wide screen and h in units of a 1136-high screen, and
			// -1 means match parent. Multiplying before dividing keeps precision. For example,
			// with a width of 1080 and w 320 the result is 540; with a usable height of 1845 and h
			// 88 the result is 142 after integer truncation.
			if (w == -1 && h != -1) {
				lp = new LinearLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT, sheight
								* h / 1136);

			} else if (h == -1 && w != -1) {
				lp = new LinearLayout.LayoutParams(phonewidth * w / 640,
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT);

			} else if (w == -1 && h == -1) {
				lp = new LinearLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			} else {
				lp = new LinearLayout.LayoutParams(phonewidth * w / 640,
						sheight * h / 1136);
			}
			// The new params replace the view's existing ones, so margins and weight are lost. The
			// params type should match the view's LinearLayout parent.
			view.setLayoutParams(lp);
		}
	}
	
	/**
	 * 设置RelativeLayout的宽高(除手机通知栏)
	 * 
	 * @param view
	 * @param w
	 * @param h
	 *            等于-1时为MATCH_PARENT
	 */
	public static void setRelativeLayoutTitleHeight(Activity context, View view,
			int w, int h) {
		if (view != null) {
			phonewidth = obtainResolution(context)[0];
			phoneheight = obtainResolution(context)[1];
			int statusBarthHeight = 0;
			try {
				Class<?> localClass = Class
						.forName("com.android.internal.R$dimen");
				Object obj = localClass.newInstance();
				int x = Integer.parseInt(localClass
						.getField("status_bar_height").get(obj).toString());
				statusBarthHeight = context.getResources()
						.getDimensionPixelSize(x);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			int sheight = phoneheight - statusBarthHeight;
			RelativeLayout.LayoutParams lp;
			// The MATCH_PARENT constant comes from ViewGroup.LayoutParams, so reading it through
			// LinearLayout means the same thing here. The scaling follows the LinearLayout
			// version.
			if (w == -1 && h != -1) {
				lp = new RelativeLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT, sheight
								* h / 1136);
				
			} else if (h == -1 && w != -1) {
				lp = new RelativeLayout.LayoutParams(phonewidth * w / 640,
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
				
			} else if (w == -1 && h == -1) {
				lp = new RelativeLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			} else {
				lp = new RelativeLayout.LayoutParams(phonewidth * w / 640,
						sheight * h / 1136);
			}
			// This replaces any existing params, which drops margins and alignment rules.
			view.setLayoutParams(lp);
		}
	}

	public static void gethw(final View view) {
		ViewTreeObserver vto2 = view.getViewTreeObserver();
		// The listener is never removed, so width and height are logged on every global layout
		// pass of the view's tree.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Log.e("width", String.valueOf(view.getWidth()));
				Log.e("height", String.valueOf(view.getHeight()));
			}

		});

	}

	/**
	 * 根据手机的分辨率dp 的单位 转成px(像素)
	 */
	public static int dip2px(Activity activity, float dpvalue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive results to the nearest integer. For example, 15dp at density
		// 1.5 gives 22.5, plus 0.5 is 23.
		return (int) (dpvalue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率px(像素) 的单位 转成dp
	 */
	public static int px2dip(Activity activity, float pxvalue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		// For example, 100px at density 3 gives 33.33, plus 0.5 truncates to 33.
		return (int) (pxvalue / scale + 0.5f);
	}
}
