/*
 * Lists health reminders of one of two types, picked by radio buttons (0 for yongyaotixing, 1 for
 * yundongtixing), and opens the detail page for a tapped entry. initHealthHintList reloads the
 * list from HealthremindDao on each switch and on every resume, and always appends a blank
 * reminder of that type as the last row, which the click handler treats as the add entry and
 * skips.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.adapter.HealthtixingAdapter;
import cn.by88990.smarthome.v1.healthy.bo.HealthRemind;
import cn.by88990.smarthome.v1.healthy.dao.HealthremindDao;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.io.Serializable;
import java.util.List;

public class HealthtixingActivity extends Activity {
	private RadioButton yongyaotixing, yundongtixing;
	private ListView jktxlistview;
	private RadioGroup radiogroup;
	private HealthtixingAdapter healthtixingadapter;
	private List<HealthRemind> hits;
	private HealthRemind healthRemind;
	private HealthremindDao healthdao;
	private SkinSettingManager mSettingManager;
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthtixing);
		healthdao = new HealthremindDao(getApplicationContext());
		radiogroup = (RadioGroup) findViewById(R.id.healthxixingRG);
		yongyaotixing = (RadioButton) findViewById(R.id.yongyaotixing);
		yundongtixing = (RadioButton) findViewById(R.id.yundongtixing);
		jktxlistview = (ListView) findViewById(R.id.jktxlistview);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.yongyaotixing:
					initHealthHintList(0);
					break;
				case R.id.yundongtixing:
					initHealthHintList(1);
					break;
				default:
					break;
				}
			}
		});

		jktxlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("position", String.valueOf(position));
				// 最后一项为添加项，不进入详情
				if (position != hits.size() - 1) {
					Intent intent = new Intent(HealthtixingActivity.this,
							HealthHintyongyaoDetail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("yongyaohit", (Serializable) hits.get(position));
					intent.putExtras(bundle);
					intent.putExtra("add", false);
					startActivity(intent);
				}

			}
		});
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
		// Reloads the type of the checked button so that changes made on the detail page appear on
		// return.
		if (yongyaotixing.isChecked()) {
			initHealthHintList(0);
		} else {
			initHealthHintList(1);
		}
	}

	public void back(View v) {
		this.finish();
	}

	// 初始化列表
	private void initHealthHintList(int type) {
		// Empties the previous list before the new query result replaces it.
		if (hits != null) {
			hits.clear();
		}
		try {
			hits = healthdao.selAllHealthremindByType(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		healthRemind = null;
		// A new reminder carrying only the type becomes the trailing add row.
		healthRemind = new HealthRemind();
		healthRemind.setType(type);
		hits.add(healthRemind); // 添加信息
		healthtixingadapter = null;
		// A fresh adapter is built on every reload instead of notifying the old one.
		healthtixingadapter = new HealthtixingAdapter(this, hits);
		jktxlistview.setAdapter(healthtixingadapter);
	}
}
