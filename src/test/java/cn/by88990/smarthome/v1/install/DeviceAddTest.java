package cn.by88990.smarthome.v1.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.DeviceAddActivity;
import cn.by88990.smarthome.v1.activity.DeviceInfoListActivity;
import cn.by88990.smarthome.v1.activity.GuideAddDeviceActivity;
import cn.by88990.smarthome.v1.activity.ZigbeeNetActivity;
import gateway.GatewayStandIn;

/** The add-device guide, and adding an IR appliance. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {
	/**
	 * Position i of the guide's circle maps to entry i, so choose() only accepts items 0 to 9; any
	 * other index throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] ITEMS = { R.id.circleImageViews0, R.id.circleImageViews1, R.id.circleImageViews2,
			R.id.circleImageViews3, R.id.circleImageViews4, R.id.circleImageViews5, R.id.circleImageViews6,
			R.id.circleImageViews7, R.id.circleImageViews8, R.id.circleImageViews9 };
	private GatewayStandIn gateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	private static void tap(View group, View child) {
		// A child's left, right, top and bottom are relative to its parent, so these midpoints are
		// the child's centre in the coordinates group's dispatchTouchEvent expects; a child
		// spanning 100 to 200 across is hit at x 150.
		float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
		long t = SystemClock.uptimeMillis();
		group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes at the same point 50 ms after the down, so no movement is reported and the
		// pair reads as a tap.
		group.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The condition never holds, so this waits out the 600 ms and gives the circle time to
		// settle before the next tap or lookup.
		Run.waitFor(() -> false, 600);
	}

	/** Taps an item of the guide's circle (it turns to the top) and taps it again there; returns the screen it opens. */
	static Activity choose(GuideAddDeviceActivity guide, int item) {
		View circle = guide.findViewById(R.id.device_item_cl), v = guide.findViewById(ITEMS[item]);
		tap(circle, v);
		tap(circle, v);
		return Run.next(guide);
	}

	static GuideAddDeviceActivity guide() {
		// Row 1 of the install settings list opens the device list, and that list's right_tv
		// starts the guide.
		DeviceInfoListActivity list = (DeviceInfoListActivity) Ui.row(Ui.install(), R.id.more_lv, 1);
		return (GuideAddDeviceActivity) Run.click(list, R.id.right_tv);
	}

	/** Opens a picker from the add screen, taps the row showing text and goes back. */
	private static void pick(DeviceAddActivity add, int field, String text) {
		Activity picker = Run.click(add, field);
		// The row is located by its shown text, so a text that no row shows makes the lookup fail
		// before any tap.
		Ui.row(picker, R.id.choice_lv, Ui.find(picker, R.id.choice_lv, text));
		// Going back leaves the add screen in front, so the next pick starts from it.
		Ui.back(picker);
	}

	/** The guide's ZigBee categories open the ZigBee network, the IR appliance one the add screen. */
	@Test
	public void guideLeadsToTheZigbeeNetworkOrTheAddScreen() {
		GuideAddDeviceActivity guide = guide();
		assertTrue(Run.screen(guide), Run.screen(guide).contains("Open the ZigBee network"));
		assertTrue(choose(guide, 0) instanceof ZigbeeNetActivity);
		Activity add = choose(guide, 2);
		assertTrue(add instanceof DeviceAddActivity);
		assertEquals(View.VISIBLE, add.findViewById(R.id.ir_ll).getVisibility());
	}

	/** An air conditioner added with its room, transponder, brand and model (tables 3 and 11). */
	@Test
	public void addAnAirConditionerOnTheIrTransponder() {
		// Item 2 is the IR appliance category, which opens the add screen rather than the ZigBee
		// network.
		DeviceAddActivity add = (DeviceAddActivity) choose(guide(), 2);
		pick(add, R.id.choiceType_ll, "空调");
		Ui.type(add, R.id.deviceName_et, "Bedroom AC");
		pick(add, R.id.choiceRoom_ll, "Bedroom");
		pick(add, R.id.choiceIr_ll, "IR transponder");
		pick(add, R.id.company_ll, "Gree");
		pick(add, R.id.model_ll, "Gree 02");
		assertTrue(Run.screen(add), Run.screen(add).contains("Gree 02"));
		Run.click(add, R.id.right_tv);
		assertTrue(Ui.until(add::isFinishing, 10000));
		// The saved appliance is expected at table-3 row 24; bytes 31 and 33 are compared with
		// fixed values that follow from the type and room picked.
		byte[] device = gateway.row(3, 24);
		assertNotNull(device);
		assertEquals("Bedroom AC", DeviceTest.name(device));
		assertEquals(5, device[31]);
		assertEquals(3, device[33]);
		// The table-11 row is decoded as GBK and only checked to contain the brand and the model
		// text.
		String company = new String(gateway.row(11, 1), Charset.forName("GBK"));
		assertTrue(company, company.contains("Gree") && company.contains("Gree 02"));
	}
}
