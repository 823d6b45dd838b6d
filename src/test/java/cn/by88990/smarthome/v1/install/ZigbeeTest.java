/*
 * Tests the ZigBee network screen, which opens from installation settings list row 2. The first
 * test checks the 250 s countdown and the toasts on opening and closing the network. The second
 * test seeds a joinable socket, makes the screen the front task, and collects the two joining
 * screens the app starts. It allows the light and refuses the socket, then checks the gateway's
 * table 1 through activeType. Each test creates its own gateway, which tearDown stops.
 */
package cn.by88990.smarthome.v1.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.DeviceJoinInActivity;
import cn.by88990.smarthome.v1.activity.InstallSetActivity;
import cn.by88990.smarthome.v1.activity.ZigbeeNetActivity;
import gateway.GatewayStandIn;

/** Opening the ZigBee network, and allowing or refusing the devices that join. */
@RunWith(RobolectricTestRunner.class)
public class ZigbeeTest {
	/**
	 * Device addresses as 16 hex characters; activeType matches them against table 1, and Ui.find
	 * against join-screen texts.
	 */
	private static final String LIGHT = "00124B0001000014", SOCKET = "00124B0001000031";
	/**
	 * Created inside each test; tearDown stops it.
	 */
	private GatewayStandIn gateway;

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** The phone reports the screen as the one in front, as the system does for the app in use. */
	private static void inFront(Activity a) {
		// Gives the ActivityManager shadow a single running task whose top activity is a, so code
		// that asks for running tasks sees a in front.
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(a, a.getClass());
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** activeType of the gateway's table-1 row for the address, or -1. */
	private int activeType(String addr) {
		// Scans indices 1 to 63. The address is bytes 4–11 read as hex, and the first match wins.
		for (int i = 1; i < 64; i++) {
			byte[] row = gateway.row(1, i);
			if (row != null && DeviceTest.hex(row, 4, 8).equals(addr))
				return row[13];
		}
		// No row for the address gives -1, which the refusal check expects.
		return -1;
	}

	/** The ZigBee network opened for 250 s (the countdown runs) and closed. */
	@Test
	public void openAndCloseTheNetwork() {
		gateway = Run.gateway();
		InstallSetActivity install = Ui.install();
		ZigbeeNetActivity zigbee = (ZigbeeNetActivity) Ui.row(install, R.id.more_lv, 2);
		TextView time = (TextView) zigbee.findViewById(R.id.countddown_tv);
		// Before the start, the countdown shows its full 250 s.
		assertEquals("250s", time.getText().toString());
		Run.click(zigbee, R.id.start_btn);
		assertTrue(Ui.toastSays("The ZigBee network is open", 10000));
		// Reaching 248 s shows that the countdown ticked twice after the network opened.
		assertTrue(Ui.until(() -> time.getText().toString().equals("248s"), 5000));
		Run.click(zigbee, R.id.stop_btn);
		assertTrue(Ui.toastSays("The ZigBee network is closed", 10000));
		// Stopping the network returns the countdown to 250 s.
		assertEquals("250s", time.getText().toString());
	}

	/** Two devices join while the network is open; one is allowed (table 1 active type 3), the other refused (rd). */
	@Test
	public void allowOneJoiningDeviceAndRefuseAnother() {
		// Seeds the gateway with the socket's device line marked joinable, alongside the light it
		// reports.
		gateway = Run.gateway("device 31 " + SOCKET + " 1 2 4 2 joinable New socket");
		InstallSetActivity install = Ui.install();
		ZigbeeNetActivity zigbee = (ZigbeeNetActivity) Ui.row(install, R.id.more_lv, 2);
		// Must come before start, so the app sees the ZigBee screen in front when devices join.
		inFront(zigbee);
		Run.click(zigbee, R.id.start_btn);
		List<Intent> started = new ArrayList<>();
		assertTrue(Ui.until(() -> {
			// Each poll removes one started intent; the loop ends once two have been collected.
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null)
				started.add(i);
			return started.size() == 2;
		}, 10000));
		// each device that joins opens the joining screen
		DeviceJoinInActivity a = (DeviceJoinInActivity) Robolectric.buildActivity(DeviceJoinInActivity.class, started.get(0)).setup().get();
		DeviceJoinInActivity b = (DeviceJoinInActivity) Robolectric.buildActivity(DeviceJoinInActivity.class, started.get(1)).setup().get();
		// The two intents may arrive in either order, so the screen listing LIGHT becomes first
		// and the other becomes join.
		boolean aLight = Ui.texts(a.getWindow().getDecorView()).contains(LIGHT);
		DeviceJoinInActivity first = aLight ? a : b, join = aLight ? b : a;
		Ui.row(first, R.id.deviceJoinIns_lv, Ui.find(first, R.id.deviceJoinIns_lv, LIGHT));
		Ui.popupClick(R.id.allow_btn);
		// Allowing the light writes active type 3 into its table-1 row.
		assertTrue(Ui.until(() -> activeType(LIGHT) == 3, 10000));
		assertTrue(Ui.toastSays("The devices may join", 5000));
		// The handled device leaves the joining list.
		assertTrue(Ui.until(() -> Ui.count(first, R.id.deviceJoinIns_lv) == 0, 5000));
		Ui.row(join, R.id.deviceJoinIns_lv, Ui.find(join, R.id.deviceJoinIns_lv, SOCKET));
		Ui.popupClick(R.id.refuse_btn);
		assertTrue(Ui.until(() -> activeType(SOCKET) == -1, 10000));
		assertNull(gateway.row(3, 31));
		assertTrue(Ui.until(() -> Ui.count(join, R.id.deviceJoinIns_lv) == 0, 5000));
	}
}
