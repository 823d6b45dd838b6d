package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowToast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.MainActivity;

/** Test helpers for the camera and intercom screens. */
final class Cams {
	private Cams() {
	}

	/**
	 * Lets bindService reach BridgeService as the system would (Robolectric binds only the
	 * services it is told about): the service is created and its binder handed to the binder.
	 */
	static void bindable() {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		android.content.Intent i = new android.content.Intent(app, cn.by88990.smarthome.v1.mina.BridgeService.class);
		android.app.Service s = org.robolectric.Robolectric.buildService(cn.by88990.smarthome.v1.mina.BridgeService.class, i).create().get();
		org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(i.getComponent(), s.onBind(i));
	}

	/** Logs in and opens a tab from the right menu (3 monitoring, 4 settings). */
	static MainActivity tab(int index) {
		MainActivity main = Run.main();
		row(main, R.id.rightMenu_gv, index);
		return main;
	}

	private static final int[] GUIDE_ITEMS = { R.id.circleImageViews0, R.id.circleImageViews1, R.id.circleImageViews2,
			R.id.circleImageViews3, R.id.circleImageViews4, R.id.circleImageViews5, R.id.circleImageViews6,
			R.id.circleImageViews7, R.id.circleImageViews8, R.id.circleImageViews9 };

	/** Device list, "+", then the add-device guide's item (tapped to the top, then tapped there). */
	static Activity guide(MainActivity main, int item) {
		Activity guide = Run.click(devices(main), R.id.right_tv);
		View circle = guide.findViewById(R.id.device_item_cl), v = guide.findViewById(GUIDE_ITEMS[item]);
		TextView explain = (TextView) guide.findViewById(R.id.show_add_explain);
		String before = explain.getText().toString();
		tap(circle, v);
		Run.waitFor(() -> !before.contentEquals(explain.getText()), 3000); // turned to the top and selected
		tap(circle, v);
		Run.waitFor(() -> org.robolectric.Shadows.shadowOf(guide).peekNextStartedActivity() != null, 3000);
		return Run.next(guide);
	}

	private static void tap(View group, View child) {
		float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		group.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		group.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Opens a chooser screen from field, taps the row showing text and presses Back. */
	static void choose(Activity a, int field, int listId, String text) {
		Activity chooser = Run.click(a, field);
		AdapterView<?> lv = (AdapterView<?>) chooser.findViewById(listId);
		Run.waitFor(() -> lv.getAdapter() != null && lv.getCount() > 0, 5000);
		int pos = -1;
		for (int i = 0; i < lv.getCount() && pos < 0; i++)
			if (text(lv.getAdapter().getView(i, null, lv), text) != null)
				pos = i;
		if (pos < 0)
			throw new AssertionError("no row " + text + " in " + Run.screen(chooser));
		row(chooser, lv, pos);
		TextView back = text(chooser.getWindow().getDecorView(), "Back");
		if (back == null)
			throw new AssertionError("no Back on " + Run.screen(chooser));
		back.performClick();
		idle(300);
	}

	/** Settings tab, install settings, devices. */
	static Activity devices(MainActivity main) {
		row(main, R.id.rightMenu_gv, 4);
		Activity install = row(main, R.id.set_lv, 4);
		return row(install, R.id.more_lv, 1);
	}

	/** Clicks the row at this position (scrolled into view) and returns the screen it starts, or null. */
	static Activity row(Activity a, int listId, int position) {
		return row(a, (AdapterView<?>) a.findViewById(listId), position);
	}

	static Activity row(Activity a, AdapterView<?> lv, int position) {
		Run.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position, 5000);
		lv.setSelection(position);
		Run.waitFor(() -> position >= lv.getFirstVisiblePosition() && position - lv.getFirstVisiblePosition() < lv.getChildCount(), 3000);
		View child = lv.getChildAt(position - lv.getFirstVisiblePosition());
		lv.performItemClick(child, position, lv.getItemIdAtPosition(position));
		Run.waitFor(() -> false, 300);
		return Run.next(a);
	}

	/** The position of the first adapter item that matches, or -1. */
	static int position(AdapterView<?> lv, Predicate<Object> item) {
		Run.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 5000);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (item.test(lv.getAdapter().getItem(i)))
				return i;
		return -1;
	}

	/** The root views of the popup windows now shown, newest last. */
	static List<View> popups(Activity a) {
		List<View> roots = new ArrayList<>();
		try {
			Class<?> c = Class.forName("android.view.WindowManagerGlobal");
			Object wmg = c.getMethod("getInstance").invoke(null);
			Field f = c.getDeclaredField("mViews");
			f.setAccessible(true);
			for (Object v : (List<?>) f.get(wmg))
				if (v != a.getWindow().getDecorView() && ((View) v).getVisibility() == View.VISIBLE)
					roots.add((View) v);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return roots;
	}

	/** The newest popup window holding a view with this id (waits for it). */
	static View popup(Activity a, int id) {
		View[] found = { null };
		Run.waitFor(() -> {
			List<View> all = popups(a);
			for (int i = all.size() - 1; i >= 0 && found[0] == null; i--)
				if (all.get(i).findViewById(id) != null)
					found[0] = all.get(i);
			return found[0] != null;
		}, 5000);
		if (found[0] == null)
			throw new AssertionError("no popup with the view " + id + " on " + Run.screen(a));
		return found[0];
	}

	/** The first view under root (depth first) that is a TextView showing exactly this text. */
	static TextView text(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = text(((ViewGroup) root).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The bitmap an ImageView shows, or null. */
	static Bitmap shown(ImageView iv) {
		Drawable d = iv.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** The x of the brightest pixel column of the stand-in camera's dot (its frames are 160x120). */
	static int dotX(Bitmap frame) {
		int best = -1, max = -1;
		for (int x = 0; x < frame.getWidth(); x++) {
			int sum = 0;
			for (int y = 0; y < frame.getHeight(); y++)
				sum += frame.getPixel(x, y) & 0xFF;
			if (sum > max) {
				max = sum;
				best = x;
			}
		}
		return best;
	}

	/** The text of the latest toast (the app's toasts show a TextView of their own), or null. */
	static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		if (t != null && t.getView() instanceof TextView)
			return ((TextView) t.getView()).getText().toString();
		return ShadowToast.getTextOfLatestToast();
	}

	static void idle(long ms) {
		Run.waitFor(() -> false, ms);
	}

	/** Types into an EditText. */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static Activity started(Activity a) {
		return Run.next(a);
	}

	/**
	 * The phone's camera on the scan screen shows a QR code of text: the surface comes up, and the
	 * preview frame (NV21, the code in its luminance plane) goes to the preview callback.
	 */
	static void scan(Activity capture, String text) throws Exception {
		android.view.SurfaceView sv = (android.view.SurfaceView) capture.findViewById(R.id.scan_surfaceview);
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(sv).getFakeSurfaceHolder();
		for (android.view.SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks()))
			cb.surfaceCreated(holder);
		idle(300);
		Field f = cn.by88990.smarthome.v1.zxing.camera.CameraManager.class.getDeclaredField("camera");
		f.setAccessible(true);
		android.hardware.Camera camera = (android.hardware.Camera) f.get(cn.by88990.smarthome.v1.zxing.camera.CameraManager.get());
		android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
		int side = Math.min(size.width, size.height);
		com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
				com.google.zxing.BarcodeFormat.QR_CODE, side, side);
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 0x80);
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				nv21[y * size.width + x] = x < side && y < side && code.get(x, y) ? 0 : (byte) 0xFF;
		org.robolectric.Shadows.shadowOf(camera).invokePreviewCallback(nv21);
		Run.waitFor(capture::isFinishing, 3000);
	}

	/** Ends a screen that finished, as the system would (Robolectric leaves it resumed): pause, stop, destroy. */
	static void close(Activity a) {
		try {
			Field f = org.robolectric.shadows.ShadowActivity.class.getDeclaredField("controller");
			f.setAccessible(true);
			((org.robolectric.android.controller.ActivityController<?>) f.get(org.robolectric.Shadows.shadowOf(a))).pause().stop().destroy();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static boolean finished(Activity a) {
		return a.isFinishing();
	}
}
