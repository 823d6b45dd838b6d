/*
 * Lists the stored devices of type 26 and reports the one the user picks. showList queries
 * DeviceInfoDao on a background thread and builds the list adapter on the UI thread once the
 * result arrives. Each tap stores the device's number and name in fields. back is reached from the
 * back button view or the hardware back key; it broadcasts those fields to
 * Constat.deviceAddActivity with type 1 only when a device was picked, then finishes. onResume
 * reapplies the background skin.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.ChoiceIrAdapter;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.util.List;

/**
 * 选择空调
 * 
 */
public class ChoiceIrActivity extends Activity {
	private static final String TAG = "ChoiceRoomActivity";
	Context context;
	/**
	 * Number of the picked device; it stays 0 until a row is tapped, and back treats 0 as no
	 * choice.
	 */
	private int checkedIrNo;
	String deviceIrName;
	// 定义背景LinearLayout
	private LinearLayout[] layout;
	private int layouts[] = new int[] { R.id.background_ll };
	// 皮肤类
	private SkinSettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_lv);
		context = this;
		initBar();
		showList();
	}

	private void initBar() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.select_null_ir);
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setBackgroundDrawable(null);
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
	 * 显示空调列表
	 */
	private void showList() {
		new AsyncTask<Void, Void, List<DeviceInfo>>() {
			@Override
			protected List<DeviceInfo> doInBackground(Void... params) {
				DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
				List<DeviceInfo> deviceInfos = deviceInfoDao
						.selAllDevicesByDeviceType(26);
				return deviceInfos;
			}

			@Override
			protected void onPostExecute(final List<DeviceInfo> result) {
				ListView addDevice_selIr_lv = (ListView) findViewById(R.id.choice_lv);
				final ChoiceIrAdapter choiceIrAdapter = new ChoiceIrAdapter(
						ChoiceIrActivity.this, result, checkedIrNo);
				addDevice_selIr_lv.setAdapter(choiceIrAdapter);
				addDevice_selIr_lv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> ada, View v,
									int pos, long id) {
								// Each row carries its DeviceInfo under the tag_device key. The
								// adapter is given the new number so it can mark that row.
								DeviceInfo deviceInfo = (DeviceInfo) v
										.getTag(R.id.tag_device);
								checkedIrNo = deviceInfo.getDeviceInfoNo();
								deviceIrName = deviceInfo.getDeviceName();
								choiceIrAdapter.setData(checkedIrNo);
							}
						});
			}
		}.execute();
	};

	public void back(View v) {
		back();
	}

	public void back() {
		// With no tap, checkedIrNo is 0, nothing is sent and the screen just closes. After tapping
		// device number 3, the broadcast carries 3 and that device's name.
		if (checkedIrNo > 0) {
			Intent intent = new Intent();
			intent.setAction(Constat.deviceAddActivity);
			intent.putExtra("deviceIrName", deviceIrName);
			intent.putExtra("checkedIrNo", checkedIrNo);
			intent.putExtra("type", 1);
			BroadcastUtil.sendBroadcast(context, intent);
		}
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
