package cn.by88990.smarthome.v1.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.CurtainActivity;
import cn.by88990.smarthome.v1.activity.EnvironmentActivity;
import cn.by88990.smarthome.v1.activity.LightActivity;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.activity.SocketActivity;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.custom.view.HorizontalListView;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.rgb.NewRgbActivity;
import cn.by88990.smarthome.v1.security.activity.EntertainmentListActivity;
import cn.by88990.smarthome.v1.security.activity.MenchuangListActivity;
import cn.by88990.smarthome.v1.security.activity.NewAirActivity;
import cn.by88990.smarthome.v1.security.activity.NewCurtainActivity;
import cn.by88990.smarthome.v1.security.activity.NewEnvironmentActivity;
import cn.by88990.smarthome.v1.security.activity.OpenWindowMachine;
import cn.by88990.smarthome.v1.security.activity.SecurityActivity;
import cn.by88990.smarthome.v1.security.activity.StbActivity;
import cn.by88990.smarthome.v1.security.activity.TVActivity;
import gateway.GatewayStandIn;

/** Control devices from the smart-control tab (and the lists and screens by category and room). */
@RunWith(RobolectricTestRunner.class)
public class ControlTest {
	private GatewayStandIn gateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Logs in and opens the smart-control tab through the right menu's grid, with every group open. */
	static MainActivity controlTab() {
		// Item 1 of the right-menu grid is the smart-control tab. The click passes no view, since
		// only the position and id are used.
		MainActivity main = Run.main();
		GridView grid = (GridView) main.findViewById(R.id.rightMenu_gv);
		grid.performItemClick(null, 1, 1);
		Run.waitFor(() -> false, 300);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.mainintelligentizelv);
		// Expanding every group makes each child a flat-list row, which row() relies on when it
		// turns a group/child pair into a list position.
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
			list.expandGroup(g);
		Run.waitFor(() -> false, 200);
		return main;
	}

	/** The row of the control list whose device has the given name, scrolled into view. */
	static View row(MainActivity main, String name) {
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.mainintelligentizelv);
		android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++)
			for (int c = 0; c < a.getChildrenCount(g); c++)
				if (name.equals(((DeviceItem) a.getChild(g, c)).getDeviceName())) {
					// The packed group/child position becomes the flat list position that
					// setSelection and getChildAt work with.
					int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					list.setSelection(pos);
					// This waits up to 1 s for the row to scroll to the top. The child index is
					// then taken relative to the first visible position, so a row that couldn't
					// reach the top is still found if it is shown.
					Run.waitFor(() -> list.getFirstVisiblePosition() == pos, 1000);
					return list.getChildAt(pos - list.getFirstVisiblePosition());
				}
		throw new AssertionError("no row " + name + " in " + Run.screen(main));
	}

	/**
	 * This reads the status the app has stored for the device number, not what the screen shows.
	 * The tests use it to see that a reply was handled.
	 */
	static int status(MainActivity main, int deviceNo) {
		return new DeviceStatusDao(main).selectDeviceInfoByDeviceInfoNo(deviceNo).getStatus();
	}

	@Test
	public void switchLightsFromTheirRowsAndTheQuickBar() {
		MainActivity main = controlTab();
		CheckBox sw = (CheckBox) row(main, "Ceiling light").findViewById(R.id.switch_cb);
		assertEquals(false, sw.isChecked());
		sw.performClick();
		// The stored status changes before the list does, so the switch is then checked on a
		// freshly looked-up row with a longer 8 s limit.
		assertTrue(Run.waitFor(() -> status(main, 1) == 1, 5000));
		assertTrue(Run.waitFor(() -> ((CheckBox) row(main, "Ceiling light").findViewById(R.id.switch_cb)).isChecked(), 8000));

		// a quick-bar tile toggles its light back off
		HorizontalListView quick = (HorizontalListView) main.findViewById(R.id.quickclicklistview);
		View tile = null;
		// The quick bar is searched for a tile whose content description starts with "1,". Because
		// the loop doesn't stop early, the last such tile wins.
		for (int i = 0; i < quick.getChildCount(); i++)
			if (quick.getChildAt(i).findViewById(R.id.clickim).getContentDescription().toString().startsWith("1,"))
				tile = quick.getChildAt(i).findViewById(R.id.clickim);
		tile.performClick();
		assertTrue(Run.waitFor(() -> status(main, 1) == 0, 5000));
		// Byte 4 of the gateway's row for device 1 in table 15 holds the same value as the app's
		// stored status.
		assertEquals(0, gateway.row(15, 1)[4]);
	}

	@Test
	public void dimALight() {
		MainActivity main = controlTab();
		SeekBar bar = (SeekBar) row(main, "Dimmer").findViewById(R.id.diming_seekbar);
		// The dimmer starts at 128.
		assertEquals(128, bar.getProgress());
		drag(bar, 200);
		assertTrue(Run.waitFor(() -> status(main, 4) == 200, 5000));
		// Row bytes are signed, so 200 is stored as -56, which is what (byte) 200 compares
		// against.
		assertEquals((byte) 200, gateway.row(15, 4)[4]);
		assertTrue(Run.waitFor(() -> ((SeekBar) row(main, "Dimmer").findViewById(R.id.diming_seekbar)).getProgress() == 200, 8000));
	}

	/** An offline device is refused by the app (switch) or by the gateway (dimmer: its bar goes back). */
	@Test
	public void offlineDevicesAreRefused() {
		MainActivity main = controlTab();
		// After this, the wait below sees the offline flag stored as 0 for device 1.
		gateway.offline(1, false);
		gateway.offline(4, false);
		assertTrue(Run.waitFor(() -> new DeviceStatusDao(main).selectDeviceInfoByDeviceInfoNo(1).getOffline() == 0, 5000));
		main.onTabSelcted(1, false); // shown again: the rows are read anew
		Run.waitFor(() -> false, 300);
		row(main, "Ceiling light").findViewById(R.id.switch_cb).performClick();
		// The switch is refused before anything is sent, so the toast is checked at once, without
		// waiting.
		assertEquals(main.getString(R.string.device_offLine_error), Run.toast());

		SeekBar bar = (SeekBar) row(main, "Dimmer").findViewById(R.id.diming_seekbar);
		drag(bar, 30);
		// The dimmer's command goes out and is refused by the gateway. The bar springs back to
		// 128, and the toast carries the device number in brackets.
		assertTrue(Run.waitFor(() -> bar.getProgress() == 128, 5000));
		assertEquals(main.getString(R.string.fail) + "[4]", Run.toast());
		assertEquals(128, status(main, 4));
		assertEquals(0, status(main, 1));
	}

	@Test
	public void setAnRgbLampsColourTwinkleAndPreset() {
		MainActivity main = controlTab();
		Activity rgb = open(main, "RGB lamp");
		assertTrue(rgb instanceof NewRgbActivity);
		assertEquals("RGB lamp", text(rgb, R.id.title_tv));

		// the wheel's left edge is cyan: hue 120, saturation 240, lightness 120 on the app's 0-240 scale
		View wheel = rgb.findViewById(R.id.color_picker_view);
		// The touch is at the left edge, halfway down the wheel.
		touch(wheel, 0, wheel.getHeight() / 2);
		// Bytes 4 and 6 both read 120, and byte 5 is 240 written as a signed byte.
		assertTrue(Run.waitFor(() -> gateway.row(15, 5)[6] == 120 && gateway.row(15, 5)[4] == 120, 5000));
		assertEquals((byte) 240, gateway.row(15, 5)[5]);
		assertTrue(Run.waitFor(() -> new DeviceStatusDao(rgb).selectDeviceInfoByDeviceInfoNo(5).getHue() == 120, 8000));

		// twinkle: the lamp moves its hue on
		rgb.findViewById(R.id.twinklely).performClick();
		assertEquals(rgb.getString(R.string.stop_the_flash), text(rgb, R.id.twinkletext));
		// Each twinkle step moves the hue on by 0x20, so the first step gives 120 + 32 = 152.
		assertTrue(Run.waitFor(() -> new DeviceStatusDao(rgb).selectDeviceInfoByDeviceInfoNo(5).getHue() == 120 + 0x20, 5000));

		// the "Calm" preset, RGB 102,153,204: hue 140, lightness 144
		rgb.findViewById(R.id.modelimageview).performClick();
		Run.waitFor(() -> false, 400);
		// The preset list appears after the 400 ms pause. The "Calm" label is found by its text.
		View calm = view(rgb.getWindow().getDecorView(), "Calm");
		((View) calm.getParent().getParent()).performClick();
		assertTrue(Run.waitFor(() -> new DeviceStatusDao(rgb).selectDeviceInfoByDeviceInfoNo(5).getHue() == 140, 5000));
		// For this lamp the stored status holds the lightness, 144, which arrives after the hue.
		assertTrue(Run.waitFor(() -> new DeviceStatusDao(rgb).selectDeviceInfoByDeviceInfoNo(5).getStatus() == 144, 8000));
	}

	@Test
	public void openStopAndCloseACurtain() {
		MainActivity main = controlTab();
		Activity curtain = open(main, "Curtain");
		assertTrue(curtain instanceof NewCurtainActivity);
		Run.waitFor(() -> false, 300);
		assertEquals("Curtain", text(curtain, R.id.title_tv));
		ImageView picture = (ImageView) curtain.findViewById(R.id.curtain_iv);
		// image() compares the resource id the drawable was made from, so the picture's state is
		// checked without looking at pixels.
		assertEquals(R.drawable.curtain_close, image(picture));

		curtain.findViewById(R.id.curtain_open_tv).performClick();
		assertTrue(Run.waitFor(() -> image(picture) == R.drawable.curtain_open, 5000));
		// Open stores 100 and close stores 0; the stop state is seen only in the picture.
		assertEquals(100, status(main, 7));
		curtain.findViewById(R.id.curtain_stop_tv).performClick();
		assertTrue(Run.waitFor(() -> image(picture) == R.drawable.curtain_stop, 5000));
		curtain.findViewById(R.id.curtain_close_tv).performClick();
		assertTrue(Run.waitFor(() -> image(picture) == R.drawable.curtain_close, 5000));
		assertEquals(0, status(main, 7));
		assertEquals(0, gateway.row(15, 7)[4]);
	}

	@Test
	public void openAndStopAWindow() {
		MainActivity main = controlTab();
		Activity window = open(main, "Window opener");
		assertTrue(window instanceof OpenWindowMachine);
		ImageView picture = (ImageView) window.findViewById(R.id.window_status_iv);
		assertEquals(R.drawable.close_windowmachine, image(picture));
		window.findViewById(R.id.open_window_btn).performClick();
		assertTrue(Run.waitFor(() -> image(picture) == R.drawable.open_windowmachine, 5000));
		// For the window opener, open is stored as 0 and stop as 2, as the last two checks show.
		assertTrue(Run.waitFor(() -> status(main, 8) == 0, 8000));
		window.findViewById(R.id.stop_window_btn).performClick();
		assertTrue(Run.waitFor(() -> image(picture) == R.drawable.stop_windowmachine, 5000));
		assertTrue(Run.waitFor(() -> status(main, 8) == 2, 8000));
		assertEquals(2, gateway.row(15, 8)[4]);
	}

	@Test
	public void switchTheManipulatorOn() {
		MainActivity main = controlTab();
		row(main, "Manipulator").findViewById(R.id.switch_cb).performClick();
		assertTrue(Run.waitFor(() -> status(main, 10) == 1, 5000));
		main.onTabSelcted(1, false); // its report refreshes no list: the tab shown again reads it
		Run.waitFor(() -> false, 300);
		assertTrue(((CheckBox) row(main, "Manipulator").findViewById(R.id.switch_cb)).isChecked());
		assertEquals(1, gateway.row(15, 10)[4]);
	}

	/** The lock's popup takes the gateway's password; a wrong one is refused before anything is sent. */
	@Test
	public void unlockADoorWithThePassword() {
		MainActivity main = controlTab();
		// Tapping the lock shows a popup instead of starting a screen, so open() returns null.
		assertEquals(null, open(main, "Door lock"));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		EditText password = (EditText) popup.getContentView().findViewById(R.id.password_et);
		password.setText("654321");
		popup.getContentView().findViewById(R.id.confirm_tv).performClick();
		// The wrong password is refused with a toast before anything is sent. After a 1 s pause
		// the stored status is still 1.
		assertEquals(main.getString(R.string.remote_pwd_wrong), Run.toast());
		Run.waitFor(() -> false, 1000);
		assertEquals(1, status(main, 9));

		password.setText(Run.PASSWORD);
		popup.getContentView().findViewById(R.id.confirm_tv).performClick();
		// The right password closes the popup at once, before the gateway replies.
		assertTrue(!popup.isShowing());
		assertTrue(Run.waitFor(() -> status(main, 9) == 2, 5000)); // 2: unlocked
		assertEquals(2, gateway.row(15, 9)[4]);
	}

	@Test
	public void switchTheAirConditionerOnByIr() {
		MainActivity main = controlTab();
		Activity air = open(main, "Air conditioner");
		assertTrue(air instanceof NewAirActivity);
		assertEquals("Air conditioner", text(air, R.id.title_tv));
		air.findViewById(R.id.airpoweronib).performClick();
		assertTrue(Run.waitFor(() -> air.getString(R.string.success).equals(Run.toast()), 5000));
		// After power-on the temperature display reads 26°.
		assertEquals("26°", text(air, R.id.airtemperature));
	}

	@Test
	public void useTheTvAndSetTopBoxRemotes() {
		MainActivity main = controlTab();
		Activity tv = open(main, "TV");
		assertTrue(tv instanceof TVActivity);
		// IR keys are found by their view tags; "310110" is the TV's power key.
		tv.getWindow().getDecorView().findViewWithTag("310110").performClick(); // power
		assertTrue(Run.waitFor(() -> tv.getString(R.string.success).equals(Run.toast()), 5000));

		// Clearing the toasts stops the TV's success toast from satisfying the set-top box check.
		ShadowToast.reset();
		Activity stb = open(main, "Set-top box");
		assertTrue(stb instanceof StbActivity);
		// The set-top box's key tag differs from the TV's key only in its fourth digit.
		stb.getWindow().getDecorView().findViewWithTag("310210").performClick();
		assertTrue(Run.waitFor(() -> stb.getString(R.string.success).equals(Run.toast()), 5000));
	}

	/** A key with no learned code says so, and nothing goes to the gateway. */
	@Test
	public void unlearnedIrKeysSaySo() {
		MainActivity main = controlTab();
		Activity tv = open(main, "TV");
		tv.getWindow().getDecorView().findViewWithTag("310112").performClick(); // mute
		assertTrue(Run.waitFor(() -> tv.getString(R.string.ir_not_set_fail).equals(Run.toast()), 8000));

		Activity air = open(main, "Air conditioner");
		air.findViewById(R.id.airmodeltext).performClick(); // auto -> heat at 26°
		String heat = "[" + air.getString(R.string.hot) + ",26°]" + air.getString(R.string.airir_not_set_fail);
		assertTrue(Run.waitFor(() -> heat.equals(Run.toast()), 8000));
	}

	@Test
	public void readEnvironmentSensors() {
		MainActivity main = controlTab();
		assertEquals("23.15°C", reading(main, "Thermometer"));
		assertEquals("55.2%", reading(main, "Hygrometer"));
		assertEquals("320 lx", reading(main, "Light sensor"));
		assertEquals("High", reading(main, "CO2 sensor"));

		// The value bytes 0xC4, 0x09 make 0x09C4 = 2500, which is 25.00 °C in hundredths as the
		// note says. The stored status checked next is the low byte, 0xC4.
		gateway.report(11, 0x0402, new byte[] { 0, 0, 0x29, (byte) 0xC4, 0x09 }); // 25.00 °C
		assertTrue(Run.waitFor(() -> status(main, 11) == 0xC4, 5000));
		// The list keeps the old reading until the tab is selected again and re-reads its rows.
		// The new value is then shown with one decimal, "25.0°C".
		main.onTabSelcted(1, false);
		Run.waitFor(() -> false, 300);
		assertEquals("25.0°C", reading(main, "Thermometer"));
	}

	/** The environment list (nothing in the tree starts it): an air conditioner's power key and the sensors' readings. */
	@Test
	public void environmentListSwitchesTheAirConditionerAndShowsTheSensors() {
		MainActivity main = Run.main();
		Activity env = Robolectric.buildActivity(NewEnvironmentActivity.class).setup().get();
		ListView list = (ListView) env.findViewById(R.id.light_lv);
		// Row 0 leads to the sensors and row 1 is the air conditioner, so both rows must be shown
		// first.
		assertTrue(Run.waitFor(() -> list.getChildCount() >= 2, 8000));
		assertEquals(env.getString(R.string.environment), text(env, R.id.title_tv));
		View air = list.getChildAt(1);
		assertEquals("Air conditioner", ((TextView) air.findViewById(R.id.deviceName_tv)).getText().toString());
		air.findViewById(R.id.itemturnonoff).performClick();
		assertTrue(Run.waitFor(() -> env.getString(R.string.success).equals(Run.toast()), 5000));

		// Clicking row 0 of the list opens the sensor screen.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity sensors = Run.next(env);
		assertTrue(sensors instanceof EnvironmentActivity);
		ListView rows = (ListView) sensors.findViewById(R.id.light_lv);
		assertTrue(Run.waitFor(() -> rows.getChildCount() > 0, 8000));
		assertTrue(Run.screen(sensors), Run.screen(sensors).contains("[Thermometer]") && Run.screen(sensors).contains("[23.15°C]"));

		// opened for a room, it lists that room's sensors only
		Activity bedroom = Robolectric.buildActivity(EnvironmentActivity.class,
				new android.content.Intent(main, EnvironmentActivity.class).putExtra("roomno", 3)).setup().get();
		ListView bedroomRows = (ListView) bedroom.findViewById(R.id.light_lv);
		assertTrue(Run.waitFor(() -> bedroomRows.getChildCount() > 0, 8000));
		assertTrue(Run.screen(bedroom), Run.screen(bedroom).contains("[Light sensor]") && !Run.screen(bedroom).contains("[Thermometer]"));
	}

	/** On the home LAN only: a long press on a sensor of the environment screen removes it. */
	@Test
	public void deleteASensorOnTheLan() throws Exception {
		// The UDP gateway runs as a separate process, so it is destroyed in finally even when an
		// assertion fails.
		Process udp = Run.udpGateway();
		try {
			ListView list = longPressOnTheLan("Hygrometer");
			Activity env = (Activity) list.getContext();
			PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			confirm.getContentView().findViewById(R.id.confirm_tv).performClick();
			assertTrue(Run.waitFor(() -> env.getString(R.string.success).equals(Run.toast()), 5000));
			// The row disappears only after the list refreshes, so this waits longer than for the
			// toast.
			assertTrue(Run.waitFor(() -> listRow(list, "Hygrometer") == null, 8000));
			// Device 12, the hygrometer, is gone from the app's device table.
			assertEquals(null, new DeviceInfoDao(env).selectDeviceInfoByDeviceInfoNo(12));
		} finally {
			udp.destroy();
		}
	}

	/** The same for an address of two sensors: the popup lists both, and Confirm removes the address on both sides. */
	@Test
	public void deleteTwoSensorsOfOneAddressOnTheLan() throws Exception {
		// Both device lines share the same address field, which makes them one address with two
		// endpoints.
		Process udp = Run.udpGateway("device 30 00124B0001000020 1 770 37 1 value=2100 Twin thermometer",
				"device 31 00124B0001000020 2 1021 38 1 value=4000 Twin hygrometer");
		try {
			ListView list = longPressOnTheLan("Twin hygrometer");
			Activity env = (Activity) list.getContext();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			// The confirm popup lists both devices of the address.
			assertEquals(2, ((ListView) popup.getContentView().findViewById(R.id.devices_lv)).getAdapter().getCount());
			popup.getContentView().findViewById(R.id.confirm_tv).performClick();
			assertTrue(Run.waitFor(() -> !popup.isShowing() && env.getString(R.string.success).equals(Run.toast()), 5000));
			DeviceInfoDao dao = new DeviceInfoDao(env);
			assertTrue(Run.waitFor(() -> dao.selectDeviceInfoByDeviceInfoNo(30) == null && dao.selectDeviceInfoByDeviceInfoNo(31) == null, 5000));
			// A new login reads table 3 again, whose version the removal changed: the gateway holds neither.
			assertTrue(Run.login(Run.launcher(), Run.ID, Run.PASSWORD) instanceof MainActivity);
			// The relogin keeps the thermometer (device 11), so the table was read again rather
			// than emptied.
			assertTrue(dao.selectDeviceInfoByDeviceInfoNo(11) != null);
			assertEquals(null, dao.selectDeviceInfoByDeviceInfoNo(30));
			assertEquals(null, dao.selectDeviceInfoByDeviceInfoNo(31));
		} finally {
			udp.destroy();
		}
	}

	/** Logs in on the home LAN, opens the environment screen and long-presses the named sensor's row; returns the list. */
	static ListView longPressOnTheLan(String name) {
		// Deleting is offered only on the home LAN, so the network is switched to Wi-Fi before
		// logging in.
		Run.network(ConnectivityManager.TYPE_WIFI);
		assertTrue(Run.login(Run.launcher(), Run.ID, Run.PASSWORD) instanceof MainActivity);
		Activity env = Robolectric.buildActivity(EnvironmentActivity.class).setup().get();
		ListView list = (ListView) env.findViewById(R.id.light_lv);
		View row = scrollTo(list, name);
		// The flat position is the first visible position plus the row's index among the shown
		// children.
		int pos = list.getFirstVisiblePosition() + list.indexOfChild(row);
		// The long-click listener is called directly with the row and its position. The position
		// also stands in for the id.
		list.getOnItemLongClickListener().onItemLongClick(list, row, pos, pos);
		return list;
	}

	/** Category lists by room, which nothing in the tree starts: doors and windows, entertainment, security. */
	@Test
	public void categoryListsWorkTheirDevices() {
		MainActivity main = Run.main();
		Activity doors = Robolectric.buildActivity(MenchuangListActivity.class).setup().get();
		ListView list = (ListView) doors.findViewById(R.id.light_lv);
		// The list fills asynchronously, so the test waits for the lock's row before using any
		// row.
		assertTrue(Run.waitFor(() -> listRow(list, "Door lock") != null, 8000));
		listRow(list, "Window opener").findViewById(R.id.windowopenbtn).performClick();
		assertTrue(Run.waitFor(() -> status(main, 8) == 0, 5000));
		listRow(list, "Door lock").findViewById(R.id.openbtn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.password_et)).setText(Run.PASSWORD);
		popup.getContentView().findViewById(R.id.confirm_tv).performClick();
		assertTrue(Run.waitFor(() -> doors.getString(R.string.opend_door_success).equals(Run.toast()), 5000));
		assertTrue(Run.waitFor(() -> status(main, 9) == 2, 8000));
		// The child index is passed as the position, which matches only while the list is
		// unscrolled.
		list.performItemClick(listRow(list, "Curtain"), list.indexOfChild(listRow(list, "Curtain")), 0);
		assertTrue(Run.next(doors) instanceof NewCurtainActivity);

		Activity fun = Robolectric.buildActivity(EntertainmentListActivity.class).setup().get();
		ListView funList = (ListView) fun.findViewById(R.id.light_lv);
		assertTrue(Run.waitFor(() -> listRow(funList, "TV") != null, 8000));
		listRow(funList, "TV").findViewById(R.id.itemturnonoff).performClick();
		assertTrue(Run.waitFor(() -> fun.getString(R.string.success).equals(Run.toast()), 5000));
		funList.performItemClick(listRow(funList, "TV"), funList.indexOfChild(listRow(funList, "TV")), 0);
		assertTrue(Run.next(fun) instanceof TVActivity);

		Activity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
		ListView secList = (ListView) security.findViewById(R.id.light_lv);
		assertTrue(Run.waitFor(() -> listRow(secList, "Manipulator") != null, 8000));
		// The manipulator is switched from the security list through its own check box.
		listRow(secList, "Manipulator").findViewById(R.id.oper_check_box).performClick();
		assertTrue(Run.waitFor(() -> status(main, 10) == 1, 5000));
	}

	/** The older screens by room that nothing in the tree starts: lights, sockets, curtains. */
	@Test
	public void olderRoomScreensSwitchTheirDevices() {
		MainActivity main = Run.main();
		Activity lights = Robolectric.buildActivity(LightActivity.class).setup().get();
		ListView lightList = (ListView) lights.findViewById(R.id.light_lv);
		assertTrue(Run.waitFor(() -> listRow(lightList, "Ceiling light") != null, 8000));
		listRow(lightList, "Ceiling light").findViewById(R.id.switch_cb).performClick();
		assertTrue(Run.waitFor(() -> status(main, 1) == 1, 5000));
		assertTrue(Run.waitFor(() -> ((CheckBox) listRow(lightList, "Ceiling light").findViewById(R.id.switch_cb)).isChecked(), 8000));

		Activity sockets = Robolectric.buildActivity(SocketActivity.class).setup().get();
		ListView socketList = (ListView) sockets.findViewById(R.id.socket_lv);
		assertTrue(Run.waitFor(() -> listRow(socketList, "Socket") != null, 8000));
		listRow(socketList, "Socket").findViewById(R.id.switch_cb).performClick();
		assertTrue(Run.waitFor(() -> status(main, 6) == 1, 5000));
		assertTrue(Run.waitFor(() -> ((CheckBox) listRow(socketList, "Socket").findViewById(R.id.switch_cb)).isChecked(), 8000));

		Activity curtains = Robolectric.buildActivity(CurtainActivity.class).setup().get();
		// This older curtain screen first needs a room, picked from the room_lv popup list it
		// shows.
		curtains.findViewById(R.id.right_tv).performClick(); // the curtains of a room: pick the room
		ListView rooms = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.room_lv);
		View living = scrollTo(rooms, "Living room");
		rooms.performItemClick(living, rooms.getFirstVisiblePosition() + rooms.indexOfChild(living), 0);
		// The pager gets its adapter only after the room is picked, so the test waits for that
		// before pressing open.
		assertTrue(Run.waitFor(() -> ((ViewPager) curtains.findViewById(R.id.curtain_vp)).getAdapter() != null, 8000));
		assertEquals("Curtain", text(curtains, R.id.title_tv));
		curtains.findViewById(R.id.curtain_open_tv).performClick();
		assertTrue(Run.waitFor(() -> status(main, 7) == 100, 5000));
		assertEquals(100, gateway.row(15, 7)[4]); // (this older copy reads a type-34 status the other way round, so its picture is not checked)
	}

	/** Settings, install settings, the device list, then the named device's row: the screen this opens. */
	static Activity fromDeviceList(MainActivity main, String name) {
		// Tab 4 is settings. Item 4 of its list opens the install settings, and item 1 of that
		// list opens the device list.
		main.onTabSelcted(4, false);
		Run.waitFor(() -> false, 300);
		ListView set = (ListView) main.findViewById(R.id.set_lv);
		// The rows are clicked as currently shown, so these fixed positions must be on screen.
		set.performItemClick(set.getChildAt(4), 4, 4);
		Activity install = Run.next(main);
		ListView rows = (ListView) install.findViewById(R.id.more_lv);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity devices = Run.next(install);
		ListView list = (ListView) devices.findViewById(R.id.listview);
		View row = scrollTo(list, name);
		// The list position is computed from the first visible position, because scrollTo may have
		// scrolled the list.
		list.performItemClick(row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
		return Run.next(devices);
	}

	/** The shown row of a list that holds the given text, or null. */
	static View listRow(ListView list, String text) {
		// Only rows that are currently shown are searched. Rows scrolled off screen count as
		// missing.
		for (int i = 0; i < list.getChildCount(); i++)
			if (view(list.getChildAt(i), text) != null)
				return list.getChildAt(i);
		return null;
	}

	/** Scrolls the list until a row shows the text, and returns that row. */
	static View scrollTo(ListView list, String text) {
		// This waits up to 8 s for the list to be filled before scrolling.
		Run.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0, 8000);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each position is selected in turn with a 60 ms pause for layout. The first position
			// where the text shows stops the search.
			list.setSelection(i);
			Run.waitFor(() -> false, 60);
			if (listRow(list, text) != null)
				return listRow(list, text);
		}
		// Reached when no selected position brought the text on screen, even after going through
		// every adapter item.
		throw new AssertionError("no row " + text);
	}

	static String reading(MainActivity main, String name) {
		// The reading comes from the control row's sixenvironment_text view, as formatted by the
		// list.
		return ((TextView) row(main, name).findViewById(R.id.sixenvironment_text)).getText().toString();
	}

	/** Taps the control list's row of the named device and returns the screen this opens, or null. */
	static Activity open(MainActivity main, String name) {
		View row = row(main, name);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.mainintelligentizelv);
		// The flat position needed by performItemClick is the first visible position plus the
		// row's child index.
		int pos = list.getFirstVisiblePosition() + list.indexOfChild(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		// This waits up to 2 s for a started activity. Run.next then gives null if none started,
		// as for the door lock.
		Run.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 2000);
		return Run.next(main);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The view showing the given text under v, or null. */
	static View view(View v, String text) {
		// contentEquals compares any CharSequence, such as styled text, without converting it to a
		// String first.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = view(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The drawable resource an image view shows. */
	static int image(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** A finger put down and lifted at (x, y) of the view. */
	static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The down and up events share one down time, are 50 ms apart and hit the same point, so
		// the view sees a tap rather than a drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Moves a seek bar as a finger would. */
	static void drag(SeekBar bar, int to) {
		// The seek bar's own listener is called around setProgress, so code hooked to the start
		// and end of tracking runs as it would for a finger.
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(bar);
		bar.setProgress(to);
		l.onStopTrackingTouch(bar);
	}
}
