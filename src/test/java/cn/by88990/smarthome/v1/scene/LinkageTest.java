package cn.by88990.smarthome.v1.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.LinkageEditActivity;
import cn.by88990.smarthome.v1.activity.NewLinkageListActivity;
import cn.by88990.smarthome.v1.activity.SelectDeviceActionActivity;
import cn.by88990.smarthome.v1.bo.Linkage;
import cn.by88990.smarthome.v1.dao.LinkageDao;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import gateway.GatewayStandIn;

/** Linkages, from the Settings tab's row 2. */
@RunWith(RobolectricTestRunner.class)
public class LinkageTest {
	private GatewayStandIn gateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Another phone adds linkage 1: above 28.00 degrees on the thermometer, the ceiling light goes on. */
	private static void otherPhoneAddsLinkage(String name) throws Exception {
		Linkage l = new Linkage();
		l.setLinkageNo(1);
		l.setLinkageName(name);
		l.setDeviceInfoNo(11);
		l.setLinkageFactor(4);
		l.setLinkageValue(2800);
		l.setArmDeviceIndex(1);
		l.setArmOrder("010007");
		l.setArmValue(1);
		l.setDisarmDeviceIndex(0xFFFF);
		l.setDisarmOrder("      ");
		// Sends an add request (operation 0) for this linkage; the test stops unless byte 7 of the
		// gateway's reply is 0.
		assertEquals(0, Ui.otherPhone(new TableManagementReq().getTableManagementReq(0, l, "linkage"))[7]);
	}

	/** The linkage list once it has read the gateway's linkages. */
	private static NewLinkageListActivity linkages(int rows) {
		NewLinkageListActivity list = (NewLinkageListActivity) Ui.settings(2);
		AdapterView<?> lv = (AdapterView<?>) list.findViewById(R.id.linkage_lv);
		// Waits until the list has an adapter holding exactly rows entries, so later row taps hit
		// rows read from the gateway.
		assertTrue(Ui.until(() -> lv.getAdapter() != null && lv.getCount() == rows, 5000));
		return list;
	}

	/**
	 * Linkage number no as stored on the phone; a DAO exception counts as absent, so the result
	 * can be polled inside Ui.until.
	 */
	private static Linkage local(Activity a, int no) {
		try {
			return new LinkageDao(a).selLinkageByLinkageNo(no);
		} catch (Exception e) {
			return null;
		}
	}

	/** The list shows the linkages on the gateway. */
	@Test
	public void listLinkages() throws Exception {
		otherPhoneAddsLinkage("Too hot");
		NewLinkageListActivity list = linkages(1);
		Ui.find(list, R.id.linkage_lv, "Too hot");
	}

	/** A new linkage: above 30 degrees on the thermometer, the ceiling light goes on after 5 s. */
	@Test
	public void createLinkage() {
		NewLinkageListActivity list = linkages(0);
		list.findViewById(R.id.add_btn).performClick();
		Activity[] next = { null };
		// Run.next returns the screen the click started; the one-slot array lets the lambda hand
		// it out, and it is reused for the action screen.
		Ui.until(() -> (next[0] = Run.next(list)) != null, 3000);
		LinkageEditActivity edit = (LinkageEditActivity) next[0];
		Ui.type(edit, R.id.linkageName_et, "Hot afternoon");
		edit.findViewById(R.id.sensorType_btn).performClick();
		// Ui.until with a condition that is never true is a plain 500 ms pause while the popup
		// opens.
		Ui.until(() -> false, 500);
		Ui.popupRow(R.id.sensorType_lv, 0); // Temperature
		edit.findViewById(R.id.sensor_btn).performClick();
		Ui.until(() -> false, 500);
		Ui.popupRow(R.id.sensor_lv, 0); // Thermometer
		edit.findViewById(R.id.linkage_selvalue_linearlayout).performClick();
		Ui.until(() -> false, 500);
		Ui.popupRow(R.id.condition_lv, 0); // Above
		Ui.type(edit, R.id.linkage_inputValue_et, "30");
		edit.findViewById(R.id.arm_btn).performClick();
		Ui.until(() -> (next[0] = Run.next(edit)) != null, 3000);
		SelectDeviceActionActivity select = (SelectDeviceActionActivity) next[0];
		Ui.clickInRow(select, R.id.deviceList_lv, Ui.find(select, R.id.deviceList_lv, "Ceiling light"), R.id.switch_ll);
		Ui.type(select, R.id.delayTime_et, "5");
		select.findViewById(R.id.confirm_btn).performClick();
		assertTrue(Ui.until(select::isFinishing, 3000));
		// Resumes the edit screen as the system does when the action screen closes, so it shows
		// the chosen action.
		Ui.back(edit);
		assertTrue(Ui.until(() -> Ui.texts(edit.getWindow().getDecorView()).contains("Ceiling light"), 3000));
		edit.findViewById(R.id.right_btn).performClick();
		assertTrue(Ui.until(() -> gateway.row(12, 1) != null, 10000));
		byte[] row = gateway.row(12, 1);
		// Name field: 16 GBK bytes from offset 4, trailing zero bytes dropped.
		assertEquals("Hot afternoon", Ui.text(row, 4, 16));
		assertEquals(11, row[20]);
		assertEquals(4, row[23]);
		// The typed 30 is stored as 3000 in two bytes, low byte first: 3000 is 0x0BB8, so row[24]
		// is 0xB8 and row[25] is 0x0B.
		assertEquals(3000, (row[24] & 0xFF) | (row[25] & 0xFF) << 8);
		assertEquals(1, row[26]);
		assertEquals("010007", Ui.text(row, 28, 6));
		// The 5 typed into the delay field.
		assertEquals(5, row[46]);
		assertTrue(Ui.until(edit::isFinishing, 3000));
		assertNotNull(local(list, 1));
	}

	/** A linkage renamed from its row. */
	@Test
	public void editLinkage() throws Exception {
		otherPhoneAddsLinkage("Too hot");
		NewLinkageListActivity list = linkages(1);
		LinkageEditActivity edit = (LinkageEditActivity) Ui.row(list, R.id.linkage_lv, 0);
		Ui.type(edit, R.id.linkageName_et, "Much too hot");
		edit.findViewById(R.id.right_btn).performClick();
		assertTrue(Ui.until(() -> Ui.text(gateway.row(12, 1), 4, 16).equals("Much too hot"), 10000));
		byte[] row = gateway.row(12, 1);
		// The rename keeps the seeded value 2800.
		assertEquals(2800, (row[24] & 0xFF) | (row[25] & 0xFF) << 8);
		assertTrue(Ui.until(edit::isFinishing, 3000));
		assertEquals("Much too hot", local(list, 1).getLinkageName());
	}

	/** A linkage deleted after a long press and the confirmation. */
	@Test
	public void deleteLinkage() throws Exception {
		otherPhoneAddsLinkage("Too hot");
		NewLinkageListActivity list = linkages(1);
		Ui.longRow(list, R.id.linkage_lv, 0);
		// The long press opens a confirmation popup; only its confirm button starts the delete.
		Ui.popupClick(R.id.confirm_tv);
		// The delete must reach the gateway, the phone's table and the list.
		assertTrue(Ui.until(() -> gateway.row(12, 1) == null, 10000));
		assertTrue(Ui.until(() -> local(list, 1) == null, 3000));
		AdapterView<?> lv = (AdapterView<?>) list.findViewById(R.id.linkage_lv);
		assertTrue(Ui.until(() -> lv.getCount() == 0, 3000));
	}
}
