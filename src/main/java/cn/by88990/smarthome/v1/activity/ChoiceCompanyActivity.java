/*
 * Lists air-conditioner makers and reports the chosen one back when the screen closes.
 * showCompanyList fills the list from the air_company_en string array and records the tapped row's
 * name and position in fields. back is reached from the back button view or the hardware back key;
 * it broadcasts those fields to Constat.deviceAddActivity with type 2, then finishes. onResume
 * reapplies the background skin each time the screen returns to the front, and obtainModels maps a
 * maker position to its model array.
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
import cn.by88990.smarthome.v1.adapter.ChoiceCompanyAdapter;
import cn.by88990.smarthome.v1.adapter.ChoiceModelAdapter;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

/**
 * 选择厂商
 */
public class ChoiceCompanyActivity extends Activity {
	private static final String TAG = "ChoiceRoomActivity";
	Context context;
	private ChoiceCompanyAdapter choiceCompanyAdapter;
	private ChoiceModelAdapter choiceModelAdapter;
	// 定义背景LinearLayout
	private LinearLayout[] layout;
	private int layouts[] = new int[] { R.id.background_ll };
	// 皮肤类
	private SkinSettingManager mSettingManager;
	private String companyName;
	private String modelName;
	/**
	 * Position of the chosen maker; it is 0 until a row is tapped and is also given to the adapter
	 * as the initially marked row.
	 */
	private int companyPos;
	private int modelPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_lv);
		context = this;
		initBar();
		showCompanyList();
	}

	private void initBar() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.select_company);
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		// Clearing the drawable leaves the right-hand title bar view with no background image.
		right_tv.setBackgroundDrawable(null);
	}

	@Override
	protected void onResume() {
		// The loop makes a new SkinSettingManager for each layout, so mSettingManager ends up
		// holding the one for the last id; with one id here, that is background_ll.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	/**
	 * 显示列表
	 */
	private void showCompanyList() {
		String[] companys = context.getResources().getStringArray(
				R.array.air_company_en);
		choiceCompanyAdapter = new ChoiceCompanyAdapter(context, companys,
				companyPos);
		ListView addDevice_selCompany_lv = (ListView) findViewById(R.id.choice_lv);
		addDevice_selCompany_lv.setAdapter(choiceCompanyAdapter);
		addDevice_selCompany_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> ada, View v, int pos,
							long id) {
						// The row's content description must contain "|": the text before it
						// becomes companyName, so "A|B" gives "A". Without "|", indexOf returns -1
						// and substring throws.
						String con = (String) v.getContentDescription();
						LogUtil.d(TAG, "onItemClick()-选择厂商[" + con + "]");
						int i = con.indexOf("|");
						companyName = con.substring(0, i);
						companyPos = pos;
						// Picking a new maker resets the model choice to its first entry.
						modelPos = 0;
						choiceCompanyAdapter.setData(companyPos);
						if (choiceModelAdapter != null) {
							String[] models = obtainModels(companyPos);
							choiceModelAdapter = new ChoiceModelAdapter(context, models, modelPos);
							if(models!=null&&models.length>0){
								modelName = models[0];
							}
							choiceModelAdapter.setData(models, modelPos);
						}
					}
				});
	}
	public void showSelectCompanyPopup(View v) {
	}
	
	/**
	 * Positions 0 to 22 each select one maker's string array in the order the cases list, so pos 2
	 * returns air_gree. Any other position leaves models null, and callers get null.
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
		// companyPos is either 0 or a tapped list position, so this check passes on every exit and
		// the broadcast is always sent. companyName is still null if no row was tapped.
		if (companyPos>=0) {
			Intent intent = new Intent();
			intent.setAction(Constat.deviceAddActivity);
			intent.putExtra("companyName", companyName);
			intent.putExtra("type", 2);
			intent.putExtra("companyPos", companyPos);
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
