/*
 * Shows a family member's blood pressure as a two-line chart (high and low) over the current week,
 * month or year, together with the latest reading and a link to advice for it. On each resume an
 * AsyncTask reads the newest record and the per-day or per-month averages from
 * UserHealthRecordDao. It seeds the shared thisWeek and thisLWeek maps with zeros for every axis
 * date, and onPostExecute overwrites those zeros with the averages before showOverTime plots them
 * up to today. Switching the radio group changes dateType and reruns the load, and a result whose
 * period no longer matches is dropped. Tapping the advice text asks the server for a
 * recommendation and caches each reply in SharedPreferences, so a failed request can fall back to
 * it.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.healthy.bo.HealthAvgValue;
import cn.by88990.smarthome.v1.healthy.bo.UserHealthRecord;
import cn.by88990.smarthome.v1.healthy.customview.LineCharView;
import cn.by88990.smarthome.v1.healthy.dao.UserHealthRecordDao;
import cn.by88990.smarthome.v1.healthy.utils.BMIUtils;
import cn.by88990.smarthome.v1.intent.BaseRequestCallBack;
import cn.by88990.smarthome.v1.intent.HttpRequest;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodPressureChartActivity extends Activity implements
		android.view.View.OnClickListener {
	private Context context;
	private BoYunApplication boYunApplication;
	private RadioGroup datacharRG;
	private ViewGroup lookUpContent_ll;// 查看心率
	private TextView lookUpContentName;
	private ViewGroup weightRecord_ll;// 记录
	private ViewGroup dataAdd_ll;// 添加数据
	private UserHealthRecordDao healthRecordDao;// 数据库
	private TextView bloodclickurl;// 血压跳转
	private TextView bloodValue_tv;// 血压
	private UserHealthRecord newuserhealthrecord; // 最新记录
	/**
	 * Member whose records are shown; read from the launching intent and passed on to every screen
	 * opened from here, -1 when the extra is absent.
	 */
	private int memberNo = -1;
	/**
	 * Selected period: 0 is week, 1 is month, 2 is year; both the loader and showOverTime branch
	 * on it.
	 */
	private int dateType;
	/**
	 * Highest value reported by the DAO for the loaded period, used as the chart's Y maximum.
	 */
	private int maxValue;
	private int[] layouts = new int[] { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;// 修改皮肤专用
	// 显示的轴的日期
	private List<String> dayOfWeek;
	/**
	 * Keyed by the date strings in dayOfWeek; every key starts at 0, so days without records plot
	 * as zero.
	 */
	private Map<String, Integer> thisWeek;// 高血压
	private Map<String, Integer> thisLWeek;// 低血压
	private LineCharView linecharview;
	private List<String> x_coords = new ArrayList<String>();
	private List<Float> yH_coords = new ArrayList<Float>();// 高血压
	private List<Float> yL_coords = new ArrayList<Float>();// 低血压
	private Map<String, Object> map = new HashMap<String, Object>();
	private final String TAG = BloodPressureChartActivity.class.getSimpleName();
	private SharedPreferences getHealthRecommendsp;
	/**
	 * Advice key taken from the latest reading in showOverTime; it selects both the server query
	 * and the cache entry, and stays -1 until a reading is shown under a Chinese locale.
	 */
	private int key = -1;
	private String url = "http://api.example:8888/mHealth/getHealthRecommend";
	private List<HealthAvgValue> avgValues;

	/************** 疾病建议 ***************/
	private void getNetWorkData(String type, String key) {
		// Sends type and key as query parameters; the reply is handled by callBack below.
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("key", key);
		HttpRequest.getInstance().sendRequest(callBack, url, params);
	}

	/** 回调请求 */
	BaseRequestCallBack<JSONObject> callBack = new BaseRequestCallBack<JSONObject>(
			JSONObject.class) {

		@Override
		public void successCallBack(final JSONObject json) {
			// An empty id opens the general information screen, a non-empty id opens
			// VelleBexActivity with that id, and a missing id starts nothing.
			String id = json.getString("id");
			if (id != null && id.equals("")) {
				Intent intentsijiyangsheng = new Intent(
						BloodPressureChartActivity.this,
						HealthInformationActivity.class);
				startActivity(intentsijiyangsheng);
			} else if (id != null && !id.equals("")) {
				Intent zengfeiintent = new Intent(
						BloodPressureChartActivity.this,
						VelleBexActivity.class);
				zengfeiintent.putExtra("id", id);
				startActivity(zengfeiintent);
			}
		}

		@Override
		public void failureCallBack(String result) {
			// Falls back to the reply last saved by saveJson for the same key, e.g. key 3 reads
			// entry "bloodpressure3json", and applies the same id rule; the failure toast appears
			// only when no reply is cached.
			String crowddietaryjson = getHealthRecommendsp.getString(
					"bloodpressure" + key + "json", null);
			if (crowddietaryjson != null && !crowddietaryjson.equals("")) {
				JSONObject parseObject = JSON.parseObject(crowddietaryjson);
				String id = parseObject.getString("id");
				if (id != null && id.equals("")) {
					Intent intentsijiyangsheng = new Intent(
							BloodPressureChartActivity.this,
							HealthInformationActivity.class);
					startActivity(intentsijiyangsheng);
				} else if (id != null && !id.equals("")) {
					Intent intent = new Intent(
							BloodPressureChartActivity.this,
							VelleBexActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}
			} else {
				ToastUtil.showToast(context, R.string.fail_to_get_information);
			}
		}

		@Override
		public void saveJson(String resultjson) {
			// Caches each raw reply under the current key so failureCallBack can reuse it when a
			// later request fails.
			SharedPreferences.Editor edit = getHealthRecommendsp.edit();
			edit.putString("bloodpressure" + key + "json", resultjson);
			edit.commit();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthblood_chart);
		boYunApplication = BoYunApplication.getInstance();
		context = this;
		healthRecordDao = new UserHealthRecordDao(context);
		// 初始化map
		thisWeek = new HashMap<String, Integer>();
		thisLWeek = new HashMap<String, Integer>();
		memberNo = getIntent().getIntExtra("memberNo", -1);
		datacharRG = (RadioGroup) findViewById(R.id.datacharRG);
		datacharRG.setOnCheckedChangeListener(new CheckedChangeListener());
		// 跳转到心率
		lookUpContent_ll = (ViewGroup) findViewById(R.id.lookUpContent_ll);
		lookUpContent_ll.setOnClickListener(this);
		lookUpContentName = (TextView) findViewById(R.id.lookUpContentName);
		lookUpContentName.setText("查看心率");
		// 添加数据
		dataAdd_ll = (ViewGroup) findViewById(R.id.dataAdd_ll);
		dataAdd_ll.setOnClickListener(this);
		// 血压疾病跳转
		bloodclickurl = (TextView) findViewById(R.id.bloodclickurl);
		// 血压
		bloodValue_tv = (TextView) findViewById(R.id.bloodValue_tv);
		// 查看记录
		weightRecord_ll = (ViewGroup) findViewById(R.id.weightRecord_ll);
		weightRecord_ll.setOnClickListener(this);
		// 信息展示
		linecharview = (LineCharView) findViewById(R.id.health_chart_view);
		getHealthRecommendsp = getSharedPreferences("HealthRecommend",
				MODE_PRIVATE);
		// Chart styling is set once here; the data is set later by showOverTime after each load.
		initlinecharview();
		// Week view is the default period.
		dateType = 0;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skins are reapplied on every resume, and the reload below also picks up records added on
		// screens opened from this one.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		initWeightData();
	}

	/** 初始化值 */
	private void initWeightData() {
		// Each call starts a new, independent task, so several loads may be running after quick
		// tab switches.
		new AsyncTask<Void, Void, List<HealthAvgValue>>() {
			private int type;
			private List<String> days;

			@Override
			protected List<HealthAvgValue> doInBackground(Void... params) {
				// 查看用户最新一次的记录
				newuserhealthrecord = healthRecordDao.selnewUserNewestRecord(
						memberNo, boYunApplication
								.getGateway().getUdpGatewayId(), 0);
				// The period is captured at the start so onPostExecute can tell whether the user
				// switched tabs while the query ran.
				type = dateType;
				if (type == 0) {// 周
					// 获得本周每天的年月日
					dayOfWeek = DateUtil.getDates();
					Log.e(TAG, dayOfWeek.get(0));
					Log.e(TAG, dayOfWeek.get(dayOfWeek.size() - 1));
					// 获得本周每天的记录,
					map = healthRecordDao.selUserAllWeekOrMonthBloodPressureValue(
							memberNo, dayOfWeek.get(0),
							dayOfWeek.get(dayOfWeek.size() - 1),
							boYunApplication.getGateway()
									.getUdpGatewayId());

				} else if (type == 1) {// 月
					dayOfWeek = DateUtil.getDateOfMonth();
					// 获得本月每天的记录,
					map = healthRecordDao.selUserAllWeekOrMonthBloodPressureValue(
							memberNo, dayOfWeek.get(0),
							dayOfWeek.get(dayOfWeek.size() - 1),
							boYunApplication.getGateway()
									.getUdpGatewayId());
				} else {// 年
					dayOfWeek = DateUtil.getMonthOfYear();
					// 获得本年每月的记录
					map = healthRecordDao.selUserAllYearBloodPressureValue(
							memberNo, dayOfWeek.get(0),
							dayOfWeek.get(dayOfWeek.size() - 1),
							boYunApplication.getGateway()
									.getUdpGatewayId());
				}
				days = dayOfWeek;
				// Every axis date is seeded with 0 in both maps before the averages are merged, so
				// the chart has one point per date even when there are no records.
				for (int i = 0; i < dayOfWeek.size(); i++) {
					thisWeek.put(dayOfWeek.get(i), 0);
					thisLWeek.put(dayOfWeek.get(i), 0);
				}

				// The DAO result map carries the list of averages under "object" and the period's
				// highest value under "max".
				avgValues = (List<HealthAvgValue>) map.get("object");

				maxValue = (Integer) map.get("max");

				return avgValues;
			}

			@Override
			protected void onPostExecute(List<HealthAvgValue> result) {
				// The period changed after this load began, so this result is dropped and the
				// newer load draws instead.
				if (type != dateType) {
					return;
				}
				// Restores this load's axis dates, since dayOfWeek is a field that another load
				// may have overwritten.
				dayOfWeek = days;
				if (result != null) {// 有数据
					for (int i = 0; i < result.size(); i++) {// 查询有值化进行替换
						// Only averages whose date matches an axis key replace the zero; any
						// others are ignored.
						if (thisWeek.containsKey(result.get(i).getDateTime())) {// Map的key包含数据库的时间
							thisWeek.put(result.get(i).getDateTime(), result.get(i)
									.getAvgbloodHValue());// 替换
						}
						if (thisLWeek.containsKey(result.get(i).getDateTime())) {// Map的key包含数据库的时间
							thisLWeek.put(result.get(i).getDateTime(), result.get(i)
									.getAvgbloodLValue());// 替换
						}
					}
				}
				// 页面显示
				showOverTime();
			}
		}.execute();
	}

	/** 初始化linecharviewi图表信息 */
	private void initlinecharview() {
		linecharview.setYvalueunit("mmHg");
		linecharview.setBgColor(0x00000000);// 背景颜色
		linecharview.setXylinecolor(0xff1a5c59);// XY轴线的颜色
		linecharview.setTopLineColor(0xff34b9cd);// 顶部的线的颜色
		linecharview.setyAxisColor(0x00000000);// Y轴背景的颜色
		linecharview.setXylinewidth(3);// XY轴线例的宽,全部默认是1px
		linecharview.setXytextcolor(0xff78858e);// XY轴线例的颜色
		linecharview.setXytextsize(20);// XY轴线例的文字大小
		linecharview.setLinecolor(0xff1283cc);// 线例的颜色
		linecharview.setXyinlinecolor(0xff1a5c59);// XY轴里的线例的颜色
		linecharview.setShowvaluetext(true);// 是否显示netweight在线段上
		linecharview.setValuesize(14);// 线与线段点上值的文字大小
	}

	/** 展示数据 */
	private void showOverTime() {
		if (newuserhealthrecord != null) {// 有最新一次记录
			
			// Returns three ints: indexes 0 and 1 are used as text resources for the value and the
			// advice link, and index 2 is the advice key; they are shown and the link made
			// clickable only under a Chinese locale.
			int[] string = BMIUtils.getBPValueString(newuserhealthrecord.getBooldHigh(), newuserhealthrecord.getBooldLow());
			if(PhoneTool.isZh(context)){
				bloodValue_tv.setText(string[0]);
				bloodclickurl.setText(string[1]);
				key = string[2];
				bloodclickurl.setOnClickListener(this);
			}
		} else {// 没有记录
			bloodValue_tv.setText(R.string.no_records);
		}
		// Number of points to plot; the axis is cut at today so future dates are not drawn.
		int endTime = -1;// 控制循环变量
		if (dateType == 0) {// 周
			// 当前日期
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String nowStr = df.format(new Date());
			// Position of today in the week as given by DateUtil; the loop plots that many days.
			endTime = DateUtil.getIndexOfWeek(nowStr);
		}
		if (dateType == 1) {// 月
			// 当前日期
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Characters 8-9 of yyyy-MM-dd are the day of the month, so on the 17th "17" parses to
			// 17 points.
			endTime = Integer.parseInt(df.format(new Date()).substring(8, 10));
		}
		if (dateType == 2) {// 年
			// 当前日期
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Characters 5-6 are the month number, so in May "05" gives five monthly points.
			endTime = Integer.parseInt(df.format(new Date()).substring(5, 7));
		}
		// The coordinate lists are reused across loads, so they are emptied before being refilled.
		x_coords.clear();
		yH_coords.clear();
		yL_coords.clear();
		// dayOfWeek must hold at least endTime dates; each index reads the same date from both
		// maps, which the loader has seeded.
		for (int i = 0; i < endTime; i++) {// 刚好替换星期到当前日期
			if (dateType == 0) {// 周
				// Week labels come from getWeekName, while month and year labels are 1-based
				// numbers.
				x_coords.add(getWeekName(i));
			}
			if (dateType == 1) {// 月
				x_coords.add(String.valueOf(i + 1));
			}
			if (dateType == 2) {// 年
				x_coords.add(String.valueOf(i + 1));
			}
			yH_coords.add((float) thisWeek.get(dayOfWeek.get(i)));
			yL_coords.add((float) thisLWeek.get(dayOfWeek.get(i)));

		}

		// Both series share the x labels, and the Y maximum is applied after the values.
		linecharview.setValue(dateType, x_coords, yH_coords, yL_coords);
		linecharview.setYMaxvalue(maxValue);
	}

	private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each tab sets the period and then reloads; the loader reads dateType when it starts.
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
	 * Maps a weekday index from 0 to 6 to one of seven string resources; any other index gives an
	 * empty string.
	 */
	private String getWeekName(final int param) {
		String weekName = "";
		if (param == 0) {
			weekName = getResources().getString(R.string.yi);
		}
		if (param == 1) {
			weekName = getResources().getString(R.string.er);
		}
		if (param == 2) {
			weekName = getResources().getString(R.string.san);
		}
		if (param == 3) {
			weekName = getResources().getString(R.string.si);
		}
		if (param == 4) {
			weekName = getResources().getString(R.string.wu);
		}
		if (param == 5) {
			weekName = getResources().getString(R.string.liu);
		}
		if (param == 6) {
			weekName = getResources().getString(R.string.ri);
		}
		return weekName;
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the add screen and the record list receive memberNo and type 0.
		case R.id.dataAdd_ll:
			Intent intent = new Intent(BloodPressureChartActivity.this,
					HealthDataAddActivity.class);
			intent.putExtra("memberNo", memberNo);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.weightRecord_ll:
			Intent weightRecordIntent = new Intent(
					BloodPressureChartActivity.this, DetailRecordActivity.class);
			weightRecordIntent.putExtra("memberNo", memberNo);
			weightRecordIntent.putExtra("type", 0);// 标记为血压
			startActivity(weightRecordIntent);
			break;
		case R.id.lookUpContent_ll:
			Intent lookUpIntent = new Intent(BloodPressureChartActivity.this,
					HeartRateChartActivity.class);
			lookUpIntent.putExtra("memberNo", memberNo);
			startActivity(lookUpIntent);
			break;
		case R.id.bloodclickurl:
			// Requests advice of type "1" for the key set by showOverTime.
			getNetWorkData("1",String.valueOf(key)); // bp 根据url查询
			break;

		}
	}
}
