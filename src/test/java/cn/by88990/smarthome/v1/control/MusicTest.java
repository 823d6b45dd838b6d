package cn.by88990.smarthome.v1.control;

import static cn.by88990.smarthome.v1.control.ControlTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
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

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.backgroundmusic.BgMusicPlayActivity;
import cn.by88990.smarthome.v1.backgroundmusic.BgMusicSetActivity;
import cn.by88990.smarthome.v1.backgroundmusic.BgMusicTypeActivity;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import gateway.GatewayStandIn;

/** Play background music, and configure the music device. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	private GatewayStandIn gateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	@Test
	public void playBackgroundMusic() {
		MainActivity main = controlTab();
		Activity music = open(main, "Background music");
		assertTrue(music instanceof BgMusicPlayActivity);
		assertEquals(music.getString(R.string.bgmusicplay), text(music, R.id.title_tv));
		music.findViewById(R.id.bmopenplay).performClick();
		// Each button's effect is read back from byte 4 of row 23 in table 15: 1 after play, 2
		// after pause and 0 after off, with 5 s allowed for each.
		assertTrue(Run.waitFor(() -> gateway.row(15, 23)[4] == 1, 5000)); // playing
		music.findViewById(R.id.music_pause).performClick();
		assertTrue(Run.waitFor(() -> gateway.row(15, 23)[4] == 2, 5000));
		music.findViewById(R.id.bmturnoff).performClick();
		assertTrue(Run.waitFor(() -> gateway.row(15, 23)[4] == 0, 5000));

		// the sound mode is chosen in its popup
		music.findViewById(R.id.musicmodel).performClick();
		// The popup is the latest one the application shadow recorded, so it has to be fetched
		// right after the click that opens it.
		GridView modes = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.modelgridview);
		// The result is not asserted; this only gives the grid up to 1 s to lay out more than two
		// cells before Rock is looked up.
		Run.waitFor(() -> modes.getChildCount() > 2, 1000);
		TextView rock = (TextView) view(modes, "Rock");
		rock.performClick();
		// A click on Rock must recolour its cell, and the test polls up to 2 s for that exact
		// colour.
		assertTrue(Run.waitFor(() -> ((TextView) view(modes, "Rock")).getCurrentTextColor() == 0xff51acdf, 2000));
	}

	/** The device list's music row: name, room and type go to the gateway's table 3. */
	@Test
	public void configureTheBackgroundMusicDevice() {
		Activity edit = fromDeviceList(Run.main(), "Background music");
		assertTrue(edit instanceof BgMusicSetActivity);
		EditText name = (EditText) edit.findViewById(R.id.deviceName_et);
		assertEquals("Background music", name.getText().toString());

		edit.findViewById(R.id.bgmusictype_tv).performClick();
		Activity type = Run.next(edit);
		assertTrue(type instanceof BgMusicTypeActivity);
		type.findViewById(R.id.bgmusictypeok).performClick();
		// Hands the type screen's result code and intent back to the edit screen, paired with the
		// intent the edit screen started it with.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());

		ListView rooms = (ListView) edit.findViewById(R.id.room_lv);
		View kitchen = scrollTo(rooms, "Kitchen");
		// The adapter position is the first visible position plus the row's index among the list's
		// shown children.
		rooms.performItemClick(kitchen, rooms.getFirstVisiblePosition() + rooms.indexOfChild(kitchen), 0);
		name.setText("Music");
		edit.findViewById(R.id.right_tv).performClick();
		assertTrue(Run.waitFor(edit::isFinishing, 5000));
		assertEquals(edit.getString(R.string.update_success), Run.toast());
		byte[] row3 = gateway.row(3, 23);
		// The saved name is read as 5 ASCII bytes starting at offset 13 of the table 3 row.
		assertEquals("Music", new String(row3, 13, 5, java.nio.charset.StandardCharsets.US_ASCII));
		assertEquals(2, row3[33]); // the kitchen
		// Bytes 31 and 32 form a little-endian 16-bit value; 272 is 0x0110, so byte 31 must hold
		// 0x10 and byte 32 must hold 0x01.
		assertEquals(272, (row3[31] & 0xFF) | (row3[32] & 0xFF) << 8);
		// The local database has to agree with the gateway after the save.
		assertEquals("Music", new DeviceInfoDao(edit).selectDeviceInfoByDeviceInfoNo(23).getDeviceName());
	}
}
