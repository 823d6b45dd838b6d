package cn.by88990.smarthome.v1.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.widget.AdapterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.activity.SceneBindInfoActivity;
import cn.by88990.smarthome.v1.activity.SceneEditActivity;
import cn.by88990.smarthome.v1.activity.SceneListActivity;
import cn.by88990.smarthome.v1.activity.SelectDeviceActionActivity;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.dao.SceneBindDao;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import gateway.GatewayStandIn;

/** Scenes, from the Settings tab's row 0 and the home page's scene grid. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	private GatewayStandIn gateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Scene list (once it has read the gateway's scenes), "+", a name and the third picture; returns the edit screen. */
	private static SceneEditActivity newScene(SceneListActivity list, String name) {
		Ui.find(list, R.id.listview, "Welcome home");
		SceneEditActivity edit = (SceneEditActivity) Run.click(list, R.id.right_tv);
		Ui.type(edit, R.id.addScene_sceneName_et, name);
		Ui.rowView((AdapterView<?>) edit.findViewById(R.id.scenePic_gv), 2).findViewById(R.id.pic_cb).performClick();
		return edit;
	}

	/** Add device: the device picker, once the edit screen's thread has started it. */
	private static Activity addDevice(SceneEditActivity edit) {
		edit.findViewById(R.id.addDevice_btn).performClick();
		Activity[] next = { null };
		Ui.until(() -> (next[0] = Run.next(edit)) != null, 3000);
		return next[0];
	}

	/** A new scene that switches the ceiling light and the air conditioner on, stored on the gateway (tables 5 and 6) and locally. */
	@Test
	public void createScene() {
		SceneListActivity list = (SceneListActivity) Ui.settings(0);
		Activity select = addDevice(newScene(list, "Movie night"));
		assertTrue(select instanceof SelectDeviceActionActivity);
		Ui.clickInRow(select, R.id.deviceList_lv, Ui.find(select, R.id.deviceList_lv, "Ceiling light"), R.id.switch_ll);
		Activity air = Ui.row(select, R.id.deviceList_lv, Ui.find(select, R.id.deviceList_lv, "Air conditioner"));
		air.findViewById(R.id.airpoweronlearn).performClick();
		air.findViewById(R.id.bind_btn).performClick();
		assertTrue(Ui.until(air::isFinishing, 3000));
		Ui.back(select);
		Ui.type(select, R.id.delayTime_et, "2");
		select.findViewById(R.id.confirm_btn).performClick();
		assertTrue(Ui.until(() -> gateway.row(6, 9) != null, 10000));
		assertEquals("Movie night", Ui.text(gateway.row(5, 3), 4, 16));
		assertTrue(Ui.until(select::isFinishing, 5000));
		assertEquals("Movie night", new SceneDao(list).selSceneBySceneNo(3).getSceneName());
		assertEquals("010007", new SceneBindDao(list).selSceneBindBySceneNoAndDeviceNo(3, 1).getOrder());
		assertEquals("272226", new SceneBindDao(list).selSceneBindBySceneNoAndDeviceNo(3, 19).getOrder());
	}

	/** A new scene whose number another phone took meanwhile (251): after a read of table 5 the failure is shown. */
	@Test
	public void sceneNumberInUseIsReported() {
		SceneListActivity list = (SceneListActivity) Ui.settings(0);
		Activity select = addDevice(newScene(list, "Movie night"));
		new SceneDao(list).delSceneBySceneNo(2); // the app has not read the other phone's scene yet
		Ui.clickInRow(select, R.id.deviceList_lv, Ui.find(select, R.id.deviceList_lv, "Ceiling light"), R.id.switch_ll);
		Ui.type(select, R.id.delayTime_et, "2");
		select.findViewById(R.id.confirm_btn).performClick();
		assertTrue(Ui.toastSays("[251]", 10000));
		assertEquals("Leave home", Ui.text(gateway.row(5, 2), 4, 16));
	}

	/** A scene renamed from its row in the list. */
	@Test
	public void editScene() {
		SceneListActivity list = (SceneListActivity) Ui.settings(0);
		SceneEditActivity edit = (SceneEditActivity) Ui.row(list, R.id.listview, Ui.find(list, R.id.listview, "Leave home"));
		Ui.type(edit, R.id.addScene_sceneName_et, "Away");
		Run.network(ConnectivityManager.TYPE_WIFI); // saving asks for the home Wi-Fi
		edit.findViewById(R.id.right_tv).performClick();
		assertTrue(Ui.until(() -> Ui.text(gateway.row(5, 2), 4, 16).equals("Away"), 10000));
		assertTrue(Ui.until(() -> "Away".equals(new SceneDao(list).selSceneBySceneNo(2).getSceneName()), 3000));
		assertTrue(Ui.until(edit::isFinishing, 3000));
	}

	/** A scene's devices shown, and the curtain taken out of it. */
	@Test
	public void boundDevicesShownAndRemoved() {
		SceneListActivity list = (SceneListActivity) Ui.settings(0);
		SceneEditActivity edit = (SceneEditActivity) Ui.row(list, R.id.listview, Ui.find(list, R.id.listview, "Welcome home"));
		edit.findViewById(R.id.showBindInfo_btn).performClick();
		Activity[] next = { null };
		Ui.until(() -> (next[0] = Run.next(edit)) != null, 3000);
		SceneBindInfoActivity info = (SceneBindInfoActivity) next[0];
		int curtain = Ui.find(info, R.id.deviceList_lv, "Curtain");
		Ui.find(info, R.id.deviceList_lv, "Ceiling light");
		Ui.find(info, R.id.deviceList_lv, "Dimmer");
		Ui.clickInRow(info, R.id.deviceList_lv, curtain, R.id.delDevice_iv);
		Ui.popupClick(R.id.confirm_tv);
		assertTrue(Ui.until(() -> gateway.row(6, 4) == null, 10000));
		AdapterView<?> lv = (AdapterView<?>) info.findViewById(R.id.deviceList_lv);
		assertTrue(Ui.until(() -> Ui.indexOf(lv, "Curtain") < 0 && lv.getCount() == 2, 3000));
		assertNull(new SceneBindDao(info).selSceneBindBySceneNoAndDeviceNo(1, 7));
	}

	/** A scene without devices (another phone took them out) deleted after a long press and the confirmation. */
	@Test
	public void deleteScene() throws Exception {
		for (int bind : new int[] { 5, 6, 7 }) // the binds of "Leave home"
			assertEquals(0, Ui.otherPhone(new TableManagementReq().getTableManagementReq(2, bind, "sceneBind"))[7]);
		SceneListActivity list = (SceneListActivity) Ui.settings(0);
		Ui.longRow(list, R.id.listview, Ui.find(list, R.id.listview, "Leave home"));
		Ui.popupClick(R.id.confirm_tv);
		assertTrue(Ui.until(() -> gateway.row(5, 2) == null, 10000));
		assertTrue(Ui.until(() -> new SceneDao(list).selSceneBySceneNo(2) == null, 3000));
		AdapterView<?> lv = (AdapterView<?>) list.findViewById(R.id.listview);
		assertTrue(Ui.until(() -> Ui.indexOf(lv, "Leave home") < 0, 3000));
	}

	/**
	 * A tap on the home page's scene grid; the gateway applies the scene's actions (light,
	 * dimmer, colour lamp, curtain) and reports each, and the home tab stays through the refreshes
	 * that the reports start.
	 */
	@Test
	public void runScene() {
		MainActivity main = Run.main();
		DeviceStatusDao status = new DeviceStatusDao(main);
		assertEquals(128, status.selectDeviceInfoByDeviceInfoNo(4).getStatus());
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.sencegridview);
		int welcome = Ui.find(main, R.id.sencegridview, "Welcome home");
		grid.performItemClick(Ui.rowView(grid, welcome), welcome, welcome);
		assertTrue(Ui.until(() -> status.selectDeviceInfoByDeviceInfoNo(1).getStatus() == 1
				&& status.selectDeviceInfoByDeviceInfoNo(4).getStatus() == 200
				&& status.selectDeviceInfoByDeviceInfoNo(7).getStatus() == 100, 10000));
		assertEquals((byte) 200, gateway.row(15, 4)[4]);
		Ui.until(() -> false, 1000);
		assertFalse(main.isFinishing());
		assertTrue(main.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f.getId() == R.id.content_frame && f.isVisible() && f instanceof cn.by88990.smarthome.v1.fragment.NewMainFragment));
	}

	/** A scene that still holds devices (Welcome home, its colour lamp among them) is not deleted. */
	@Test
	public void sceneWithDevicesIsNotDeleted() {
		SceneListActivity list = (SceneListActivity) Ui.settings(0);
		Ui.longRow(list, R.id.listview, Ui.find(list, R.id.listview, "Welcome home"));
		Ui.popupClick(R.id.confirm_tv);
		assertTrue(Ui.toastSays("Scene Welcome home still has devices; remove them first", 3000));
		Ui.until(() -> false, 1000);
		assertNotNull(gateway.row(5, 1));
		assertNotNull(new SceneDao(list).selSceneBySceneNo(1));
	}

	/** A name over 16 GBK bytes is refused (16 are taken), and so is a delay over 255 s. */
	@Test
	public void longNameAndLongDelayAreRefused() {
		SceneListActivity list = (SceneListActivity) Ui.settings(0);
		SceneEditActivity edit = newScene(list, "客厅晚上看电影模式"); // 9 Chinese characters, 18 bytes
		edit.findViewById(R.id.addDevice_btn).performClick();
		assertTrue(Ui.toastSays("The scene name is too long", 3000));
		assertNull(Run.next(edit));
		Ui.type(edit, R.id.addScene_sceneName_et, "客厅晚上看电影啊"); // 8, 16 bytes
		Activity select = addDevice(edit);
		assertTrue(select instanceof SelectDeviceActionActivity);
		Ui.clickInRow(select, R.id.deviceList_lv, Ui.find(select, R.id.deviceList_lv, "Ceiling light"), R.id.switch_ll);
		Ui.type(select, R.id.delayTime_et, "256");
		select.findViewById(R.id.confirm_btn).performClick();
		assertTrue(Ui.toastSays("The delay cannot exceed 255 seconds", 3000));
		Ui.until(() -> false, 1000);
		assertNull(gateway.row(5, 3));
		assertFalse(select.isFinishing());
	}
}
