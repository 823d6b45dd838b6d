package cn.by88990.smarthome.v1.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.dao.CameraDao;
import gateway.GatewayStandIn;

/** The cameras, from the monitoring tab and the device list. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	private GatewayStandIn gateway;
	private MainActivity main;

	@After
	public void tearDown() {
		if (gateway != null)
			gateway.stop();
	}

	/** The text of a fixed field of a stored table-10 row (offsets after the 2-byte length). */
	static String field(byte[] row, int off, int len) {
		return new String(row, 2 + off, len, java.nio.charset.Charset.forName("GBK")).replace("\0", "").trim();
	}

	static final int NAME = 146, PWD = 124, UID = 59;

	/**
	 * Add a camera found by the LAN search from the add-device guide; it is saved in the
	 * gateway's table 10 and in SQLite, and then shows online on the monitoring tab.
	 */
	@Test
	public void addCameraFoundOnTheLan() throws Exception {
		System.setProperty("vstc2.cameras", "VSTCADDS00001:123456");
		gateway = Run.gateway();
		MainActivity main = Run.main();
		Activity add = Cams.guide(main, 6);
		assertTrue(String.valueOf(add), add instanceof cn.by88990.smarthome.v1.activity.DeviceAddActivity);
		Cams.type(add, R.id.deviceName_et, "Hall cam");
		Cams.choose(add, R.id.choiceRoom_ll, R.id.choice_lv, "Living room");
		add.findViewById(R.id.UIDserach_ib).performClick();
		Cams.row(add, (AdapterView<?>) Cams.popup(add, R.id.ca_listview1).findViewById(R.id.ca_listview1), 0);
		assertEquals("VSTCADDS00001", text(add, R.id.uidedit));
		Cams.type(add, R.id.passwordedit, "123456");
		add.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(add::isFinishing, 5000));
		assertEquals("Camera added", Cams.toast());
		byte[] row = gateway.row(10, 1);
		assertEquals("VSTCADDS00001", field(row, UID, 45));
		assertEquals(1, row[2 + 58]);
		assertEquals("Hall cam", field(row, NAME, 16));
		assertEquals("123456", new CameraDao(add).selCameraByUid("VSTCADDS00001").getPassword());

		Cams.row(main, R.id.rightMenu_gv, 3);
		assertTrue(Run.screen(main), Run.waitFor(() -> Run.screen(main).contains("[Hall cam] [Living room] [Online]"), 5000));
	}

	/** The monitoring tab lists the VStarcam cameras, each with the state its connection reached. */
	@Test
	public void monitoringTabShowsEachCamerasState() throws Exception {
		System.setProperty("vstc2.cameras", "VSTCSTATE0001:111111,VSTCSTATE0002:222222");
		System.setProperty("sep2p.cameras", "VIEWSTATE0001:333333");
		gateway = Run.gateway("camera 1 1 1 VSTCSTATE0001 admin 111111 Hall cam",
				"camera 2 1 2 VSTCSTATE0002 admin 999999 Kitchen cam",
				"camera 3 1 3 VSTCSTATE0003 admin 111111 Garage cam",
				"camera 4 2 1 VIEWSTATE0001 admin 333333 Porch cam");
		MainActivity main = Cams.tab(3);
		Run.waitFor(() -> Run.screen(main).contains("[Offline]") && Run.screen(main).contains("[Online]")
				&& Run.screen(main).contains("[Wrong password]"), 5000);
		String screen = Run.screen(main);
		assertTrue(screen, screen.contains("[Hall cam] [Living room] [Online]"));
		assertTrue(screen, screen.contains("[Kitchen cam] [Kitchen] [Wrong password]"));
		assertTrue(screen, screen.contains("[Garage cam] [Bedroom] [Offline]"));
		assertFalse(screen, screen.contains("Porch cam"));
		// the title stands once, above the list
		assertTrue(screen, screen.indexOf("[Monitoring]") < screen.indexOf("[Hall cam]") && screen.indexOf("[Monitoring]") == screen.lastIndexOf("[Monitoring]"));
	}

	/** The live view shows the camera's frames; PTZ moves it and a preset takes it back. */
	@Test
	public void liveViewShowsFramesThatFollowPtzAndPresets() throws Exception {
		System.setProperty("vstc2.cameras", "VSTCLIVE00001:123456");
		gateway = Run.gateway("camera 1 1 1 VSTCLIVE00001 admin 123456 Hall cam");
		MainActivity main = Cams.tab(3);
		Run.waitFor(() -> Run.screen(main).contains("[Online]"), 5000);
		// the row's description, which screen readers speak, holds no password
		View row = ((ListView) main.findViewById(R.id.light_lv)).getChildAt(0);
		assertFalse(row.getContentDescription().toString(), row.getContentDescription().toString().contains("123456"));
		Activity live = Cams.row(main, R.id.light_lv, 0);
		assertTrue(live instanceof NewCameraActivity);
		ImageView video = (ImageView) live.findViewById(R.id.camera_video_iv);
		assertTrue(Run.waitFor(() -> Cams.shown(video) != null, 3000));
		assertEquals(80, Cams.dotX(Cams.shown(video)));

		// preset 1 here, then two steps right
		live.findViewById(R.id.camera_position).performClick();
		preset(live, 1).performClick();
		live.findViewById(R.id.ptz_right).performClick();
		live.findViewById(R.id.ptz_right).performClick();
		Run.waitFor(() -> Cams.dotX(Cams.shown(video)) == 92, 2000);
		assertEquals(92, Cams.dotX(Cams.shown(video)));

		// the preset's picture goes back to where it was taken
		live.findViewById(R.id.camera_position).performClick();
		View image = preset(live, 1);
		((View) image.getParent()).findViewById(R.id.positionimageview).performClick();
		Run.waitFor(() -> Cams.dotX(Cams.shown(video)) == 80, 2000);
		assertEquals(80, Cams.dotX(Cams.shown(video)));
	}

	/**
	 * A snapshot and a recording from the live view, listed by date; the snapshot opens
	 * full screen, the recording plays, and the snapshot can be deleted.
	 */
	@Test
	public void snapshotsAndRecordingsAreKeptAndShown() throws Exception {
		System.setProperty("vstc2.cameras", "VSTCFILE00001:123456");
		gateway = Run.gateway("camera 1 1 1 VSTCFILE00001 admin 123456 Hall cam");
		MainActivity main = Cams.tab(3);
		Run.waitFor(() -> Run.screen(main).contains("[Online]"), 5000);
		Activity live = Cams.row(main, R.id.light_lv, 0);
		ImageView video = (ImageView) live.findViewById(R.id.camera_video_iv);
		Run.waitFor(() -> Cams.shown(video) != null, 3000);
		live.findViewById(R.id.camera_snapshot).performClick();
		assertEquals("拍照成功", Cams.toast());
		live.findViewById(R.id.camera_record).performClick();
		assertEquals("Stop", text(live, R.id.camera_record));
		live.findViewById(R.id.ptz_right).performClick();
		Run.waitFor(() -> Cams.dotX(Cams.shown(video)) == 86, 2000);
		live.findViewById(R.id.camera_record).performClick();
		assertEquals("录像已保存", Cams.toast());

		Activity list = Run.click(live, R.id.camera_local);
		assertTrue(list instanceof LocalPictureAndVideoActivity);
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		String screen = Run.screen(list);
		assertTrue(screen, screen.contains("[拍摄时间：" + date + "] [共 1 张]"));
		AdapterView<?> groups = (AdapterView<?>) list.findViewById(R.id.PicturesListView);
		assertEquals(2, groups.getCount());
		int videoRow = groups.getChildAt(0).findViewById(R.id.PalyVideo).getVisibility() == View.VISIBLE ? 0 : 1;

		// the snapshot, full screen
		Activity grid = Cams.row(list, groups, 1 - videoRow);
		assertTrue(grid instanceof ShowLocalPicGridActivity);
		AdapterView<?> thumbs = (AdapterView<?>) grid.findViewById(R.id.gridview);
		Run.waitFor(() -> thumbs.getCount() == 1, 3000);
		Activity image = Cams.row(grid, thumbs, 0);
		assertTrue(image instanceof TouchImageActivity);
		Bitmap shot = Cams.shown((ImageView) ((android.view.ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0));
		assertNotNull(shot);
		assertEquals(80, Cams.dotX(shot));

		// the recording plays its frames, then the list of recordings comes back
		list = Run.click(live, R.id.camera_local);
		groups = (AdapterView<?>) list.findViewById(R.id.PicturesListView);
		grid = Cams.row(list, groups, videoRow);
		AdapterView<?> clips = (AdapterView<?>) grid.findViewById(R.id.gridview);
		Run.waitFor(() -> clips.getCount() == 1, 3000);
		Activity player = Cams.row(grid, clips, 0);
		assertTrue(player instanceof ShowLocalVideoActivity);
		ImageView frame = (ImageView) player.findViewById(R.id.img_playvideo);
		assertTrue(Run.waitFor(() -> Cams.shown(frame) != null, 3000));
		assertEquals(86, Cams.dotX(Cams.shown(frame)));
		assertTrue(Run.waitFor(player::isFinishing, 5000));
		Activity back = Run.next(player);
		assertTrue(back instanceof ShowLocalPicGridActivity);

		// in landscape it plays as well, and the back key stops it: the list comes back once
		RuntimeEnvironment.setQualifiers("+land");
		AdapterView<?> again = (AdapterView<?>) back.findViewById(R.id.gridview);
		Run.waitFor(() -> again.getCount() == 1, 3000);
		Activity turned = Cams.row(back, again, 0);
		ImageView turnedFrame = (ImageView) turned.findViewById(R.id.img_playvideo);
		assertTrue(Run.waitFor(() -> Cams.shown(turnedFrame) != null, 3000));
		turned.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Run.next(turned) instanceof ShowLocalPicGridActivity);
		assertFalse(Run.waitFor(() -> shadowOf(turned).peekNextStartedActivity() != null, 5000));
		RuntimeEnvironment.setQualifiers("+port");

		// long press selects the snapshot, and delete removes its file and its row
		list = Run.click(live, R.id.camera_local);
		groups = (AdapterView<?>) list.findViewById(R.id.PicturesListView);
		grid = Cams.row(list, groups, 1 - videoRow);
		AdapterView<?> pics = (AdapterView<?>) grid.findViewById(R.id.gridview);
		Run.waitFor(() -> pics.getCount() == 1, 3000);
		String path = (String) ((java.util.Map<?, ?>) pics.getAdapter().getItem(0)).get("path");
		assertTrue(new java.io.File(path).exists());
		pics.getOnItemLongClickListener().onItemLongClick(pics, pics.getChildAt(0), 0, 0);
		Run.click(grid, R.id.deletePicture);
		assertFalse(new java.io.File(path).exists());
		assertEquals(0, pics.getCount());
		list = Run.click(live, R.id.camera_local);
		assertEquals(1, ((AdapterView<?>) list.findViewById(R.id.PicturesListView)).getCount());
	}

	/** From the device list, rename the camera (table 10 and SQLite) and reboot it. */
	@Test
	public void editCameraRenamesItAndRebootsIt() throws Exception {
		System.setProperty("vstc2.cameras", "VSTCEDIT00001:123456");
		gateway = Run.gateway("camera 1 1 1 VSTCEDIT00001 admin 123456 Hall cam");
		Activity set = cameraSettings(Run.main(), "Hall cam", "VSTCEDIT00001");
		Activity edit = Run.click(set, R.id.modifyCamera);
		assertTrue(edit instanceof CameraModifyActivity);
		assertEquals("Hall cam", ((TextView) edit.findViewById(R.id.updCamera_name_et)).getText().toString());

		Run.click(edit, R.id.restartbtn);
		assertEquals("The camera is restarting", Cams.toast());

		Cams.type(edit, R.id.updCamera_name_et, "Front cam");
		edit.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(edit::isFinishing, 5000));
		assertEquals("Front cam", field(gateway.row(10, 1), NAME, 16));
		assertEquals("Front cam", new CameraDao(edit).selCameraByUid("VSTCEDIT00001").getName());
	}

	/** The camera's Wi-Fi: the network typed is what the camera then reports. */
	@Test
	public void wifiSetsTheCamerasNetwork() throws Exception {
		Activity set = vstc("VSTCWIFI00001");
		Activity wifi = Run.click(set, R.id.cameraWiFi);
		assertTrue(wifi instanceof CameraWiFiSetActivity);
		Cams.type(wifi, R.id.wifi_ssid_et, "HomeNet");
		Cams.type(wifi, R.id.wifi_pwd_et, "secret12");
		wifi.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(wifi::isFinishing, 3000));
		assertEquals("WiFi设置成功", Cams.toast());

		Activity again = Run.click(set, R.id.cameraWiFi);
		Run.waitFor(() -> text(again, R.id.wifi_ssid_et).length() > 0, 3000);
		assertEquals("HomeNet", text(again, R.id.wifi_ssid_et));
		assertEquals("secret12", text(again, R.id.wifi_pwd_et));
	}

	/** Arm motion detection with sensitivity 3; the camera then reports it armed at 3. */
	@Test
	public void alarmArmsMotionDetection() throws Exception {
		Cams.bindable();
		Activity set = vstc("VSTCALRM00001");
		Activity alarm = Run.click(set, R.id.cameraAlarm);
		assertTrue(alarm instanceof CameraAlarmSetActivity);
		read(alarm);
		assertFalse(((android.widget.CheckBox) alarm.findViewById(R.id.MDPCheckBox)).isChecked());
		alarm.findViewById(R.id.MDPCheckBox).performClick();
		alarm.findViewById(R.id.MDSbtn_ll).performClick();
		pick(alarm, 2);
		alarm.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(alarm::isFinishing, 3000));
		assertEquals("报警设置成功", Cams.toast());

		Activity again = Run.click(set, R.id.cameraAlarm);
		Run.waitFor(() -> ((android.widget.CheckBox) again.findViewById(R.id.MDPCheckBox)).isChecked(), 3000);
		assertTrue(((android.widget.CheckBox) again.findViewById(R.id.MDPCheckBox)).isChecked());
		assertEquals("3", text(again, R.id.MDS_tv));
	}

	/** A camera armed for motion reports motion, and the app toasts the camera's name and the alarm. */
	@Test
	public void cameraAlarmIsToasted() throws Exception {
		Cams.bindable();
		Activity set = vstc("VSTCTOST00001");
		Activity alarm = Run.click(set, R.id.cameraAlarm);
		read(alarm);
		alarm.findViewById(R.id.MDPCheckBox).performClick();
		alarm.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(alarm::isFinishing, 3000));

		assertTrue(vstc2.nativecaller.NativeCaller.alarm("VSTCTOST00001", 1));
		assertTrue(Run.waitFor(() -> "Hall cam  Motion detected".equals(Cams.toast()), 3000));
	}

	/** The clock: time zone Beijing and an NTP server, then the phone's time. */
	@Test
	public void clockSetsTimeZoneAndNtp() throws Exception {
		Cams.bindable();
		Activity set = vstc("VSTCCLCK00001");
		Activity clock = Run.click(set, R.id.cameraClock);
		assertTrue(clock instanceof CameraClockSetActivity);
		read(clock);
		clock.findViewById(R.id.showSelectTimeZone_cb).performClick();
		clock.findViewById(R.id.showTimezone_btn).performClick();
		pick(clock, 23);
		clock.findViewById(R.id.NTPCheckBox).performClick();
		clock.findViewById(R.id.ntpll_btn).performClick();
		pick(clock, 1);
		clock.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(clock::isFinishing, 3000));
		assertEquals("设备时钟修改成功", Cams.toast());

		Activity again = Run.click(set, R.id.cameraClock);
		Run.waitFor(() -> text(again, R.id.ntpServer_tv).length() > 0, 3000);
		assertEquals("(GMT+08:00) Beijing", text(again, R.id.timezone_tv));
		assertEquals("time.nist.gov", text(again, R.id.ntpServer_tv));
		assertTrue(((android.widget.CheckBox) again.findViewById(R.id.NTPCheckBox)).isChecked());
		Run.click(again, R.id.PhoneTimeAutoCheck);
		assertTrue(Run.waitFor(again::isFinishing, 3000));
	}

	/** Timed recording to the SD card; the card's size is shown, and it can be formatted. */
	@Test
	public void sdCardRecordsOnATimer() throws Exception {
		Activity set = vstc("VSTCSDCD00001");
		Activity sd = Run.click(set, R.id.cameraSDcard);
		assertTrue(sd instanceof CameraSDCardSetActivity);
		Run.waitFor(() -> text(sd, R.id.tvSdTotal).length() > 0, 3000);
		assertEquals("7580MB", text(sd, R.id.tvSdTotal));
		assertEquals("SD card inserted", text(sd, R.id.tvSdStatus));
		sd.findViewById(R.id.RegularVideo).performClick();
		sd.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(sd::isFinishing, 3000));
		assertEquals("SDCard设置成功", Cams.toast());

		Activity again = Run.click(set, R.id.cameraSDcard);
		Run.waitFor(() -> ((android.widget.CheckBox) again.findViewById(R.id.RegularVideo)).isChecked(), 3000);
		assertTrue(((android.widget.CheckBox) again.findViewById(R.id.RegularVideo)).isChecked());
		assertEquals("Recording", text(again, R.id.tvSdStatus));
	}

	/** A new camera password; the camera restarts, and the password stored for it no longer opens it. */
	@Test
	public void passwordChangeRestartsTheCamera() throws Exception {
		Activity set = vstc("VSTCPASS00001");
		Activity pwd = Run.click(set, R.id.modify_camera_password);
		assertTrue(pwd instanceof ModifycamerapasswordActivity);
		Cams.type(pwd, R.id.pwedit, "654321");
		Run.click(pwd, R.id.right_tv);
		assertEquals("Camera password changed", Cams.toast());

		Cams.row(main, R.id.rightMenu_gv, 3);
		assertTrue(Run.screen(main), Run.waitFor(() -> Run.screen(main).contains("[Hall cam] [Living room] [Wrong password]"), 5000));
	}

	/** Logs in with one VStarcam camera "Hall cam" (password 123456) and opens its settings. */
	private Activity vstc(String uid) throws Exception {
		System.setProperty("vstc2.cameras", uid + ":123456");
		gateway = Run.gateway("camera 1 1 1 " + uid + " admin 123456 Hall cam");
		main = Run.main();
		return cameraSettings(main, "Hall cam", uid);
	}

	/** The name of preset n in the live view's preset popup (tapping it stores the preset). */
	static View preset(Activity live, int n) {
		View popup = Cams.popup(live, R.id.position_gv);
		Run.waitFor(() -> Cams.text(popup, "位置" + n) != null, 3000);
		return Cams.text(popup, "位置" + n);
	}

	/** Picks a row of the popup list the screen shows. */
	static void pick(Activity a, int position) {
		Cams.row(a, (AdapterView<?>) Cams.popup(a, R.id.clockorntp_lv).findViewById(R.id.clockorntp_lv), position);
	}

	/** Waits until an alarm or clock screen shows what the camera reported. */
	static void read(Activity a) {
		int id = a.findViewById(R.id.APL_tv) != null ? R.id.APL_tv : R.id.tvDeviceTime;
		assertTrue(Run.screen(a), Run.waitFor(() -> text(a, id).length() > 0, 3000));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Device list, the camera's row: CameraSetListActivity, once the camera is online. */
	static Activity cameraSettings(MainActivity main, String name, String uid) {
		Activity devices = Cams.devices(main);
		AdapterView<?> lv = (AdapterView<?>) devices.findViewById(R.id.listview);
		int pos = Cams.position(lv, o -> name.equals(((DeviceItem) o).getDeviceName()));
		assertTrue(name + " in the device list", pos >= 0);
		Run.waitFor(() -> Integer.valueOf(2).equals(BoYunApplication.getInstance().getStatemap().get(uid)), 5000);
		Activity set = Cams.row(devices, lv, pos);
		assertTrue(String.valueOf(set), set instanceof CameraSetListActivity);
		return set;
	}
}
