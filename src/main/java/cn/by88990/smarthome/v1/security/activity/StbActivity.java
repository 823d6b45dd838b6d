/*
 * Set-top-box remote screen: onCreate reads the DeviceItem passed under the "stbdevice" extra and
 * shows its name as the title. onResume reapplies the skin to the background layout. tvControl, a
 * click handler taking the pressed View, sends that view's tag as an infrared order for the
 * device. The device item is the only state linking the title to the key handler.
 */
package cn.by88990.smarthome.v1.security.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.IrCtrlAction;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

public class StbActivity extends Activity {
	private TextView TVtitle;
	private Context context;
	private IrCtrlAction irCtrlAction;
	private ImageButton right_tv;
	private DeviceItem deviceitem;
	
	private int[] layouts = {
			R.id.background_ll
        };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stb);
		PhoneTool.setLinearLayoutTitleHeight(this, this.findViewById(R.id.stblinearlayout), 640, 1570);
		context = this;
		irCtrlAction = new IrCtrlAction(context);
		Intent intent = getIntent();
		TVtitle = (TextView) findViewById(R.id.title_tv);
		right_tv = (ImageButton)findViewById(R.id.right_tv);
		// INVISIBLE rather than GONE keeps the button's space, so the title row does not shift.
		right_tv.setVisibility(View.INVISIBLE);
		if (intent != null) {
			deviceitem = (DeviceItem) intent.getSerializableExtra("stbdevice");
		}
		// Without a device item the title keeps its layout text, and every key press later shows
		// the no-device toast.
		if (deviceitem != null) {
			TVtitle.setText(deviceitem.getDeviceName());
		}
	}
	
	@Override
	protected void onResume() {
		// The array and manager are rebuilt on every resume, so the skin is applied again each
		// time this screen returns to the front. With one id in layouts, the loop runs once.
		layout = new LinearLayout[layouts.length];
        for (int i = 0; i < layouts.length; i++) {
            layout[i] = (LinearLayout) findViewById(layouts[i]);
            mSettingManager = new SkinSettingManager(this, layout[i]);
            mSettingManager.initSkins();
        }
		super.onResume();
	}
	
	public void tvControl(View v) {
		if (NetUtil.checkNet(context) == -1) {
            ToastUtil.show(context, R.string.network_error, 1);
        } else {
            String order = (String) v.getTag();
            if (deviceitem != null && deviceitem.getDeviceNo() > 0) {
            	int deviceInfoNo = deviceitem.getDeviceNo();
            	BoYunApplication.getInstance().setVoiceCtrlIrDeviceNo(deviceInfoNo);
            	irCtrlAction.irControl(deviceInfoNo, order, Constat.tv_action);
            }else {
				//未添加机顶盒红外设备
            	ToastUtil.show(context, R.string.room_not_have_stb, 1);
			}
            
        }
	}
	
	public void back(View v){
		finish();
	}
}
