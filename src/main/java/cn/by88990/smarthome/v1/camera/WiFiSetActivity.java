package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

/**
 * 摄像头WiFi设置的共用部分 (CameraWiFiSetActivity: vstc2, TGWiFiSetActivity: SEP2P)
 * <p>
 * The camera is SystemValue.camerasetid. A subclass asks its camera for the Wi-Fi settings in
 * onCreate, shows the reply with showWifi, sends what save passes to send, and reports the
 * camera's answer to saved.
 */
abstract class WiFiSetActivity extends Activity {

	protected String uid;
	private EditText ssid_et, pwd_et;
	protected int authtype;
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_wifiset);
		uid = SystemValue.camerasetid;

		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("WiFi");
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		ssid_et = (EditText) findViewById(R.id.wifi_ssid_et);
		pwd_et = (EditText) findViewById(R.id.wifi_pwd_et);
		CheckBox showPwd_cb = (CheckBox) findViewById(R.id.wifi_showpwd_cb);
		showPwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 显示或隐藏密码
				pwd_et.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		});
	}

	@Override
	protected void onResume() {
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	/**
	 * Shows the camera's network once authtype holds its security type: authtype 1 is WEP, whose
	 * password is key 1; 2 and up are WPA/WPA2
	 */
	protected void showWifi(String ssid, String key1, String wpaPsk) {
		ssid_et.setText(ssid);
		pwd_et.setText(authtype == 1 ? key1 : wpaPsk);
	}

	/**
	 * An empty password makes the network open (authtype 0); a password for a network that was
	 * open makes it WPA2-PSK AES (authtype 4); otherwise the security type stays.
	 */
	private void save() {
		String ssid = ssid_et.getText().toString().trim();
		String pwd = pwd_et.getText().toString();
		if ("".equals(ssid)) {
			ToastUtil.show(this, "请输入WiFi名称", Toast.LENGTH_SHORT);
			return;
		}
		if ("".equals(pwd)) {
			authtype = 0;
		} else if (authtype == 0) {
			authtype = 4;
		}
		send(ssid, pwd);
	}

	/**
	 * Sends the network name and password to the camera, with the security type in authtype
	 */
	protected abstract void send(String ssid, String pwd);

	/**
	 * The camera's answer to send: done closes the screen
	 */
	protected void saved(boolean done) {
		if (done) {
			ToastUtil.show(this, "WiFi设置成功", Toast.LENGTH_SHORT);
			finish();
		} else {
			ToastUtil.show(this, "WiFi设置失败", Toast.LENGTH_SHORT);
		}
	}

	public void back(View v) {
		finish();
	}
}
