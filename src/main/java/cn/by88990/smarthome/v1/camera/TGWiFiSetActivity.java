package cn.by88990.smarthome.v1.camera;

import android.content.Intent;
import android.os.Bundle;

import cn.by88990.smarthome.v1.mina.CallbackService;

import com.example.samplesep2p_appsdk.CamObj;
import com.p2p.MSG_GET_CURRENT_WIFI_RESP;

/**
 * TG摄像头(SEP2P)WiFi设置
 * <p>
 * Reads the current Wi-Fi (304, reply 305) and sends the network name and password typed here
 * (306, reply 307 whose first byte 0 means done). Replies come through CallbackService on the
 * main thread.
 */
public class TGWiFiSetActivity extends WiFiSetActivity implements CallbackService.IMsg {

	private int mode;
	private String wepKey1 = "";
	private CamObj camobj = new CamObj();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startService(new Intent(this, CallbackService.class));
		CallbackService.regIMsg(this);
		camobj.Getcurrentwifi(uid);
	}

	/**
	 * A WEP (1) password goes in key 1, any other in the WPA key.
	 */
	@Override
	protected void send(String ssid, String pwd) {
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
			showWifi(wifi.getchSSID(), wepKey1, wifi.getchWPAPsk());
		} else if (nMsgType == 307) { // 设置结果, 首字节0为成功
			saved(pMsg != null && pMsg[0] == 0);
		}
	}

	@Override
	protected void onDestroy() {
		CallbackService.unregIMsg(this);
		super.onDestroy();
	}
}
