/*
 * Lets the user change the account password. modifyPassword, a click handler, checks the network
 * and the three input fields, then passes the old and new password to ModifyPasswordAction. The
 * result comes back as a broadcast on Constat.modifyPassword_action, which MyReceiver handles. The
 * receiver is registered in onCreate and unregistered in onDestroy, and the action object is
 * released there too.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.ModifyPasswordAction;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

/**
 * 修改密码-页面
 */
public class ModifyPasswordActivity extends Activity {
	private Context context;
	private ModifyPasswordAction modifyPasswordAction;
	private MyReceiver receiver;
	private String TAG = "ModifyPasswordActivity";

	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };
	private SkinSettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);
		LogUtil.d(TAG, "onCreate()");
		context = this;
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		// The receiver is registered in onCreate and unregistered in onDestroy, so replies still
		// arrive while the screen is covered by another activity.
		receiver = new MyReceiver();
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.modifyPassword_action);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		// Records 126 as the application's current activity flag while this screen is in front.
		BoYunApplication.getInstance().setActivityFlag(126);
	}

	/**
	 * 修改密码
	 * 
	 * @param v
	 */
	public void modifyPassword(View v) {
		// Only a checkNet result of -1 is treated as having no network; any other value goes on to
		// validation.
		if (NetUtil.checkNet(context) == -1) { 
			ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
		} else {
			EditText oldPwd_et = (EditText) findViewById(R.id.pwd1_et);
			EditText newPwd1_et = (EditText) findViewById(R.id.pwd2_et);
			EditText newPwd2_et = (EditText) findViewById(R.id.pwd3_et);
			// All three fields are trimmed, so spaces at either end are not part of the password
			// and an entry made only of spaces counts as empty.
			String oldPwd = oldPwd_et.getText().toString().trim();
			String firstPwd = newPwd1_et.getText().toString().trim();
			String secondPwd = newPwd2_et.getText().toString().trim();
			// 检查老密码是否输入
			if (oldPwd == null || oldPwd.length() == 0) {
				ToastUtil.showToast(context, R.string.oldPwdNull);
			} else {
				// 第一次输入的新密码是否合法
				boolean firstFlag = true;
				int len = 0;
				try {
					// Length is counted in GBK bytes, so the 6–12 limit below is in bytes:
					// "abc123" is 6 and passes, while one Chinese character takes two bytes. If
					// GBK is unsupported, the platform default charset is used instead.
					len = firstPwd.getBytes("GBK").length;
				} catch (Exception e) {
					len = firstPwd.getBytes().length;
				}
				// The checks form an else-if chain, so only the first failing rule is logged and
				// shown as a toast.
				if (len == 0) {
					// 第一次输入的密码为空
					firstFlag = false;
					LogUtil.e(TAG, "新密码没有输入");
					ToastUtil.showToast(context, R.string.firstPwdNull);
				} else if (len < 6 || len > 12) {
					// "密码长度小于6个字节或大于12个字节"
					firstFlag = false;
					LogUtil.e(TAG, "新密码长度小于6个字节或大于12个字节");
					ToastUtil.showToast(context, R.string.pwd_tooLong_error);
				} else if (StringUtil.checkInvalidChars(firstPwd) == -1) {
					// 新密码是否包含非法字符
					firstFlag = false;
					LogUtil.e(TAG, "新密码包含非法字符");
					ToastUtil.showToast(context, R.string.firstPwdhasInvalidChar);
				} else if (StringUtil.containsChinese(firstPwd)) {
					// 密码包含汉字
					firstFlag = false;
					ToastUtil.showToast(context, R.string.firstPwdhasHanZi);
					LogUtil.e(TAG, "新密码包含汉字");
				}
				// 第二次输入的密码是否合法
				boolean secondFlag = true;
				// The confirmation field is checked only when the first new password passed, so
				// the user sees at most one error message.
				if (firstFlag) {
					try {
						len = secondPwd.getBytes("GBK").length;
					} catch (Exception e) {
						len = secondPwd.getBytes().length;
					}
					// The confirmation must be non-empty and exactly equal to the trimmed first
					// entry; its length is only checked for zero.
					if (len == 0) {
						// 第二次输入的密码为空
						secondFlag = false;
						LogUtil.e(TAG, "第二次输入的新密码为null");
						ToastUtil.showToast(context, R.string.secondPwdNull);
					} else if (!firstPwd.equals(secondPwd)) {
						// 两次输入的密码不一致
						secondFlag = false;
						LogUtil.e(TAG, "两次输入的密码不一致");
						ToastUtil.showToast(context, R.string.secondPwdWrong);
					}
				}
				// The request goes out only when both flags stay true. Its outcome is not handled
				// here but arrives later through the broadcast action passed in.
				if (firstFlag && secondFlag) {
					modifyPasswordAction.modifyPassword(oldPwd, firstPwd,
							0,
							Constat.modifyPassword_action);
				}
			}
		}
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 初始化
	 */
	private void init() {
		modifyPasswordAction = new ModifyPasswordAction(context);
		initTitle();
	}
	
	/**
	 * 初始化标题
	 */
	private void initTitle() {
		((TextView)findViewById(R.id.title_tv)).setText(R.string.mp_title);
		((ImageButton)findViewById(R.id.right_tv)).setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy()");
		// 注销广播接收者
		BroadcastUtil.unregisterBroadcast(receiver, context);
		receiver = null;
		if (modifyPasswordAction != null) {
			// The action is finished and cleared only if it was created, which the null check
			// guards.
			modifyPasswordAction.mFinish();
			modifyPasswordAction = null;
		}
	}

	/**
	 * 广播接收者
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive()-接收到广播");
			// The flag defaults to -1 when missing. Only -3 closes the screen, and every other
			// flag is ignored without feedback.
			int flag = intent.getIntExtra("flag",-1);
			if(flag == -3){
				finish();
			}
		}
	}
}
