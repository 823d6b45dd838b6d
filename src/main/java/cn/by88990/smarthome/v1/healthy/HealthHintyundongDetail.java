/*
 * Edits a health reminder (a Healthit passed in as "hit", or a new one) and saves it through
 * HealthtixingDao. A radio group sets the reminder type, selTime and selWeek toggle a time-wheel
 * panel and a weekday list, and SelectWeekListener records picked rows in selectedWeek_map. When
 * the save button is pressed, onClick turns that map into one week number via getWeekInt, copies
 * the wheel positions into hour and minute, and inserts the record. Both pickers are optional: if
 * a panel was never opened, the save keeps the record's existing hour and minute and uses 255 for
 * the week.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.adapter.WeekAdapter;
import cn.by88990.smarthome.v1.healthy.bo.Healthit;
import cn.by88990.smarthome.v1.healthy.dao.HealthtixingDao;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.wheelview.NumericWheelAdapter;
import cn.by88990.smarthome.v1.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用药提醒，运动提醒，
 * 
 */
public class HealthHintyundongDetail extends Activity implements
		View.OnClickListener {
	private RadioGroup radiogroup;
	private LinearLayout selWeek_ll, selsport_ll;
	private ListView weeks_lv;
	/**
	 * Maps a picked row position to its week number from getWeekByPosition. Row 0 maps to itself
	 * and excludes every other entry.
	 */
	private Map<Integer, Integer> selectedWeek_map;
	// The names of the chosen rows, which the week adapter marks.
	private List<String> selectedWeekNames = new ArrayList<String>();
	private WeekAdapter weekAdapter;
	private LinearLayout time;
	private WheelView hour, minute;
	private Healthit healthit;
	private Button savehealthtixing;
	private int screenWidth, screenHeigth;
	/**
	 * Layout ids that onResume re-skins on every resume.
	 */
	private int[] layouts = {R.id.setremindscreen};
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取启动此界面的intent
		Intent intent = getIntent();
		if (intent != null) {
			// The extra is optional; a null here is replaced with a new Healthit at the end of
			// onCreate, before any user input can reach the radio listener.
			healthit = (Healthit) intent.getSerializableExtra("hit");
		}
		setContentView(R.layout.healthtixingdetail);
		savehealthtixing = (Button) findViewById(R.id.savehealthtixing);
		radiogroup = (RadioGroup) findViewById(R.id.healthxixingRG);
		radiogroup.setVisibility(View.VISIBLE);
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int id) {
						switch (id) {
							case R.id.yongyaotixing : {
								// Type 0 for the first radio button, 1 for the second; these
								// values are stored with the reminder on save.
								healthit.setType(0);
								inityongyaotixing();
							}
								break;
							case R.id.yundongtixing : {
								healthit.setType(1);
								inityundongtixing();
							}
								break;
						}
					}
				});
		savehealthtixing.setOnClickListener(this);
		int[] temp = PhoneTool.getViewWandH(HealthHintyundongDetail.this);
		screenWidth = temp[0];
		screenHeigth = temp[1];
		if (healthit == null) {
			healthit = new Healthit();
		}

	}
	@Override
	protected void onResume() {
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			// Only the manager for the last id is kept in the field.
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	private void inityundongtixing() {

	}

	private void inityongyaotixing() {

	}

	/** 选择时间 */
	public void selTime(View view) {
		time = (LinearLayout) findViewById(R.id.time);
		// Each opening rebuilds both wheels from scratch, so a reopened panel starts from the
		// adapters' default positions.
		if (time.getVisibility() == View.GONE) {
			Calendar.getInstance();
			hour = (WheelView) findViewById(R.id.hour);
			hour.setCyclic(true);
			// The adapter starts at 0, so getCurrentItem later equals the hour itself (0–23); the
			// same holds for minutes (0–59).
			hour.setAdapter(new NumericWheelAdapter(0, 23));
			hour.setVisibleItems(3);
			// Text size is 3% of the view height, e.g. 30 for a height of 1000.
			hour.TEXT_SIZE = 3 * PhoneTool.getViewHeight(this) / 100;

			minute = (WheelView) findViewById(R.id.minute);
			minute.setCyclic(true);
			minute.setAdapter(new NumericWheelAdapter(0, 59));
			minute.setVisibleItems(3);
			minute.TEXT_SIZE = 3 * PhoneTool.getViewHeight(this) / 100;

			time.setVisibility(View.VISIBLE);
		} else {
			time.setVisibility(View.GONE);
		}
	}

	/** 按重复选择星期 */
	public void selWeek(View view) {
		if (selectedWeek_map == null) {
			selectedWeek_map = new HashMap<Integer, Integer>();
		}
		// A fresh adapter on every call, sharing selectedWeekNames so earlier choices stay marked.
		weekAdapter = new WeekAdapter(this, selectedWeekNames, getResources().getStringArray(R.array.repeat_week));
		selWeek_ll = (LinearLayout) findViewById(R.id.selWeek_ll);
		weeks_lv = (ListView) findViewById(R.id.weeks_lv);
		if (selWeek_ll.getVisibility() == View.GONE) {
			weeks_lv.setOnItemClickListener(new SelectWeekListener());
			// The cast assumes the panel sits inside a LinearLayout.
			LinearLayout.LayoutParams weeks_lp = (LinearLayout.LayoutParams) selWeek_ll
					.getLayoutParams();
			weeks_lp.width = screenWidth;
			// Height keeps a 427/1136 share of the screen, e.g. 427 px on a 1136 px tall screen.
			weeks_lp.height = screenHeigth * 427 / 1136;// 下方
			selWeek_ll.setLayoutParams(weeks_lp);
			weeks_lv.setAdapter(weekAdapter);
			selWeek_ll.setVisibility(View.VISIBLE);
			LogUtil.d("星期：不可见->可见");
		} else {
			LogUtil.d("星期：可见->不可见");
			selWeek_ll.setVisibility(View.GONE);
		}
	}

	/** 根据条目位置得到星期 */
	private int getWeekByPosition(int position) {
		// Row 1 gives 7 and every later row gives position - 1, so rows 1..7 give 7, 1, 2, 3, 4,
		// 5, 6.
		int week = (position == 1) ? 7 : position - 1;
		return week;
	}

	private final class SelectWeekListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Row 0 toggles: picking it clears every other row and sets week 255 immediately;
			// picking it again leaves nothing selected.
			if (position == 0) {
				if (selectedWeek_map.containsKey(position)) {
					selectedWeek_map.clear();
				} else {
					healthit.setWeek(255);
					selectedWeek_map.clear();
					selectedWeek_map.put(position, position);
				}
			} else {
				// Any other row first drops row 0, then toggles itself.
				if (selectedWeek_map.containsKey(0)) {
					selectedWeek_map.remove(0);
				}
				if (selectedWeek_map.containsKey(position)) {
					selectedWeek_map.remove(position);
				} else {
					selectedWeek_map.put(position, getWeekByPosition(position));
				}
			}
			selectedWeekNames.clear();
			// Names are rebuilt from the map keys, which works only because adapter items are
			// indexed by the same row positions.
			for (int chosen : selectedWeek_map.keySet()) {
				selectedWeekNames.add((String) weekAdapter.getItem(chosen));
			}
			weekAdapter.notifyDataSetChanged();
		}
	}

	/** 得到星期的int标识 */
	private int getWeekInt() {
		int ret = 255;
		// 255 stands when the list was never opened or row 0 is picked. An empty map still takes
		// this branch and yields only the leading bit.
		if (selectedWeek_map != null && !selectedWeek_map.containsKey(0)) {
			String[] tempArr = new String[]{"1", "0", "0", "0", "0", "0", "0",
					"0"};
			for (int i = 1; i < 8; i++) {
				if (selectedWeek_map.containsValue(i)) {
					// Week value i sets index 8 - i, so week 7 lands at index 1 and week 1 at
					// index 7, e.g. row 2 (week 1) gives the bit string 10000001.
					tempArr[7 - i + 1] = "1";
				}
			}
			StringBuffer weekStr = new StringBuffer();
			for (int i = 0; i < tempArr.length; i++) {
				weekStr.append(tempArr[i]);
			}
			ret = StringUtil.binaryToDecimal(weekStr.toString());
		}
		return ret;
	}

	public void back(View v) {
		finish();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.savehealthtixing : {
				healthit.setWeek(getWeekInt());
				// The wheels exist only after selTime has opened the panel at least once;
				// otherwise the record keeps its earlier hour and minute.
				if (hour != null && minute != null) {
					healthit.setHour(hour.getCurrentItem());
					healthit.setMinute(minute.getCurrentItem());
				}
				HealthtixingDao healthtixingDao = new HealthtixingDao(
						getApplicationContext());
				try {
					healthtixingDao.inshealthhint(healthit);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
		}

	}
}
