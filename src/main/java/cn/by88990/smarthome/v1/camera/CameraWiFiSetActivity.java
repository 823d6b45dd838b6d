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
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import vstc2.nativecaller.NativeCaller;

/**
 * 摄像头(vstc2)WiFi设置
 * <p>
 * Reads the camera's Wi-Fi settings (PPPPGetSystemParams type 4) and sends back the network name
 * and password typed here; the other Wi-Fi values go back as the camera reported them. The
 * callbacks come through BridgeService on the main thread.
 */
public class CameraWiFiSetActivity extends Activity implements BridgeService.WifiInterface {

	private String uid;
	private EditText ssid_et, pwd_et;
	private int channel, mode, authtype, encryp, keyformat, defkey;
	private int key1_bits, key2_bits, key3_bits, key4_bits;
	private String key1 = "", key2 = "", key3 = "", key4 = "", wpa_psk = "";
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

		// Registered before the request, so the reply finds this screen.
		BridgeService.setWifiInterface(this);
		NativeCaller.PPPPGetSystemParams(uid, 4);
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

	@Override
	public void callBackWifiParams(String did, int enable, String ssid, int channel, int mode,
			int authtype, int encryp, int keyformat, int defkey, String key1, String key2,
			String key3, String key4, int key1_bits, int key2_bits, int key3_bits,
			int key4_bits, String wpa_psk) {
		if (!uid.equals(did)) {
			return;
		}
		this.channel = channel;
		this.mode = mode;
		this.authtype = authtype;
		this.encryp = encryp;
		this.keyformat = keyformat;
		this.defkey = defkey;
		this.key1 = key1;
		this.key2 = key2;
		this.key3 = key3;
		this.key4 = key4;
		this.key1_bits = key1_bits;
		this.key2_bits = key2_bits;
		this.key3_bits = key3_bits;
		this.key4_bits = key4_bits;
		this.wpa_psk = wpa_psk;
		ssid_et.setText(ssid);
		// authtype 1 is WEP, whose password is key 1; 2 and up are WPA/WPA2
		pwd_et.setText(authtype == 1 ? key1 : wpa_psk);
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
		if (authtype == 1) {
			key1 = pwd;
		} else {
			wpa_psk = pwd;
		}
		NativeCaller.PPPPWifiSetting(uid, 1, ssid, channel, mode, authtype, encryp, keyformat,
				defkey, key1, key2, key3, key4, key1_bits, key2_bits, key3_bits, key4_bits,
				wpa_psk);
	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType, int result) {
		if (uid.equals(did)) {
			if (result == 1) {
				ToastUtil.show(this, "WiFi设置成功", Toast.LENGTH_SHORT);
				finish();
			} else {
				ToastUtil.show(this, "WiFi设置失败", Toast.LENGTH_SHORT);
			}
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		BridgeService.setWifiInterface(null);
		super.onDestroy();
	}
}
