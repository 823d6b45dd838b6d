/*
 * Shows a member's weight history as a line chart for the current week, month or year, together
 * with a BMI figure and hint computed from the newest weight and the member's height. onResume and
 * every radio change call initWeightData, which reads the database on a background thread into
 * shared fields (thisWeek, dayOfWeek, maxValue, weight, height, sex) and then, on the UI thread,
 * calls showOverTime to fill the BMI views and the chart. Tapping the hint link sends the BMI
 * category key to a recommendation service. The callback opens a page chosen by the returned id
 * and caches each response, so a failed request can fall back to the last saved answer.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.healthy.bo.HealthAvgValue;
import cn.by88990.smarthome.v1.healthy.bo.Member;
import cn.by88990.smarthome.v1.healthy.customview.LineCharView;
import cn.by88990.smarthome.v1.healthy.dao.MemberDao;
import cn.by88990.smarthome.v1.healthy.dao.UserHealthRecordDao;
import cn.by88990.smarthome.v1.healthy.utils.BMIUtils;
import cn.by88990.smarthome.v1.intent.BaseRequestCallBack;
import cn.by88990.smarthome.v1.intent.HttpRequest;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.NumericUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体重折线图表
 */
public class HealthWeightChartActivity extends Activity implements
		View.OnClickListener {
	private BoYunApplication boYunApplication;
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;

	private SkinSettingManager mSettingManager;
	/**
	 * Also selects which date list initWeightData loads and how showOverTime builds the x axis;
	 * only 0, 1 and 2 are handled.
	 */
	private int dateType;// 0为周，1为月，2为年
	private RadioGroup datacharRG; // 周月年统计
	private ViewGroup dataAdd_ll, weightRecord_ll;
	private LineCharView linecharview;

	private List<HealthAvgValue> avgValues; // 从数据库查询的数据
	private TextView title_tv;

	private Context context;
	private UserHealthRecordDao healthRecordDao;
	private Member member;
	private MemberDao memberDao;

	private List<String> dayOfWeek; // 时间
	private TextView BMIValue_tv;
	private TextView BMIHint_tv;
	/**
	 * Maps each date or month of the current range to its rounded average weight, 0 where there is
	 * no record; keys from earlier ranges stay in the map but are never read, because lookups go
	 * through dayOfWeek.
	 */
	private Map<String, Float> thisWeek; // 存放数据
	private int memberNo;
	private float newestWeigtValue = 0;
	private float heightValue = 0;
	private int sex;
	private TextView clickurl;
	private float maxValue;
	/**
	 * BMI category taken from BMIUtils result[2]; -1 until a weight exists. It is both the request
	 * parameter and part of the cache key "weight"+key+"json".
	 */
	private int key = -1;
	// 最近一次加载的序号，旧的加载结果不再显示
	private int loadSeq = 0;
	// 折线图的x轴和y轴数据
	private List<String> x_coords = new ArrayList<String>();
	private List<Float> y_coords = new ArrayList<Float>();
	/**
	 * Replaced on each load by the DAO result: "object" holds the averages and "max" the Float
	 * used as the chart's y maximum.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	private String url = "http://health.example:8888/mHealth/getHealthRecommend";
	/**
	 * Holds the last recommendation response per BMI key so failureCallBack can reuse it when the
	 * request fails.
	 */
	private SharedPreferences getHealthRecommendsp;

	/** 请求回调实例 */
	BaseRequestCallBack<JSONObject> callBack = new BaseRequestCallBack<JSONObject>(
			JSONObject.class) {
		@Override
		public void successCallBack(JSONObject json) {
			//获取返回的人群的ID
			String id=json.getString("id");
			// An empty id opens HealthInformationActivity, a non-empty id opens VelleBexActivity
			// with the id, and a missing id opens nothing.
			if(id!=null && id.equals("")){
				Intent intentsijiyangsheng = new Intent(
						HealthWeightChartActivity.this,
						HealthInformationActivity.class);
				HealthWeightChartActivity.this.startActivity(intentsijiyangsheng);
			} else if(id!=null && !id.equals("")){
				Intent zengfeiintent = new Intent(HealthWeightChartActivity.this,
						VelleBexActivity.class);
				// 将id传至人群膳食页面
				zengfeiintent.putExtra("id", id);
				HealthWeightChartActivity.this.startActivity(zengfeiintent);
			}
		}

		@Override
		public void failureCallBack(String result) {
			// Falls back to the response saved by saveJson for the same key, routed the same way;
			// with nothing cached only a toast is shown.
			String crowddietaryjson = getHealthRecommendsp.getString("weight"+key
					+ "json", null);
			if (crowddietaryjson != null && !crowddietaryjson.equals("")) {
				JSONObject crowddietaryjsonObject = JSON
						.parseObject(crowddietaryjson);
				String id=crowddietaryjsonObject.getString("id");
				if(id!=null && id.equals("")){
					Intent intentsijiyangsheng = new Intent(
							HealthWeightChartActivity.this,
							HealthInformationActivity.class);
					HealthWeightChartActivity.this
							.startActivity(intentsijiyangsheng);
				} else if(id!=null && !id.equals("")){
					Intent intent = new Intent(HealthWeightChartActivity.this,
							VelleBexActivity.class);
					// 将id传至人群膳食页面
					intent.putExtra("id", id);
					HealthWeightChartActivity.this.startActivity(intent);
				}
				
			} else {
				ToastUtil.showToast(context, R.string.fail_to_get_information);
			}
			
		}

		@Override
		public void saveJson(String json) {
			// Overwrites the entry for the current key, so only the latest response per BMI
			// category is kept.
			SharedPreferences.Editor editor = getHealthRecommendsp.edit();
			editor.putString("weight"+key + "json", json);
			editor.commit();
		}
	};

	// 选中监听类
	private class CheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each case sets dateType before reloading, because initWeightData copies it at call
			// time.
			switch (checkedId) {
			case R.id.byWeek: // 按周
				dateType = 0;
				initWeightData();
				break;
			case R.id.byMonth: // 按月
				dateType = 1;
				initWeightData();
				break;
			case R.id.byYear: // 按年
				dateType = 2;
				initWeightData();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_chart);
		boYunApplication = BoYunApplication.getInstance();
		this.context = this;
		healthRecordDao = new UserHealthRecordDao(context);
		memberDao = new MemberDao(context);
		thisWeek = new HashMap<String, Float>();
		// -1 when the launching intent carries no member number.
		memberNo = this.getIntent().getIntExtra("memberNo", -1);
		title_tv = (TextView) findViewById(R.id.title_tv);
		clickurl = (TextView) findViewById(R.id.clickurl);
		title_tv.setText(R.string.measure_weight);
		// 初始化控件
		datacharRG = (RadioGroup) findViewById(R.id.datacharRG);
		datacharRG.setOnCheckedChangeListener(new CheckedChangeListener());
		dataAdd_ll = (ViewGroup) findViewById(R.id.dataAdd_ll);
		dataAdd_ll.setOnClickListener(this);
		weightRecord_ll = (ViewGroup) findViewById(R.id.weightRecord_ll);
		weightRecord_ll.setOnClickListener(this);
		linecharview = (LineCharView) findViewById(R.id.health_chart_view);
		// Chart styling is set once here; the data arrives later through showOverTime.
		initlinecharview();
		BMIValue_tv = (TextView) findViewById(R.id.BMIValue_tv);
		BMIHint_tv = (TextView) findViewById(R.id.BMIHint_tv);
		// Week view by default; the first load runs in onResume, after the preferences below are
		// opened.
		dateType = 0;
		// 初始化建议内容
		getHealthRecommendsp = getSharedPreferences("HealthRecommend",
				Context.MODE_PRIVATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The skin is reapplied on every resume, then data is reloaded so records added on the
		// entry page show up on return.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		initWeightData();

	}

	/**
	 * 从数据库初始化体重值到折线图表
	 */
	private void initWeightData() {
		// Each call takes a new sequence number and onPostExecute drops any result whose number is
		// no longer the latest, so a slow week load cannot overwrite a later year load. This also
		// keeps showOverTime's use of the live dateType matching the loaded data.
		final int seq = ++loadSeq;
		// Snapshot, so the background query uses the range selected when this load started.
		final int type = dateType;
		new AsyncTask<Void, Void, List<HealthAvgValue>>() {
			@Override
			protected List<HealthAvgValue> doInBackground(Void... params) {
				// Runs off the UI thread and writes the fields that showOverTime reads later.
				newestWeigtValue = healthRecordDao.selNewestWeight(memberNo,
						boYunApplication.getGateway().getUdpGatewayId());
				member = memberDao.selMemberByMemberNo(memberNo);
				// Divided by 100, e.g. 175 becomes 1.75, the metre value the BMI formula needs.
				heightValue = member.getHeight() / 100f;
				sex = member.getSex();
				if (type == 0) { // 按周
					dayOfWeek = DateUtil.getDates(); // 获取当前周的日期
					// The first and last entries of the date list bound the query range.
					map = healthRecordDao.selUserAllWeekOrMonthWeightValue(
							memberNo, dayOfWeek.get(0), dayOfWeek.get(dayOfWeek
									.size() - 1), boYunApplication.getGateway()
									.getUdpGatewayId());// 根据日期从数据库查询数据
				} else if (type == 1) { // 按月
					dayOfWeek = DateUtil.getDateOfMonth(); // 获取当前月的日期
					map = healthRecordDao.selUserAllWeekOrMonthWeightValue(
							memberNo, dayOfWeek.get(0), dayOfWeek.get(dayOfWeek
									.size() - 1), boYunApplication.getGateway()
									.getUdpGatewayId()); // 根据日期从数据库查询数据
				} else { // 按年
					dayOfWeek = DateUtil.getMonthOfYear(); // 获取当前年的月份
					map = healthRecordDao.selUserAllYearWeightValue(memberNo,
							dayOfWeek.get(0), dayOfWeek.get(dayOfWeek.size() - 1), boYunApplication.getGateway()
									.getUdpGatewayId());// 根据月份从数据库查询数据
				}
				// 把thisweek中数据全部初始为0
				for (int i = 0; i < dayOfWeek.size(); i++)
					thisWeek.put(dayOfWeek.get(i), 0f);
				avgValues = (List<HealthAvgValue>) map.get("object");
				// Unboxes the "max" entry, so the DAO map has to supply it on every load.
				maxValue = (Float) map.get("max");
				return avgValues;
			}

			@Override
			protected void onPostExecute(List<HealthAvgValue> result) {
				if (seq != loadSeq) {
					return;
				}
				if (result != null) {
					for (int i = 0; i < result.size(); i++) {
						// Averages dated outside the current range are ignored; matches are passed
						// to NumericUtil.RoundingDouble with 2 digits.
						if (thisWeek.containsKey(avgValues.get(i).getDateTime())) { // 只取当前时间范围内的日期，用平均值替换初始值
							thisWeek.put(avgValues.get(i).getDateTime(),
									(float) NumericUtil.RoundingDouble(avgValues.get(i).getAvgValue(), 2));// 存入键值对
						}
					}
				}
				showOverTime();
			}
		}.execute();
	}

	/**
	 * 折线图表初始化
	 */
	private void initlinecharview() {
		linecharview.setYvalueunit("kg");
		linecharview.setBgColor(0x0000000);
		linecharview.setXylinecolor(0xff1a5c59);
		linecharview.setTopLineColor(0xff34b9cd);
		linecharview.setyAxisColor(0x0000000);
		linecharview.setXylinewidth(3);
		linecharview.setXytextcolor(0xff78858e);
		linecharview.setXytextsize(20);
		linecharview.setLinecolor(0xff1283cc);
		linecharview.setXyinlinecolor(0xff1a5c59);
		linecharview.setShowvaluetext(true);
		linecharview.setValuesize(14);
	}

	/**
	 * 显示BMI信息和折线图表
	 */
	private void showOverTime() {
		// When PhoneTool.isZh returns false the hint and link are hidden, although they are still
		// filled below.
		if (!PhoneTool.isZh(context)) {
			BMIHint_tv.setVisibility(View.INVISIBLE);
			clickurl.setVisibility(View.INVISIBLE);

		}
		if (newestWeigtValue > 0) {
			// BMI is kg divided by the square of metres, e.g. 70 and 1.75 give 70 / 3.0625 ≈
			// 22.86.
			float BMI = (float) newestWeigtValue / (heightValue * heightValue);
			// result[0] and result[1] are used as string resource ids for the hint and link texts,
			// result[2] as the category key.
			int[] result = BMIUtils.getBMIValueString(BMI, sex);
			BMIValue_tv.setText("BMI:" + NumericUtil.RoundingDouble(BMI, 2));
			BMIHint_tv.setText(result[0]);
			clickurl.setText(result[1]);
			key = result[2];
			// The link only gets a listener once a weight exists, so a request always carries a
			// computed key.
			clickurl.setOnClickListener(this);
		} else {
			BMIValue_tv.setText("BMI:--");
			BMIHint_tv.setText("当前没有体重记录");
		}

		// endTime is the number of points to draw, up to today only. Week uses
		// DateUtil.getIndexOfWeek; month takes characters 8 to 10 of the date, so "17" gives 17
		// points; year takes characters 5 to 7, so "07" gives 7.
		int endTime = -1;
		if (dateType == 0) { // 按周
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 当前日期格式
			String nowStr = sDateFormat.format(new Date());
			endTime = DateUtil.getIndexOfWeek(nowStr);
		}
		if (dateType == 1) { //按月
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 当前日期格式
			endTime = Integer.parseInt(sDateFormat.format(new Date())
					.substring(8, 10));
		}
		if (dateType == 2) { //按年
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 当前日期格式
			endTime = Integer.parseInt(sDateFormat.format(new Date())
					.substring(5, 7));
		}
		// The lists are reused across loads, so they are emptied first.
		x_coords.clear();
		y_coords.clear();
		for (int i = 0; i < endTime; i++) {
			if (dateType == 0) { // 按周
				// 把当前的星期放到x轴
				x_coords.add((getWeekName(i)));
			}
			if (dateType == 1) { // 按月
				// 把具体日数放到x轴
				x_coords.add(String.valueOf(i + 1));
			}
			if (dateType == 2) { // 按年
				// 把具体的月份放到x轴
				x_coords.add(String.valueOf(i + 1));
			}
			// Indexes dayOfWeek by position, so the date list must hold at least endTime entries;
			// dates without records give the 0 placeholder.
			y_coords.add(thisWeek.get(dayOfWeek.get(i)));
		}
		linecharview.setValue(dateType, x_coords, y_coords, null);
		linecharview.setYMaxvalue(maxValue);
	}

	// 根据序号获取星期名称
	private String getWeekName(int dayIndex) {
		String weekName = "";
		if (dayIndex == 0) {
			weekName = getResources().getString(R.string.yi);
		}
		if (dayIndex == 1) {
			weekName = getResources().getString(R.string.er);
		}
		if (dayIndex == 2) {
			weekName = getResources().getString(R.string.san);
		}
		if (dayIndex == 3) {
			weekName = getResources().getString(R.string.si);
		}
		if (dayIndex == 4) {
			weekName = getResources().getString(R.string.wu);
		}
		if (dayIndex == 5) {
			weekName = getResources().getString(R.string.liu);
		}
		if (dayIndex == 6) {
			weekName = getResources().getString(R.string.ri);
		}
		return weekName;
	}

	public void back(View v) {
		this.finish();
	}

	/**
	 * 从服务器获取数据的方法
	 */
	private void getNetWorkData(String type, String key) {
		// Both values go as query parameters, and the response is handled by callBack.
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("key", key);
		HttpRequest.getInstance().sendRequest(callBack, url, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dataAdd_ll: // 进入体重数据录入页面
			Intent intent = new Intent(this, HealthDataAddActivity.class);
			intent.putExtra("memberNo", memberNo);
			// Type 1 is passed to both the entry page and the record list page.
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.weightRecord_ll: // 进入体重的数据列表页面
			Intent bloodPressureRecordIntent = new Intent(this,
					DetailRecordActivity.class);
			bloodPressureRecordIntent.putExtra("memberNo", memberNo);
			bloodPressureRecordIntent.putExtra("type", 1);
			startActivity(bloodPressureRecordIntent);
			break;
		case R.id.clickurl:
			// Type "0" with the key from the last BMI computation; callBack decides which page
			// opens.
			getNetWorkData("0", String.valueOf(key));
			break;
		default:
			break;
		}
	}
}
