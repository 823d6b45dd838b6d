/*
 * Lets the user pick a device type and reports it back on exit. The starting type comes from the
 * "deviceType" intent extra, or 998 if that extra is absent. It seeds the adapter and is replaced
 * by the tag of each tapped row. back is reached from the back button view or the hardware back
 * key; it always broadcasts the current value under the "devicetype" key with type 9999 to
 * Constat.deviceAddActivity, then finishes.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.ChoiceEMAdapter;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

/**
 * 选择电器类型
 */
public class ChoiceEMActivity extends Activity {
	Context context;
	// 定义背景LinearLayout
	private LinearLayout[] layout;
	private int layouts[] = new int[] { R.id.background_ll };
	// 皮肤类
	private SkinSettingManager mSettingManager;
	/**
	 * Fallback used when the starting intent has no "deviceType" extra.
	 */
	private int deviceType = 998;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_lv);
		context = this;
		deviceType = this.getIntent().getIntExtra("deviceType", deviceType);
		initBar();
		showTypeList();
	}

	@Override
	protected void onResume() {
		// 绑定layout里面的ID，由于findViewById()返回的是View
		// 所以我们要进行类型转换
		layout = new LinearLayout[layouts.length];
		// 遍历每个Layout
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			// 实例化SettingManager
			mSettingManager = new SkinSettingManager(this, layout[i]);
			// 初始化背景皮肤
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	private void initBar() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("选择设备类型");
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setBackgroundDrawable(null);
	}

	private void showTypeList() {
		ListView addDevice_selRoom_lv = (ListView) findViewById(R.id.choice_lv);
		final ChoiceEMAdapter choiceEMAdapter = new ChoiceEMAdapter(this,
				deviceType);
		addDevice_selRoom_lv.setAdapter(choiceEMAdapter);
		addDevice_selRoom_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> ada, View v, int pos, long id) {
				// The row's tag_room tag holds the type as a decimal string, so "5" sets
				// deviceType to 5.
				String devicetypestring = (String) v
						.getTag(R.id.tag_room);
				// A missing or non-numeric tag is ignored: deviceType keeps its old value, and the
				// list is refreshed with that unchanged type.
				try {
					deviceType = Integer.parseInt(devicetypestring);
				} catch (Exception e) {
				}
				//refresh:
				choiceEMAdapter.refreshList(deviceType);
			}
		});
	}

	public void back(View v) {
		back();
	}

	public void back(){
			Intent intent = new Intent();
			intent.setAction(Constat.deviceAddActivity);
			// The key here is "devicetype" in lower case, unlike the "deviceType" extra read in
			// onCreate.
			intent.putExtra("devicetype", deviceType);
			intent.putExtra("type", 9999);
			BroadcastUtil.sendBroadcast(context, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// 点返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			back();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
