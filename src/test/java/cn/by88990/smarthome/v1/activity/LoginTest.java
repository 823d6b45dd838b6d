package cn.by88990.smarthome.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import gateway.GatewayStandIn;

/** Jobs 1.1 and 1.8: log in to the stand-in gateway and mirror its tables. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
	public void loginOverTcpReachesMainScreen() {
		Run.network(ConnectivityManager.TYPE_MOBILE);
		Activity next = Run.login(Run.launcher(), Run.ID, Run.PASSWORD);
		System.out.println(next == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : Run.screen(next));
		assertTrue(next instanceof MainActivity);
		assertEquals(false, new DeviceItemDao(next).selAllDeviceItems(next).isEmpty());
	}
}
