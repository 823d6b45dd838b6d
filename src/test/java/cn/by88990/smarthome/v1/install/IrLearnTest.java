/*
 * Drives the app through Robolectric to learn one air-conditioner key and one TV key. It then
 * checks that the IR code stored on the phone matches the code in the gateway's table 8. setUp
 * gives each test its own gateway from Run.gateway(), and tearDown stops it, so no test sees
 * another's gateway rows. setup walks from the device list to a device's editor and then to its
 * setup screen. gatewayCode pulls the code bytes back out of a table-8 row for the comparison.
 */
package cn.by88990.smarthome.v1.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.AirSetActivity;
import cn.by88990.smarthome.v1.activity.DeviceEditActivity;
import cn.by88990.smarthome.v1.activity.DeviceInfoListActivity;
import cn.by88990.smarthome.v1.activity.InstallSetActivity;
import cn.by88990.smarthome.v1.activity.IrLearnActivity;
import cn.by88990.smarthome.v1.activity.TvSetActivity;
import cn.by88990.smarthome.v1.bo.DeviceInfrared;
import cn.by88990.smarthome.v1.dao.DeviceInfraredDao;
import gateway.GatewayStandIn;

/** Learning the IR codes of an air conditioner and a TV. */
@RunWith(RobolectricTestRunner.class)
public class IrLearnTest {
	/**
	 * Assigned before each test and stopped after it; gatewayCode reads table 8 through it.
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

	/** The IR code the gateway's table 8 holds for the device and order, or null. */
	private byte[] gatewayCode(int deviceNo, String order) {
		// Scans row indices 1 to 63 only and returns the first row whose device number and order
		// both match.
		for (int i = 1; i < 64; i++) {
			byte[] row = gateway.row(8, i);
			// The device number is little-endian in bytes 4–5, e.g. 0x13, 0x00 gives 19. The order
			// is the six ISO-8859-1 characters at bytes 6–11. The code length is little-endian in
			// bytes 20–21, and the code itself starts at byte 22.
			if (row != null && (row[4] & 0xFF | (row[5] & 0xFF) << 8) == deviceNo
					&& new String(row, 6, 6, StandardCharsets.ISO_8859_1).equals(order))
				return Arrays.copyOfRange(row, 22, 22 + (row[20] & 0xFF | (row[21] & 0xFF) << 8));
		}
		// No matching row gives null, and the assertArrayEquals that uses it then fails against a
		// stored code.
		return null;
	}

	/** Opens the device's editor from the device list and its setup entry. */
	static Activity setup(InstallSetActivity install, String device) {
		DeviceInfoListActivity list = DeviceTest.devices(install);
		DeviceEditActivity edit = (DeviceEditActivity) Ui.row(list, R.id.listview, Ui.find(list, R.id.listview, device));
		// The setup_tv entry is clicked for both devices. clickAndWait returns null when nothing
		// starts, so the caller's cast gives null and the next findViewById throws.
		return Ui.clickAndWait(edit, edit.findViewById(R.id.setup_tv));
	}

	/** The air conditioner's "on" and the TV's power key learned; the gateway's code is stored locally. */
	@Test
	public void learnAnAirConditionerAndATvKey() {
		InstallSetActivity install = Ui.install();
		AirSetActivity air = (AirSetActivity) setup(install, "Air conditioner");
		air.findViewById(R.id.airpoweronlearn).performClick();
		IrLearnActivity learn = (IrLearnActivity) Ui.press(air, "Learn");
		assertTrue(Run.screen(learn).contains("开"));
		assertTrue(Ui.toastSays("The key was learned", 10000));
		// Reads the phone's own copy, keyed by device number 19 and order "272226", the same key
		// gatewayCode uses on the gateway side.
		DeviceInfrared ac = new DeviceInfraredDao(learn).selectDeviceInfoByDeviceInfoNo(19, "272226");
		assertNotNull(ac);
		// Only the first getLength() bytes of getIr() are compared. Arrays.copyOf would pad with
		// zeros if the length ran past the array.
		assertArrayEquals(gatewayCode(19, "272226"), Arrays.copyOf(ac.getIr(), ac.getLength()));

		Ui.clearToasts();
		TvSetActivity tv = (TvSetActivity) setup(install, "TV");
		tv.getWindow().getDecorView().findViewWithTag("310110").performClick();
		learn = (IrLearnActivity) Ui.press(tv, "Learn");
		assertTrue(Run.screen(learn).contains("Power"));
		assertTrue(Ui.toastSays("The key was learned", 10000));
		// This result is not null-checked, so a missing row ends the test with a
		// NullPointerException rather than an assertion failure.
		DeviceInfrared power = new DeviceInfraredDao(learn).selectDeviceInfoByDeviceInfoNo(18, "310110");
		assertArrayEquals(gatewayCode(18, "310110"), Arrays.copyOf(power.getIr(), power.getLength()));
	}
}
