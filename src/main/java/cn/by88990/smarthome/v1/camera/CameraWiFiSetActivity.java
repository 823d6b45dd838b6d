package cn.by88990.smarthome.v1.camera;

import android.os.Bundle;

import cn.by88990.smarthome.v1.mina.BridgeService;

import vstc2.nativecaller.NativeCaller;

/**
 * 摄像头(vstc2)WiFi设置
 * <p>
 * Reads the camera's Wi-Fi settings (PPPPGetSystemParams type 4) and sends back the network name
 * and password typed here; the other Wi-Fi values go back as the camera reported them. The
 * callbacks come through BridgeService on the main thread.
 */
public class CameraWiFiSetActivity extends WiFiSetActivity implements BridgeService.WifiInterface {

	private int channel, mode, encryp, keyformat, defkey;
	private int key1_bits, key2_bits, key3_bits, key4_bits;
	private String key1 = "", key2 = "", key3 = "", key4 = "", wpa_psk = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before the request, so the reply finds this screen.
		BridgeService.setWifiInterface(this);
		NativeCaller.PPPPGetSystemParams(uid, 4);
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
		showWifi(ssid, key1, wpa_psk);
	}

	/**
	 * A WEP (1) password goes in key 1, any other in wpa_psk; the other values go back as read.
	 */
	@Override
	protected void send(String ssid, String pwd) {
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
			saved(result == 1);
		}
	}

	@Override
	protected void onDestroy() {
		BridgeService.setWifiInterface(null);
		super.onDestroy();
	}
}
