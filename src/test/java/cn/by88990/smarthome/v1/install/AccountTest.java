package cn.by88990.smarthome.v1.install;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.activity.ManageAccountActivity;
import cn.by88990.smarthome.v1.activity.RegisterActivity;
import gateway.GatewayStandIn;

/** Registering a user account on the gateway, which works only on the home network (UDP). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private GatewayStandIn gateway;
	private Process udpGateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
		if (udpGateway != null)
			udpGateway.destroy();
	}

	private static RegisterActivity fill(ManageAccountActivity accounts) {
		RegisterActivity register = (RegisterActivity) Ui.row(accounts, R.id.manageaccount_lv, 0);
		Ui.type(register, R.id.reg_name_et, "alice1");
		Ui.type(register, R.id.reg_pwd1_et, "abc123");
		Ui.type(register, R.id.reg_pwd2_et, "abc123");
		Ui.type(register, R.id.reg_email_et, "alice@example.com");
		Ui.type(register, R.id.reg_phone_et, "13800000000");
		return register;
	}

	/** On the home network (UDP): a user registered (ur); the same name again is refused. ManageAccountActivity is started by no screen, so it is opened directly after the login. */
	@Test
	public void registerAUserOnceOnly() throws Exception {
		udpGateway = Run.udpGateway();
		Run.network(ConnectivityManager.TYPE_WIFI);
		Activity main = Run.login(Run.launcher(), Run.ID, Run.PASSWORD);
		assertTrue(main instanceof MainActivity);
		ManageAccountActivity accounts = Robolectric.buildActivity(ManageAccountActivity.class).setup().get();
		RegisterActivity register = fill(accounts);
		Ui.press(register, "Register");
		assertTrue(Ui.toastSays("The account was registered", 10000));
		assertTrue(register.isFinishing());

		RegisterActivity again = fill(accounts);
		Ui.press(again, "Register");
		assertTrue(Ui.toastSays("This user name is already registered", 10000));
	}

	/** Registration is refused when logged in through the message server (TCP). */
	@Test
	public void registeringThroughTheMessageServerIsRefused() {
		Run.main();
		ManageAccountActivity accounts = Robolectric.buildActivity(ManageAccountActivity.class).setup().get();
		Ui.press(fill(accounts), "Register");
		assertTrue(Ui.toastSays("only on the home network", 3000));
	}
}
