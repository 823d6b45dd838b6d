package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.content.Intent;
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
import cn.by88990.smarthome.v1.mina.CallbackService;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.example.samplesep2p_appsdk.CamObj;
import com.p2p.MSG_GET_CURRENT_WIFI_RESP;

/**
 * TG摄像头(SEP2P)WiFi设置
 * <p>
 * Reads the current Wi-Fi (304, reply 305) and sends the network name and password typed here
 * (306, reply 307 whose first byte 0 means done). Replies come through CallbackService on the
 * main thread.
 */
public class TGWiFiSetActivity extends Activity implements CallbackService.IMsg {

	private String uid;
	private EditText ssid_et, pwd_et;
	private int mode, authtype;
	private String wepKey1 = "";
	private CamObj camobj = new CamObj();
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

		startService(new Intent(this, CallbackService.class));
		CallbackService.regIMsg(this);
		camobj.Getcurrentwifi(uid);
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
	 * An empty password makes the network open (authtype 0); a password for a network that was
	 * open makes it WPA2-PSK AES (authtype 4); otherwise the security type stays. A WEP (1)
	 * password goes in key 1.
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
		String wpaPsk = "";
		if (authtype == 1) {
			wepKey1 = pwd;
		} else {
			wpaPsk = pwd;
		}
		camobj.setCurrentWifi(uid, 1, ssid, mode, authtype, 0, 0, 0, wepKey1, "", "", "", 0, 0,
				0, 0, wpaPsk);
	}

	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {
		if (!uid.equals(pDID)) {
			return;
		}
		if (nMsgType == 305) { // 当前WiFi
			MSG_GET_CURRENT_WIFI_RESP wifi = new MSG_GET_CURRENT_WIFI_RESP(pMsg);
			mode = wifi.getnMode();
			authtype = wifi.getnAuthtype();
			wepKey1 = wifi.getchWEPKey1();
			ssid_et.setText(wifi.getchSSID());
			pwd_et.setText(authtype == 1 ? wepKey1 : wifi.getchWPAPsk());
		} else if (nMsgType == 307) { // 设置结果, 首字节0为成功
			if (pMsg != null && pMsg[0] == 0) {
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
		CallbackService.unregIMsg(this);
		super.onDestroy();
	}
}
