/*
 * Checks three camera rules end to end through Robolectric: how a new camera's UID sets its type
 * byte in gateway table 10, how a camera that refuses its stored password leads to the editor, and
 * that SEP2P alarm, clock and SD-card settings read back as saved. Each test starts its own
 * gateway through Run.gateway, some seeded with camera rows. Before that, it sets the
 * vstc2.cameras or sep2p.cameras system property to UID:password pairs naming the cameras that
 * answer and the password each accepts. Screens are driven through the Cams helpers and
 * CameraTest's field, text, pick and read helpers.
 */
package cn.by88990.smarthome.v1.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.MainActivity;
import gateway.GatewayStandIn;

/** The rules the camera jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CameraRulesTest {
	/**
	 * Stays null until a test calls Run.gateway, which is why tearDown checks it.
	 */
	private GatewayStandIn gateway;

	@After
	public void tearDown() {
		if (gateway != null)
			gateway.stop();
	}

	/**
	 * The UID's first four letters choose the camera's type, after hyphens are dropped and letters
	 * raised: VSTC is 1 (typed), VIEW is 2 (scanned from its QR code), anything else 0.
	 */
	@Test
	public void uidPrefixChoosesTheCameraType() throws Exception {
		// No camera rows are seeded, so the three cameras saved below become table 10 rows 1, 2
		// and 3.
		gateway = Run.gateway();
		MainActivity main = Run.main();

		Activity add = form(main, "Cam A");
		// "vstc-00a-123" is stored as "VSTC00A123": hyphens dropped, letters raised, prefix VSTC,
		// so type 1.
		Cams.type(add, R.id.uidedit, "vstc-00a-123");
		save(add);

		add = form(main, "Cam B");
		add.findViewById(R.id.QRcodeSearch).performClick();
		// The pending request is peeked before the capture screen finishes, so its intent can be
		// handed back through receiveResult below.
		ShadowActivity.IntentForResult scan = shadowOf(add).peekNextStartedActivityForResult();
		Activity capture = Run.next(add);
		assertTrue(String.valueOf(capture), capture instanceof com.Zxing.Demo.CaptureActivity);
		Cams.scan(capture, "VIEW-5678-XY");
		shadowOf(add).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// The scanned text fills the UID field unchanged, hyphens included; the hyphens are
		// dropped only when the camera is saved.
		assertEquals("VIEW-5678-XY", CameraTest.text(add, R.id.uidedit));
		save(add);

		add = form(main, "Cam C");
		// The prefix ABCD matches neither rule, so this camera's type byte must be 0.
		Cams.type(add, R.id.uidedit, "ABCD0001");
		save(add);

		// In the row array, the UID field starts at 2+59 and the type byte at 2+58, just before
		// it, because of the 2-byte length prefix.
		assertEquals("VSTC00A123", CameraTest.field(gateway.row(10, 1), CameraTest.UID, 45));
		assertEquals(1, gateway.row(10, 1)[2 + 58]);
		assertEquals("VIEW5678XY", CameraTest.field(gateway.row(10, 2), CameraTest.UID, 45));
		assertEquals(2, gateway.row(10, 2)[2 + 58]);
		assertEquals(0, gateway.row(10, 3)[2 + 58]);
	}

	/** The add-camera screen from the guide, with a name, a room and a password. */
	private static Activity form(MainActivity main, String name) {
		// Each camera gets a fresh add screen from the guide, filled the same way except for its
		// name.
		Activity add = Cams.guide(main, 6);
		Cams.type(add, R.id.deviceName_et, name);
		Cams.choose(add, R.id.choiceRoom_ll, R.id.choice_lv, "Kitchen");
		Cams.type(add, R.id.passwordedit, "123456");
		return add;
	}

	private static void save(Activity add) {
		add.findViewById(R.id.right_tv).performClick();
		// The screen text and the last toast form the failure message; the screen must start
		// finishing within 5 seconds.
		assertTrue(Run.screen(add) + " " + Cams.toast(), Run.waitFor(add::isFinishing, 5000));
		assertEquals("Camera added", Cams.toast());
	}

	/**
	 * A camera that refuses the stored password sends its row to the camera editor; saving the
	 * right password there reconnects it, and the monitoring tab shows it online.
	 */
	@Test
	public void wrongPasswordLeadsToTheEditor() throws Exception {
		// Set before the gateway starts. The camera accepts 123456 while the seeded row stores
		// 111111, so connecting gives Wrong password.
		System.setProperty("vstc2.cameras", "VSTCWRNG00001:123456");
		gateway = Run.gateway("camera 1 1 1 VSTCWRNG00001 admin 111111 Hall cam");
		MainActivity main = Cams.tab(3);
		assertTrue(Run.waitFor(() -> Run.screen(main).contains("[Hall cam] [Living room] [Wrong password]"), 5000));
		// Tapping the row of a camera in that state opens CameraModifyActivity, pre-filled with
		// the stored password.
		Activity edit = Cams.row(main, R.id.light_lv, 0);
		assertTrue(String.valueOf(edit), edit instanceof CameraModifyActivity);
		assertEquals("111111", CameraTest.text(edit, R.id.updCamera_pwd_et));
		Cams.type(edit, R.id.updCamera_pwd_et, "123456");
		edit.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(edit::isFinishing, 5000));
		// The password field sits at offset 124, 20 bytes long, in the gateway's stored row.
		assertEquals("123456", CameraTest.field(gateway.row(10, 1), CameraTest.PWD, 20));

		// Item 3 of the menu grid returns to the monitoring tab, where the same row must now reach
		// Online.
		Cams.row(main, R.id.rightMenu_gv, 3);
		assertTrue(Run.screen(main), Run.waitFor(() -> Run.screen(main).contains("[Hall cam] [Living room] [Online]"), 5000));
	}

	/** The alarm, clock and SD-card values sent to a SEP2P camera are those its screens then read back. */
	@Test
	public void sep2pSettingsAreReadBackAsSent() throws Exception {
		System.setProperty("sep2p.cameras", "VIEWBACK00001:123456");
		gateway = Run.gateway("camera 1 2 1 VIEWBACK00001 admin 123456 Porch cam");
		// cameraSettings waits until the application's state map reports this UID before it opens
		// its settings.
		Activity set = CameraTest.cameraSettings(Run.main(), "Porch cam", "VIEWBACK00001");

		Activity alarm = Run.click(set, R.id.cameraAlarm);
		assertTrue(String.valueOf(alarm), alarm instanceof TGCameraAlarmSetActivity);
		// Waits until the camera's reported values are shown, so the clicks below do not race the
		// first fetch.
		CameraTest.read(alarm);
		alarm.findViewById(R.id.MDPCheckBox).performClick();
		alarm.findViewById(R.id.MDSbtn_ll).performClick();
		// Row 6 reads back as "7": the sensitivity shown is the row position plus one.
		CameraTest.pick(alarm, 6);
		alarm.findViewById(R.id.AIPCheckBox).performClick();
		alarm.findViewById(R.id.TMClose).performClick();
		alarm.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(alarm::isFinishing, 3000));
		Activity alarm2 = Run.click(set, R.id.cameraAlarm);
		// This wait's result is ignored; the assertion on the next line reports any failure.
		Run.waitFor(() -> checked(alarm2, R.id.MDPCheckBox), 3000);
		assertTrue(checked(alarm2, R.id.MDPCheckBox));
		assertEquals("7", CameraTest.text(alarm2, R.id.MDS_tv));
		assertTrue(checked(alarm2, R.id.AIPCheckBox));
		assertTrue(checked(alarm2, R.id.TMClose));

		Activity clock = Run.click(set, R.id.cameraClock);
		assertTrue(String.valueOf(clock), clock instanceof TGCameraClockSetActivity);
		CameraTest.read(clock);
		// Clicked only when unchecked, so it ends up checked whatever state the camera reported.
		if (!checked(clock, R.id.showSelectTimeZone_cb))
			clock.findViewById(R.id.showSelectTimeZone_cb).performClick();
		clock.findViewById(R.id.showTimezone_btn).performClick();
		// Time-zone row 23 must read back as "(GMT+08:00) Beijing", and NTP row 3 as
		// time.windows.com.
		CameraTest.pick(clock, 23);
		clock.findViewById(R.id.NTPCheckBox).performClick();
		clock.findViewById(R.id.ntpll_btn).performClick();
		CameraTest.pick(clock, 3);
		clock.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(clock::isFinishing, 3000));
		Activity clock2 = Run.click(set, R.id.cameraClock);
		// A non-empty NTP server field is taken as the sign that the camera's clock values have
		// loaded.
		Run.waitFor(() -> CameraTest.text(clock2, R.id.ntpServer_tv).length() > 0, 3000);
		assertEquals("(GMT+08:00) Beijing", CameraTest.text(clock2, R.id.timezone_tv));
		assertEquals("time.windows.com", CameraTest.text(clock2, R.id.ntpServer_tv));
		assertTrue(checked(clock2, R.id.NTPCheckBox));

		Activity sd = Run.click(set, R.id.cameraSDcard);
		assertTrue(String.valueOf(sd), sd instanceof TGCameraSDCardSetActivity);
		// Waits for the card size before toggling, so the toggle is not overwritten by the first
		// read.
		Run.waitFor(() -> CameraTest.text(sd, R.id.tvSdTotal).length() > 0, 3000);
		sd.findViewById(R.id.RegularVideo).performClick();
		sd.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(sd::isFinishing, 3000));
		Activity sd2 = Run.click(set, R.id.cameraSDcard);
		Run.waitFor(() -> checked(sd2, R.id.RegularVideo), 3000);
		assertTrue(checked(sd2, R.id.RegularVideo));
		assertEquals("Recording", CameraTest.text(sd2, R.id.tvSdStatus));
	}

	/**
	 * Cast to CompoundButton, so one helper serves both check boxes and the TMClose toggle.
	 */
	private static boolean checked(Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}
}
