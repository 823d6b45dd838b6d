package cn.by88990.smarthome.v1.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.AlarmInfoActivity;
import cn.by88990.smarthome.v1.activity.AlarmLogAcitvity;
import cn.by88990.smarthome.v1.activity.CustomSceneNotificationActivity;
import cn.by88990.smarthome.v1.activity.EnvironmentActivity;
import cn.by88990.smarthome.v1.activity.GatewayLoginActivity;
import cn.by88990.smarthome.v1.activity.InformationSetActivity;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.appwidget.WidgetProvider;
import cn.by88990.smarthome.v1.bo.Alarm;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.SoftwareSettings;
import cn.by88990.smarthome.v1.camera.AlarmInfoBroadCastReceiver;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.VoiceControl;
import cn.by88990.smarthome.v1.dao.AlarmDao;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.dao.SceneNotificationDao;
import cn.by88990.smarthome.v1.dao.SoftwareSettingDao;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.mina.LoginBroadCastReceive;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.security.activity.SecurityActivity;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import gateway.GatewayStandIn;

/**
 * Arming, alarms, the widget, the status-bar notification, alert settings, the floating button and
 * voice, against the stand-in gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	/** The stand-in's door sensor (device 15, type 40, disarmed) and motion sensor (16, type 41). */
	private static final String DOOR = "00124B000100000E", MOTION = "00124B000100000F";
	/** The id under which NotificationService posts its ongoing notification. */
	private static final int ONGOING = 1001;
	private GatewayStandIn gateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() throws Exception {
		// the app's process ends, and its threads with it: the services' update threads, and the
		// heartbeat thread once the app has exited (else its beat a minute on hits the next test)
		BoYunApplication.getInstance().setActivityFlag(1);
		BoYunApplication.getInstance().setExit(true);
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().matches(".*\\$(UpdateThread|HeartbeetThread)")) {
				t.interrupt();
				t.join(3000);
			}
		gateway.stop();
	}

	/** The home page's "arm all" and "disarm all" tiles set every sensor's arm state. */
	@Test
	public void armAndDisarmAllFromTheHomeTiles() {
		MainActivity main = Run.main();
		tile(main, "she");
		assertTrue(Run.waitFor(() -> gatewayArm(DOOR) == 0 && gatewayArm(MOTION) == 0 && appArm(main, DOOR) == 0, 5000));
		tile(main, "che");
		assertTrue(Run.waitFor(() -> gatewayArm(DOOR) == 1 && gatewayArm(MOTION) == 1 && appArm(main, DOOR) == 1
				&& appArm(main, MOTION) == 1, 5000));
	}

	/** One sensor armed from the control tab's security row, and disarmed on SecurityActivity. */
	@Test
	public void armOneSensorFromTheControlTabAndDisarmItOnTheSecurityScreen() {
		MainActivity main = Run.main();
		tab(main, 1);
		ExpandableListView lv = (ExpandableListView) main.findViewById(R.id.mainintelligentizelv);
		sensorRow(lv, DOOR).findViewById(R.id.fivealarm_on).performClick();
		assertTrue(Run.waitFor(() -> gatewayArm(DOOR) == 0 && appArm(main, DOOR) == 0, 5000));
		assertEquals(0, gatewayArm(MOTION));

		ActivityController<SecurityActivity> screen = Robolectric.buildActivity(SecurityActivity.class).setup();
		SecurityActivity security = screen.get();
		ListView list = (ListView) security.findViewById(R.id.light_lv);
		int door = position(list, DOOR);
		list.performItemClick(list.getChildAt(door), door, door);
		Run.waitFor(() -> false, 300);
		list.getChildAt(door).findViewById(R.id.alarm_off).performClick();
		assertTrue(Run.waitFor(() -> gatewayArm(DOOR) == 1 && appArm(main, DOOR) == 1
				&& security.getString(R.string.success).equals(Run.toast()), 5000));

		// the closed screen no longer answers the results sent to it
		screen.pause().stop().destroy();
		ShadowToast.reset();
		BroadcastUtil.sendBroadcast(main, 0, 131, Constat.sensorActivity);
		Run.waitFor(() -> false, 300);
		assertNull(Run.toast());
	}

	/** A pushed alarm is stored, notified with the tone, spoken, and opens the right screen. */
	@Test
	public void pushedAlarmIsStoredNotifiedAndSpoken() throws Exception {
		MainActivity main = Run.main();
		gateway.alarm(15);
		Notification n = notification(AlarmLogAcitvity.class);
		assertEquals(Uri.parse("android.resource://" + main.getPackageName() + "/" + R.raw.tv), n.sound);
		assertTrue(texts(n.contentView).contains("[Door sensor]"));
		assertTrue(spoken().contains("vixq") && spoken().endsWith("Door sensor报警"));
		List<Alarm> stored = new AlarmDao(main).selNewAlarms(1);
		assertEquals(1, stored.size());
		assertEquals(15, stored.get(0).getDeviceInfoNo());

		gateway.alarm(14); // the CO2 sensor, type 44: the environment screen
		notification(EnvironmentActivity.class);
	}

	/** The notification opens the new alarms, which are marked read when the log closes. */
	@Test
	public void newAlarmsAreShownAndMarkedReadWhenTheLogCloses() throws Exception {
		MainActivity main = Run.main();
		gateway.alarm(15);
		notification(AlarmLogAcitvity.class).contentIntent.send();
		Intent tapped = shadowOf(app()).getNextStartedActivity();
		ActivityController<AlarmLogAcitvity> log = Robolectric.buildActivity(AlarmLogAcitvity.class, tapped).setup();
		assertTrue(Run.waitFor(() -> Run.screen(log.get()).contains("[Door sensor]"), 3000));
		AlarmDao alarms = new AlarmDao(main);
		assertEquals(1, alarms.selNewAlarms(1).size());
		log.get().back(null); // the log is read; the user goes back
		log.pause().stop().destroy();
		assertTrue(alarms.selNewAlarms(1).isEmpty());
		assertEquals(1, alarms.selAllAlarms().size());
	}

	/**
	 * The home page lists the last ten alarms; its detail screen reads table 17, lists the
	 * alarms by device (one logged by the gateway before the login too) and deletes one.
	 */
	@Test
	public void alarmRecordsAreListedByDeviceAndDeleted() throws Exception {
		gateway.alarm(16); // while no phone is connected: only logged in the gateway's table 17
		MainActivity main = Run.main();
		for (int i = 0; i < 11; i++)
			gateway.alarm(15);
		AlarmDao alarms = new AlarmDao(main);
		assertTrue(Run.waitFor(() -> count(alarms, 15) == 11, 5000));
		ListView lastTen = (ListView) main.findViewById(R.id.mainalarmlist);
		assertTrue(Run.waitFor(() -> lastTen.getAdapter() != null && lastTen.getAdapter().getCount() == 10, 3000));

		AlarmInfoActivity info = (AlarmInfoActivity) Run.click(main, R.id.mainalarmdetail);
		ExpandableListView groups = (ExpandableListView) info.findViewById(R.id.AlarmInfo_lv);
		assertTrue(Run.waitFor(() -> groups.getExpandableListAdapter() != null, 10000));
		String shown = Run.screen(info);
		assertTrue(shown, shown.contains("[Door sensor]") && shown.contains("[11]") && shown.contains("[Motion sensor]"));

		int door = group(groups, "Door sensor");
		groups.expandGroup(door);
		Run.waitFor(() -> false, 300);
		int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(door, 0));
		View child = groups.getChildAt(flat - groups.getFirstVisiblePosition());
		groups.performItemClick(child, flat, 0);
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertTrue(((TextView) popup.findViewById(R.id.content_tv)).getText().toString().contains("Door sensor"));
		popup.findViewById(R.id.confirm_tv).performClick();
		assertTrue(Run.waitFor(() -> count(alarms, 15) == 10 && Run.screen(info).contains("[10]"), 3000));
		assertEquals(1, count(alarms, 16));
	}

	/** With two devices' groups open: the tapped record of the upper group is the one deleted. */
	@Test
	public void alarmDeletedIsTheTappedOneOfTheTappedGroup() throws Exception {
		MainActivity main = Run.main();
		for (int i = 0; i < 5; i++)
			gateway.alarm(i < 3 ? 15 : 16);
		AlarmDao alarms = new AlarmDao(main);
		assertTrue(Run.waitFor(() -> count(alarms, 15) == 3 && count(alarms, 16) == 2, 5000));
		AlarmInfoActivity info = (AlarmInfoActivity) Run.click(main, R.id.mainalarmdetail);
		ExpandableListView groups = (ExpandableListView) info.findViewById(R.id.AlarmInfo_lv);
		assertTrue(Run.waitFor(() -> groups.getExpandableListAdapter() != null, 10000));
		int door = group(groups, "Door sensor");
		groups.expandGroup(door);
		groups.expandGroup(group(groups, "Motion sensor")); // below the door sensor's: its rows are drawn last
		Run.waitFor(() -> false, 300);
		int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(door, 0));
		groups.performItemClick(groups.getChildAt(flat - groups.getFirstVisiblePosition()), flat, 0);
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		String question = ((TextView) popup.findViewById(R.id.content_tv)).getText().toString();
		assertTrue(question, question.contains("Door sensor") && !question.contains("??"));
		popup.findViewById(R.id.confirm_tv).performClick();
		assertTrue(Run.waitFor(() -> count(alarms, 15) == 2, 3000));
		assertEquals(2, count(alarms, 16));
	}

	/** The widget rotates the rooms' sensor values, and its buttons open the launcher. */
	@Test
	public void widgetRotatesRoomSensorValuesAndOpensTheLauncher() throws Exception {
		Run.main();
		ShadowAppWidgetManager widgets = widgetHost();
		int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout); // enables the provider: its service starts
		assertTrue(Run.waitFor(() -> texts(widgets.getViewFor(id)).matches(".*\\[Living room\\] \\[[0-9.]+°C\\] \\[[0-9.]+%\\].*"), 12000));
		assertTrue(Run.waitFor(() -> texts(widgets.getViewFor(id)).matches(".*\\[Bedroom\\] \\[无数据\\] \\[无数据\\] \\[[0-9]+ ?lx\\].*"), 12000));

		widgets.getViewFor(id).findViewById(R.id.widgetic).performClick();
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(GatewayLoginActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1", opened.getStringExtra("whatfragment"));
	}

	/** A widget button opens its own tab after the login. */
	@Test
	public void widgetButtonOpensItsTabAfterTheLogin() throws Exception {
		Run.main();
		ShadowAppWidgetManager widgets = widgetHost();
		int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
		widgets.getViewFor(id).findViewById(R.id.widgethealth).performClick();
		MainActivity main = (MainActivity) Run.login(Run.launcher(shadowOf(app()).getNextStartedActivity()), Run.ID, Run.PASSWORD);
		assertTrue(main.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f.getId() == R.id.content_frame && f.isVisible() && f instanceof cn.by88990.smarthome.v1.fragment.HealthFragment));
	}

	/**
	 * The notification, switched on in InformationSetActivity, shows the rooms' sensor
	 * values; its buttons arm and disarm all sensors, and its icon opens the main screen.
	 */
	@Test
	public void notificationShowsSensorValuesAndArmsAndDisarmsAll() throws Exception {
		MainActivity main = Run.main();
		InformationSetActivity settings = Robolectric.buildActivity(InformationSetActivity.class).setup().get();
		check(settings, 4, false);
		check(settings, 4, true);
		assertTrue(Run.waitFor(() -> ongoing() != null && texts(ongoing().contentView).matches(".*\\[Bedroom:\\] \\[[0-9]+ ?lx\\].*"), 12000));
		assertTrue(Run.waitFor(() -> texts(ongoing().contentView).matches(".*\\[Living room:\\] \\[[0-9.]+°C\\] \\[[0-9.]+%\\].*"), 12000));

		View shown = shown(ongoing().contentView);
		shown.findViewById(R.id.notificationalarm).performClick();
		assertTrue(Run.waitFor(() -> gatewayArm(DOOR) == 0 && appArm(main, DOOR) == 0, 5000));
		shown.findViewById(R.id.notificatioffalarm).performClick();
		assertTrue(Run.waitFor(() -> gatewayArm(DOOR) == 1 && gatewayArm(MOTION) == 1 && appArm(main, MOTION) == 1, 5000));

		shown.findViewById(R.id.noiconimage).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	/** A scene chosen for the notification shows there and runs from it. */
	@Test
	public void sceneChosenForTheNotificationRunsFromIt() throws Exception {
		userScene(); // "Movie night": the socket on
		MainActivity main = Run.main();
		InformationSetActivity settings = Robolectric.buildActivity(InformationSetActivity.class).setup().get();
		check(settings, 4, false);
		check(settings, 4, true);
		assertTrue(Run.waitFor(() -> ongoing() != null, 5000));
		CustomSceneNotificationActivity choose = (CustomSceneNotificationActivity) row(settings, R.id.more_lv, 6);
		ListView scenes = (ListView) choose.findViewById(R.id.sceneNotification_lv);
		assertTrue(Run.waitFor(() -> Run.screen(choose).contains("[Movie night]"), 3000));
		scenes.getChildAt(position(scenes, "Movie night")).findViewById(R.id.sceneNotification_cb).performClick();
		assertTrue(Run.waitFor(() -> new SceneNotificationDao(main).selAllSceneNoByGatewayId(Run.ID).contains(3)
				&& texts(ongoing().contentView).contains("[Movie night]"), 3000));
		// posted in a channel, as Android 8 and later need, with buttons that Android 12 and later accept
		String channel = ongoing().getChannelId();
		assertTrue(channel != null && nm().getNotificationChannel(channel) != null);
		assertNotNull(PendingIntent.getBroadcast(app(), R.id.nosceneonely, new Intent("scene_one_action"),
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));

		assertEquals(0, gateway.row(15, 6)[4]);
		shown(ongoing().contentView).findViewById(R.id.nosceneonely).performClick();
		assertTrue(Run.waitFor(() -> gateway.row(15, 6)[4] == 1, 5000));

		// shown again after collapsing and expanding, the button still runs the scene once
		check(settings, 5, false);
		check(settings, 5, true);
		assertEquals(1, shadowOf(app()).getReceiversForIntent(new Intent("scene_one_action")).size());
	}

	/**
	 * The alert settings are stored; without alarm voice an alarm is silent, collapsing
	 * hides the notification's sensors and scenes, and switching it off removes it.
	 */
	@Test
	public void alertSettingsAreStoredAndApplied() throws Exception {
		MainActivity main = Run.main();
		InformationSetActivity settings = Robolectric.buildActivity(InformationSetActivity.class).setup().get();
		check(settings, 1, false);
		check(settings, 2, false);
		SoftwareSettings stored = new SoftwareSettingDao(main).selSoftwareSettingByGatewayId(Run.ID);
		assertEquals(1, stored.getIsAlarmVoice());
		assertEquals(1, stored.getIsVibrate());
		gateway.alarm(15);
		assertNull(notification(AlarmLogAcitvity.class).sound);
		assertEquals("", spoken());

		check(settings, 4, false);
		check(settings, 4, true);
		assertTrue(Run.waitFor(() -> ongoing() != null && texts(ongoing().contentView).contains("°C"), 5000));
		check(settings, 5, false);
		assertTrue(Run.waitFor(() -> !texts(ongoing().contentView).contains("°C"), 3000));
		assertEquals(1, new SoftwareSettingDao(main).selSoftwareSettingByGatewayId(Run.ID).getIsspread());

		check(settings, 4, false);
		assertNull(ongoing());
		assertEquals(1, new SoftwareSettingDao(main).selSoftwareSettingByGatewayId(Run.ID).getIsnotification());
	}

	/**
	 * The floating button and the camera alarm: the receivers that the system delivers to add and remove the
	 * floating warning button, and show a camera's alarm.
	 */
	@Test
	public void declaredReceiversShowTheWarningButtonAndCameraAlarms() {
		Run.main();
		ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
		List<View> before = new ArrayList<>(wm.getViews());
		app().sendBroadcast(new Intent().setClass(app(), LoginBroadCastReceive.class).putExtra("isadd", 0));
		Run.waitFor(() -> false, 200);
		List<View> added = new ArrayList<>(wm.getViews());
		added.removeAll(before);
		assertEquals(1, added.size());
		assertEquals("警告", ((Button) added.get(0)).getText().toString());
		app().sendBroadcast(new Intent().setClass(app(), LoginBroadCastReceive.class).putExtra("isadd", 1));
		Run.waitFor(() -> false, 200);
		assertEquals(before, wm.getViews());
		app().sendBroadcast(new Intent().setClass(app(), LoginBroadCastReceive.class).putExtra("isadd", 1));
		Run.waitFor(() -> false, 200);
		assertEquals(before, wm.getViews());

		app().sendBroadcast(new Intent("com.intent.ALARM").setClass(app(), AlarmInfoBroadCastReceiver.class)
				.putExtra("camera_name", "Door camera").putExtra("content", "Motion detected"));
		assertTrue(Run.waitFor(() -> "Door camera  Motion detected".equals(Run.toast()), 2000));
	}

	/** The recognised text is spoken back and shown. */
	@Test
	public void voiceCommandIsSpokenBackAndShown() {
		MainActivity main = Run.main();
		new VoiceControl(main).startVoiceCtrl();
		Dialog heard = ShadowDialog.getLatestDialog();
		assertTrue(heard.isShowing());
		ViewGroup box = (ViewGroup) heard.getWindow().getDecorView();
		((EditText) find(box, EditText.class)).setText("turn on the lights");
		find(box, Button.class, heard.getContext().getString(android.R.string.ok)).performClick();
		assertFalse(heard.isShowing());
		assertTrue(spoken().endsWith("turn on the lights"));
		assertTrue(Run.waitFor(() -> "turn on the lights".equals(Run.toast()), 2000));
	}

	/** Rule: an alarm from a device the phone does not know is ignored. */
	@Test
	public void alarmFromAnUnknownDeviceIsIgnored() throws Exception {
		MainActivity main = Run.main();
		new DBHelder(main).getWritableDatabase().delete("deviceInfo", "deviceInfoNo=15", null); // removed on this phone only
		gateway.alarm(15);
		gateway.alarm(16);
		AlarmDao alarms = new AlarmDao(main);
		assertTrue(Run.waitFor(() -> count(alarms, 16) == 1, 5000));
		notification(AlarmLogAcitvity.class);
		assertEquals(0, count(alarms, 15));
		assertEquals(1, shadowOf(nm()).getAllNotifications().size());
	}

	/** Rule: "arm all" is refused, and nothing is sent, without a door or motion sensor. */
	@Test
	public void armAllIsRefusedWithoutASecuritySensor() throws Exception {
		gateway.stop();
		Path data = Files.createTempFile("gateway", ".txt");
		Files.write(data, Files.readAllLines(Run.DATA).stream().filter(l -> !l.matches("device\\s+1[56]\\s.*"))
				.collect(Collectors.toList()));
		gateway = new GatewayStandIn(data);
		MinaService.TCP_PORT = gateway.start("127.0.0.1", Integer.getInteger("gateway.port", 8088), false);
		MainActivity main = Run.main();
		tile(main, "che");
		assertTrue(Run.waitFor(() -> main.getString(R.string.no_sensor).equals(Run.toast()), 3000));
		Run.waitFor(() -> false, 1000);
		assertEquals(0, gatewayArm("00124B000100000A")); // the thermometer's row: no "am" has disarmed it
	}

	/** Rule: an "am" report from another gateway on the relay changes nothing. */
	@Test
	public void armReportForAnotherGatewayIsIgnored() {
		MainActivity main = Run.main();
		gateway.armReport("0012A3B4C5D6E7F8010203FF", 0);
		Run.waitFor(() -> false, 1000);
		assertEquals(1, appArm(main, DOOR));
		gateway.armReport(Run.ID, 0);
		assertTrue(Run.waitFor(() -> appArm(main, DOOR) == 0 && appArm(main, MOTION) == 0, 3000));
	}

	// ------------------------------------------------------------------ helpers

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static NotificationManager nm() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The newest alarm notification that opens the given screen, waited for. */
	private static Notification notification(Class<? extends Activity> opens) {
		Notification[] found = new Notification[1];
		Run.waitFor(() -> {
			for (Notification n : shadowOf(nm()).getAllNotifications())
				if (n.contentIntent != null && shadowOf(n.contentIntent).getSavedIntent().getComponent() != null
						&& opens.getName().equals(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName())
						&& (found[0] == null || n.when >= found[0].when))
					found[0] = n;
			return found[0] != null;
		}, 5000);
		assertNotNull("no notification opening " + opens.getSimpleName(), found[0]);
		return found[0];
	}

	/**
	 * The home screen's widget host, as the system is one: Robolectric keeps the widgets' views but
	 * drops an update addressed to the provider (updateAppWidget(ComponentName, ...)), which the
	 * system hands to each of the provider's widgets.
	 */
	private static ShadowAppWidgetManager widgetHost() throws Exception {
		AppWidgetManager manager = AppWidgetManager.getInstance(app());
		Field service = AppWidgetManager.class.getDeclaredField("mService");
		service.setAccessible(true);
		Object real = service.get(manager);
		Class<?> type = service.getType();
		service.set(manager, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, m, args) -> {
			if (m.getName().equals("updateAppWidgetProvider")) {
				manager.updateAppWidget(manager.getAppWidgetIds((ComponentName) args[0]), (RemoteViews) args[1]);
				return null;
			}
			return real == null ? null : m.invoke(real, args);
		}));
		return shadowOf(manager);
	}

	/** NotificationService's ongoing notification, or null. */
	private static Notification ongoing() {
		return shadowOf(nm()).getNotification(ONGOING);
	}

	/** The views a notification or widget shows, as the system lays them out. */
	private static View shown(RemoteViews rv) {
		return rv.apply(app(), new FrameLayout(app()));
	}

	private static String texts(RemoteViews rv) {
		return texts(shown(rv));
	}

	/** The texts of the visible TextViews, in order, each in brackets. */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** What the iFlytek stand-in spoke last ("" if nothing). */
	private static String spoken() {
		List<ShadowLog.LogItem> said = ShadowLog.getLogsForTag("SynthesizerPlayer");
		return said.isEmpty() ? "" : said.get(said.size() - 1).msg;
	}

	/** The arm state the app holds for a sensor (0 armed, 1 disarmed), or -1. */
	private static int appArm(Context c, String addr) {
		for (DeviceItem d : new DeviceItemDao(c).selSensorByRoomNo(new int[] { 40, 41 }, -1))
			if (addr.equals(d.getExtAddr()))
				return d.getArmStatus();
		return -1;
	}

	/** The arm state in the gateway's table 22 for a sensor, or -1. */
	private int gatewayArm(String addr) {
		for (int i = 1; i < 50; i++) {
			byte[] row = gateway.row(22, i);
			if (row != null && String.format("%016X", ByteBuffer.wrap(row, 4, 8).getLong()).equals(addr))
				return row[12];
		}
		return -1;
	}

	private static int count(AlarmDao alarms, int deviceInfoNo) {
		return alarms.selAllAlarmsByDeviceInfoNo(deviceInfoNo).size();
	}

	/** Presses the home page's scene-grid tile with this description ("she" arm all, "che" disarm all). */
	private static void tile(MainActivity main, String description) {
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.sencegridview);
		Run.waitFor(() -> grid.getChildCount() > 1, 3000);
		for (int i = 0; i < grid.getChildCount(); i++)
			if (description.equals(grid.getChildAt(i).getContentDescription())) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return;
			}
		throw new AssertionError("no tile " + description);
	}

	/** Switches MainActivity's tab from the right menu. */
	private static void tab(MainActivity main, int index) {
		AdapterView<?> gv = (AdapterView<?>) main.findViewById(R.id.rightMenu_gv);
		Run.waitFor(() -> gv.getChildCount() > index, 3000);
		gv.performItemClick(gv.getChildAt(index), index, index);
		Run.waitFor(() -> false, 500);
	}

	/** Presses a row of a list; returns the screen that this starts. */
	private static Activity row(Activity a, int listId, int position) {
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(listId);
		Run.waitFor(() -> lv.getChildCount() > position, 3000);
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, position);
		Run.waitFor(() -> false, 300);
		return Run.next(a);
	}

	/** Sets a checkbox row of InformationSetActivity as a user would, by tapping it if it is not so. */
	private static void check(InformationSetActivity settings, int position, boolean checked) {
		ListView lv = (ListView) settings.findViewById(R.id.more_lv);
		Run.waitFor(() -> lv.getChildCount() > position, 3000);
		CheckBox cb = (CheckBox) lv.getChildAt(position).findViewById(R.id.AIPCheckBox);
		if (cb.isChecked() != checked)
			cb.performClick();
		Run.waitFor(() -> false, 200);
	}

	/** The row of a sensor in the control tab's lists, its group expanded and the row scrolled into view. */
	private static View sensorRow(ExpandableListView lv, String addr) {
		for (int g = 0; g < lv.getExpandableListAdapter().getGroupCount(); g++)
			for (int c = 0; c < lv.getExpandableListAdapter().getChildrenCount(g); c++)
				if (addr.equals(((DeviceItem) lv.getExpandableListAdapter().getChild(g, c)).getExtAddr())) {
					lv.expandGroup(g);
					lv.setSelectedChild(g, c, true);
					View[] found = new View[1];
					Run.waitFor(() -> {
						for (int i = 0; i < lv.getChildCount(); i++) {
							View b = lv.getChildAt(i).findViewById(R.id.fivealarm_on);
							if (b != null && String.valueOf(b.getTag()).startsWith(addr + ","))
								found[0] = lv.getChildAt(i);
						}
						return found[0] != null;
					}, 3000);
					assertNotNull(found[0]);
					return found[0];
				}
		throw new AssertionError("no row for " + addr);
	}

	/** The position of the shown row whose item is the device with this address, or whose texts hold this text. */
	private static int position(ListView list, String what) {
		int[] at = { -1 };
		Run.waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				Object item = list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
				if (item instanceof DeviceItem ? what.equals(((DeviceItem) item).getExtAddr()) : texts(list.getChildAt(i)).contains("[" + what + "]"))
					at[0] = i;
			}
			return at[0] >= 0;
		}, 3000);
		assertTrue("no row " + what, at[0] >= 0);
		return at[0];
	}

	/** The group position of a device in AlarmInfoActivity's list. */
	private static int group(ExpandableListView groups, String deviceName) {
		for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount(); g++)
			if (((cn.by88990.smarthome.v1.bo.AlarmList) groups.getExpandableListAdapter().getGroup(g)).getDeviceName().equals(deviceName))
				return g;
		throw new AssertionError("no group " + deviceName);
	}

	private static View find(ViewGroup root, Class<?> type) {
		return find(root, type, null);
	}

	/** The first view of the type (with this text, if given) under root. */
	private static View find(ViewGroup root, Class<?> type, String text) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText())))
				return v;
			if (v instanceof ViewGroup) {
				View in = find((ViewGroup) v, type, text);
				if (in != null)
					return in;
			}
		}
		return null;
	}

	/** The stand-in with a scene of the user's own: "Movie night" (scene 3) switches the socket (device 6) on. */
	private void userScene() throws Exception {
		gateway.stop();
		gateway = Run.gateway("scene 3 2 3 3 1 user Movie night", "bind  7 3 6 010007 0 0 0");
	}
}
