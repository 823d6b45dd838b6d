package cn.by88990.smarthome.v1.scene;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.Charset;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.mina.MinaService;

/**
 * What a user does on the scene, linkage and timer screens, for this package's tests. The helpers
 * both packages use (row, longRow, rowView, type, toastSays, popup, popupClick, until, texts) are
 * install.Ui's.
 */
final class Ui extends cn.by88990.smarthome.v1.install.Ui {
	private Ui() {
	}

	/** Logs in, opens the Settings tab from the right menu grid and taps its row (0 scenes, 1 timers, 2 linkages). */
	static Activity settings(int row) {
		MainActivity main = Run.main();
		row(main, R.id.rightMenu_gv, 4);
		return row(main, R.id.set_lv, row);
	}

	/** The screen on top of a has closed: the system resumes a, as it does when a comes back to the front. */
	static void back(Activity a) {
		new Instrumentation().callActivityOnResume(a);
		Run.waitFor(() -> false, 300);
	}

	/** Position of the first row whose texts contain text, waiting up to 5 s for it. */
	static int find(Activity a, int listId, String text) {
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(listId);
		int[] found = { -1 };
		Run.waitFor(() -> (found[0] = indexOf(lv, text)) >= 0, 5000);
		if (found[0] < 0)
			throw new AssertionError("no row with " + text + " in " + Run.screen(a));
		return found[0];
	}

	static int indexOf(AdapterView<?> lv, String text) {
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			if (texts(lv.getAdapter().getView(i, null, lv)).contains(text))
				return i;
		}
		return -1;
	}

	/** Clicks the view with this id inside the shown row of the list. */
	static void clickInRow(Activity a, int listId, int position, int viewId) {
		rowView((AdapterView<?>) a.findViewById(listId), position).findViewById(viewId).performClick();
		Run.waitFor(() -> false, 300);
	}

	static void type(View v, int id, String text) {
		((EditText) v.findViewById(id)).setText(text);
	}

	/** Taps row position of the list with this id in the latest popup. */
	static void popupRow(int listId, int position) {
		AdapterView<?> lv = (AdapterView<?>) popup().getContentView().findViewById(listId);
		lv.performItemClick(rowView(lv, position), position, position);
		Run.waitFor(() -> false, 300);
	}

	/**
	 * Another phone on the same gateway: sends one request built by the app's own builder (e.g.
	 * new TableManagementReq().getTableManagementReq(2, 5, "sceneBind")) and returns the gateway's reply.
	 */
	static byte[] otherPhone(byte[] request) {
		try (Socket s = new Socket("127.0.0.1", MinaService.TCP_PORT)) {
			s.getOutputStream().write(request);
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (in.read() != 0x68 || in.read() != 0x64) {
			}
			byte[] reply = new byte[in.readUnsignedShort()];
			reply[0] = 0x68;
			reply[1] = 0x64;
			reply[2] = (byte) (reply.length >> 8);
			reply[3] = (byte) reply.length;
			in.readFully(reply, 4, reply.length - 4);
			return reply;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The GBK text field of a stand-in gateway row (N + data) at offset o, n bytes. */
	static String text(byte[] row, int o, int n) {
		int end = o + n;
		while (end > o && row[end - 1] == 0)
			end--;
		return new String(row, o, end - o, Charset.forName("GBK"));
	}
}
