/*
 * Shows the about screen: a title with its right button hidden, the current gateway's model and
 * software version, and the app's version name. The gateway version comes from the application's
 * gateway, reloaded through GatewayDao by its UDP gateway ID. onResume reapplies the skin to the
 * background layout. checkUpdate runs the update check off the UI thread behind a progress dialog.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.update.UpdateApkManager;
import cn.by88990.smarthome.v1.util.AppTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

public class AboutActivity extends Activity {

	/**
	 * Created once in onCreate and reused by every checkUpdate call.
	 */
	private Dialog progDialog;
	private LinearLayout[] layout;
	/**
	 * View IDs that get the skin; onResume fills layout in the same order.
	 */
	private int[] layouts = { R.id.background_ll };
	private SkinSettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		progDialog= MyDialog.getMyDialog(this);
		initTitle();

		String sowfVersion = this.getResources().getString(R.string.sowfVersion);
		String temp = "";
		BoYunApplication oa = BoYunApplication.getInstance();
		Gateway gateway = oa.getGateway();
		// A missing gateway, an empty ID or a stored gateway without a model leaves the host
		// version text empty.
		if (gateway != null) {
			String gatewayID = gateway.getUdpGatewayId();
			if (gatewayID != null && !"".equals(gatewayID)) {
				Gateway nowGateway = new GatewayDao(AboutActivity.this).selGatewayByGatewayId(gatewayID);
				if (nowGateway != null && nowGateway.getModel() != null) {
					String zigbeeVersion = this.getResources().getString(R.string.zigbeeVersion);
					String softwareVersion;

					// Pads to two digits: 7 gives "07" and 12 stays "12", so model "M" shows as
					// the zigbee label followed by "M-07".
					if (nowGateway.getSoftwareVersion() < 10) {
						softwareVersion = "0" + nowGateway.getSoftwareVersion();
					}else {
						softwareVersion=nowGateway.getSoftwareVersion()+"";
					}

					temp = zigbeeVersion + nowGateway.getModel() + "-" + softwareVersion;
				}
			}

		}
		TextView hostver_tv = (TextView) findViewById(R.id.hostver_tv);
		hostver_tv.setText(temp);

		TextView sowfver_tv = (TextView) findViewById(R.id.sowfver_tv);
		sowfver_tv.setText(sowfVersion + AppTool.getVersionName(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			// Each pass replaces mSettingManager, so only the last layout's manager stays
			// referenced.
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
	}

	public void checkUpdate(View v) {
		final UpdateApkManager apkManager = new UpdateApkManager(this);
		VibratorUtil.setVirbrator(AboutActivity.this);
		MyDialog.show(this, progDialog);
		// checkVersion runs in doInBackground, off the UI thread; onPostExecute dismisses the
		// dialog on the UI thread.
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				// 0 when checkVersion returns true, which leads to checkVersionUpdae; 1 leads to
				// the not-needed toast.
				return apkManager.checkVersion() ? 0 : 1;
			}

			@Override
			protected void onPostExecute(Integer result) {
				MyDialog.dismiss(progDialog);
				if (result == null || result != 0) {
					ToastUtil.showToast(AboutActivity.this,
							R.string.notNeedUpdate);
				} else {
					apkManager.checkVersionUpdae();
				}
			}

		}.execute();

	}

	public void back(View v) {
		finish();
	}

	private void initTitle() {
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText(R.string.about);
		ImageButton rightBtn = (ImageButton) findViewById(R.id.right_tv);
		rightBtn.setVisibility(View.INVISIBLE);

	}

}
