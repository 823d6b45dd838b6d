/*
 * Tests two paths from the installation settings screen: the reset screen at list row 3 and the
 * change-password screen at list row 4. hold mimics a finger on the reset button for a given time,
 * and the length of the hold picks which reset the popup offers. projectPassword and popupText
 * work on the latest popup. The results are read back from the gateway's tables 3 and 4, its
 * password, and the phone's local DAOs. Each test gets a fresh gateway in setUp, which tearDown
 * stops.
 */
package cn.by88990.smarthome.v1.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.GatewayLoginActivity;
import cn.by88990.smarthome.v1.activity.InstallSetActivity;
import cn.by88990.smarthome.v1.activity.ModifyPasswordActivity;
import cn.by88990.smarthome.v1.activity.ResetActivity;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import gateway.GatewayStandIn;

/** Resetting the gateway and changing its password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
	/**
	 * Per-test gateway; the assertions read its rows and password directly.
	 */
	private GatewayStandIn gateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Presses the reset button and lets go after the given time. */
	private static void hold(View button, Duration time) {
		// DOWN and UP share this down time, so the pair reads as one gesture.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Runs the main looper's tasks that fall due within the hold time, e.g. 10 000 ms for the
		// factory-reset case, before the finger lifts.
		ShadowLooper.idleMainLooper(time.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
		// The UP event time is taken after idling, so its gap from t matches the hold.
		button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		// A condition that never holds makes this a fixed 300 ms wait before the caller reads the
		// popup.
		Run.waitFor(() -> false, 300);
	}

	private static String popupText() {
		// Returns the visible texts of the latest popup, each in brackets, which the tests search
		// with contains.
		return Ui.texts(Ui.popup().getContentView());
	}

	private static void projectPassword(String pwd) {
		// Types into the pwd_et field inside the latest popup's content view, not the activity's
		// own views.
		Ui.typeIn(Ui.popup().getContentView(), R.id.pwd_et, pwd);
	}

	/** Holding the reset button for 10 s and the project password reset the gateway's devices; the login screen follows. */
	@Test
	public void factoryResetAfterHoldingTenSeconds() {
		InstallSetActivity install = Ui.install();
		ResetActivity reset = (ResetActivity) Ui.row(install, R.id.more_lv, 3);
		hold(reset.findViewById(R.id.ok_btn), Duration.ofSeconds(10));
		// The popup text is passed as the failure message, so a wrong popup shows what it did say.
		assertTrue(popupText(), popupText().contains("Factory reset"));
		// The test expects this project password to be accepted; resetNeedsTheProjectPassword
		// shows another value being refused.
		projectPassword("888888");
		Activity login = Ui.popupPress(reset, "Confirm");
		assertTrue(login instanceof GatewayLoginActivity);
		// After the reset, both the reset screen and the installation screen must be closing.
		assertTrue(reset.isFinishing() && install.isFinishing());
		assertNull(gateway.row(3, 1));
		assertNull(gateway.row(4, 1));
		assertTrue(new DeviceInfoDao(login).selAllDeviceInfoNos().isEmpty());
	}

	/** A tap offers the simple reset, and a wrong project password resets nothing. */
	@Test
	public void resetNeedsTheProjectPassword() {
		ResetActivity reset = (ResetActivity) Ui.row(Ui.install(), R.id.more_lv, 3);
		// A tap followed by a 100 ms hold takes the short-press path, whose popup mentions the
		// rules being cleared.
		reset.findViewById(R.id.ok_btn).performClick();
		hold(reset.findViewById(R.id.ok_btn), Duration.ofMillis(100));
		assertTrue(popupText(), popupText().contains("rules are cleared"));
		projectPassword("123456");
		// A wrong password starts no screen, so popupPress returns null.
		assertNull(Ui.popupPress(reset, "Confirm"));
		assertTrue(Ui.toastSays("Wrong project password", 3000));
		assertFalse(reset.isFinishing());
		// Row 1 of table 3 still exists, so nothing was reset.
		assertNotNull(gateway.row(3, 1));
	}

	/** The gateway password changed (cp) and kept locally. */
	@Test
	public void changeThePassword() {
		ModifyPasswordActivity change = (ModifyPasswordActivity) Ui.row(Ui.install(), R.id.more_lv, 4);
		// The old password is the gateway's current one; the new one is typed twice.
		Ui.type(change, R.id.pwd1_et, Run.PASSWORD);
		Ui.type(change, R.id.pwd2_et, "abc12345");
		Ui.type(change, R.id.pwd3_et, "abc12345");
		Ui.press(change, "Save");
		assertTrue(Ui.until(change::isFinishing, 10000));
		// The change must reach the gateway's password and also the locally stored UDP password
		// for the gateway ID.
		assertEquals("abc12345", gateway.password());
		assertEquals("abc12345", new GatewayDao(change).selGatewayByGatewayId(Run.ID).getUdpPassword());
	}

	/** A new password shorter than 6 or longer than 12 bytes, with Chinese or with a character not allowed is refused. */
	@Test
	public void newPasswordOfWrongLengthOrWithChineseIsRefused() {
		ModifyPasswordActivity change = (ModifyPasswordActivity) Ui.row(Ui.install(), R.id.more_lv, 4);
		Ui.type(change, R.id.pwd1_et, Run.PASSWORD);
		// Each pair is a new password and the toast fragment expected for it. "abc12" is 5 bytes
		// and "abcdefgh123456" is 14, so both fail the length rule. The other two fail on Chinese
		// characters and on the dot.
		String[][] cases = { { "abc12", "6 to 12 bytes" }, { "abcdefgh123456", "6 to 12 bytes" },
				{ "abc中文12", "Chinese characters" }, { "abc.1234", "not allowed" } };
		for (String[] c : cases) {
			Ui.type(change, R.id.pwd2_et, c[0]);
			Ui.type(change, R.id.pwd3_et, c[0]);
			Ui.press(change, "Save");
			// The message names the case and the actual toast text, so a failure shows which input
			// gave which toast.
			assertTrue(c[0] + ": " + Ui.toast(), Ui.toastSays(c[1], 3000));
			// Without this reset, the second case could pass on the first case's "6 to 12 bytes"
			// toast.
			Ui.clearToasts();
		}
		// The one-second wait gives any late save time to reach the gateway before the password is
		// checked as unchanged.
		Run.waitFor(() -> false, 1000);
		assertEquals(Run.PASSWORD, gateway.password());
		assertFalse(change.isFinishing());
	}
}
