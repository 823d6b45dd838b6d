/*
 * Runs the restore-settings screen. The OK button opens a password popup on a plain click, or
 * through the repeat listener after a long hold; how long it was held sets the popup text and
 * restoreFlag. confirmPwd checks the network and the project password, shows the wait dialog and
 * starts the reset with restoreFlag. The result comes back as a broadcast on Constat.reset_action,
 * handled by rsReceiver. On success it closes the screens the application tracks, deletes the
 * gateway record and opens gateway login.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.RestoreFactoryAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.custom.view.RepeatButton;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.List;

/**
 * 恢复设置，恢复出厂设置
 * */
public class ResetActivity extends Activity implements View.OnClickListener {
	private final String TAG = "ResetActivity";
	private Dialog progDialog;// 等待框
	/**
	 * Sends the reset request; its outcome arrives only through the broadcast that rsReceiver
	 * handles.
	 */
	private RestoreFactoryAction restoreFactoryAction;
	private rsReceiver receiver;
	private PopupWindow popupWindow;
	private View view;// popupWindow 的view
	private EditText pwd_et;// 工程密码框
	private TextView about_tv;// 恢复出厂介绍
	
	/**
	 * Set just before the popup is shown, so confirmPwd always sends the value from the most
	 * recent click or hold.
	 */
	private int restoreFlag;// rsTag=0时，清除所有规则信息；rsTag=1时，清除规则信息及设备信息。即规则等于被控设备
	
	/** 换肤 */
	private SkinSettingManager mSettingManager;
	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reset);
		receiver = new rsReceiver();
		// Registered before any reset can start, so no result broadcast is missed; onDestroy
		// unregisters it.
		BroadcastUtil.recBroadcast(receiver, this, Constat.reset_action); // 动态注册广播：恢复设置动作
		restoreFactoryAction = new RestoreFactoryAction(this);
		progDialog = MyDialog.getMyDialog(ResetActivity.this);
		
		initTitle();
		Button cancle_btn = (Button) findViewById(R.id.cancel_btn);
		cancle_btn.setOnClickListener(this);
		RepeatButton ok_btn = (RepeatButton) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);
		// Both listeners sit on the same button: a click always means a plain reset, while the
		// repeat listener picks the kind from the hold length.
		ok_btn.setRepeatListener(new MyRepeatListener(), 1000);
		
		view = LayoutInflater.from(ResetActivity.this).inflate(R.layout.reset_password_layout, null);
		about_tv = (TextView) view.findViewById(R.id.about_tv);
		pwd_et = (EditText) view.findViewById(R.id.pwd_et);
		int[] temp = PhoneTool.obtainResolution(ResetActivity.this);// 适应分辨率
		// Sizes the popup at 440/480 of the first resolution value and 500/800 of the second; for
		// example, 720 and 1280 give 660 by 800, with integer division dropping any remainder.
		popupWindow = new PopupWindow(view, (temp[0] * 440) / 480, (temp[1] * 500) / 800);
		PopupWindowUtil.initPopup(popupWindow, getResources().getDrawable(R.drawable.tra_bg), 0);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// 换肤
		layout = new LinearLayout[layouts.length];
		// Only one background id is listed, so mSettingManager ends up holding the manager for
		// that layout.
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		// Records 17 as the application's activity flag each time this screen returns to the
		// foreground.
		BoYunApplication.getInstance().setActivityFlag(17);
	}
	
	public void back(View v) {
		this.finish();
	}
	
	/** 初始化title 。 */
	private void initTitle() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.reset);
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			// The isShowing check stops a click from resetting restoreFlag to 0 while a long hold
			// has already opened the popup with flag 1.
			if (popupWindow != null && popupWindow.isShowing() == false) {
				restoreFlag = 0;// 清除所有规则信息
				about_tv.setText(R.string.reset_simple);// 输入工程密码
				popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.cancel_btn:
			finish();
			break;
		}
	}
	
	/** 输入工程密码。 */
	public void confirmPwd(View view) {
		// A result of -1 from checkNet means no network, so the reset is not sent and the popup
		// stays open.
		if (NetUtil.checkNet(ResetActivity.this) == -1) {
			ToastUtil.show(ResetActivity.this, R.string.network_error, Toast.LENGTH_LONG);
		} else {
			String pwd = pwd_et.getText().toString().trim();
			// The entered text is trimmed before it is compared, so stray spaces around the
			// password are accepted.
			if ("888888".equals(pwd)) {// 工程密码正确
				VibratorUtil.setVirbrator(this);// 振动提示
				MyDialog.show(ResetActivity.this, progDialog);
				// The wait dialog stays up until rsReceiver gets a result with flag 150.
				restoreFactoryAction.reset(restoreFlag, Constat.reset_action, true);
			} else {
				ToastUtil.showToast(this, R.string.projectPwd_error);
				LogUtil.e(TAG, "工程密码不正确，不能恢复出厂");
			}
		}
	}
	
	/** 退出工程密码。 */
	public void canclePwd(View view) {
		PopupWindowUtil.disPopup(popupWindow);
	}
	
	/** 长按恢复 */
	public class MyRepeatListener implements RepeatButton.RepeatListener {
		@Override
		public void onRepeat(View v, long duration, int repeatcount) {
			LogUtil.d(TAG, "长按事件:" + duration);
			// Acts only when repeatcount is -1 and the popup is hidden, so one hold opens the
			// popup at most once.
			if (popupWindow != null && popupWindow.isShowing() == false && repeatcount == -1) {
				// A hold of 10000 ms or more asks for the deep reset of rules and devices; for
				// example, 12000 ms gives restoreFlag 1.
				if (duration >= 10000) {// 长按恢复复位键，10秒钟
					restoreFlag = 1;// 清除规则信息及设备信息。
					about_tv.setText(R.string.reset_depth);// 恢复出厂
				} else if (duration <= 10000) {// 短按
					restoreFlag = 0;// 清除所有规则信息
					about_tv.setText(R.string.reset_simple);// 输入工程密码
				}
				popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		}
	}
	
	/**
	 * 恢复出厂设置接收器 。
	 */
	private class rsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int intFlag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.i(TAG, "onReceive()-恢复出厂设置接收到广播flag[" + intFlag + "],event[" + event + "]");
			// Flag 150 carries the reset result, and any result dismisses the wait dialog first.
			if (intFlag == 150) {
				// 接收广播，处理解析完之后的数据
				MyDialog.dismiss(progDialog);
				if (event == 0) {// 清空完成
					PopupWindowUtil.disPopup(popupWindow);
					// finish() only schedules teardown, so the toast, database delete and
					// startActivity below still run from this activity.
					ResetActivity.this.finish();
					// 隐藏进入该模式前的所有界面
					List<Activity> activities = BoYunApplication.getInstance().getActivities();
					// Closes every screen the application tracks, so after the reset the user
					// lands only on gateway login.
					if (activities != null && activities.size() > 0) {
						for (Activity activity : activities) {
							activity.finish();
						}
					}
					ToastUtil.show(ResetActivity.this, R.string.reset_success, Toast.LENGTH_LONG);
					// 清空网关的信息
					GatewayDao gatewayDao = new GatewayDao(context);
					// Deletes the stored record for the current gateway, so login has to be filled
					// in again.
					gatewayDao.delinfoByUdpGateWay(BoYunApplication.getInstance().getGateway().getUdpGatewayId());
					/** 跳转到用户登录界面,让其重新填写用户账号 */
					Intent intent1 = new Intent(context, GatewayLoginActivity.class);
					ResetActivity.this.startActivity(intent1);
				} else if (event == 256) {// 超时
					ToastUtil.show(context, R.string.timeOut_error, Toast.LENGTH_LONG);
				} else {
					ToastUtil.show(context, context.getString(R.string.reset_fail), Toast.LENGTH_LONG);
				}
				
			} else if (intFlag == -3) {// 设备关闭广播
				ResetActivity.this.finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver so no late result reaches this finished activity; mFinish then
		// releases the reset action.
		BroadcastUtil.unregisterBroadcast(receiver, this);
		MyDialog.dismiss(progDialog);
		progDialog = null;
		if (restoreFactoryAction != null) {
			restoreFactoryAction.mFinish();
			restoreFactoryAction = null;
		}
		if (pwd_et != null) {
			pwd_et.destroyDrawingCache();
			pwd_et = null;
		}
		if (about_tv != null) {
			about_tv.destroyDrawingCache();
			about_tv = null;
		}
		popupWindow = null;
		view = null;
	}

}
