package cn.by88990.smarthome.v1.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void start() {
		Robolectric.buildActivity(GatewayLoginActivity.class).setup();
	}
}
