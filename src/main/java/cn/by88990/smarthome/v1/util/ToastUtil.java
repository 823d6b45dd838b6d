/*
 * Shows messages in a custom-styled TextView through one shared Toast, so each new message
 * replaces the current one. Every public show variant builds a fresh TextView with getTextView and
 * ends in the private show, which creates the Toast lazily and sets its view and duration. The
 * Handler variants post that work to the Handler's thread, so callers on other threads can route
 * it there. The cancel and dismiss methods cancel the shared Toast, either directly or from a
 * posted Runnable.
 */
package cn.by88990.smarthome.v1.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;

public class ToastUtil {

	private static final int FONT_COLOR = Color.BLACK;// 吐丝字体颜色
	private static final int FONT_SIZE = 18; // 字体大小
	private static final int BG_ID = R.color.c_toast; // 背景颜色ID
	private static final int BG_ID_ERROR = R.color.c_red; // 背景颜色ID
	private static final int BG_ID_SUCCESS = R.color.c_green;
	/**
	 * One Toast is shared, so a new message replaces the one on screen instead of queuing. It is
	 * created with the application context of the first call.
	 */
	private static Toast toast;

	public static void showToast(Context context, String text) {

		TextView tView = getTextView(context);
		tView.setText(text);
		show(context, tView, Toast.LENGTH_SHORT);

	}
	
	public static void showToast(Context context, int textId) {
		if (context != null) {
			TextView tView = getTextView(context);
			tView.setText(textId);
			show(context, tView, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * A null Handler means nothing is shown; here the view is built inside the Runnable, on the
	 * Handler's thread.
	 */
	public static void showToast(final Context context, final Handler mHandler,  final int textId) {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				public void run() {
					TextView tView = getTextView(context);
					tView.setText(textId);
					show(context, tView, Toast.LENGTH_SHORT);
				}
			});
		}
	}

	public static void showToast(final Context context, final Handler mHandler, final String text) {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				public void run() {
					TextView tView = getTextView(context);
					tView.setText(text);
					show(context, tView, Toast.LENGTH_SHORT);
				}
			});
		}
	}
	
	public static void dismissToast() {
		if (toast != null) {
			toast.cancel();
		}
	}
	
	/**
	 * The null check runs on the Handler's thread, so a Toast created before the Runnable runs is
	 * still cancelled.
	 */
	public static void dismiss(Handler mHandler) {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				public void run() {
					if (toast != null) {
						toast.cancel();
					}
				}
			});
		}
	}
	
	public static void show(Context context, int textId, int LONG) {
		if (context != null) {
			String text = context.getResources().getString(textId);
			TextView tView = getTextView(context);
			tView.setText(text);
			show(context, tView, LONG);
		}
	}

	public static void show(Context context, String text, int LONG) {
		if (context != null) {
			TextView tView = getTextView(context);
			tView.setText(text);
			show(context, tView, LONG);
		}
	}
	
	/**
	 * The string and TextView are built on the calling thread; only setText and showing run in the
	 * posted Runnable.
	 */
	public static void show(final Context context, final Handler mHandler, final int textId, final int LONG) {
		if (mHandler != null && context != null) {
			final String text = context.getResources().getString(textId);
			final TextView tView = getTextView(context);
			mHandler.post(new Runnable() {
				public void run() {
					tView.setText(text);
					show(context, tView, LONG);
				}
			});
		}
	}
	
	/**
	 * The event number is added in brackets; for example, a message "Saved" with event 5 shows
	 * "Saved[5]".
	 */
	public static void show(final Context context, final Handler mHandler, final int textId, final int event, final int LONG) {
		if (mHandler != null && context != null) {
			String addition = new StringBuilder(context.getResources().getString(textId))
								.append("[").append(event).append("]").toString();
			final String text = addition;
			final TextView tView = getTextView(context);
			mHandler.post(new Runnable() {
				public void run() {
					tView.setText(text);
					show(context, tView, LONG);
				}
			});
		}
	}
	
	public static void show(final Context context, final Handler mHandler, final String text, final int LONG) {
		if (mHandler != null && context != null) {
			final TextView tView = getTextView(context);
			mHandler.post(new Runnable() {
				public void run() {
					tView.setText(text);
					show(context, tView, LONG);
				}
			});
		}
	}
	
	/**
	 * Returns an empty string when context is null; otherwise the resource is used as a format
	 * string that receives content.
	 */
	public static String getToastStr(Context context, int id, String content) {
		String s = "";
		if (context != null) {
			String str = context.getResources().getString(id);
			s = String.format(str, content);
		}
		return s;
	}

	private static TextView getTextView(Context context) {
		TextView tView = new TextView(context);
		tView.setTextColor(FONT_COLOR);

		tView.setBackgroundResource(R.drawable.toast_bg);
		tView.setTextSize(FONT_SIZE);
		tView.setGravity(Gravity.CENTER);
		tView.setPadding(15, 8, 15, 8);
		return tView;
	}
	
	/**
	 * Any duration other than Toast.LENGTH_SHORT is treated as LENGTH_LONG, so any int other than
	 * LENGTH_SHORT gives a long toast.
	 */
	private static void show(Context context, TextView textView, int LONG) {
		if (toast == null) {
			toast = new Toast(context.getApplicationContext());
		}
		toast.setView(textView);
		toast.setDuration(LONG == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT
				: Toast.LENGTH_LONG);
		toast.show();
	}
	
	public static void cancle() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * The null check happens when posting, not when the Runnable runs, unlike dismiss(Handler).
	 */
	public static void cancle(Handler mHandler) {
		if (mHandler != null && toast != null) {
			mHandler.post(new Runnable() {
				public void run() {
					toast.cancel();
				}
			});
		}
	}
}
