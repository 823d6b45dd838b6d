/*
 * Lists the models for one air-conditioner maker and reports the chosen one on exit. The maker
 * position arrives as the "companyPos" intent extra, and showModelList loads that maker's string
 * array through obtainModels. Each tap stores the model name and position. back is reached from
 * the back button view or the hardware back key; it broadcasts them with type 3 to
 * Constat.deviceAddActivity and finishes. onResume reapplies the background skin each time the
 * screen returns.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.ChoiceModelAdapter;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

/**
 * 空调设备
 */
public class ChoiceModelActivity extends Activity {
	private static final String TAG = "ChoiceRoomActivity";
	Context context;
	private ChoiceModelAdapter choiceModelAdapter;
	// 定义背景LinearLayout
	private LinearLayout[] layout;
	private int layouts[] = new int[] { R.id.background_ll };
	// 皮肤类
	private SkinSettingManager mSettingManager;
	private String modelName;
	private int companyPos;
	/**
	 * Position of the picked model; it is 0 until a row is tapped, so the first model starts out
	 * marked.
	 */
	private int modelPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_lv);
		context = this;
		// -1 marks a missing extra and is checked by showModelList.
		companyPos = this.getIntent().getIntExtra("companyPos", -1);
		initBar();
		showModelList();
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

	private void initBar() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.select_model);
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setBackgroundDrawable(null);
	}

	/**
	 * 显示列表
	 */
	private void showModelList() {
		// Without a maker position the list gets no adapter and stays empty, but back still works.
		if (companyPos == -1) {
			LogUtil.e(TAG, "showModelList()-没有选择厂商");
			return;
		}
		// A position outside 0 to 22 gives null models, which is passed to the adapter as is.
		String[] models = obtainModels(companyPos);
		ListView selModel_lv = (ListView) findViewById(R.id.choice_lv);
		choiceModelAdapter = new ChoiceModelAdapter(context, models, modelPos);
		selModel_lv.setAdapter(choiceModelAdapter);
		selModel_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> ada, View v, int pos, long id) {
				// The content description must contain "|", and the text before it is the model
				// name, so "A|B" gives "A". Without "|", substring with -1 throws.
				String con = (String) v.getContentDescription();
				LogUtil.d(TAG, "onItemClick()-选择型号[" + con + "]");
				int i = con.indexOf("|");
				modelName = con.substring(0, i);
				modelPos = pos;
				// The array is read again from resources and handed to the adapter with the new
				// position, so the marked row moves.
				choiceModelAdapter.setData(obtainModels(companyPos), modelPos);
			}
		});
	}

	/**
	 * Positions 0 to 22 pick one maker's model array in case order, so 21 gives air_daikin; other
	 * values return null. The case order has to line up with the order of the maker list that
	 * produced companyPos, or the wrong maker's models appear.
	 */
	private String[] obtainModels(int pos) {
		String[] models = null;
		Resources res = context.getResources();
		switch (pos) {
		case 0:
			models = res.getStringArray(R.array.air_tcl);
			break;
		case 1:
			models = res.getStringArray(R.array.air_hitachi);
			break;
		case 2:
			models = res.getStringArray(R.array.air_gree);
			break;
		case 3:
			models = res.getStringArray(R.array.air_haier);
			break;
		case 4:
			models = res.getStringArray(R.array.air_kelon);
			break;
		case 5:
			models = res.getStringArray(R.array.air_mitsubishi);
			break;
		case 6:
			models = res.getStringArray(R.array.air_panasonic);
			break;
		case 7:
			models = res.getStringArray(R.array.air_mider);
			break;
		case 8:
			models = res.getStringArray(R.array.air_lg);
			break;
		case 9:
			models = res.getStringArray(R.array.air_samsung);
			break;
		case 10:
			models = res.getStringArray(R.array.air_sanyo);
			break;
		case 11:
			models = res.getStringArray(R.array.air_chunlan);
			break;
		case 12:
			models = res.getStringArray(R.array.air_aux);
			break;
		case 13:
			models = res.getStringArray(R.array.air_chigo);
			break;
		case 14:
			models = res.getStringArray(R.array.air_hisense);
			break;
		case 15:
			models = res.getStringArray(R.array.air_toshiba);
			break;
		case 16:
			models = res.getStringArray(R.array.air_ahong);
			break;
		case 17:
			models = res.getStringArray(R.array.air_sharp);
			break;
		case 18:
			models = res.getStringArray(R.array.air_xinke);
			break;
		case 19:
			models = res.getStringArray(R.array.air_aucma);
			break;
		case 20:
			models = res.getStringArray(R.array.air_carrier);
			break;
		case 21:
			models = res.getStringArray(R.array.air_daikin);
			break;
		case 22:
			models = res.getStringArray(R.array.air_fujitsu);
			break;
		}
		return models;
	}

	public void back(View v) {
		back();
	}

	public void back() {
		// modelPos is either 0 or a tapped position and is never negative, so the broadcast is
		// sent on every exit. modelName is null if no row was tapped.
		if (modelPos>=0) {
			Intent intent = new Intent();
			intent.setAction(Constat.deviceAddActivity);
			intent.putExtra("modelName", modelName);
			intent.putExtra("type", 3);
			intent.putExtra("modelPos", modelPos);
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
