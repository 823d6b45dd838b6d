package cn.by88990.smarthome.v1.healthy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.healthy.bo.HealthRemind;
import cn.by88990.smarthome.v1.healthy.bo.Healthit;
import cn.by88990.smarthome.v1.healthy.customview.LineCharView;
import cn.by88990.smarthome.v1.healthy.dao.BooldPressureDao;
import cn.by88990.smarthome.v1.healthy.dao.HealthDeviceDao;
import cn.by88990.smarthome.v1.healthy.dao.HealthremindDao;
import cn.by88990.smarthome.v1.healthy.dao.HealthtixingDao;
import cn.by88990.smarthome.v1.healthy.dao.MemberDao;
import cn.by88990.smarthome.v1.healthy.dao.UserHealthRecordDao;
import cn.by88990.smarthome.v1.healthy.dao.UserHealthRecordSDDao;
import cn.by88990.smarthome.v1.healthy.dao.WeightDao;
import cn.by88990.smarthome.v1.healthy.utils.BMIUtils;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.wheel.callout.WheelView;
import gateway.GatewayStandIn;
import http.HttpStandIn;

/** The health tab, its left menu and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {
	private GatewayStandIn gateway;
	private HttpStandIn http;

	@Before
	public void setUp() {
		// the phone has an SD card, where the app keeps a copy of the health records
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
		if (http != null)
			http.stop();
	}

	/** Logs in and opens the health tab from the right menu's grid. */
	static MainActivity health() {
		MainActivity main = Run.main();
		((GridView) main.findViewById(R.id.rightMenu_gv)).performItemClick(null, 2, 2);
		Run.waitFor(() -> false, 300);
		return main;
	}

	/** Presses a row of the health left menu and returns the screen it opens. */
	static Activity menu(MainActivity main, int row) {
		((GridView) main.findViewById(R.id.healthLeftMenu_gv)).performItemClick(null, row, row);
		return Run.next(main);
	}

	/** Clicks the first view with this text (or the nearest of its parents that takes clicks). */
	static void press(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view shows " + text, v);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View)
			v = (View) v.getParent();
		v.performClick();
		Run.waitFor(() -> false, 200);
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The content of the popup window shown last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Seconds since 1900 (the gateway's clock) for a time the given number of days ago. */
	static long ntp(int daysAgo) {
		return System.currentTimeMillis() / 1000 - daysAgo * 86400L + 2208988800L;
	}

	/** A weight report (cluster 0x0651) as the scale sends it: weight in 0.1 kg at [3], time at [5]. */
	static byte[] weight(int tenthsKg, long time) {
		return java.nio.ByteBuffer.allocate(9).order(java.nio.ByteOrder.LITTLE_ENDIAN).put(new byte[3])
				.putShort((short) tenthsKg).putInt((int) time).array();
	}

	/** A blood-pressure report (cluster 0x0650): type 0 at [3], high [7], low [11], pulse [15], time [16]. */
	static byte[] pressure(int high, int low, int pulse, long time) {
		byte[] p = new byte[20];
		p[7] = (byte) high;
		p[11] = (byte) low;
		p[15] = (byte) pulse;
		java.nio.ByteBuffer.wrap(p, 16, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt((int) time);
		return p;
	}

	/** The user leaves the screen and comes back to it. */
	static void comeBack(Activity a) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
		Run.waitFor(() -> false, 300);
	}

	/** The left menu's row for the members list: Chinese has two more rows (articles, diet) above it. */
	static int membersRow(Activity main) {
		return PhoneTool.isZh(main) ? 10 : 8;
	}

	/** Adds a member and makes her the current one; back on the main screen. Returns her number. */
	static int current(MainActivity main, String name, int height, int sex) {
		HealthUserList list = addMember(main, name, height, sex);
		comeBack(list);
		ListView lv = (ListView) list.findViewById(R.id.healthuserlist);
		assertTrue(Run.waitFor(() -> lv.getChildCount() > 0, 3000));
		row(lv, lv.getChildCount() - 1).findViewById(R.id.healthuserselect_iv).performClick();
		list.finish();
		comeBack(main);
		return main.getSharedPreferences("SELECTEDMEMBER", 0).getInt("MEMBERNO", -1);
	}

	/** On a chart: "add a record", the values typed, save; back on the chart. */
	static void enter(Activity chart, String value, String low) {
		chart.findViewById(R.id.dataAdd_ll).performClick();
		Activity add = Run.next(chart);
		((EditText) add.findViewById(R.id.weight_value)).setText(value);
		if (low != null)
			((EditText) add.findViewById(R.id.bloodLow_value)).setText(low);
		add.findViewById(R.id.data_add_save).performClick();
		assertTrue(Run.waitFor(add::isFinishing, 3000));
		comeBack(chart);
	}

	/** The values a chart plots on its first (or second) line. */
	@SuppressWarnings("unchecked")
	static List<Float> plotted(Activity chart, String line) throws Exception {
		java.lang.reflect.Field f = LineCharView.class.getDeclaredField(line);
		f.setAccessible(true);
		return (List<Float>) f.get(chart.findViewById(R.id.health_chart_view));
	}

	static float last(List<Float> values) {
		return values.get(values.size() - 1);
	}

	/** The left menu's row for the reminders. */
	static int remindersRow(Activity main) {
		return PhoneTool.isZh(main) ? 8 : 6;
	}

	/** Days from today: the Calendar weekday (1 Sunday .. 7 Saturday). */
	static int weekday(int daysAhead) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysAhead);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/** Today at hh:mm plus some days, in ms. */
	static long at(int daysAhead, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() + daysAhead * 86400000L;
	}

	/** Adds a medication reminder on the given Calendar weekdays at hh:mm; returns the reminders list. */
	static Activity addReminder(MainActivity main, String drug, int hour, int minute, int... weekdays) {
		Activity list = menu(main, remindersRow(main));
		ListView lv = (ListView) list.findViewById(R.id.jktxlistview);
		View add = row(lv, lv.getCount() - 1);
		add.findViewById(R.id.healthhintadd).performClick();
		Activity detail = Run.next(list);
		((EditText) detail.findViewById(R.id.drug_tv)).setText(drug);
		detail.findViewById(R.id.week_ll).performClick();
		ListView weeks = (ListView) detail.findViewById(R.id.weeks_lv);
		for (int d : weekdays) {
			int i = (d + 5) % 7; // R.array.week starts on Monday
			weeks.performItemClick(null, i, i);
		}
		press(detail.getWindow().getDecorView(), detail.getString(R.string.hl_time));
		((cn.by88990.smarthome.v1.wheelview.WheelView) detail.findViewById(R.id.hour)).setCurrentItem(hour);
		((cn.by88990.smarthome.v1.wheelview.WheelView) detail.findViewById(R.id.minute)).setCurrentItem(minute);
		detail.findViewById(R.id.savehealthtixing).performClick();
		assertTrue(Run.waitFor(detail::isFinishing, 3000));
		comeBack(list);
		return list;
	}

	static android.app.AlarmManager alarms() {
		return (android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE);
	}

	static List<android.app.Notification> notifications() {
		return shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Clicks row i of a list or grid as shown, and returns the screen this opens. */
	static Activity open(Activity a, android.widget.AbsListView lv, int i) {
		assertTrue(Run.waitFor(() -> lv.getChildCount() > i, 5000));
		lv.performItemClick(lv.getChildAt(i), i, i);
		return Run.next(a);
	}

	/** Waits until the image loaded from the stand-in is shown as the view's background (or picture). */
	static boolean imageShown(View v) {
		return Run.waitFor(() -> v instanceof android.widget.ImageView
				? ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				: v.getBackground() instanceof android.graphics.drawable.BitmapDrawable, 5000);
	}

	/** The row views of a list as shown. */
	static View row(ListView lv, int i) {
		Run.waitFor(() -> lv.getChildCount() > i, 3000);
		return lv.getChildAt(i);
	}

	/** Adds a member named as given through the member list; returns the list screen. */
	static HealthUserList addMember(MainActivity main, String name, int height, int sex) {
		HealthUserList list = (HealthUserList) menu(main, membersRow(main));
		press(list.getWindow().getDecorView(), list.getString(R.string.hl_add_member));
		Activity edit = Run.next(list);
		((EditText) edit.findViewById(R.id.name_tv)).setText(name);
		edit.findViewById(R.id.birthday_tv).performClick();
		((WheelView) popup().findViewById(R.id.year_wv)).setCurrentItem(1985 - 1900);
		popup().findViewById(R.id.setBirthdayConfirm).performClick();
		edit.findViewById(R.id.height_tv).performClick();
		((WheelView) popup().findViewById(R.id.heightbai)).setCurrentItem(height / 100);
		((WheelView) popup().findViewById(R.id.heightshi)).setCurrentItem(height / 10 % 10);
		((WheelView) popup().findViewById(R.id.heightge)).setCurrentItem(height % 10);
		popup().findViewById(R.id.setsexConfirm).performClick();
		if (sex == 1) {
			edit.findViewById(R.id.sex_tv).performClick();
			popup().findViewById(R.id.hl_sex_female).performClick();
			popup().findViewById(R.id.setsexConfirm).performClick();
		}
		edit.findViewById(R.id.save_member_btn).performClick();
		assertTrue(Run.waitFor(edit::isFinishing, 5000));
		return list;
	}

	/** Members added, edited and deleted through the members list; the gateway's table 18 follows. */
	@Test
	public void addEditAndDeleteMember() {
		MainActivity main = health();
		HealthUserList list = addMember(main, "Alice", 165, 1);
		// the gateway's table 18 and the phone's copy hold her
		MemberDao dao = new MemberDao(main);
		assertEquals(1, dao.selAllMember().size());
		int no = dao.selAllMember().get(0).getMemberNo();
		assertNotNull(gateway.row(18, no));
		assertEquals(165, dao.selMemberByMemberNo(no).getHeight());
		assertEquals(1, dao.selMemberByMemberNo(no).getSex());
		// the list shows her when it comes back
		comeBack(list);
		Run.waitFor(() -> Run.screen(list).contains("Alice"), 3000);
		assertTrue(Run.screen(list), Run.screen(list).contains("[Alice]"));
		// edit: the row opens her; a new name is saved
		ListView lv = (ListView) list.findViewById(R.id.healthuserlist);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity edit = Run.next(list);
		((EditText) edit.findViewById(R.id.name_tv)).setText("Alicia");
		edit.findViewById(R.id.save_member_btn).performClick();
		assertTrue(Run.waitFor(edit::isFinishing, 5000));
		assertEquals("Alicia", dao.selMemberByMemberNo(no).getName());
		// delete
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		edit = Run.next(list);
		edit.findViewById(R.id.del_member_btn).performClick();
		Activity e = edit;
		assertTrue(Run.waitFor(e::isFinishing, 5000));
		assertNull(gateway.row(18, no));
		assertNull(dao.selMemberByMemberNo(no));
	}

	/** The scale and the monitor report through the gateway; the health tab counts the readings to assign. */
	@Test
	public void measurementsFromScaleAndMonitor() {
		MainActivity main = health();
		TextView weightRemind = (TextView) main.findViewById(R.id.healthWeightRemind_tv);
		TextView bloodRemind = (TextView) main.findViewById(R.id.healthBloodRemind_tv);
		assertEquals(View.GONE, weightRemind.getVisibility());
		gateway.report(2, 0x0651, weight(723, ntp(0)));
		gateway.report(1, 0x0650, pressure(128, 84, 71, ntp(0)));
		assertTrue(Run.waitFor(() -> bloodRemind.getVisibility() == View.VISIBLE && weightRemind.getVisibility() == View.VISIBLE, 5000));
		assertEquals("1", weightRemind.getText().toString());
		assertEquals("1", bloodRemind.getText().toString());
		assertEquals(723, new WeightDao(main).selAllWeights().get(0).getWeight());
		assertEquals(84, new BooldPressureDao(main).selAllBooldPressure().get(0).getBooldLow());
	}

	/** The history lists the gateway's readings; one of each kind is given to a member. */
	@Test
	public void assignReadingToMember() {
		MainActivity main = health();
		int bob = current(main, "Bob", 180, 0);
		long t = ntp(0);
		gateway.report(2, 0x0651, weight(803, t));
		gateway.report(1, 0x0650, pressure(121, 79, 66, t));
		WeightDao weights = new WeightDao(main);
		assertTrue(Run.waitFor(() -> weights.selAllWeights().size() == 1, 5000));
		HistoryRecordActivity history = (HistoryRecordActivity) menu(main, 7);
		ListView lv = (ListView) history.findViewById(R.id.weightHistory_lv);
		assertTrue(Run.waitFor(() -> lv.getChildCount() == 1, 5000));
		assertTrue(Run.screen(history), Run.screen(history).contains("80.3 kg"));
		row(lv, 0).findViewById(R.id.history_save_iv).performClick();
		press(popup(), "Bob");
		UserHealthRecordDao records = new UserHealthRecordDao(main);
		assertEquals(803, records.selnewUserNewestRecord(bob, Run.ID, 1).getWeight());
		assertTrue(records.selAllHistoryTime(1).contains(t));
		// the same for the blood pressure
		((android.widget.RadioButton) history.findViewById(R.id.bloodpressureRecord)).setChecked(true);
		ListView bp = (ListView) history.findViewById(R.id.pressureHistory_lv);
		row(bp, 0).findViewById(R.id.history_save_iv).performClick();
		press(popup(), "Bob");
		assertEquals(121, records.selnewUserNewestRecord(bob, Run.ID, 0).getBooldHigh());
		// the health tab shows Bob's newest readings, the pulse from the monitor's reading
		history.finish();
		comeBack(main);
		assertTrue(Run.waitFor(() -> Run.screen(main).contains("[80.3kg]"), 3000));
		assertTrue(Run.screen(main), Run.screen(main).contains("[121/79mmHg] [66]"));
	}
	/** A weight typed on the weight chart is stored (and copied to the SD card) and plotted. */
	@Test
	public void enterWeightByHand() throws Exception {
		MainActivity main = health();
		int no = current(main, "Carol", 160, 1);
		Activity chart = menu(main, 0);
		enter(chart, "64", null);
		assertTrue(Run.waitFor(() -> Run.screen(chart).contains("BMI:25.0"), 3000));
		List<Float> week = plotted(chart, "y1");
		assertEquals(64f, last(week), 0.01f);
		assertEquals(640, new UserHealthRecordDao(main).selnewUserNewestRecord(no, Run.ID, 1).getWeight());
		assertEquals(1, new UserHealthRecordSDDao(main).selUserAllRecordfromsd().size());
		// the health tab shows the newest weight and its BMI band
		comeBack(main);
		assertTrue(Run.waitFor(() -> Run.screen(main).contains("64.0kg"), 3000));
		assertTrue(Run.screen(main), Run.screen(main).contains("[Overweight]"));
	}

	/** Week, month and year charts, and the recommended diet (the BMI hint and its link show in Chinese). */
	@Test
	@Config(qualifiers = "zh")
	public void weightChartAndRecommendation() throws Exception {
		http = Run.http();
		MainActivity main = health();
		current(main, "Dan", 170, 0);
		Activity chart = menu(main, 0);
		enter(chart, "75", null);
		// BMI 25.95 for a man: overweight, and a link to a diet
		assertTrue(Run.waitFor(() -> Run.screen(chart).contains("[BMI:25.95]"), 3000));
		assertTrue(Run.screen(chart), Run.screen(chart).contains("[Overweight]"));
		assertEquals(plotted(chart, "y1").toString(), 75f, last(plotted(chart, "y1")), 0.01f);
		((android.widget.RadioButton) chart.findViewById(R.id.byMonth)).setChecked(true);
		assertTrue(Run.waitFor(() -> { try { return plotted(chart, "y1").size() == Calendar.getInstance().get(Calendar.DAY_OF_MONTH); } catch (Exception e) { return false; } }, 3000));
		assertEquals(plotted(chart, "y1").toString(), 75f, last(plotted(chart, "y1")), 0.01f);
		((android.widget.RadioButton) chart.findViewById(R.id.byYear)).setChecked(true);
		assertTrue(Run.waitFor(() -> { try { return plotted(chart, "y1").size() == Calendar.getInstance().get(Calendar.MONTH) + 1; } catch (Exception e) { return false; } }, 3000));
		assertEquals(plotted(chart, "y1").toString(), 75f, last(plotted(chart, "y1")), 0.01f);
		press(chart.getWindow().getDecorView(), chart.getString(R.string.weight_overweight_url));
		assertTrue(Run.waitFor(() -> shadowOf(chart).peekNextStartedActivity() != null, 5000));
		Activity diet = Run.next(chart);
		assertTrue(diet instanceof VelleBexActivity);
		assertEquals("203", diet.getIntent().getStringExtra("id"));
	}

	/** The blood-pressure chart's two lines, its verdict and the recommended diet. */
	@Test
	@Config(qualifiers = "zh")
	public void bloodPressureChart() throws Exception {
		http = Run.http();
		MainActivity main = health();
		current(main, "Eve", 165, 1);
		Activity chart = menu(main, 1);
		enter(chart, "150", "95");
		assertTrue(Run.waitFor(() -> Run.screen(chart).contains(chart.getString(R.string.bloodpressure_high)), 3000));
		assertEquals(150f, last(plotted(chart, "y1")), 0.01f);
		assertEquals(95f, last(plotted(chart, "y2")), 0.01f);
		press(chart.getWindow().getDecorView(), chart.getString(R.string.bloodpressure_high_url));
		assertTrue(Run.waitFor(() -> shadowOf(chart).peekNextStartedActivity() != null, 5000));
		Activity diet = Run.next(chart);
		assertTrue(diet instanceof VelleBexActivity);
		assertEquals("201", diet.getIntent().getStringExtra("id"));
	}

	/** The heart-rate chart. */
	@Test
	public void heartRateChart() throws Exception {
		MainActivity main = health();
		current(main, "Finn", 175, 0);
		Activity chart = menu(main, 2);
		enter(chart, "72", null);
		assertTrue(Run.waitFor(() -> { try { return last(plotted(chart, "y1")) == 72f; } catch (Exception e) { return false; } }, 3000));
	}

	/** The records behind a chart, one of them ticked and deleted (also from the SD card copy). */
	@Test
	public void detailRecordsDeleted() throws Exception {
		MainActivity main = health();
		int no = current(main, "Gus", 180, 0);
		Activity chart = menu(main, 0);
		enter(chart, "80", null);
		enter(chart, "81.5", null);
		chart.findViewById(R.id.weightRecord_ll).performClick();
		Activity records = Run.next(chart);
		ListView lv = (ListView) records.findViewById(R.id.healthDetailRecord_lv);
		assertTrue(Run.waitFor(() -> lv.getChildCount() == 2, 3000));
		assertTrue(Run.screen(records), Run.screen(records).contains("81.5"));
		View first = row(lv, 0);
		String shown = ((TextView) first.findViewById(R.id.detailRecordValue)).getText().toString();
		((android.widget.CheckBox) first.findViewById(R.id.detailRecordIsSelected)).setChecked(true);
		records.findViewById(R.id.detailRecord_delete).performClick();
		assertTrue(Run.waitFor(() -> lv.getChildCount() == 1, 3000));
		assertEquals(1, new UserHealthRecordDao(main).selUserAllRecordByType(no, 1, Run.ID).size());
		assertEquals(1, new UserHealthRecordSDDao(main).selUserAllRecordfromsd().size());
		assertTrue(Run.screen(records), !Run.screen(records).contains(shown));
	}
	/** A medication reminder sets an alarm; it fires a notification and sets itself again; deleted. */
	@Test
	public void medicationReminder() {
		MainActivity main = health();
		Activity list = addReminder(main, "Aspirin", 8, 30, weekday(2));
		assertTrue(Run.waitFor(() -> Run.screen(list).contains("[Aspirin]"), 3000));
		assertTrue(Run.screen(list), Run.screen(list).contains("[08:30]"));
		// the alarm is set for 08:30 two days from now
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
		assertEquals(at(2, 8, 30), alarm.getTriggerAtMs());
		// it fires: a notification, and the alarm is set again for the next time
		shadowOf(alarms()).fireAlarm(alarm);
		assertTrue(Run.waitFor(() -> notifications().size() == 1, 3000));
		assertEquals("用药提醒", notifications().get(0).tickerText.toString());
		ShadowAlarmManager.ScheduledAlarm again = shadowOf(alarms()).peekNextScheduledAlarm();
		assertEquals(Contants.getNowTimeMinuties() + 2 * 86400000L, again.getTriggerAtMs(), 60000);
		// and fires again: it needs the reminder in its intent (on a phone, FLAG_UPDATE_CURRENT gives the
		// intent the extras CallAlarm puts in when it sets the alarm again)
		assertNotNull(shadowOf(again.operation).getSavedIntent().getSerializableExtra("remind"));
		shadowOf(alarms()).fireAlarm(again);
		Run.waitFor(() -> false, 300);
		assertEquals(1, notifications().size());
		// delete: the reminder and its alarm are gone
		((ListView) list.findViewById(R.id.jktxlistview)).performItemClick(null, 0, 0);
		Activity detail = Run.next(list);
		detail.findViewById(R.id.healthhint_del).performClick();
		assertTrue(detail.isFinishing());
		assertTrue(new HealthremindDao(main).selAllHealthremind().isEmpty());
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
	}
	/** The reminder screen with a choice of type (started by intent): an exercise reminder on Mondays is stored with type 1. */
	@Test
	public void exerciseReminder() throws Exception {
		Activity detail = org.robolectric.Robolectric.buildActivity(HealthHintyundongDetail.class).setup().get();
		assertEquals(View.GONE, detail.findViewById(R.id.healthhint_del).getVisibility());
		detail.findViewById(R.id.yundongtixing).performClick();
		detail.findViewById(R.id.week_ll).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.selWeek_ll).getVisibility());
		ListView weeks = (ListView) detail.findViewById(R.id.weeks_lv);
		assertEquals("Monday", weeks.getAdapter().getItem(2));
		weeks.performItemClick(null, 2, 2);
		press(detail.getWindow().getDecorView(), detail.getString(R.string.hl_time));
		((cn.by88990.smarthome.v1.wheelview.WheelView) detail.findViewById(R.id.hour)).setCurrentItem(18);
		detail.findViewById(R.id.savehealthtixing).performClick();
		List<Healthit> stored = new HealthtixingDao(detail).selhealthitsbytype(1);
		assertEquals(1, stored.size());
		assertEquals(18, stored.get(0).getHour());
		assertEquals(0x81, stored.get(0).getWeek()); // bit 7 always, Monday bit 0
	}

	/** An exercise reminder saved at once, with no day or time picked, is kept for every day. */
	@Test
	public void exerciseReminderSavedAtOnce() throws Exception {
		Activity detail = org.robolectric.Robolectric.buildActivity(HealthHintyundongDetail.class).setup().get();
		detail.findViewById(R.id.yundongtixing).performClick();
		detail.findViewById(R.id.savehealthtixing).performClick();
		List<Healthit> stored = new HealthtixingDao(detail).selhealthitsbytype(1);
		assertEquals(1, stored.size());
		assertEquals(255, stored.get(0).getWeek());
	}

	/** Health life topics, an article and their images (the left menu has them in Chinese). */
	@Test
	@Config(qualifiers = "zh")
	public void healthArticles() throws Exception {
		http = Run.http();
		MainActivity main = health();
		Activity info = menu(main, 6);
		GridView life = (GridView) info.findViewById(R.id.healthlifegv);
		Activity topic = open(info, life, 0);
		assertTrue(Run.waitFor(() -> Run.screen(topic).contains("[春季养肝]"), 5000));
		assertTrue(Run.screen(topic), Run.screen(topic).contains("[四季养生]"));
		assertTrue(imageShown(topic.findViewById(R.id.healthlifetoply)));
		// row 0 is the topic's introduction; row 1 is the first article
		Activity article = open(topic, (ListView) topic.findViewById(R.id.healthlifelist), 1);
		assertTrue(Run.waitFor(() -> Run.screen(article).contains("春季宜早睡早起"), 5000));
		assertTrue(Run.screen(article), Run.screen(article).contains("[春季养肝]"));
		assertTrue(imageShown(article.findViewById(R.id.healthlifedetailimageview)));
	}

	/** Crowds, a crowd's dishes, a dish, and their images (the left menu has them in Chinese). */
	@Test
	@Config(qualifiers = "zh")
	public void dietSuggestions() throws Exception {
		http = Run.http();
		MainActivity main = health();
		Activity info = menu(main, 7);
		Activity crowds = open(info, (GridView) info.findViewById(R.id.healthfoodgv), 0);
		GridView grid = (GridView) crowds.findViewById(R.id.crowddietartygv);
		assertTrue(Run.waitFor(() -> Run.screen(crowds).contains("[孕妇]"), 5000));
		assertTrue(imageShown(grid.getChildAt(0).findViewById(R.id.crowdinformationly)));
		Activity diet = open(crowds, grid, 1);
		assertTrue(Run.waitFor(() -> Run.screen(diet).contains("[小米南瓜粥]"), 5000));
		assertTrue(Run.screen(diet), Run.screen(diet).contains("[老人]"));
		assertTrue(imageShown(diet.findViewById(R.id.crowddietarytoply)));
		Activity dish = open(diet, (ListView) diet.findViewById(R.id.crowddietarylist), 1);
		assertTrue(Run.waitFor(() -> Run.screen(dish).contains("南瓜切块"), 5000));
		assertTrue(Run.screen(dish), Run.screen(dish).contains("[小米50克，南瓜100克]"));
		assertTrue(imageShown(dish.findViewById(R.id.crowddietaryitemdetailly)));
	}

	/** HealthTip (started by nothing in the app); its four tabs load fixed pages. */
	@Test
	public void healthTipPages() {
		HealthTip tip = org.robolectric.Robolectric.buildActivity(HealthTip.class,
				new android.content.Intent().putExtra("type", 2)).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) tip.findViewById(R.id.web_view);
		assertTrue(((android.widget.RadioButton) tip.findViewById(R.id.HighBloodEat)).isChecked());
		assertEquals("http://media.vendor.example:80/release/health/41f521d5-26a2-11e4-952e-40f2e99807c3.html",
				shadowOf(web).getLastLoadedUrl());
		((android.widget.RadioButton) tip.findViewById(R.id.babyDevelop)).setChecked(true);
		assertEquals("http://media.vendor.example:80/release/health/aa690dd9-26a2-11e4-952e-40f2e99807c3.html",
				shadowOf(web).getLastLoadedUrl());
	}
	/** Settings, install settings, devices: the device list (DEVLIST). */
	static Activity deviceList(MainActivity main) {
		((GridView) main.findViewById(R.id.rightMenu_gv)).performItemClick(null, 4, 4);
		Run.waitFor(() -> false, 300);
		((ListView) main.findViewById(R.id.set_lv)).performItemClick(null, 4, 4);
		Activity install = Run.next(main);
		((ListView) install.findViewById(R.id.more_lv)).performItemClick(null, 1, 1);
		return Run.next(install);
	}

	/** Health devices: the device list's scale row opens its editor; the new name goes to the gateway's table 21. */
	@Test
	public void editHealthDevice() {
		MainActivity main = Run.main();
		Activity devices = deviceList(main);
		ListView lv = (ListView) devices.findViewById(R.id.listview);
		assertTrue(Run.waitFor(() -> lv.getCount() > 0, 5000));
		int pos = 0;
		while (!"Scale".equals(((cn.by88990.smarthome.v1.bo.DeviceItem) lv.getItemAtPosition(pos)).getDeviceName()))
			pos++;
		lv.setSelection(pos);
		int p = pos;
		assertTrue(Run.waitFor(() -> lv.getFirstVisiblePosition() <= p && p <= lv.getLastVisiblePosition(), 3000));
		lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, pos);
		Activity edit = Run.next(devices);
		((EditText) edit.findViewById(R.id.healthDeviceName_et)).setText("Bathroom scale");
		edit.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(edit::isFinishing, 5000));
		assertEquals("Bathroom scale", new String(gateway.row(21, 2), 4, 14, java.nio.charset.Charset.forName("GBK")));
	}
	/** SelectWightHistory: mother and baby weighed together, then the mother alone; the baby gets the difference. */
	@Test
	public void babyWeightFromTwoWeighings() {
		MainActivity main = health();
		addMember(main, "Baby", 60, 0);
		gateway.report(2, 0x0651, weight(650, ntp(0) - 60));
		gateway.report(2, 0x0651, weight(600, ntp(0)));
		WeightDao weights = new WeightDao(main);
		assertTrue(Run.waitFor(() -> weights.selAllWeights().size() == 2, 5000));
		HistoryRecordActivity history = (HistoryRecordActivity) menu(main, 7);
		ListView lv = (ListView) history.findViewById(R.id.weightHistory_lv);
		assertTrue(Run.waitFor(() -> lv.getChildCount() == 2, 5000));
		View together = find(lv, "65.0 kg");
		while (together.getParent() != lv)
			together = (View) together.getParent();
		together.findViewById(R.id.history_save_iv).performClick();
		popup().findViewById(R.id.muyinimage).performClick();
		Activity select = Run.next(history);
		ListView all = (ListView) select.findViewById(R.id.selectwightrecord_lv);
		assertTrue(Run.waitFor(() -> find(all, "60.0 kg") != null, 5000));
		View alone = find(all, "60.0 kg");
		while (alone.getParent() != all)
			alone = (View) alone.getParent();
		((android.widget.CheckBox) alone.findViewById(R.id.detailRecordIsSelected)).setChecked(true);
		press(select.getWindow().getDecorView(), select.getString(R.string.hl_select));
		assertTrue(select.isFinishing());
		assertEquals("5.0kg", ((TextView) popup().findViewById(R.id.babywight)).getText().toString());
		press(popup(), "Baby");
		int baby = new MemberDao(main).selAllMember().get(0).getMemberNo();
		assertEquals(50, new UserHealthRecordDao(main).selnewUserNewestRecord(baby, Run.ID, 1).getWeight());
	}

	/** A reading is assigned once: its row loses the save button, and the health tab counts only the others. */
	@Test
	public void readingAssignedOnce() {
		MainActivity main = health();
		addMember(main, "Hal", 175, 0);
		gateway.report(2, 0x0651, weight(700, ntp(1)));
		gateway.report(2, 0x0651, weight(710, ntp(0)));
		WeightDao weights = new WeightDao(main);
		assertTrue(Run.waitFor(() -> weights.selAllWeights().size() == 2, 5000));
		HistoryRecordActivity history = (HistoryRecordActivity) menu(main, 7);
		ListView lv = (ListView) history.findViewById(R.id.weightHistory_lv);
		assertTrue(Run.waitFor(() -> lv.getChildCount() == 2, 5000));
		View first = find(lv, "70.0 kg");
		while (first.getParent() != lv)
			first = (View) first.getParent();
		View firstRow = first;
		firstRow.findViewById(R.id.history_save_iv).performClick();
		press(popup(), "Hal");
		assertTrue(Run.waitFor(() -> {
			View r = find(lv, "70.0 kg");
			while (r != null && r.getParent() != lv)
				r = (View) r.getParent();
			return r != null && r.findViewById(R.id.history_save_iv).getVisibility() == View.INVISIBLE;
		}, 3000));
		View other = find(lv, "71.0 kg");
		while (other.getParent() != lv)
			other = (View) other.getParent();
		assertEquals(View.VISIBLE, other.findViewById(R.id.history_save_iv).getVisibility());
		history.finish();
		comeBack(main);
		TextView remind = (TextView) main.findViewById(R.id.healthWeightRemind_tv);
		assertTrue(Run.waitFor(() -> "1".contentEquals(remind.getText()), 3000));
	}

	/** A reading from a device the phone does not know is dropped; one from a known device is kept. */
	@Test
	public void readingFromUnknownDeviceIgnored() {
		MainActivity main = health();
		new HealthDeviceDao(main).delHealthDevice(2); // the phone no longer knows the scale
		gateway.report(2, 0x0651, weight(723, ntp(0)));
		gateway.report(1, 0x0650, pressure(120, 80, 70, ntp(0)));
		TextView bloodRemind = (TextView) main.findViewById(R.id.healthBloodRemind_tv);
		assertTrue(Run.waitFor(() -> bloodRemind.getVisibility() == View.VISIBLE, 5000));
		assertTrue(new WeightDao(main).selAllWeights().isEmpty());
		assertEquals(View.GONE, main.findViewById(R.id.healthWeightRemind_tv).getVisibility());
	}

	/** BMI bands: men's bounds are one point above women's; each upper bound belongs to its band. */
	@Test
	public void bmiBands() {
		float[] men = { 16f, 16.01f, 20f, 20.5f, 21f, 23f, 25f, 25.01f, 30f, 32f, 35f, 35.01f };
		float[] women = { 15f, 15.01f, 19f, 19.5f, 20f, 22f, 24f, 24.01f, 29f, 31f, 34f, 34.01f };
		int[] bands = { 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7 };
		for (int i = 0; i < bands.length; i++) {
			assertEquals("man, BMI " + men[i], bands[i], BMIUtils.getBMIValueString(men[i], 0)[2]);
			assertEquals("woman, BMI " + women[i], bands[i], BMIUtils.getBMIValueString(women[i], 1)[2]);
		}
		assertEquals(R.string.weight_overweight, BMIUtils.getBMIValueString(26f, 0)[0]);
		assertEquals(R.string.weight_obesity_url, BMIUtils.getBMIValueString(40f, 1)[1]);
	}

	/**
	 * The reminders' next weekday: from today on when set (a time already past today waits a week),
	 * after today when the alarm has fired.
	 */
	@Test
	public void reminderNextWeekday() {
		// weekday names as R.array.week holds them
		assertArrayEquals(new int[] { 2, 4, 1 }, Contants.getDayOfNum("Monday,Wednesday,Sunday".split(",")));
		assertEquals(2, Contants.getResultDifferDay(new int[] { 2, 4 }, 7)); // Saturday: Monday next
		assertEquals(4, Contants.getResultDifferDay(new int[] { 2, 4 }, 4)); // Wednesday: today
		assertEquals(2, Contants.getResultDifferDay1(new int[] { 2, 4 }, 4)); // fired on Wednesday: Monday
		assertEquals(4, Contants.getResultDifferDay1(new int[] { 4 }, 4)); // only Wednesday: next week
		assertEquals(5, Contants.compareDayNowToNext(4, 2));
		// set through the screen: today at 00:00 has passed, so a week from today
		MainActivity main = health();
		addReminder(main, "Vitamin", 0, 0, weekday(0));
		assertEquals(at(7, 0, 0), shadowOf(alarms()).peekNextScheduledAlarm().getTriggerAtMs());
		// on today and in three days: when today's fires, the next is in three days
		addReminder(main, "Iron", 7, 45, weekday(0), weekday(3));
		ShadowAlarmManager.ScheduledAlarm iron = null;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms()).getScheduledAlarms())
			if ("Iron".equals(((HealthRemind) shadowOf(a.operation).getSavedIntent().getSerializableExtra("remind")).getSports()))
				iron = a;
		shadowOf(alarms()).fireAlarm(iron);
		Run.waitFor(() -> false, 300);
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms()).getScheduledAlarms())
			if ("Iron".equals(((HealthRemind) shadowOf(a.operation).getSavedIntent().getSerializableExtra("remind")).getSports()))
				assertEquals(Contants.getNowTimeMinuties() + 3 * 86400000L, a.getTriggerAtMs(), 60000);
	}
	/** Taps a child of a view group where it is shown. */
	static void tap(View group, View child) {
		float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		group.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		group.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		Run.waitFor(() -> false, 600);
	}

	/** Health devices: the device list's "+", the guide's scale (item 7, turned to the top and tapped), name and UID. */
	@Test
	public void addScaleAndItsReadingsCount() {
		MainActivity main = Run.main();
		Activity devices = deviceList(main);
		Activity guide = Run.click(devices, R.id.right_tv);
		View circle = guide.findViewById(R.id.device_item_cl), scale = guide.findViewById(R.id.circleImageViews7);
		tap(circle, scale);
		tap(circle, scale);
		Activity add = Run.next(guide);
		((EditText) add.findViewById(R.id.deviceName_et)).setText("Kitchen scale");
		((EditText) add.findViewById(R.id.hamruidedit)).setText("00124B00020000B3");
		add.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(add::isFinishing, 5000));
		byte[] row = gateway.row(21, 3);
		assertEquals("Kitchen scale", new String(row, 4, 13, java.nio.charset.Charset.forName("GBK")));
		assertEquals(81, row[28]);
		// the new scale's readings are kept
		gateway.report(3, 0x0651, weight(655, ntp(0)));
		WeightDao weights = new WeightDao(main);
		assertTrue(Run.waitFor(() -> weights.selAllWeights().size() == 1, 5000));
	}
}
