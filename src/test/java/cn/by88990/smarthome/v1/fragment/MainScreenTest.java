package cn.by88990.smarthome.v1.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.GatewayLoginActivity;
import cn.by88990.smarthome.v1.activity.HomeSetActivity;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.dao.SoftwareSettingDao;
import gateway.GatewayStandIn;

/** The main screen, its tabs and menus. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private GatewayStandIn gateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** The tab fragment that shows in the content frame. */
	private static Fragment shown(MainActivity main) {
		// Returns the first fragment that sits in the content frame and is visible; if none is, it
		// returns null and the caller's instanceof check fails.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f.getId() == R.id.content_frame && f.isVisible())
				return f;
		return null;
	}

	private static void tab(MainActivity main, int index) {
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.rightMenu_gv);
		// The grid is clicked with no view, and the index is passed as both position and id, so
		// the menu's item handler must not need the view.
		grid.performItemClick(null, index, index);
		// The condition never holds, so this is a fixed 300 ms pause that lets the tab change
		// settle; the return value is ignored.
		Run.waitFor(() -> false, 300);
	}

	@Test
	public void tabsSwitchFromTheRightMenu() {
		MainActivity main = Run.main();
		assertTrue(shown(main) instanceof NewMainFragment);
		tab(main, 1);
		assertTrue(shown(main) instanceof NewIntelligentizeControlFragment);
		tab(main, 3);
		assertTrue(shown(main) instanceof NewSecurityFragment);
		tab(main, 2);
		assertTrue(shown(main) instanceof HealthFragment);
		// the health tab gets its own left menu beside the right one
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_left_fragment) instanceof HealthLeftMenuFragment);
		tab(main, 4);
		assertTrue(shown(main) instanceof SetFragment);
	}

	@Test
	public void chosenStartTabOpensAtTheNextLogin() {
		MainActivity main = Run.main();
		tab(main, 4);
		ListView rows = (ListView) main.findViewById(R.id.set_lv);
		// Row 6 of the settings list opens the start-tab choice screen.
		rows.performItemClick(null, 6, 6);
		Activity homeSet = Run.next(main);
		assertTrue(homeSet instanceof HomeSetActivity);
		ListView choices = (ListView) homeSet.findViewById(R.id.more_lv);
		CheckBox health = (CheckBox) choices.getChildAt(3).findViewById(R.id.AIPCheckBox);
		health.performClick(); // "health" is the fourth choice, after automatic, home and control
		// A new main activity stands in for the next login, and it must open on the health tab
		// that the click stored.
		assertTrue(shown(Run.main()) instanceof HealthFragment);
	}

	@Test
	public void changeGatewayReturnsToTheLogin() {
		MainActivity main = Run.main();
		main.findViewById(R.id.right_menu_changeLL).performClick();
		// The change-gateway button both finishes the main screen and starts the gateway login.
		assertTrue(main.isFinishing());
		assertTrue(Run.next(main) instanceof GatewayLoginActivity);
	}

	@Test
	public void vibrationSettingIsKept() {
		MainActivity main = Run.main();
		CheckBox vibrate = (CheckBox) main.findViewById(R.id.Vibrate_cb);
		boolean before = vibrate.isChecked();
		vibrate.performClick();
		// 0 means vibration on
		int stored = new SoftwareSettingDao(main).selSoftwareSettingByGatewayId(Run.ID).getIsVibrate();
		// A box that was checked before the click ends up unchecked, so 1 is expected; an
		// unchecked box ends up checked and 0 is expected.
		assertEquals(before ? 1 : 0, stored);
		// The application's cached settings must hold the same value as the stored row.
		assertEquals(stored, BoYunApplication.getInstance().getSoftwareSettings().getIsVibrate());
	}

	@Test
	@Config(qualifiers = "zh")
	public void homePageAveragesTheRoomSensors() {
		MainActivity main = Run.main();
		ExpandableListView sensors = (ExpandableListView) main.findViewById(R.id.sensorlistview);
		assertTrue(Run.waitFor(() -> sensors.getExpandableListAdapter() != null, 5000));
		String text = Run.screen(main);
		assertTrue(text, text.contains("Living room"));
		// The room average is expected with two decimals, followed by a space and the unit.
		assertTrue(text, text.contains("23.15 ℃"));
	}

	/** The living room's five humidity readings (55.2, 86, 88, 90, 84 %RH) average to 80.64, their sum past a short's range. */
	@Test
	@Config(qualifiers = "zh")
	public void homePageAveragesManyReadingsOfARoom() {
		gateway.stop();
		gateway = Run.gateway("device 30 00124B0001000020 1 1021 38 1 value=8600 Hygrometer 1",
				"device 31 00124B0001000021 1 1021 38 1 value=8800 Hygrometer 2",
				"device 32 00124B0001000022 1 1021 38 1 value=9000 Hygrometer 3",
				"device 33 00124B0001000023 1 1021 38 1 value=8400 Hygrometer 4");
		MainActivity main = Run.main();
		ExpandableListView sensors = (ExpandableListView) main.findViewById(R.id.sensorlistview);
		assertTrue(Run.waitFor(() -> sensors.getExpandableListAdapter() != null, 5000));
		String text = Run.screen(main);
		// In hundredths the readings are 5520, 8600, 8800, 9000 and 8400, which sum to 40320,
		// above 32767; dividing by 5 gives 8064, shown as 80.64.
		assertTrue(text, text.contains("Living room") && text.contains("80.64 %RH"));
	}
}
