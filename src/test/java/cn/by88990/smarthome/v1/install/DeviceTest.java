package cn.by88990.smarthome.v1.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.DeviceEditActivity;
import cn.by88990.smarthome.v1.activity.DeviceInfoListActivity;
import cn.by88990.smarthome.v1.activity.DeviceRelayEditActivity;
import cn.by88990.smarthome.v1.activity.HealthDeviceEditActivity;
import cn.by88990.smarthome.v1.activity.InstallSetActivity;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import gateway.GatewayStandIn;

/** The device list, editing a device and deleting devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	private GatewayStandIn gateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Name of a table-3 row. */
	static String name(byte[] row) {
		// Reads at most 16 bytes, offsets 13 to 28, stopping at the first zero: with "Hall light"
		// at 13 and a zero at 23, end is 23 and 10 bytes are decoded. A name filling all 16 bytes
		// has no zero, and end stops at 29.
		int end = 13;
		while (end < 29 && row[end] != 0)
			end++;
		return new String(row, 13, end - 13, Charset.forName("GBK"));
	}

	/** n bytes of b from offset as upper-case hex. */
	static String hex(byte[] b, int offset, int n) {
		StringBuilder s = new StringBuilder();
		for (int i = offset; i < offset + n; i++)
			s.append(String.format("%02X", b[i]));
		return s.toString();
	}

	static DeviceInfoListActivity devices(InstallSetActivity install) {
		return (DeviceInfoListActivity) Ui.row(install, R.id.more_lv, 1);
	}

	/** The device list shows each device with its room, and a row opens the editor of its kind. */
	@Test
	public void deviceListOpensTheEditorOfEachKind() {
		DeviceInfoListActivity list = devices(Ui.install());
		int light = Ui.find(list, R.id.listview, "Ceiling light");
		// The row must show the device's room name next to its own name.
		assertTrue(Ui.texts(list.findViewById(R.id.listview), light).contains("Living room"));
		Activity edit = Ui.row(list, R.id.listview, light);
		assertTrue(edit instanceof DeviceEditActivity);
		assertTrue(Run.screen(edit).contains("Ceiling light"));
		Activity health = Ui.row(list, R.id.listview, Ui.find(list, R.id.listview, "BP monitor"));
		assertTrue(health instanceof HealthDeviceEditActivity);
	}

	/** A light tested (toggled through the gateway), renamed and moved to another room (table 3). */
	@Test
	public void renameMoveAndTestADevice() {
		InstallSetActivity install = Ui.install();
		DeviceInfoListActivity list = devices(install);
		DeviceEditActivity edit = (DeviceEditActivity) Ui.row(list, R.id.listview, Ui.find(list, R.id.listview, "Ceiling light"));
		CheckBox test = (CheckBox) edit.findViewById(R.id.test_cb);
		assertFalse(test.isChecked());
		test.performClick();
		// The box does not turn checked on the click alone in this check; it is polled for up to
		// 10 s.
		assertTrue(Ui.until(test::isChecked, 10000));

		Ui.type(edit, R.id.deviceName_et, "Hall light");
		Ui.row(edit, R.id.room_lv, Ui.find(edit, R.id.room_lv, "Kitchen"));
		Run.click(edit, R.id.right_tv);
		assertTrue(Ui.until(edit::isFinishing, 10000));
		// Row 1 is the ceiling light's table-3 row; after choosing Kitchen, byte 33 must hold 2.
		byte[] row = gateway.row(3, 1);
		assertEquals("Hall light", name(row));
		assertEquals(2, row[33]);
		// The list is opened again from the install screen so that it shows the saved name and
		// room.
		list = devices(install);
		assertTrue(Ui.texts(list.findViewById(R.id.listview), Ui.find(list, R.id.listview, "Hall light")).contains("Kitchen"));
	}

	/** The test box of a dimmer that has no status row yet takes it as off and switches it fully on. */
	@Test
	public void testADimmerWithoutAStatusRow() throws Exception {
		DeviceInfoListActivity list = devices(Ui.install());
		int dimmer = Ui.find(list, R.id.listview, "Dimmer");
		new DeviceStatusDao(list).delDeviceStatusByDeviceNo(4);
		DeviceEditActivity edit = (DeviceEditActivity) Ui.row(list, R.id.listview, dimmer);
		CheckBox test = (CheckBox) edit.findViewById(R.id.test_cb);
		assertFalse(test.isChecked());
		test.performClick();
		assertTrue(Ui.until(test::isChecked, 10000));
		assertEquals(255, gateway.row(15, 4)[4] & 0xFF);
	}

	/** A relay set to work a socket. */
	@Test
	public void relayBecomesASocket() {
		gateway.stop();
		gateway = Run.gateway("device 30 00124B0001000030 1 11 1 3 Relay");
		DeviceInfoListActivity list = devices(Ui.install());
		Activity edit = Ui.row(list, R.id.listview, Ui.find(list, R.id.listview, "Relay"));
		assertTrue(edit instanceof DeviceRelayEditActivity);
		Ui.row(edit, R.id.choice_devicetype_lv, Ui.find(edit, R.id.choice_devicetype_lv, "Socket"));
		Run.click(edit, R.id.right_tv);
		assertTrue(Ui.until(edit::isFinishing, 10000));
		// Choosing Socket must store 4 at byte 31 of the relay's table-3 row 30.
		assertEquals(4, gateway.row(3, 30)[31]);
	}

	/** A ZigBee device removed (rd), a two-endpoint one through the delete_devices popup, and an IR appliance (tm on table 3). */
	@Test
	public void deleteADeviceAllItsEndpointsOrAnIrAppliance() {
		InstallSetActivity install = Ui.install();
		DeviceInfoListActivity list = devices(install);
		Ui.longRow(list, R.id.listview, Ui.find(list, R.id.listview, "Socket"));
		Ui.popupClick(R.id.confirm_tv);
		assertTrue(Ui.until(() -> gateway.row(3, 6) == null, 10000));
		DeviceInfoListActivity shown = list;
		assertTrue(Ui.until(() -> !Ui.texts(shown.findViewById(R.id.listview)).contains("Socket"), 5000));

		Ui.longRow(list, R.id.listview, Ui.find(list, R.id.listview, "Wall switch L"));
		String popup = Ui.texts(Ui.popup().getContentView());
		// The popup must list both endpoints, and one confirm must remove both of their rows, 2
		// and 3.
		assertTrue(popup, popup.contains("Wall switch L") && popup.contains("Wall switch R"));
		Ui.popupClick(R.id.confirm_tv);
		assertTrue(Ui.until(() -> gateway.row(3, 2) == null && gateway.row(3, 3) == null, 10000));

		Ui.longRow(list, R.id.listview, Ui.find(list, R.id.listview, "Set-top box"));
		Ui.popupClick(R.id.confirm_tv);
		assertTrue(Ui.until(() -> gateway.row(3, 20) == null, 10000));
		// Row 17 must survive, so deleting the set-top box removes only its own row, 20.
		assertNotNull(gateway.row(3, 17));
		// Ui.find fails with an AssertionError when no row shows the text, so a caught error means
		// the set-top box has left the list.
		assertTrue(Ui.until(() -> {
			try {
				Ui.find(shown, R.id.listview, "Set-top box");
				return false;
			} catch (AssertionError e) {
				return true;
			}
		}, 5000));
	}
}
