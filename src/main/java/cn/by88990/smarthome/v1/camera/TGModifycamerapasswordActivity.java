/*
 * Changes a camera's admin password. On create it registers with CallbackService and asks the
 * camera for its user info; the 321 reply fills userinfo with the admin and visitor names and the
 * visitor password. Pressing the title-bar button copies the typed password into userinfo and
 * sends all four values back. A 323 reply whose first byte is 0 goes through the handler, which
 * shows a success toast and closes the screen.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.camera.bo.Userinfo;
import cn.by88990.smarthome.v1.mina.CallbackService;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.example.samplesep2p_appsdk.CamObj;
import com.p2p.MSG_GET_USER_INFO_RESP;

/**
 * 修改摄像机密码
 * 
 */
public class TGModifycamerapasswordActivity extends Activity implements View.OnClickListener, CallbackService.IMsg {

	private EditText pass;
	/**
	 * Stays null until the 321 reply arrives. Its admin password is never taken from the reply and
	 * is set only from the text box.
	 */
	private Userinfo userinfo;
	private String newpass;
	private ImageButton right_tv;
	private String uid;
	private Handler handler;
	private SkinSettingManager mSettingManager;
	private LinearLayout layout[];
	private int layouts[] = { R.id.background_ll, };

	private CamObj camobj = new CamObj();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifycamerapw_layout);
		uid = SystemValue.camerasetid;
		right_tv = (ImageButton) findViewById(R.id.right_tv);
		pass = (EditText) findViewById(R.id.pwedit);
		right_tv.setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(R.string.modify_camera_password);
		// Built before registering with CallbackService so that onMsg has a handler to post to. It
		// runs on the main thread, where showing the toast and calling finish are allowed.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					/**
					 * 设置摄像机密码成功
					 */
					ToastUtil.show(TGModifycamerapasswordActivity.this, R.string.set_camerapd_success, Toast.LENGTH_SHORT);
					finish();
					break;
				default:
					break;
				}
			};
		};
		Intent service = new Intent(this, CallbackService.class);
		startService(service);
		CallbackService.regIMsg(this);
		camobj.getUsermessage(uid);
	}

	protected void onResume() {
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			newpass = pass.getText().toString().trim();
			// Because of trim(), a password made only of spaces counts as empty and shows the
			// prompt instead of being sent.
			if (newpass == null || "".equals(newpass)) {
				/**
				 * 请输入摄像机的密码
				 */
				ToastUtil.show(this, R.string.please_input_capass, Toast.LENGTH_LONG);
			}

			else {
				// If the user info has not arrived yet, tapping save does nothing and shows no
				// message.
				if (userinfo != null) {
					userinfo.setAdminPwd(newpass);
					camobj.setUsermessage(uid, userinfo.getVisitor(), userinfo.getVisitorPwd(), userinfo.getAdmin(), userinfo.getAdminPwd());
				}

				break;
			}
		}

	}

	/**
	 * 返回
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {
		Log.e("nMsgType", nMsgType + "");
		// 321: 用户信息返回
		if (nMsgType == 321) {
			MSG_GET_USER_INFO_RESP userinforesp = new MSG_GET_USER_INFO_RESP(pMsg);
			userinfo = new Userinfo();
			userinfo.setAdmin(userinforesp.getchAdmin());
			userinfo.setVisitor(userinforesp.getchVisitor());
			userinfo.setVisitorPwd(userinforesp.getchVisitorPwd());
		}
		// 323: 设置用户信息结果，首字节为0表示成功
		if (nMsgType == 323) {
			if (pMsg != null) {
				// A non-zero result posts nothing, so a failed change leaves the screen open with
				// no feedback.
				if(pMsg[0] == 0) {
					handler.sendEmptyMessage(1);
					Log.e("SEP2P_MSG_SET_USER_INFO_RESP", "SEP2P_MSG_SET_USER_INFO_RESP");
				}
				
			}
		}

	}
}
