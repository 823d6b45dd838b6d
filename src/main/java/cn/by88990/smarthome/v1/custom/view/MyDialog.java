package cn.by88990.smarthome.v1.custom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.by88990.smarthome.v1.R;

/**
 * The shared "waiting for the gateway" dialog. show and dismiss accept null and never throw, as
 * they run from broadcast receivers and worker threads.
 */
public class MyDialog {
	private static final String TAG = "MyDialog";

	public MyDialog() {
	}

	/** The same dialog the screens build by hand: theme_dialog_alert with progress_dialog. */
	public static Dialog getMyDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.theme_dialog_alert);
		dialog.setContentView(R.layout.progress_dialog);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/** Shows dialog unless it is already showing or context is a finishing activity. */
	public static void show(Context context, Dialog dialog) {
		if (dialog == null || dialog.isShowing()) {
			return;
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		try {
			dialog.show();
		} catch (Exception e) {
			Log.e(TAG, "show()-" + e);
		}
	}

	/** Shows on the handler's thread (the UI thread); without a handler, at once. */
	public static void show(final Context context, final Dialog dialog, Handler handler) {
		if (handler == null) {
			show(context, dialog);
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				show(context, dialog);
			}
		});
	}

	public static void dismiss(Dialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (Exception e) {
			Log.e(TAG, "dismiss()-" + e);
		}
	}

	/** Dismisses on the handler's thread (the UI thread); without a handler, at once. */
	public static void dismiss(final Dialog dialog, Handler handler) {
		if (handler == null) {
			dismiss(dialog);
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				dismiss(dialog);
			}
		});
	}

	public void showProgressDialog(Context context, Dialog dialog) {
		show(context, dialog);
	}

	public void dismissProgressDialog(Dialog dialog) {
		dismiss(dialog);
	}
}
