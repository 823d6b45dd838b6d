package cn.by88990.smarthome.v1.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.NewCrontabActivity;
import cn.by88990.smarthome.v1.activity.SelectDeviceActionActivity;
import cn.by88990.smarthome.v1.backgroundmusic.SelectBGMusicActionActivity;
import cn.by88990.smarthome.v1.bo.Crontab;
import cn.by88990.smarthome.v1.dao.CrontabDao;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.wheelview.WheelView;
import gateway.GatewayStandIn;

/** Timers, from the Settings tab's row 1. */
@RunWith(RobolectricTestRunner.class)
public class CrontabTest {
	private GatewayStandIn gateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Another phone adds a weekly timer (Monday and Friday 07:30) that switches the ceiling light on. */
	private static void otherPhoneAddsTimer(int no, String name) throws Exception {
		Crontab c = new Crontab();
		c.setCrontabNo(no);
		c.setName(name);
		c.setDeviceIndex(1);
		c.setOrder("010007");
		c.setValue(1);
		c.setHour(7);
		c.setMinute(30);
		c.setWeek(0x80 | 0x01 | 0x10); // the app's flags: bit 7 always, Monday bit 0 ... Sunday bit 6
		assertEquals(0, Ui.otherPhone(new TableManagementReq().getTableManagementReq(0, c, "crontab"))[7]);
	}

	/** The timer list once it has read the gateway's timers. */
	private static NewCrontabActivity timers(int rows) {
		NewCrontabActivity list = (NewCrontabActivity) Ui.settings(1);
		AdapterView<?> lv = (AdapterView<?>) list.findViewById(R.id.crontab_lv);
		assertTrue(Ui.until(() -> lv.getAdapter() != null && lv.getCount() == rows, 5000));
		return list;
	}

	/** "+" on the timer list: the full-screen popup's view. */
	private static View add(NewCrontabActivity list) {
		list.findViewById(R.id.right_tv).performClick();
		Ui.until(() -> false, 600);
		assertTrue(Ui.popup().isShowing());
		return Ui.popup().getContentView();
	}

	/** Taps the day of the shown month in the popup's calendar. */
	private static void pickDay(View popup, String day) {
		GridView days = (GridView) ((ViewFlipper) popup.findViewById(R.id.flipper)).getChildAt(0);
		int pos = 7; // past the previous month's days
		while (!day.equals(days.getAdapter().getItem(pos)))
			pos++;
		days.performItemClick(null, pos, pos);
		Ui.until(() -> false, 600);
	}

	/** "Select device action" in the popup, then the ceiling light switched on and confirmed. */
	private static SelectDeviceActionActivity lightOn(NewCrontabActivity list, View popup) {
		popup.findViewById(R.id.selCrontab_btn).performClick();
		Activity[] next = { null };
		Ui.until(() -> (next[0] = Run.next(list)) != null, 3000);
		SelectDeviceActionActivity select = (SelectDeviceActionActivity) next[0];
		Ui.clickInRow(select, R.id.deviceList_lv, Ui.find(select, R.id.deviceList_lv, "Ceiling light"), R.id.switch_ll);
		select.findViewById(R.id.confirm_btn).performClick();
		return select;
	}

	/** The timer stored on the phone under this number, or null. */
	private static Crontab local(Activity a, int no) {
		for (Crontab c : new CrontabDao(a).selAllCrontab())
			if (c.getCrontabNo() == no)
				return c;
		return null;
	}

	/** The list shows the timers on the gateway. */
	@Test
	public void listTimers() throws Exception {
		otherPhoneAddsTimer(1, "Wake up");
		NewCrontabActivity list = timers(1);
		String row = Ui.texts(Ui.rowView((AdapterView<?>) list.findViewById(R.id.crontab_lv), 0));
		assertTrue(row, row.contains("Wake up") && row.contains("Every week"));
	}

	/** A one-time timer on the 20th of next month at the wheels' time, switching the light on. */
	@Test
	public void addOneTimeTimer() {
		NewCrontabActivity list = timers(0);
		View popup = add(list);
		Ui.type(popup, R.id.crontabName_et, "Holiday light");
		popup.findViewById(R.id.nextMonth_btn).performClick();
		Ui.until(() -> false, 600);
		pickDay(popup, "20");
		SelectDeviceActionActivity select = lightOn(list, popup);
		assertTrue(Ui.until(() -> gateway.row(9, 1) != null, 10000));
		byte[] row = gateway.row(9, 1);
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		assertEquals("Holiday light", Ui.text(row, 4, 16));
		assertEquals("010007", Ui.text(row, 22, 6));
		assertEquals(next.get(Calendar.YEAR), (row[30] & 0xFF) | (row[31] & 0xFF) << 8);
		assertEquals(next.get(Calendar.MONTH) + 1, row[32]);
		assertEquals(20, row[33]);
		assertEquals(0, row[37]);
		assertTrue(Ui.until(() -> local(list, 1) != null, 3000));
		assertTrue(Ui.until(select::isFinishing, 3000));
		Ui.back(list);
		assertTrue(Ui.until(() -> !Ui.popup().isShowing(), 3000));
		Ui.find(list, R.id.crontab_lv, "Holiday light");
	}

	/** A weekly timer on Mondays and Fridays. */
	@Test
	public void addWeeklyTimer() {
		NewCrontabActivity list = timers(0);
		View popup = add(list);
		Ui.type(popup, R.id.crontabName_et, "Gym days");
		popup.findViewById(R.id.everyWeek_btn).performClick();
		Ui.until(() -> false, 600);
		popup.findViewById(R.id.week1_layout).performClick();
		popup.findViewById(R.id.week5_layout).performClick();
		lightOn(list, popup);
		assertTrue(Ui.until(() -> gateway.row(9, 1) != null, 10000));
		byte[] row = gateway.row(9, 1);
		assertEquals("Gym days", Ui.text(row, 4, 16));
		assertEquals(0x80 | 0x01 | 0x10, row[37] & 0xFF);
		assertTrue(Ui.until(() -> local(list, 1) != null, 3000));
	}

	/** A timer renamed and moved to 08:15 from its row. */
	@Test
	public void editTimer() throws Exception {
		otherPhoneAddsTimer(1, "Wake up");
		NewCrontabActivity list = timers(1);
		Ui.row(list, R.id.crontab_lv, 0);
		View popup = Ui.popup().getContentView();
		Ui.type(popup, R.id.crontabName_et, "Wake up late");
		((WheelView) popup.findViewById(R.id.week_hour_wv)).setCurrentItem(8);
		((WheelView) popup.findViewById(R.id.week_min_wv)).setCurrentItem(15);
		Ui.until(() -> false, 1000);
		popup.findViewById(R.id.addCrontab_confirm_btn).performClick();
		assertTrue(Ui.until(() -> Ui.text(gateway.row(9, 1), 4, 16).equals("Wake up late"), 10000));
		assertEquals(8, gateway.row(9, 1)[34]);
		assertEquals(15, gateway.row(9, 1)[35]);
		assertTrue(Ui.until(() -> "Wake up late".equals(local(list, 1).getName()), 3000));
		AdapterView<?> lv = (AdapterView<?>) list.findViewById(R.id.crontab_lv);
		assertTrue(Ui.until(() -> Ui.indexOf(lv, "Wake up late") == 0, 3000));
	}

	/** A timer's action screen confirmed without a change keeps the timer's device and value. */
	@Test
	public void actionConfirmedUnchangedKeepsTheDevice() throws Exception {
		otherPhoneAddsTimer(1, "Wake up");
		NewCrontabActivity list = timers(1);
		Ui.row(list, R.id.crontab_lv, 0);
		Ui.popup().getContentView().findViewById(R.id.selCrontab_btn).performClick();
		Activity[] next = { null };
		Ui.until(() -> (next[0] = Run.next(list)) != null, 3000);
		next[0].findViewById(R.id.confirm_btn).performClick();
		assertTrue(Ui.until(next[0]::isFinishing, 10000));
		byte[] row = gateway.row(9, 1);
		assertEquals(1, row[20]);
		assertEquals("010007", Ui.text(row, 22, 6));
		assertEquals(1, row[28]);
	}

	/** A timer deleted after a long press and the confirmation. */
	@Test
	public void deleteTimer() throws Exception {
		otherPhoneAddsTimer(1, "Wake up");
		NewCrontabActivity list = timers(1);
		Ui.longRow(list, R.id.crontab_lv, 0);
		Ui.popupClick(R.id.confirm_tv);
		assertTrue(Ui.until(() -> gateway.row(9, 1) == null, 10000));
		assertTrue(Ui.until(() -> local(list, 1) == null, 3000));
		AdapterView<?> lv = (AdapterView<?>) list.findViewById(R.id.crontab_lv);
		assertTrue(Ui.until(() -> lv.getCount() == 0, 3000));
	}

	/** A timer whose number another phone took meanwhile (251) is renumbered after a read of table 9 and sent again. */
	@Test
	public void indexInUseIsRenumbered() throws Exception {
		NewCrontabActivity list = timers(0);
		otherPhoneAddsTimer(1, "Wake up");
		View popup = add(list);
		Ui.type(popup, R.id.crontabName_et, "Holiday light");
		pickDay(popup, "20");
		lightOn(list, popup);
		assertTrue(Ui.until(() -> gateway.row(9, 2) != null, 15000));
		assertEquals("Holiday light", Ui.text(gateway.row(9, 2), 4, 16));
		assertEquals("Wake up", Ui.text(gateway.row(9, 1), 4, 16));
		assertTrue(Ui.until(() -> local(list, 2) != null && local(list, 1) != null, 3000));
		assertEquals("Holiday light", local(list, 2).getName());
	}

	/** The list holds at most 40 timers: "+" on a full list is refused. */
	@Test
	public void atMostFortyTimers() throws Exception {
		for (int no = 1; no <= 40; no++)
			otherPhoneAddsTimer(no, "Timer " + no);
		NewCrontabActivity list = timers(40);
		list.findViewById(R.id.right_tv).performClick();
		assertTrue(Ui.toastSays("The number of timers cannot exceed 40", 3000));
		assertTrue(Ui.popup() == null || !Ui.popup().isShowing());
	}

	/** Background music as a timer's action, chosen on the music action screen. */
	@Test
	public void musicAsTimerAction() {
		NewCrontabActivity list = timers(0);
		View popup = add(list);
		Ui.type(popup, R.id.crontabName_et, "Morning music");
		pickDay(popup, "20");
		popup.findViewById(R.id.selCrontab_btn).performClick();
		Activity[] next = { null };
		Ui.until(() -> (next[0] = Run.next(list)) != null, 3000);
		Activity select = next[0];
		select.findViewById(R.id.selDeviceType_btn).performClick(); // the device type list: "Background music"
		Ui.until(() -> false, 300);
		Ui.popupRow(R.id.type_lv, 12);
		Activity music = Ui.row(select, R.id.deviceList_lv, Ui.find(select, R.id.deviceList_lv, "Background music"));
		assertTrue(music instanceof SelectBGMusicActionActivity);
		music.findViewById(R.id.bgm_play_cb).performClick();
		music.findViewById(R.id.right_tv).performClick();
		assertTrue(Ui.until(() -> gateway.row(9, 1) != null, 10000));
		byte[] row = gateway.row(9, 1);
		assertEquals("Morning music", Ui.text(row, 4, 16));
		assertEquals(23, row[20]);
		assertEquals("310307", Ui.text(row, 22, 6));
		assertTrue(Ui.until(() -> music.isFinishing() && select.isFinishing(), 3000));
		assertEquals("310307", local(list, 1).getOrder());
	}
}
