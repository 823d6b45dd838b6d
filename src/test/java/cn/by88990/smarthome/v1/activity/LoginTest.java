/*
 * Drives the login screen through Robolectric against a gateway that Run.gateway() starts before
 * each test and tearDown stops afterwards, and checks that a good login lands on MainActivity with
 * the gateway's tables copied into the local DAOs. Run.network picks the connection type before
 * launch: the mobile tests are the TCP logins, and the Wi-Fi tests first start a separate UDP
 * gateway process with Run.udpGateway. Other tests cover refused passwords, the LAN search list
 * with its swipe to forget, and a new login after the gateway restarts without the app's session.
 */
package cn.by88990.smarthome.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.bo.DeviceStatus;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.dao.FloorDao;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import gateway.GatewayStandIn;

/** Log in to the stand-in gateway, find it, forget it, stay connected. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Reassigned inside reloginAfterAMissedHeartbeat, so tearDown always stops whichever instance
	 * is current.
	 */
	private GatewayStandIn gateway;
	/**
	 * Set only by the Wi-Fi tests and null otherwise, hence the null check in tearDown.
	 */
	private Process udpGateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
		if (udpGateway != null)
			udpGateway.destroy();
	}

	@Test
	public void loginOverTcpMirrorsTheGatewayTables() {
		// Set before the launcher activity starts, so the login screen sees a mobile connection
		// from its first check.
		Run.network(ConnectivityManager.TYPE_MOBILE);
		GatewayLoginActivity login = Run.launcher();
		// Prints the screen text as a diagnostic; no assertion depends on it.
		System.out.println(Run.screen(login));
		Activity main = Run.login(login, Run.ID, Run.PASSWORD);
		System.out.println(Run.screen(main));
		assertTrue(main instanceof MainActivity);
		// the data file's 23 devices (not the joinable one) and its 2 health devices
		assertEquals(25, new DeviceItemDao(main).selAllDeviceItems(main).size());
		// Room 4 and floor 2 exist locally only if the login copied the gateway's room and floor
		// tables.
		assertEquals("书房", new RoomDao(main).selRoomByRoomNo(4).getName());
		assertEquals("2F", new FloorDao(main).selFloorByFloorNo(2).getName());
	}

	@Test
	public void loginOverUdpAfterTheHostQuery() throws Exception {
		udpGateway = Run.udpGateway();
		Run.network(ConnectivityManager.TYPE_WIFI);
		Activity main = Run.login(Run.launcher(), Run.ID, Run.PASSWORD);
		// The last toast becomes the failure message, so a login that stops short of MainActivity
		// shows why.
		assertTrue(String.valueOf(Run.toast()), main instanceof MainActivity);
		assertEquals(Run.NETNS_IP, new GatewayDao(main).selGatewayByGatewayId(Run.ID).getUdpIp());
	}

	@Test
	public void wrongPasswordIsRefusedWithItsMessage() {
		Run.network(ConnectivityManager.TYPE_MOBILE);
		GatewayLoginActivity login = Run.launcher();
		// Run.login returns null when no next activity opens; the refusal toast must then match
		// password_error within 5 seconds.
		assertNull(Run.login(login, Run.ID, "654321"));
		assertTrue(Run.waitFor(() -> login.getString(R.string.password_error).equals(Run.toast()), 5000));
	}

	/** Login by user name: the data file's user, typed in lower case, logs in over TCP; a wrong password is refused. */
	@Test
	public void loginByUserNameMirrorsTheGatewayTables() {
		Run.network(ConnectivityManager.TYPE_MOBILE);
		GatewayLoginActivity login = Run.launcher();
		// A user-name login is refused with a different string, pwd_error, from the gateway-ID
		// login.
		assertNull(Run.login(login, "linjun", "123456"));
		assertTrue(Run.waitFor(() -> login.getString(R.string.pwd_error).equals(Run.toast()), 5000));
		// The same login screen is reused for the second attempt after the refusal.
		Activity main = Run.login(login, "linjun", "654321");
		assertTrue(String.valueOf(Run.toast()), main instanceof MainActivity);
		assertEquals(25, new DeviceItemDao(main).selAllDeviceItems(main).size());
		assertEquals("书房", new RoomDao(main).selRoomByRoomNo(4).getName());
	}

	@Test
	public void lanSearchListsTheStandInAndASwipeForgetsIt() throws Exception {
		udpGateway = Run.udpGateway();
		Run.network(ConnectivityManager.TYPE_WIFI);
		GatewayLoginActivity login = Run.launcher();
		// Opening the bottom view starts the LAN search, which fills gateway_list_view.
		login.findViewById(R.id.show_buttomview).performClick();
		ListView list = (ListView) login.findViewById(R.id.gateway_list_view);
		// Exactly one row is expected, the UDP gateway process, within 10 seconds.
		assertTrue(Run.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
		// A predicate that is never true turns waitFor into a 500 ms pause, letting the list lay
		// out its rows so getChildAt(0) is not null.
		Run.waitFor(() -> false, 500);
		assertEquals(Run.ID, list.getChildAt(0).getContentDescription());

		// a row tap fills the ID; a swipe across the row forgets the gateway and clears the form
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Run.ID, ((EditText) login.findViewById(R.id.gatewayId_et)).getText().toString());
		// Two pixels below the row's top keeps every touch inside the first row; w scales the
		// swipe to the list's width.
		int y = list.getChildAt(0).getTop() + 2, w = list.getWidth();
		long t = SystemClock.uptimeMillis();
		// Down at x=5, moves to 40% and 90% of the width, up at 90%; with w=480 the moves land at
		// 192 and 432. All four events share downTime t, with event times 50 ms apart.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.4f, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, w * 0.9f, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, w * 0.9f, y, 0));
		// The forget happens after the touch handling returns, so the DAO is polled for up to 3
		// seconds until the row is gone.
		assertTrue(Run.waitFor(() -> new GatewayDao(login).selGatewayByGatewayId(Run.ID) == null, 3000));
		assertEquals("", ((EditText) login.findViewById(R.id.gatewayId_et)).getText().toString());
	}

	@Test
	public void reloginAfterAMissedHeartbeat() throws Exception {
		Activity main = Run.main();
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = main.getComponentName();
		// The shadowed ActivityManager now reports MainActivity as the top activity of the running
		// task.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Arrays.asList(front));
		// the relay restarts: it no longer knows the app's session and the motion sensor came online meanwhile
		gateway.stop();
		// The new instance replaces the field, so tearDown stops the restarted gateway.
		gateway = Run.gateway();
		gateway.offline(16, true);
		// Device 16 still reads online locally, so the change has not yet reached the app.
		assertEquals(0, new DeviceStatusDao(main).selectDeviceInfoByDeviceInfoNo(16).getOffline());
		// Matches the thread class by its name as spelled, HeartbeetThread; interrupting it cuts
		// short its wait.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().endsWith("HeartbeetThread"))
				t.interrupt(); // the beat goes out now instead of a minute later
		// Device 16 turning offline in the local table is the sign that the app logged in again to
		// the restarted gateway; this is allowed up to 30 seconds.
		assertTrue(Run.waitFor(() -> {
			DeviceStatus status = new DeviceStatusDao(main).selectDeviceInfoByDeviceInfoNo(16);
			return status != null && status.getOffline() == 1;
		}, 30000));
	}
}
