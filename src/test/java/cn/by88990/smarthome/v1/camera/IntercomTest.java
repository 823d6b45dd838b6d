package cn.by88990.smarthome.v1.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.CallActivity;
import cn.by88990.smarthome.v1.activity.DeviceAddActivity;
import cn.by88990.smarthome.v1.activity.DoorLockActivity;
import cn.by88990.smarthome.v1.activity.DoorDeviceActivity;
import cn.by88990.smarthome.v1.activity.DoorDeviceHomeActivity;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import gateway.GatewayStandIn;

/** Intercom units, the SIP account, and a visitor's call. */
@RunWith(RobolectricTestRunner.class)
public class IntercomTest {
	/**
	 * Set by each test itself, so it stays null if a test fails before creating it; tearDown
	 * checks for that.
	 */
	private GatewayStandIn gateway;

	@After
	public void tearDown() {
		if (gateway != null)
			gateway.stop();
	}

	/**
	 * From the add-device guide, an indoor unit, a door unit and a SIP account are saved
	 * in table 10 as types 3, 4 and 5; the units' rows in the device list open their editors.
	 */
	@Test
	public void intercomUnitsAndSipAccountAreSavedAndEdited() throws Exception {
		gateway = Run.gateway();
		MainActivity main = Run.main();

		// Guide item 4 leads to the add screen. The assertion message shows what opened instead.
		Activity add = Cams.guide(main, 4);
		assertTrue(String.valueOf(add), add instanceof DeviceAddActivity);
		// The type row is picked by its shown text. This also decides which input fields the save
		// reads.
		Cams.choose(add, R.id.choiceType_ll, R.id.choice_lv, "室内机");
		Cams.type(add, R.id.homecameraname_text, "Hall panel");
		Cams.type(add, R.id.sip_ip, "127.0.0.1");
		save(add);

		add = Cams.guide(main, 4);
		Cams.choose(add, R.id.choiceType_ll, R.id.choice_lv, "门口机");
		Cams.type(add, R.id.homecameraname_text, "Gate");
		// For the door unit the sip_ip field holds "101", which is stored in the UID field read
		// below.
		Cams.type(add, R.id.sip_ip, "101");
		save(add);

		add = Cams.guide(main, 4);
		Cams.choose(add, R.id.choiceType_ll, R.id.choice_lv, "sip帐号");
		Cams.type(add, R.id.sip_show_name, "Home SIP");
		Cams.type(add, R.id.sip_account, "6001");
		Cams.type(add, R.id.sip_pwd, "pw6001");
		Cams.type(add, R.id.sip_server_ip, "127.0.0.1");
		add.findViewById(R.id.is_default_account).performClick();
		save(add);

		// Rows 1 to 3 of table 10 follow the save order. Index 2 + 58 = 60 holds the saved type:
		// 3, 4, then 5.
		assertEquals(3, gateway.row(10, 1)[2 + 58]);
		assertEquals(4, gateway.row(10, 2)[2 + 58]);
		assertEquals("101", CameraTest.field(gateway.row(10, 2), CameraTest.UID, 45));
		assertEquals(5, gateway.row(10, 3)[2 + 58]);
		// The SIP account is read at offset 104 with width 20. Its password is in the PWD field.
		assertEquals("6001", CameraTest.field(gateway.row(10, 3), 104, 20));
		assertEquals("pw6001", CameraTest.field(gateway.row(10, 3), CameraTest.PWD, 20));

		// Opening the row by name lands on each unit's own editor: the home screen for the indoor
		// unit, the door screen for the door unit.
		Activity home = unit(main, "Hall panel");
		assertTrue(String.valueOf(home), home instanceof DoorDeviceHomeActivity);
		assertEquals("127.0.0.1", CameraTest.text(home, R.id.sip_ip));
		Cams.type(home, R.id.homecameraname_text, "Lobby panel");
		Run.click(home, R.id.right_tv);
		// The rename is saved asynchronously, so this polls the stored NAME field (width 16) for
		// up to 3 s.
		assertTrue(Run.waitFor(() -> "Lobby panel".equals(CameraTest.field(gateway.row(10, 1), CameraTest.NAME, 16)), 3000));

		Activity door = unit(main, "Gate");
		assertTrue(String.valueOf(door), door instanceof DoorDeviceActivity);
		assertEquals("101", CameraTest.text(door, R.id.sip_uri_ip));
		Cams.type(door, R.id.sip_uri_ip, "102");
		Run.click(door, R.id.right_tv);
		assertTrue(Run.waitFor(() -> "102".equals(CameraTest.field(gateway.row(10, 2), CameraTest.UID, 45)), 3000));
	}

	/**
	 * The door station's call report opens the call screen; "unlock" leads to the door
	 * locks, where the gateway password opens the lock. A hang-up report closes a call screen.
	 */
	@Test
	public void visitorCallLeadsToUnlockingTheDoor() throws Exception {
		// The extra line gives the gateway a door station as device 30, the number the call
		// reports use.
		gateway = Run.gateway("device 30 00124B0001000030 1 13 35 1 Door station");
		MainActivity main = Run.main();
		// Without a faked top activity the call report would open no screen.
		topActivity(main);

		// The call screen is started from the application, so the wait watches the application's
		// started intents rather than main's.
		gateway.report(30, 0x0017, new byte[] { 0x00, 0x00, 0x20, 0x01 });
		Run.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 3000);
		Activity call = Run.next(main);
		assertTrue(String.valueOf(call), call instanceof CallActivity);
		assertTrue(Run.screen(call), Run.screen(call).contains("[A visitor is calling]"));

		// Pressing unlock finishes the call screen and starts the door-lock list in the same step.
		Activity locks = Run.click(call, R.id.unlock_ok);
		assertTrue(call.isFinishing());
		assertTrue(String.valueOf(locks), locks instanceof DoorLockActivity);
		AdapterView<?> lv = (AdapterView<?>) locks.findViewById(R.id.light_lv);
		Run.waitFor(() -> lv.getChildCount() > 0, 3000);
		assertTrue(Run.screen(locks), Run.screen(locks).contains("[Door lock] [Living room]"));
		lv.getChildAt(0).findViewById(R.id.openbtn).performClick();
		// The password box is a popup window, found among the window manager's root views.
		android.view.View popup = Cams.popup(locks, R.id.password_et);
		((android.widget.EditText) popup.findViewById(R.id.password_et)).setText(Run.PASSWORD);
		popup.findViewById(R.id.confirm_tv).performClick();
		assertTrue(Run.waitFor(() -> "Door opened".equals(Cams.toast()), 5000));
		// Robolectric leaves a finished activity resumed. Closing it here keeps the first call
		// screen from affecting the second call.
		Cams.close(call);

		// a second call, hung up at the door
		gateway.report(30, 0x0017, new byte[] { 0x00, 0x00, 0x20, 0x01 });
		Run.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 3000);
		Activity again = Run.next(main);
		assertTrue(String.valueOf(again), again instanceof CallActivity);
		// While a call screen is open, ACTIVITY_STATUS maps device 30 to 30.
		assertEquals(Integer.valueOf(30), CallActivity.ACTIVITY_STATUS.get(30));
		// This report differs from the calling one only in its first and last bytes, and it
		// finishes the open call screen.
		gateway.report(30, 0x0017, new byte[] { 0x01, 0x00, 0x20, 0x00 });
		assertTrue(Run.waitFor(again::isFinishing, 3000));
		Cams.close(again);
	}

	/** What the system reports as the task's top activity (the call screen opens only over the app's own). */
	static void topActivity(Activity a) {
		// Only the component of the top activity is set; the shadow's task list is replaced with
		// this single entry.
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = a.getComponentName();
		shadowOf((android.app.ActivityManager) a.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(task));
	}

	private static void save(Activity add) {
		add.findViewById(R.id.right_tv).performClick();
		// If the screen doesn't finish within 5 s, the failure message shows the screen and the
		// latest toast.
		assertTrue(Run.screen(add) + " " + Cams.toast(), Run.waitFor(add::isFinishing, 5000));
		assertEquals("Device added", Cams.toast());
	}

	/** The device list's row of this intercom unit, clicked. */
	private static Activity unit(MainActivity main, String name) {
		Activity devices = Cams.devices(main);
		AdapterView<?> lv = (AdapterView<?>) devices.findViewById(R.id.listview);
		// The match is by DeviceItem name, so two units with the same name would resolve to the
		// first.
		int pos = Cams.position(lv, o -> name.equals(((DeviceItem) o).getDeviceName()));
		assertTrue(name + " in the device list", pos >= 0);
		return Cams.row(devices, lv, pos);
	}
}
