/*
 * Tests adding, renaming and deleting rooms and floors through the app, with results checked
 * against the gateway's table 4. No @Before is used: each test calls Run.gateway itself, some with
 * seed lines for extra rooms or floors, and tearDown stops that gateway. The name, floorOf and
 * floorNamed helpers decode table-4 rows. Room screens open from installation-settings list row 0.
 * FloorListActivity is built directly after Run.main, and each step builds a fresh list screen.
 */
package cn.by88990.smarthome.v1.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.FloorEditActivity;
import cn.by88990.smarthome.v1.activity.FloorListActivity;
import cn.by88990.smarthome.v1.activity.InstallSetActivity;
import cn.by88990.smarthome.v1.activity.RoomEditActivity;
import cn.by88990.smarthome.v1.activity.RoomListActivity;
import gateway.GatewayStandIn;

/** Rooms and floors, kept in the gateway's table 4. */
@RunWith(RobolectricTestRunner.class)
public class RoomFloorTest {
	private GatewayStandIn gateway;

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Name of a table-4 row. */
	private static String name(byte[] row) {
		// The name occupies bytes 6–21 and ends at the first zero byte. For example, "Study" fills
		// bytes 6–10 and row[11] is 0, so end becomes 11 and 5 bytes are decoded.
		int end = 6;
		while (end < 22 && row[end] != 0)
			end++;
		// Decoded as GBK, the charset the tests also use for names in other tables.
		return new String(row, 6, end - 6, Charset.forName("GBK"));
	}

	/** Index of the gateway's floor row named name, or 0. */
	private int floorNamed(String name) {
		// Indices start at 1, so a return of 0 can only mean that no floor has the name.
		for (int i = 1; i < 64; i++)
			if (gateway.floor(i) != null && name(gateway.floor(i)).equals(name))
				return i;
		return 0;
	}

	/** Floor number of a room row (big-endian, as the app writes it). */
	private static int floorOf(byte[] room) {
		// For example, room[22] = 0x00 and room[23] = 0x02 give floor 2.
		return (room[22] & 0xFF) << 8 | room[23] & 0xFF;
	}

	/** A room added on 2F, renamed and moved to 1F, then deleted (table 4). */
	@Test
	public void addRenameAndDeleteRoom() {
		gateway = Run.gateway();
		InstallSetActivity install = Ui.install();
		// Row 0 of the installation settings list opens the room list.
		RoomListActivity list = (RoomListActivity) Ui.row(install, R.id.more_lv, 0);
		RoomEditActivity add = (RoomEditActivity) Run.click(list, R.id.right_tv);
		Ui.type(add, R.id.roomName_et, "Study");
		Ui.row(add, R.id.floor_lv, Ui.find(add, R.id.floor_lv, "2F"));
		Run.click(add, R.id.right_tv);
		assertTrue(Ui.until(add::isFinishing, 15000));
		// The test expects the new room in table-4 row 5; the rename and delete below check that
		// same row.
		assertEquals("Study", name(gateway.row(4, 5)));
		assertEquals(2, floorOf(gateway.row(4, 5)));

		// A fresh room list is opened for each step instead of reusing the first screen.
		list = (RoomListActivity) Ui.row(install, R.id.more_lv, 0);
		RoomEditActivity edit = (RoomEditActivity) Ui.row(list, R.id.listview, Ui.find(list, R.id.listview, "Study"));
		Ui.type(edit, R.id.roomName_et, "Library");
		Ui.row(edit, R.id.floor_lv, Ui.find(edit, R.id.floor_lv, "1F"));
		Run.click(edit, R.id.right_tv);
		assertTrue(Ui.until(edit::isFinishing, 15000));
		assertEquals("Library", name(gateway.row(4, 5)));
		assertEquals(1, floorOf(gateway.row(4, 5)));

		list = (RoomListActivity) Ui.row(install, R.id.more_lv, 0);
		Ui.longRow(list, R.id.listview, Ui.find(list, R.id.listview, "Library"));
		Ui.popupClick(R.id.confirm_tv);
		// Deletion is confirmed by row 5 becoming empty, then by the name leaving the reopened
		// list.
		assertTrue(Ui.until(() -> gateway.row(4, 5) == null, 15000));
		// list is reassigned, so the lambda needs this effectively final copy.
		RoomListActivity shown = list;
		assertTrue(Ui.until(() -> !Run.screen(shown).contains("Library"), 5000));
	}

	/** A finger held on a room row asks to delete the room, and lifting it opens no editor. */
	@Test
	public void heldRowAsksToDeleteOnly() {
		gateway = Run.gateway();
		RoomListActivity list = (RoomListActivity) Ui.row(Ui.install(), R.id.more_lv, 0);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		View row = Ui.rowView(lv, Ui.find(list, R.id.listview, "Bedroom"));
		// Aims at the row's centre in list coordinates: half its width, and its top plus half its
		// height.
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger stays down for the long-press timeout plus 300 ms before ACTION_UP is sent.
		Run.waitFor(() -> false, ViewConfiguration.getLongPressTimeout() + 300);
		lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		Run.waitFor(() -> false, 300);
		// No started activity means the long press did not also act as a tap that opens the
		// editor.
		assertNull(Run.next(list));
		assertTrue(Ui.popup().isShowing());
		assertTrue(Ui.texts(Ui.popup().getContentView()).contains("Bedroom"));
	}

	/** A room of 2F renamed without touching the floor list stays on 2F. */
	@Test
	public void renamedRoomKeepsItsFloor() {
		gateway = Run.gateway();
		RoomListActivity list = (RoomListActivity) Ui.row(Ui.install(), R.id.more_lv, 0);
		RoomEditActivity edit = (RoomEditActivity) Ui.row(list, R.id.listview, Ui.find(list, R.id.listview, "Bedroom"));
		Ui.type(edit, R.id.roomName_et, "Guest room");
		Run.click(edit, R.id.right_tv);
		assertTrue(Ui.until(edit::isFinishing, 15000));
		// Bedroom is table-4 row 3. The rename must leave its floor bytes at 2, since the floor
		// list was never touched.
		assertEquals("Guest room", name(gateway.row(4, 3)));
		assertEquals(2, floorOf(gateway.row(4, 3)));
	}

	/** A room that holds devices is not deleted, and a 31st room is not added. */
	@Test
	public void roomWithDevicesIsKeptAndThirtyRoomsAreTheLimit() {
		List<String> rooms = new ArrayList<>();
		// Builds 26 seed lines, numbers 5 through 30, for example "room 5 2 Room 5".
		for (int no = 5; no <= 30; no++)
			rooms.add("room " + no + " 2 Room " + no);
		gateway = Run.gateway(rooms.toArray(new String[0]));
		InstallSetActivity install = Ui.install();
		RoomListActivity list = (RoomListActivity) Ui.row(install, R.id.more_lv, 0);
		// Living room is expected to hold devices, so the delete confirmation must be refused.
		Ui.longRow(list, R.id.listview, Ui.find(list, R.id.listview, "Living room"));
		Ui.popupClick(R.id.confirm_tv);
		assertTrue(Ui.toastSays("Living room still holds devices", 5000));
		assertNotNull(gateway.row(4, 1));

		RoomEditActivity add = (RoomEditActivity) Run.click(list, R.id.right_tv);
		Ui.type(add, R.id.roomName_et, "Attic");
		Run.click(add, R.id.right_tv);
		// With the seeded rooms the limit is reached: the add screen stays open and row 31 stays
		// empty.
		assertTrue(Ui.toastSays("At most 30 rooms", 5000));
		assertFalse(add.isFinishing());
		assertNull(gateway.row(4, 31));
	}

	/** A floor added, renamed and deleted (table 4). FloorListActivity is started by no screen, so it is opened directly after the login. */
	@Test
	public void addRenameAndDeleteFloor() {
		gateway = Run.gateway();
		// Logs in first, because the floor list is launched directly and not from a menu.
		Run.main();
		FloorListActivity list = Robolectric.buildActivity(FloorListActivity.class).setup().get();
		FloorEditActivity add = (FloorEditActivity) Run.click(list, R.id.right_tv);
		Ui.type(add, R.id.floorName_et, "3F");
		Run.click(add, R.id.right_tv);
		assertTrue(Ui.until(add::isFinishing, 15000));
		// The new floor's row index is found by name and then reused for the rename check.
		int no = floorNamed("3F");
		assertTrue(no > 0);

		list = Robolectric.buildActivity(FloorListActivity.class).setup().get();
		FloorEditActivity edit = (FloorEditActivity) Ui.row(list, R.id.listview, Ui.find(list, R.id.listview, "3F"));
		Ui.type(edit, R.id.floorName_et, "Attic");
		Run.click(edit, R.id.right_tv);
		assertTrue(Ui.until(edit::isFinishing, 15000));
		// The rename must keep the same row index and change only the name bytes.
		assertEquals("Attic", name(gateway.floor(no)));

		list = Robolectric.buildActivity(FloorListActivity.class).setup().get();
		Ui.longRow(list, R.id.listview, Ui.find(list, R.id.listview, "Attic"));
		Ui.popupClick(R.id.confirm_tv);
		assertTrue(Ui.until(() -> floorNamed("Attic") == 0, 15000));
		// An effectively final copy of the reassigned list, for the lambda.
		FloorListActivity shown = list;
		assertTrue(Ui.until(() -> !Run.screen(shown).contains("Attic"), 5000));
	}

	/** A floor that holds rooms is not deleted, and an 11th floor is not added. */
	@Test
	public void floorWithRoomsIsKeptAndTenFloorsAreTheLimit() {
		List<String> floors = new ArrayList<>();
		// Builds 8 seed lines, numbers 3 through 10, for example "floor 3 3F".
		for (int no = 3; no <= 10; no++)
			floors.add("floor " + no + " " + no + "F");
		gateway = Run.gateway(floors.toArray(new String[0]));
		Run.main();
		FloorListActivity list = Robolectric.buildActivity(FloorListActivity.class).setup().get();
		// 1F is expected to hold rooms, so deleting it must be refused with a toast.
		Ui.longRow(list, R.id.listview, Ui.find(list, R.id.listview, "1F"));
		Ui.popupClick(R.id.confirm_tv);
		assertTrue(Ui.toastSays("1F still holds rooms", 5000));
		assertNotNull(gateway.floor(1));

		FloorEditActivity add = (FloorEditActivity) Run.click(list, R.id.right_tv);
		Ui.type(add, R.id.floorName_et, "Roof");
		Run.click(add, R.id.right_tv);
		assertTrue(Ui.toastSays("The limit is reached; no more can be added", 5000));
		// A 0 from floorNamed shows that no "Roof" row was written.
		assertEquals(0, floorNamed("Roof"));
	}
}
