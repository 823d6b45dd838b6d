package cn.by88990.smarthome.v1.install;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.InstallSetActivity;
import cn.by88990.smarthome.v1.activity.MainActivity;

/** What a user does on the install-settings screens, for this package's tests; scene.Ui takes the public helpers from here. */
public class Ui {
	protected Ui() {
	}

	/** Logs in, opens the Settings tab from the right menu and its row 4, Installation settings. */
	static InstallSetActivity install() {
		MainActivity main = Run.main();
		row(main, R.id.rightMenu_gv, 4);
		return (InstallSetActivity) row(main, R.id.set_lv, 4);
	}

	/** Taps row position of the list; returns the screen this starts, or null. */
	public static Activity row(Activity a, int listId, int position) {
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(listId);
		View v = rowView(lv, position);
		lv.performItemClick(v, position, lv.getItemIdAtPosition(position));
		Run.waitFor(() -> false, 300);
		return Run.next(a);
	}

	/** Long-presses row position of the list. */
	public static void longRow(Activity a, int listId, int position) {
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(listId);
		View v = rowView(lv, position);
		lv.getOnItemLongClickListener().onItemLongClick(lv, v, position, lv.getItemIdAtPosition(position));
		Run.waitFor(() -> false, 300);
	}

	/** The view of row position of the list, laid out on screen. */
	static View rowView(Activity a, int listId, int position) {
		return rowView((AdapterView<?>) a.findViewById(listId), position);
	}

	/** Clicks the view showing text in the latest popup; returns the screen this starts, or null. */
	static Activity popupPress(Activity a, String text) {
		View v = find(popup().getContentView(), text);
		if (v == null)
			throw new AssertionError("no " + text + " in the popup");
		return clickAndWait(a, v);
	}

	/** The shown view of row position, once the list has laid it out (scrolled to, as a user does). */
	public static View rowView(AdapterView<?> lv, int position) {
		Run.waitFor(() -> lv.getCount() > position, 5000);
		if (position < lv.getFirstVisiblePosition() || position >= lv.getFirstVisiblePosition() + lv.getChildCount())
			lv.setSelection(position);
		if (!Run.waitFor(() -> lv.getCount() > position && position >= lv.getFirstVisiblePosition()
				&& lv.getChildCount() > position - lv.getFirstVisiblePosition(), 5000))
			throw new AssertionError("no row " + position + " in the list (" + lv.getCount() + " rows)");
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** Position of the first row whose texts contain text. */
	static int find(Activity a, int listId, String text) {
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(listId);
		Run.waitFor(() -> lv.getCount() > 0, 5000);
		for (int i = 0; i < lv.getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (texts(v).contains(text))
				return i;
		}
		throw new AssertionError("no row with " + text + " in " + Run.screen(a));
	}

	/** Clicks the view showing text (a button); returns the screen this starts (waiting for one started off the main thread), or null. */
	static Activity press(Activity a, String text) {
		View b = find(a.getWindow().getDecorView(), text);
		if (b == null)
			throw new AssertionError("no " + text + " on " + Run.screen(a));
		return clickAndWait(a, b);
	}

	/** Clicks the view; returns the screen this starts, waiting up to 3 s for it, or null. */
	static Activity clickAndWait(Activity a, View v) {
		v.performClick();
		Run.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 3000);
		return Run.next(a);
	}

	/** Presses the screen's Back button (the view whose onClick is back). */
	static void back(Activity a) {
		View b = find(a.getWindow().getDecorView(), "Back");
		if (b == null)
			throw new AssertionError("no Back button on " + Run.screen(a));
		b.performClick();
		Run.waitFor(() -> false, 300);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && v.isClickable() && text.contentEquals(((TextView) v).getText()))
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Rows in the list. */
	static int count(Activity a, int listId) {
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(listId);
		return lv.getAdapter() == null ? 0 : lv.getCount();
	}

	/** Types into the EditText of a view tree (a popup's, say). */
	static void typeIn(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The text of the latest toast ("" if none). */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null)
			return "";
		if (t.getView() != null && texts(t.getView()).length() > 0)
			return texts(t.getView());
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Waits until a toast containing text shows; returns whether one did. */
	public static boolean toastSays(String text, long ms) {
		return Run.waitFor(() -> toast().contains(text), ms);
	}

	static void clearToasts() {
		ShadowToast.reset();
	}

	/** The popup window shown last. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Clicks the view in the latest popup. */
	public static void popupClick(int id) {
		popup().getContentView().findViewById(id).performClick();
		Run.waitFor(() -> false, 300);
	}

	public static boolean until(BooleanSupplier c, long ms) {
		return Run.waitFor(c, ms);
	}

	/** The texts of row position of the list. */
	public static String texts(View list, int position) {
		AdapterView<?> lv = (AdapterView<?>) list;
		return texts(lv.getAdapter().getView(position, null, lv));
	}

	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), sb);
	}
}
