/*
 * Lets the user bind actions to the keys of a two-, three- or four-key panel chosen by appDeviceId
 * (32, 12 or 33). onCreate sizes the panel from the screen width and shows only the matching key
 * layout. Tapping a key calls selectKey, which stores keyNo and opens an action popup. Tapping an
 * action calls selKeyAction, which checks RemoteBindDao for an existing binding of that key and
 * action and, if there is none, opens SelectDeviceActionActivity. keyNo is shared between the two,
 * so selectKey must run first.
 */
package cn.by88990.smarthome.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.RemoteBindDao;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

/**
 * 按键面板(2键、3键、4键)
 * 
 */
public class KeypanelActivity extends BaseActivity {
	private Context context;
	private int deviceInfoNo;
	private int appDeviceId;
	/**
	 * Stays -1 until selectKey stores the tapped key's number; selKeyAction reads it.
	 */
	private int keyNo = -1;
	private PopupWindow selAction_popup; // 选择动作的popup
	private LinearLayout leavehomely;
	private LinearLayout threeleavehomely;
	private ImageView panlecuritaincloseimage;
	/**
	 * Set to 2, 3 or 4 from appDeviceId and passed on to SelectDeviceActionActivity; stays 0 for
	 * other ids.
	 */
	private int panelType;
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	private int[] layouts = { R.id.background_ll };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keypanel2);
		context = this;
		deviceInfoNo = this.getIntent().getIntExtra("deviceInfoNo", -1);
		appDeviceId = getIntent().getIntExtra("appDeviceId", -1);
		leavehomely = (LinearLayout) findViewById(R.id.leavehomely);
		threeleavehomely = (LinearLayout) findViewById(R.id.threeleavehomely);
		panlecuritaincloseimage = (ImageView) findViewById(R.id.panlecuritaincloseimage);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.panel_title);
		// Scales 510 units of a 640-unit design to the real screen width: a 720-pixel screen gives
		// 720*510/640 = 573 after integer division, used for both sides.
		int witdh = PhoneTool.obtainResolution(this)[0] * 510 / 640;
		LayoutParams keypanellylp = new LayoutParams(witdh, witdh);
		findViewById(R.id.keypanelly).setLayoutParams(keypanellylp);
		// Each branch shows one key layout, hides the other two and sizes it with the same
		// 640-based scaling. Other appDeviceId values leave the layouts as the layout file sets
		// them.
		if(appDeviceId == 32) {
			findViewById(R.id.keypanelly).setBackgroundResource(R.drawable.twokeypanel_bg);
			findViewById(R.id.keythreepanelly).setVisibility(View.GONE);
			findViewById(R.id.keyfourpanelly).setVisibility(View.GONE);
			findViewById(R.id.keytwopanelly).setVisibility(View.VISIBLE);
			int keytwopanellywidth = PhoneTool.obtainResolution(this)[0] * 258 / 640;
			LayoutParams keytwopanellywidthlp = new LayoutParams(keytwopanellywidth, keytwopanellywidth);
			keytwopanellywidthlp.setMargins(0, PhoneTool.obtainResolution(this)[0] * 85 / 640 , 0, 0);
			keytwopanellywidthlp.gravity = Gravity.CENTER_HORIZONTAL;
			findViewById(R.id.keytwopanelly).setLayoutParams(keytwopanellywidthlp);
			panelType = 2;
		} else if(appDeviceId == 33) {
			findViewById(R.id.keypanelly).setBackgroundResource(R.drawable.fourkeypanel_bg);
			findViewById(R.id.keytwopanelly).setVisibility(View.GONE);
			findViewById(R.id.keythreepanelly).setVisibility(View.GONE);
			findViewById(R.id.keyfourpanelly).setVisibility(View.VISIBLE);
			int keyfourpanellywitdh = PhoneTool.obtainResolution(this)[0] * 258 / 640;
			LayoutParams keyfourpanellywitdhlp = new LayoutParams(
					keyfourpanellywitdh, keyfourpanellywitdh);
			keyfourpanellywitdhlp.setMargins(0,
					PhoneTool.obtainResolution(this)[0] * 85 / 640 , 0, 0);
			keyfourpanellywitdhlp.gravity = Gravity.CENTER_HORIZONTAL;
			findViewById(R.id.keyfourpanelly).setLayoutParams(
					keyfourpanellywitdhlp);
			panelType = 4;
		} else if(appDeviceId == 12) {
			findViewById(R.id.keypanelly).setBackgroundResource(R.drawable.threekeypanel_bg);
			findViewById(R.id.keytwopanelly).setVisibility(View.GONE);
			findViewById(R.id.keythreepanelly).setVisibility(View.VISIBLE);
			findViewById(R.id.keyfourpanelly).setVisibility(View.GONE);
			int keythrerpanellwidth = PhoneTool.obtainResolution(this)[0] * 258 / 640;
			// The three-key layout is taller than wide (300 vs 258 units) and sits higher (50 vs
			// 85 units of margin). On a 720-pixel screen that is 290 by 337 with a 56-pixel top
			// margin.
			int keythreepanellheight = PhoneTool.obtainResolution(this)[0] * 300 / 640;
			LayoutParams keythreepanellywitdhlp = new LayoutParams(
					keythrerpanellwidth, keythreepanellheight);
			keythreepanellywitdhlp.setMargins(0,
					PhoneTool.obtainResolution(this)[0] * 50 / 640 , 0, 0);
			keythreepanellywitdhlp.gravity = Gravity.CENTER_HORIZONTAL;
			findViewById(R.id.keythreepanelly).setLayoutParams(
					keythreepanellywitdhlp);
			panelType = 3;
		}
	}
	

	@Override
	protected void onResume() {
		// Reapplies the skin to each background layout on every resume, before the superclass
		// call.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	/**
	 * 选择按键
	 * 
	 * @param v
	 */
	public void selectKey(View v) {
		// The key number travels in the view's content description; a non-numeric value makes
		// Integer.valueOf throw.
		final String keyNoStr = (String) v.getContentDescription();
		keyNo = Integer.valueOf(keyNoStr);
		showSelActionPopup(v);
	}
	
	public void selKeyAction(View v) {
		PopupWindowUtil.disPopup(selAction_popup);
		// The action number comes from the view's tag, while the content description supplies the
		// action's label for the error message.
		final int keyAction = Integer.valueOf((String) v.getTag());
		// Counts existing bindings for this panel, the key chosen in selectKey and this action.
		int count = new RemoteBindDao(context).selCountByKeyNoAndKeyAction(deviceInfoNo, keyNo, keyAction);
		// 此按键、动作已经被绑定了设备
		if(count > 0) {
			String str = this.getResources().getString(R.string.remote_key_has_binded_error);
			String sFinal = String.format(str, v.getContentDescription()+"");
			ToastUtil.showToast(context, sFinal);
		} else {
			// The intent carries the panel, key, action, functionType 2 and panelType to
			// SelectDeviceActionActivity.
			new Thread() {
				public void run() {
					Intent intent = new Intent(KeypanelActivity.this, SelectDeviceActionActivity.class);
					intent.putExtra("deviceInfoNo", deviceInfoNo);
					intent.putExtra("keyNo", keyNo);
					intent.putExtra("keyAction", keyAction);
					intent.putExtra("functionType", 2);
					intent.putExtra("panelType", panelType);
					startActivity(intent);
				}
			}.start();
		}
	}
	
	public void back(View v) {
		finish();
	}
	
	private void showSelActionPopup(View v) {
		// Closes a popup that is still showing, so only one action popup is open at a time.
		if(selAction_popup != null && selAction_popup.isShowing()) {
			selAction_popup.dismiss();
		}
		int[] temp = Constat.getScreenPixels(this);
		// Both sides scale from screen width: 258 by 165 units, for example 290 by 185 pixels on a
		// 720-pixel screen.
		int W = 258 * temp[0] / 640;
		int H = 165 * temp[0] / 640;
		View selAction_view = LayoutInflater.from(context).inflate(R.layout.remote_action_layout, null);
		selAction_popup = new PopupWindow(selAction_view, W, H);
		// Clearing the field on dismiss lets the next call build a fresh popup.
		selAction_popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				selAction_popup = null;
			}
		});
		PopupWindowUtil.initPopup(selAction_popup, new BitmapDrawable());
		// 4键
		if(appDeviceId == 33) {
			selAction_popup.showAsDropDown(leavehomely, 0, 0);
		}
		// 3键
		else if(appDeviceId == 12) {
			selAction_popup.showAsDropDown(threeleavehomely, 0, 0);
		} 
		// 2键
		else if(appDeviceId == 32) {
			selAction_popup.showAsDropDown(panlecuritaincloseimage, 0, 0);
		}
	}
}
