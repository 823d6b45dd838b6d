/*
 * Draws a line chart of one member's average heart-rate values for the current week, month or
 * year. onResume and each radio-button change start a background query. The query fills the shared
 * fields dayOfWeek, thisWeek, map, avgValues and maxValue. onPostExecute then copies the averages
 * into thisWeek and calls showOverTime, which builds the x/y lists up to today and hands them to
 * LineCharView. dateType must be set before initWeightData runs, because both the query and the
 * plotting branch on it.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.healthy.bo.HealthAvgValue;
import cn.by88990.smarthome.v1.healthy.customview.LineCharView;
import cn.by88990.smarthome.v1.healthy.dao.UserHealthRecordDao;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeartRateChartActivity extends Activity implements
		OnClickListener {
	private TextView title_tv;
	private RadioGroup datacharRG;
	private LineCharView linecharview;
	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll, };
	private SkinSettingManager mSettingManager;
	private List<String> x_coords = new ArrayList<String>();
	private List<Float> y_coords = new ArrayList<Float>();
	private List<String> dayOfWeek;
	/**
	 * 0 = week, 1 = month, 2 = year; read both on the background thread and in showOverTime.
	 */
	private int dateType;
	/**
	 * Keyed by the date strings from DateUtil; every key of the current range is seeded with 0
	 * before averages overwrite it, so dates without records plot as 0.
	 */
	private Map<String, Float> thisWeek;
	private UserHealthRecordDao healthRecordDao;
	private List<HealthAvgValue> avgValues;
	// Only the most recently started query may redraw the chart.
	private AsyncTask<Void, Void, List<HealthAvgValue>> currentTask;
	private Context context;
	/**
	 * Taken from the "max" entry of the DAO result and passed to the chart as its Y-axis maximum.
	 */
	private int maxValue;
	private Map<String, Object> map = new HashMap<>();
	private ViewGroup dataAdd_ll;
	private ViewGroup weightRecord_ll;
	private int memberNo;
	private BoYunApplication boYunApplication;
	private ViewGroup lookUpContent_ll;
	private TextView lookUpContentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthblood_chart);
		boYunApplication = BoYunApplication.getInstance();
		context = this;
		healthRecordDao = new UserHealthRecordDao(context);
		thisWeek = new HashMap<String, Float>();
		// -1 when the extra is absent; the value is forwarded unchanged to the add and record
		// screens.
		memberNo = getIntent().getIntExtra("memberNo", -1);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.measure_heart);
		datacharRG = (RadioGroup) findViewById(R.id.datacharRG);
		datacharRG.setOnCheckedChangeListener(new CheckedChangeListener());

		// 添加数据
		dataAdd_ll = (ViewGroup) findViewById(R.id.dataAdd_ll);
		dataAdd_ll.setOnClickListener(this);
		// 查看记录
		weightRecord_ll = (ViewGroup) findViewById(R.id.weightRecord_ll);
		weightRecord_ll.setOnClickListener(this);
		linecharview = (LineCharView) findViewById(R.id.health_chart_view);
		initlinecharview();
		lookUpContent_ll = (ViewGroup) findViewById(R.id.lookUpContent_ll);
		lookUpContent_ll.setOnClickListener(this);
		lookUpContentName = (TextView) findViewById(R.id.lookUpContentName);
		// Tapping this entry only finishes the activity (see onClick).
		lookUpContentName.setText("查看血压");
		// The week view is the default, since onResume runs the first query after onCreate.
		dateType = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		layout = new LinearLayout[layouts.length];

		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(HeartRateChartActivity.this, layout[i]);
			mSettingManager.initSkins();
		}
		// Re-querying on every resume makes records added in HealthDataAddActivity show up on
		// return.
		initWeightData();
	}

	/**
	 * 按日期类型（周/月/年）获取心率平均值
	 */
	private void initWeightData() {
		AsyncTask<Void, Void, List<HealthAvgValue>> task = new AsyncTask<Void, Void, List<HealthAvgValue>>() {
			@Override
			protected List<HealthAvgValue> doInBackground(Void... params) {
				// The first and last entries of the chosen date list bound the query range; week
				// and month share one DAO query, and the year view uses a separate one.
				if (dateType == 0) {
					dayOfWeek = DateUtil.getDates();
					map = healthRecordDao.selUserAllWeekOrMonthHeartRateValue(
							memberNo, dayOfWeek.get(0),
							dayOfWeek.get(dayOfWeek.size() - 1),
							boYunApplication.getGateway().getUdpGatewayId());
				} else if (dateType == 1) {
					dayOfWeek = DateUtil.getDateOfMonth();
					map = healthRecordDao.selUserAllWeekOrMonthHeartRateValue(
							memberNo, dayOfWeek.get(0),
							dayOfWeek.get(dayOfWeek.size() - 1),
							boYunApplication.getGateway().getUdpGatewayId());
				} else {
					dayOfWeek = DateUtil.getMonthOfYear();
					map = healthRecordDao.selUserAllYearHeartRateValue(
							memberNo, dayOfWeek.get(0),
							dayOfWeek.get(dayOfWeek.size() - 1),
							boYunApplication.getGateway().getUdpGatewayId());
				}
				for (int i = 0; i < dayOfWeek.size(); i++) {
					thisWeek.put(dayOfWeek.get(i), 0.0f);
				}

				// The DAO result map carries the record list under "object" and the maximum under
				// "max".
				avgValues = (List<HealthAvgValue>) map.get("object");
				maxValue = (Integer) map.get("max");
				return avgValues;
			}

			@Override
			protected void onPostExecute(List<HealthAvgValue> result) {
				// currentTask is assigned on the UI thread before execute, so an older task that
				// finishes after a tab switch fails this identity test and cannot overwrite the
				// newer chart.
				if (currentTask != this) {
					return;
				}
				if (result != null) {
					// Only averages whose dateTime matches a seeded key are copied; others are
					// ignored.
					for (int i = 0; i < result.size(); i++) {
						if (thisWeek.containsKey(result.get(i)
								.getDateTime())) {
							thisWeek.put(result.get(i).getDateTime(),
									result.get(i).getAvgValue());
						}
					}
				}
				showOverTime();
			}
		};
		currentTask = task;
		task.execute();
	}

	private void initlinecharview() {
		linecharview.setYvalueunit(getResources().getString(R.string.cifen));
		linecharview.setBgColor(Color.TRANSPARENT);
		linecharview.setXylinecolor(0xff1a5c59);
		linecharview.setyAxisColor(Color.TRANSPARENT);
		linecharview.setTopLineColor(0xff34b9cd);
		linecharview.setXylinewidth(3);
		linecharview.setXytextcolor(0xff78858e);
		linecharview.setXytextsize(20);
		linecharview.setLinecolor(0xff1283cc);
		linecharview.setXyinlinecolor(0xff1a5c59);
		linecharview.setShowvaluetext(true);
		linecharview.setValuesize(14);
	}

	private void showOverTime() {
		// endTime is the number of points to plot; it stays -1 for an unknown dateType, so the
		// loop below adds nothing.
		int endTime = -1;
		if (dateType == 0) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
			String nowStr = df.format(new Date());// new Date()为获取当前系统时间
			endTime = DateUtil.getIndexOfWeek(nowStr);
		}
		if (dateType == 1) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
			// Characters 8–10 of "yyyy-MM-dd" are the day of month, e.g. "17" gives 17 points
			// labelled 1 to 17.
			endTime = Integer.parseInt(df.format(new Date()).substring(8, 10));
		}
		if (dateType == 2) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
			// Characters 5–7 are the month, e.g. "03" gives 3 points labelled 1 to 3.
			endTime = Integer.parseInt(df.format(new Date()).substring(5, 7));
		}
		x_coords.clear();
		y_coords.clear();
		// Only dates from the start of the range through today are plotted. The y values are
		// looked up via dayOfWeek, so that list needs at least endTime entries.
		for (int i = 0; i < endTime; i++) {
			if (dateType == 0) {
				x_coords.add(getWeekName(i));
			}
			if (dateType == 1) {
				x_coords.add(String.valueOf(i + 1));
			}
			if (dateType == 2) {
				x_coords.add(String.valueOf(i + 1));
			}
			y_coords.add(thisWeek.get(dayOfWeek.get(i)));
		}
		// The lists are cleared and refilled on every call and reused as the chart's input.
		linecharview.setValue(dateType, x_coords, y_coords, null);
		linecharview.setYMaxvalue(maxValue);
	}

	private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each button sets dateType first, because initWeightData reads it to pick the date
			// range.
			switch (checkedId) {
			case R.id.byWeek:
				dateType = 0;
				initWeightData();
				break;
			case R.id.byMonth:
				dateType = 1;
				initWeightData();
				break;
			case R.id.byYear:
				dateType = 2;
				initWeightData();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Maps indices 0–6 to weekday string resources; any other index yields an empty string.
	 */
	private String getWeekName(int param) {
		String weekName = "";
		if (param == 0) {
			weekName = getResources().getString((R.string.yi));
		}
		if (param == 1) {
			weekName = getResources().getString((R.string.er));
		}
		if (param == 2) {
			weekName = getResources().getString((R.string.san));
		}
		if (param == 3) {
			weekName = getResources().getString((R.string.si));
		}
		if (param == 4) {
			weekName = getResources().getString((R.string.wu));
		}
		if (param == 5) {
			weekName = getResources().getString((R.string.liu));
		}
		if (param == 6) {
			weekName = getResources().getString((R.string.ri));
		}
		return weekName;
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dataAdd_ll:
			// 数据添加
			Intent intent = new Intent(HeartRateChartActivity.this, HealthDataAddActivity.class);
			intent.putExtra("memberNo", memberNo);
			// Type 2 is passed to both the add screen and the record screen.
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.weightRecord_ll:
			// 查看记录
			Intent weightRecordIntent = new Intent(HeartRateChartActivity.this, DetailRecordActivity.class);
			weightRecordIntent.putExtra("memberNo", memberNo);
			weightRecordIntent.putExtra("type", 2);
			startActivity(weightRecordIntent);
			break;
		case R.id.lookUpContent_ll:
			finish();
			break;
		default:
			break;
		}
	}
}
