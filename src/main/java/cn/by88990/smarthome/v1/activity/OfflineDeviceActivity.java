/*
 * Shows the devices that DeviceItemDao reports as offline. The list is queried once in onCreate on
 * the main thread and handed to OfflineDeviceAdapter, so it does not change while the screen stays
 * open. onResume only re-applies the current skin to the background layout. The title bar's right
 * button is hidden, and the back handler just finishes the activity.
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
import cn.by88990.smarthome.v1.adapter.OfflineDeviceAdapter;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.util.List;

public class OfflineDeviceActivity extends Activity {
	private Context context;
	private DeviceItemDao deviceItemDao;
	private List<DeviceItem> deviceItems;
	private OfflineDeviceAdapter offlineDeviceAdapter;
	private ListView offline_device_lv;
	private TextView title_tv;
	private ImageButton right_tv;
	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };
	private SkinSettingManager mSettingManager;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_device);
		context = this;
		init();
	}

	private void init() {
		// 设置标题栏
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getString(R.string.offline_devices));
		right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.INVISIBLE);
		// 读取离线设备
		deviceItemDao = new DeviceItemDao(context);
		// The query runs synchronously during onCreate, and the result is never reloaded, not even
		// on resume.
		deviceItems = deviceItemDao.selAllOfflineDeviceItems();
		// 刷新界面
		offline_device_lv = (ListView) findViewById(R.id.offline_device_lv);
		// 设置分割线高度
		int dividerHeight = PhoneTool.obtainResolution(this)[1]*10/1136;
		offline_device_lv.setDividerHeight(dividerHeight);
		offlineDeviceAdapter = new OfflineDeviceAdapter(context, deviceItems);
		offline_device_lv.setAdapter(offlineDeviceAdapter);
	}
	@Override
	protected void onResume() {
		// Views are looked up and skinned again on each resume, so a skin change made on another
		// screen shows when the user returns.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}
	// “返回”点击事件
	public void back(View v) {
		finish();
	}
}
