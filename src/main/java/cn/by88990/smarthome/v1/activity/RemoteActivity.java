/*
 * Lets the user pick a remote-control key and then an action for it, for the device whose number
 * arrives as the deviceInfoNo extra. remoteEvent stores the clicked key's number and opens a popup
 * of actions. selKeyAction closes that popup and asks RemoteBindDao whether this device, key and
 * action are already bound. An existing binding shows a toast; otherwise
 * SelectDeviceActionActivity is started with the three numbers. onResume reapplies the skin
 * background.
 */
package cn.by88990.smarthome.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.RemoteBindDao;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

/**
 * <p>Title: RemoteActivity</p>
 * <p>Description: 遥控绑定设备</p>
 */
public class RemoteActivity extends BaseActivity {
	private String TAG = "RemoteActivity";
	private Context context;
	private PopupWindow selAction_popup;
	private View showPop_location;
	
	private SkinSettingManager mSettingManager;
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	
	private int deviceInfoNo;
	/**
	 * Stays -1 until a key is chosen; selKeyAction reads it, so remoteEvent has to run first.
	 */
	private int keyNo = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote);
		this.context = this;
		// Set to -1 when the extra is absent.
		deviceInfoNo = getIntent().getIntExtra("deviceInfoNo", -1);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("选择遥控器按键");
		showPop_location = findViewById(R.id.showPop_location);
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
	 * 选择遥控按键
	 * @param v
	 */
	public void remoteEvent(View v){
		// The key number is carried in the button's content description and must be a decimal
		// integer string, otherwise Integer.valueOf throws NumberFormatException.
		String keyNoStr = (String) v.getContentDescription();
		LogUtil.d(TAG, "remoteEvent()-keyNoStr["+keyNoStr+"]");
		keyNo = Integer.valueOf(keyNoStr);
		showSelActionPopup();
	}
	
	/**
	 * 选择操作
	 * @param v
	 */
	public void selKeyAction(View v){
		PopupWindowUtil.disPopup(selAction_popup);
		// 指令
		final int keyAction = Integer.valueOf((String) v.getTag());
		// 根据设备号,按键号，功能号选择
		RemoteBindDao remoteBindDao = new RemoteBindDao(context);
		// The action number comes from the action view's tag, parsed the same way. A count above
		// zero means this key and action are already bound for the device.
		int count = remoteBindDao.selCountByKeyNoAndKeyAction(deviceInfoNo, keyNo, keyAction);
		if (count > 0) {
			String str = getResources().getString(R.string.remote_key_has_binded_error);
			// The toast text is built by substituting the action view's content description into
			// the string resource.
			String sFinal = String.format(str, ""+v.getContentDescription());
			ToastUtil.showToast(context, sFinal);
		} else {
			new Thread() {
				@Override
				public void run() {
					Intent intent = new Intent(RemoteActivity.this, SelectDeviceActionActivity.class);
					intent.putExtra("deviceInfoNo", deviceInfoNo);
					intent.putExtra("keyNo", keyNo);
					intent.putExtra("keyAction", keyAction);
					intent.putExtra("functionType", 2);
					RemoteActivity.this.startActivity(intent);
				}

			}.start();
		}
	}
	
	/**
	 * 返回
	 */
	public void back(View v) {
		this.finish();
	}
	
	/**
	 * 显示pop
	 */
	@SuppressWarnings("deprecation")
	private void showSelActionPopup(){
		// 先销毁
		if (null != selAction_popup && selAction_popup.isShowing()) {
			// Any popup still showing is dismissed before a new one is built, so at most one is
			// open at a time.
			selAction_popup.dismiss();
		}
		int[] temp = Constat.getScreenPixels(this);
		// The popup is half the screen width and a quarter of its height: on a 1080 x 1920 screen,
		// W = 1080*240/480 = 540 and H = 1920*200/800 = 480.
		int W = temp[0] * 240 / 480;
		int H = temp[1] * 200 / 800;
		View selAction_view = LayoutInflater.from(context).inflate(R.layout.remote_action_layout, null);
		selAction_popup = new PopupWindow(selAction_view, W, H);
		// Clearing the field on dismiss lets the next call's null check skip the old popup.
		selAction_popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				selAction_popup = null;
			}
		});
		PopupWindowUtil.initPopup(selAction_popup, context.getResources().getDrawable(R.color.transparent));
		// Shown below the anchor view, shifted right by a quarter of the anchor's measured width.
		selAction_popup.showAsDropDown(showPop_location, showPop_location.getMeasuredWidth() / 4, 0);
	}
	
	
	
}
