package cn.by88990.smarthome.v1.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.DeviceEditActivity;
import cn.by88990.smarthome.v1.activity.DeviceInfoListActivity;
import cn.by88990.smarthome.v1.activity.InstallSetActivity;
import cn.by88990.smarthome.v1.activity.IntercomSetNumActivity;
import cn.by88990.smarthome.v1.activity.KeypanelActivity;
import cn.by88990.smarthome.v1.activity.RemoteActivity;
import cn.by88990.smarthome.v1.activity.RemoveBindActivity;
import cn.by88990.smarthome.v1.activity.SelectDeviceActionActivity;
import gateway.GatewayStandIn;

/** Binding keys of a remote, a key panel and intercom numbers, and removing bindings. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
	private static final String PANEL = "device 32 00124B0001000032 1 33 92 1 Four-key panel",
			INTERCOM = "device 33 00124B0001000033 1 13 35 1 Intercom";
	private GatewayStandIn gateway;

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** The gateway's table-7 rows as "remoteNo keyNo keyAction boundNo order". */
	private String bindings() {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < 64; i++) {
			byte[] r = gateway.row(7, i);
			if (r != null)
				sb.append(u16(r, 4)).append(' ').append(u16(r, 6)).append(' ').append(r[8]).append(' ').append(u16(r, 9))
						.append(' ').append(new String(r, 11, 6, StandardCharsets.ISO_8859_1)).append(';');
		}
		return sb.toString();
	}

	private static int u16(byte[] b, int o) {
		return b[o] & 0xFF | (b[o + 1] & 0xFF) << 8;
	}

	private static DeviceEditActivity editor(InstallSetActivity install, String device) {
		DeviceInfoListActivity list = DeviceTest.devices(install);
		return (DeviceEditActivity) Ui.row(list, R.id.listview, Ui.find(list, R.id.listview, device));
	}

	/** Picks the switch action of the device in the action list and confirms. */
	private static void bindSwitch(SelectDeviceActionActivity select, String device) {
		Ui.rowView(select, R.id.deviceList_lv, Ui.find(select, R.id.deviceList_lv, device)).findViewById(R.id.switch_ll).performClick();
		Run.waitFor(() -> false, 500);
		select.findViewById(R.id.confirm_btn).performClick();
	}

	/** A remote key bound to the ceiling light (dc to the remote, then table 7); the same key and action again is refused. */
	@Test
	public void bindARemoteKeyToALight() {
		gateway = Run.gateway();
		InstallSetActivity install = Ui.install();
		DeviceEditActivity edit = editor(install, "Remote");
		RemoteActivity remote = (RemoteActivity) Ui.clickAndWait(edit, edit.findViewById(R.id.setup_tv));
		Ui.press(remote, "Key 1");
		SelectDeviceActionActivity select = (SelectDeviceActionActivity) Ui.popupPress(remote, "Single click");
		bindSwitch(select, "Ceiling light");
		assertTrue(Ui.toastSays("Bound", 10000));
		assertEquals("22 1 0 1 010007;", bindings());

		Ui.press(remote, "Key 1");
		assertNull(Ui.popupPress(remote, "Single click"));
		assertTrue(Ui.toastSays("Single click is already bound on this key", 3000));
	}

	/** A key of a four-key panel bound to the socket. */
	@Test
	public void bindAKeyPanelKeyToASocket() {
		gateway = Run.gateway(PANEL);
		DeviceEditActivity edit = editor(Ui.install(), "Four-key panel");
		KeypanelActivity panel = (KeypanelActivity) Ui.clickAndWait(edit, edit.findViewById(R.id.setup_tv));
		Ui.press(panel, "Key 3");
		SelectDeviceActionActivity select = (SelectDeviceActionActivity) Ui.popupPress(panel, "Long press");
		bindSwitch(select, "Socket");
		assertTrue(Ui.toastSays("Bound", 10000));
		assertEquals("32 3 2 6 010007;", bindings());
	}

	/** A panel known by its type alone (33) opens the three-key panel's setup. */
	@Test
	public void panelKnownByItsTypeOpensItsSetup() {
		gateway = Run.gateway("device 34 00124B0001000034 1 4 33 1 Three-key panel");
		DeviceEditActivity edit = editor(Ui.install(), "Three-key panel");
		Activity panel = Ui.clickAndWait(edit, edit.findViewById(R.id.setup_tv));
		assertTrue(String.valueOf(panel), panel instanceof KeypanelActivity);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.keythreepanelly).getVisibility());
	}

	/** Drags the wheel up by rows items, and runs its settling scroll frame by frame. */
	private static void turn(View wheel, int rows) {
		int step = wheel.getHeight() / 5, x = wheel.getWidth() / 2, y = wheel.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) // slowly, and held still at the end, so that it does not fling
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 * i, MotionEvent.ACTION_MOVE, x, y - rows * step * Math.min(i, 4) / 4f, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y - rows * step, 0));
		long end = SystemClock.uptimeMillis() + 1000;
		Run.waitFor(() -> {
			wheel.computeScroll();
			return SystemClock.uptimeMillis() > end;
		}, 5000);
	}

	/** Intercom number 02, picked on the wheels, bound to the ceiling light; binding 02 again is refused. */
	@Test
	public void bindAnIntercomNumberOnceOnly() {
		gateway = Run.gateway(INTERCOM);
		DeviceEditActivity edit = editor(Ui.install(), "Intercom");
		IntercomSetNumActivity numbers = (IntercomSetNumActivity) Ui.clickAndWait(edit, edit.findViewById(R.id.setup_tv));
		turn(numbers.findViewById(R.id.wv3), 1);
		SelectDeviceActionActivity select = (SelectDeviceActionActivity) Ui.press(numbers, "Next");
		assertTrue(Ui.toast(), Ui.toast().contains("keyNo=2"));
		bindSwitch(select, "Ceiling light");
		assertTrue(Ui.toastSays("Bound", 10000));
		assertEquals("33 2 0 1 010007;", bindings());

		assertNull(Ui.press(numbers, "Next"));
		assertTrue(Ui.toastSays("Number 02 is already bound", 3000));
	}

	/** The bindings of a remote shown, and one removed (dc to the remote, then table 7). */
	@Test
	public void removeAKeyBinding() {
		gateway = Run.gateway("remotebind 1 22 1 0 1 010007 1", "remotebind 2 22 2 0 6 010008 0");
		DeviceEditActivity edit = editor(Ui.install(), "Remote");
		RemoveBindActivity bound = (RemoveBindActivity) Ui.clickAndWait(edit, edit.findViewById(R.id.bind_tv));
		int row = Ui.find(bound, R.id.remoteBindedInfo_lv, "Socket");
		assertTrue(Ui.texts(bound.findViewById(R.id.remoteBindedInfo_lv), row).contains("Key 2"));
		Ui.rowView(bound, R.id.remoteBindedInfo_lv, row).findViewById(R.id.delete_iv).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Ui.toastSays("Removed", 10000));
		assertEquals("22 1 0 1 010007;", bindings());
		assertTrue(Ui.until(() -> Ui.count(bound, R.id.remoteBindedInfo_lv) == 1, 5000));
	}
}
