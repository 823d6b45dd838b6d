/*
 * Shows the devices whose battery is low. init reads them once from DeviceItemDao when the screen
 * is created and hands the list to PowerLowAdapter. onResume reapplies the skin background each
 * time the screen comes back, but the list itself is not reloaded then.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.PowerLowAdapter;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.util.List;

/**
 * <p>Title: PowerLowActivity</p>
 * <p>Description: 设备低电量，跳转到这界面</p>
 */
public class PowerLowActivity extends Activity {
	private Context context;
	private DeviceItemDao deviceItemDao;
	private List<DeviceItem> deviceItems;
	private PowerLowAdapter powerLowAdapter;
	private ListView power_low_lv;
	private ImageButton right_tv;
	private TextView title_tv;
	
	private SkinSettingManager mSettingManager;
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_low);
		this.context = this;
		init();
	}
	
	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getString(R.string.power_warning));
		right_tv = (ImageButton) findViewById(R.id.right_tv);
		// INVISIBLE rather than GONE, so the hidden right-hand button still keeps its space in the
		// title bar.
		right_tv.setVisibility(View.INVISIBLE);
		deviceItemDao = new DeviceItemDao(context);
		// 获取所有低电量的设备
		deviceItems = deviceItemDao.selAllPowerLowDeviceItems();
		
		power_low_lv = (ListView) findViewById(R.id.power_low_lv);
		int[] screenPixels = PhoneTool.obtainResolution(this);
		int heightPixels = screenPixels[1];
		// The divider height scales with screen height at 10 px per 1136 px, using integer
		// division: a 1920 px tall screen gets 19200 / 1136 = 16 px.
		int dividerHeight = (heightPixels * 10)/1136; 
		power_low_lv.setDividerHeight(dividerHeight);
		powerLowAdapter = new PowerLowAdapter(context, deviceItems);
		power_low_lv.setAdapter(powerLowAdapter);
	}
	
	@Override
	protected void onResume() {
		// Rebuilds the layout array from the ids in layouts on every resume. Each pass creates a
		// new SkinSettingManager and applies the skin to that view, and the field keeps only the
		// last manager.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}
	
	/**
	 * 返回
	 */
	public void back(View v) {
		this.finish();
	}
}
