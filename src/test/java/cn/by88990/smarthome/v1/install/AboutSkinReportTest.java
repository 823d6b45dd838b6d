package cn.by88990.smarthome.v1.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.AboutActivity;
import cn.by88990.smarthome.v1.activity.ChangeBackgroundActivity;
import cn.by88990.smarthome.v1.activity.ErrorReportActivity;
import cn.by88990.smarthome.v1.activity.InstallSetActivity;
import cn.by88990.smarthome.v1.activity.MainActivity;
import gateway.GatewayStandIn;
import http.HttpStandIn;

/** About and the app update, skins, and the error report. */
@RunWith(RobolectricTestRunner.class)
public class AboutSkinReportTest {

	/** About shows the gateway model and versions; the newer version on the update server is offered, downloaded and handed to the installer. */
	@Test
	public void aboutShowsVersionsAndOffersTheUpdate() throws Exception {
		GatewayStandIn gateway = Run.gateway();
		HttpStandIn http = Run.http();
		try {
			MainActivity main = Run.main();
			AboutActivity about = (AboutActivity) Run.click(main, R.id.right_menu_about);
			String shown = Run.screen(about);
			assertTrue(shown, shown.contains("Gateway:\u00a0BYH005-01") && shown.contains("App version:\u00a01.0"));
			Ui.press(about, "Check for an update");
			assertTrue(Ui.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			String text = String.valueOf(shadowOf(offer).getMessage());
			assertTrue(text, text.contains("1.1") && text.contains("修复已知问题"));
			offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(Ui.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15000));
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			http.stop();
			gateway.stop();
		}
	}

	/** A skin picked from Settings row 7 is shown there and on the next screen. */
	@Test
	public void changeTheSkin() {
		GatewayStandIn gateway = Run.gateway();
		try {
			MainActivity main = Run.main();
			Ui.row(main, R.id.rightMenu_gv, 4);
			ChangeBackgroundActivity skins = (ChangeBackgroundActivity) Ui.row(main, R.id.set_lv, 7);
			Ui.row(skins, R.id.more_lv, 3);
			assertEquals(R.drawable.bg_3, shadowOf(skins.getWindow().getDecorView().getBackground()).getCreatedFromResId());
			InstallSetActivity install = (InstallSetActivity) Ui.row(main, R.id.set_lv, 4);
			assertEquals(R.drawable.bg_3, shadowOf(install.findViewById(R.id.background_ll).getBackground()).getCreatedFromResId());
		} finally {
			gateway.stop();
		}
	}

	/** The report is posted to the error-log service when the user restarts. ErrorReportActivity is started by no code in the tree (the crash handler is absent), so it is opened as a crash handler would. */
	@Test
	@SuppressWarnings("removal")
	public void sendAnErrorReport() throws Exception {
		HttpStandIn http = Run.http();
		SecurityManager before = System.getSecurityManager();
		try {
			// the screen ends the process after posting; here that only ends the posting thread
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}

				@Override
				public void checkPermission(java.security.Permission perm) {
				}
			});
			Intent crash = new Intent(RuntimeEnvironment.getApplication(), ErrorReportActivity.class)
					.putExtra("version", "1.0").putExtra("errorMessage", "java.lang.NullPointerException at MainActivity");
			Activity report = Robolectric.buildActivity(ErrorReportActivity.class, crash).setup().get();
			((CheckBox) report.findViewById(R.id.err_report_ck)).setChecked(true);
			report.findViewById(R.id.restart_bt).performClick();
			assertTrue(Ui.until(() -> !http.errorReports().isEmpty(), 15000));
			String sent = http.errorReports().get(0);
			assertTrue(sent, sent.contains("type=04") && sent.contains("remark=1.0") && sent.contains("error=java.lang.NullPointerException at MainActivity"));
		} finally {
			System.setSecurityManager(before);
			http.stop();
		}
	}
}
