package cn.by88990.smarthome.v1.control;

import static cn.by88990.smarthome.v1.control.ControlTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.EnergySaveActivity;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.activity.OfflineDeviceActivity;
import cn.by88990.smarthome.v1.activity.PowerLowActivity;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.DeviceStatus;
import cn.by88990.smarthome.v1.dao.EnergySaveDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import gateway.GatewayStandIn;

/** Energy saving: lights left on, energy reminders, offline and low-battery devices. */
@RunWith(RobolectricTestRunner.class)
public class EnergyTest {
	private GatewayStandIn gateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** The home page's reminders of lights left on, low batteries and offline devices. */
	@Test
	public void homeRemindersTurnOffLightsAndListLowAndOfflineDevices() {
		MainActivity main = Run.main(); // opens on the home tab
		ExpandableListView page = (ExpandableListView) main.findViewById(R.id.mainthreelv);
		assertTrue(Run.waitFor(() -> page.getExpandableListAdapter() != null, 8000));
		for (int g = 0; g < 3; g++)
			page.expandGroup(g);
		assertTrue(Run.waitFor(() -> reminder(page, 0, "Wall switch R") != null && reminder(page, 0, "Dimmer") != null, 8000));
		assertTrue(reminder(page, 2, "Motion sensor") != null);

		reminder(page, 0, "Wall switch R").findViewById(R.id.tmchildturn).performClick(); // a switch: toggled off
		assertTrue(Run.waitFor(() -> reminder(page, 0, "Wall switch R") == null, 5000));
		assertEquals(0, status(main, 3));
		reminder(page, 0, "Dimmer").findViewById(R.id.tmchildturn).performClick(); // a dimmer: dimmed to 0
		assertTrue(Run.waitFor(() -> reminder(page, 0, "Dimmer") == null, 5000));
		assertEquals(0, gateway.row(15, 4)[4]);

		gateway.offline(13, false); // the light sensor drops off
		assertTrue(Run.waitFor(() -> reminder(page, 2, "Light sensor") != null, 5000));
		front(main);
		gateway.battery(11, 128); // the thermometer's battery runs low
		assertTrue(Run.waitFor(() -> {
			DeviceStatus st = new DeviceStatusDao(main).selectDeviceInfoByDeviceInfoNo(11); // null while table 15 is read anew
			return st != null && st.getBatteryValue() == 128;
		}, 5000));
		main.onTabSelcted(0, false);
		assertTrue(Run.waitFor(() -> reminder(page, 1, "Thermometer") != null, 8000));
	}

	/** Lights left on are turned off; the empty list closes (nothing in the tree starts the screen). */
	@Test
	public void energySavingListTurnsOffLightsLeftOn() {
		MainActivity main = Run.main();
		Activity energy = Robolectric.buildActivity(EnergySaveActivity.class).setup().get();
		ListView list = (ListView) energy.findViewById(R.id.light_lv);
		assertTrue(Run.waitFor(() -> listRow(list, "Wall switch R") != null && listRow(list, "Dimmer") != null, 8000));
		listRow(list, "Wall switch R").findViewById(R.id.switch_energy_cb).performClick();
		assertTrue(Run.waitFor(() -> listRow(list, "Wall switch R") == null, 5000));
		assertEquals(0, status(main, 3));
		listRow(list, "Dimmer").findViewById(R.id.switch_energy_cb).performClick(); // dimmed to 0
		assertTrue(Run.waitFor(energy::isFinishing, 5000));
		assertEquals(0, gateway.row(15, 4)[4]);
	}

	/** The offline and the low-battery devices (nothing in the tree starts these screens). */
	@Test
	public void offlineAndLowBatteryLists() {
		MainActivity main = Run.main();
		Activity offline = Robolectric.buildActivity(OfflineDeviceActivity.class).setup().get();
		ListView offList = (ListView) offline.findViewById(R.id.offline_device_lv);
		assertTrue(Run.waitFor(() -> listRow(offList, "Motion sensor") != null, 8000));
		assertEquals(offline.getString(R.string.offline_devices), text(offline, R.id.title_tv));
		assertTrue(Run.screen(offline).contains("[" + offline.getString(R.string.pppp_status_offline) + "]"));

		front(main);
		gateway.battery(15, 128);
		assertTrue(Run.waitFor(() -> {
			DeviceStatus st = new DeviceStatusDao(main).selectDeviceInfoByDeviceInfoNo(15);
			return st != null && st.getBatteryValue() == 128;
		}, 5000));
		Activity low = Robolectric.buildActivity(PowerLowActivity.class).setup().get();
		ListView lowList = (ListView) low.findViewById(R.id.power_low_lv);
		assertTrue(Run.waitFor(() -> listRow(lowList, "Door sensor") != null, 8000));
		assertEquals(null, listRow(lowList, "Thermometer"));
	}

	/** The device's page in the device list turns its energy reminder off. */
	@Test
	public void turnADevicesEnergyReminderOff() {
		MainActivity main = Run.main();
		Activity edit = fromDeviceList(main, "Wall switch R");
		CheckBox remind = (CheckBox) edit.findViewById(R.id.jn_cb);
		assertTrue(remind.isChecked());
		remind.performClick();
		assertEquals(1, new EnergySaveDao(edit).selEnergySave(3).getNotice());
		main.onTabSelcted(0, false);
		ExpandableListView page = (ExpandableListView) main.findViewById(R.id.mainthreelv);
		page.expandGroup(0);
		assertTrue(Run.waitFor(() -> reminder(page, 0, "Dimmer") != null, 8000));
		assertEquals(null, reminder(page, 0, "Wall switch R"));
	}

	/** The shown child row of a group of the home reminder page whose device has the name, or null. */
	static View reminder(ExpandableListView page, int group, String name) {
		for (int i = 0; i < page.getChildCount(); i++) {
			long packed = page.getExpandableListPosition(page.getFirstVisiblePosition() + i);
			if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
					&& ExpandableListView.getPackedPositionGroup(packed) == group
					&& ((DeviceItem) page.getExpandableListAdapter().getChild(group, ExpandableListView.getPackedPositionChild(packed))).getDeviceName().equals(name))
				return page.getChildAt(i);
		}
		return null;
	}

	/** The system reports the activity's task in front (the app reads table updates only then). */
	static void front(Activity a) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = a.getComponentName();
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.List.of(task));
	}
}
