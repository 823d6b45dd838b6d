/*
 * Shows the health-information home screen. It requests the category list once in onCreate, fills
 * one grid from the first group and another from the second, and sizes each grid from the screen
 * width. The request callback hands the raw JSON to saveJson, which caches it in
 * SharedPreferences; on failure the cached copy, if any, is parsed and shown instead. Tapping an
 * item opens a detail screen with the item taken from the tapped view's tag. A TYPE extra of "1"
 * scrolls past the first grid after it loads.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.healthy.adapter.HealthInformationAdapter;
import cn.by88990.smarthome.v1.healthy.bo.HealthInfoJson;
import cn.by88990.smarthome.v1.healthy.bo.HealthInformation;
import cn.by88990.smarthome.v1.intent.BaseRequestCallBack;
import cn.by88990.smarthome.v1.intent.HttpRequest;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

/**
 * 健康资讯 首页
 * 
 */
public class HealthInformationActivity extends Activity
		implements
			AdapterView.OnItemClickListener {
	private GridView foodhealth_info_gv, lifeformation_gv;// 挂件
	private ScrollView healthInfo_sv;
	private HealthInformationAdapter foodinformationAdapter,
			lifeinformationadapter;
	private ProgressDialog proDialog;
	private Context context;
	private int[] layouts = {R.id.background_ll};
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	/**
	 * Not final; HealthLifeDetailActivity uses a sibling path on the same host.
	 */
	private String type, url = "http://service.example:8888/mHealth/getHealthItem";// 地址
	private SharedPreferences healthinformationsp;
	/**
	 * Preferences file holding the cached JSON under key "healthinformation".
	 */
	private final String fileName = Constat.HEALTHINFORMAITION;
	private int space;
	private int gvwidth, gvhight;// gv的宽和高

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_information);
		context = this;
		type = getIntent().getStringExtra("TYPE");
		healthInfo_sv = (ScrollView) findViewById(R.id.healthInfo_sv);
		// 获取挂件
		foodhealth_info_gv = (GridView) findViewById(R.id.healthfoodgv);
		// With a 640 px wide screen: space = 10, grid width = 560 + 20 = 580, row height = 280 +
		// 10 = 290.
		space = PhoneTool.getViewWandH(HealthInformationActivity.this)[0] / 64;
		gvwidth = PhoneTool.getViewWandH(HealthInformationActivity.this)[0]
				* 560 / 640 + 2 * space;
		gvhight = PhoneTool.getViewWandH(HealthInformationActivity.this)[0]
				* 280 / 640 + space;
		healthinformationsp = getSharedPreferences(fileName, Context.MODE_PRIVATE);
		foodhealth_info_gv.setVerticalSpacing(space);
		foodhealth_info_gv.setHorizontalSpacing(space);
		lifeformation_gv = (GridView) findViewById(R.id.healthlifegv);
		lifeformation_gv.setVerticalSpacing(space);
		lifeformation_gv.setHorizontalSpacing(space);
		getNetWorkData();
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
	private void getNetWorkData() {
		// The dialog is created once and reused if this is called again.
		if (proDialog == null) {
			proDialog = new ProgressDialog(context);
		}
		proDialog.setMessage("正在获取数据...");
		proDialog.show();
		RequestParams params = new RequestParams("UTF-8");
		HttpRequest.getInstance()
				.sendRequest(callBack, url, params);
	}
	/**
	 * Built as a field initializer, so it exists before onCreate sends the request that uses it.
	 */
	BaseRequestCallBack<HealthInfoJson> callBack = new BaseRequestCallBack<HealthInfoJson>(
			HealthInfoJson.class) {
		@Override
		public void failureCallBack(String result) {
			proDialog.dismiss();
			String healthinformationjosn = healthinformationsp.getString(
					"healthinformation", null);
			// An empty cached string is treated like no cache.
			if (healthinformationjosn != null
					&& !healthinformationjosn.equals("")) {
				HealthInfoJson healthInfoJson = JSON.parseObject(
						healthinformationjosn, HealthInfoJson.class);
				showhealthinformation(healthInfoJson);
			} else {
				ToastUtil.showToast(context, "获取数据失败");
			}
		}
		@Override
		public void successCallBack(HealthInfoJson healthInfoJson) {
			proDialog.dismiss();
			showhealthinformation(healthInfoJson);
		}
		@Override
		public void saveJson(String json) {
			// commit writes synchronously, so the copy is on disk before the next failure could
			// need it.
			SharedPreferences.Editor editor = healthinformationsp.edit();
			editor.putString("healthinformation", json);
			editor.commit();
		}
	};
	/**
	 * 计算多少行
	 * @param size
	 * @return
	 */
	private int gethightsize(int size) {
		int result;
		// Rows of two items, rounded up: 4 items give 2 rows, 5 give 3.
		if (size % 2 == 0) {
			result = size / 2;
		} else {
			result = size / 2 + 1;
		}
		return result;
	}
	private void showhealthinformation(HealthInfoJson healthInfoJson) {
		// Group 0 fills the food grid and group 1 the life grid.
		if (healthInfoJson != null && healthInfoJson.json.size() > 0) {
			// 填充食品保健
			if (healthInfoJson.json.get(0).typeName != null) {
				TextView titlea = (TextView) findViewById(R.id.titlea);
				titlea.setText(healthInfoJson.json.get(0).typeName);
			}
			// Grid height = rows × row height + one extra space, e.g. 5 items with a 290 row
			// height and space 10 give 3 × 290 + 10 = 880.
			int foodGvH = gethightsize(healthInfoJson.json.get(0).items.size())
					* gvhight + space;// 求出高

			LinearLayout.LayoutParams gvly = new LinearLayout.LayoutParams(
					gvwidth, foodGvH);
			foodhealth_info_gv.setLayoutParams(gvly);
			// Adapters and click listeners are set only the first time; later results just swap
			// the data.
			if (foodinformationAdapter == null) {
				foodinformationAdapter = new HealthInformationAdapter(this,
						healthInfoJson.json.get(0).items, foodhealth_info_gv);
				foodhealth_info_gv.setAdapter(foodinformationAdapter);
				foodhealth_info_gv.setOnItemClickListener(this);
			} else {
				foodinformationAdapter.setData(healthInfoJson.json.get(0).items);

			}
			// 填充生活保健
			if (healthInfoJson.json.get(1).typeName != null) {
				TextView titleb = (TextView) findViewById(R.id.titleb);
				titleb.setText(healthInfoJson.json.get(1).typeName);
			}
			int lifeGvH = gethightsize(healthInfoJson.json.get(1).items.size())
					* gvhight + space;
			LinearLayout.LayoutParams lifegvly = new LinearLayout.LayoutParams(
					gvwidth, lifeGvH);
			lifeformation_gv.setLayoutParams(lifegvly);
			if (lifeinformationadapter == null) {
				lifeinformationadapter = new HealthInformationAdapter(this,
						healthInfoJson.json.get(1).items, lifeformation_gv);
				lifeformation_gv.setAdapter(lifeinformationadapter);
				lifeformation_gv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								// The adapter must have set a HealthInformation as each item
								// view's tag; the life grid opens HealthLifeItemActivity with it.
								HealthInformation healthInformation = (HealthInformation) view
										.getTag();
								Intent intent = new Intent(
										HealthInformationActivity.this,
										HealthLifeItemActivity.class);
								intent.putExtra("healthlife", healthInformation);
								startActivity(intent);
							}
						});
			} else {
				lifeinformationadapter
						.setData(healthInfoJson.json.get(1).items);
			}
			// 判断是否要滑动...
			if (type != null && type.equals("1")) {
				// Posted 200 ms later so the scroll runs after this method has set the new grid
				// heights; the target y equals the first grid's height.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						healthInfo_sv.smoothScrollTo(0, foodGvH);
					}
				}, 200);
			}
		} else {
			// 提示没有更多数据...
			ToastUtil.showToast(context, "没有获取到更多数据...");
		}
	}
	public void back(View v) {
		finish();
		// Pending adapter work is cancelled for both grids after finish is requested, covering
		// whichever adapters were created.
		if (lifeinformationadapter != null) {
			lifeinformationadapter.cancelAllTasks();
		}
		if (foodinformationAdapter != null) {
			foodinformationAdapter.cancelAllTasks();
		}
	}
	// 食品保健的点击事件
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position,
							long arg3) {
		HealthInformation healthInformation = (HealthInformation) view
				.getTag();
		Intent Crowdintent = new Intent(HealthInformationActivity.this,
				CrowdDietaryActivity.class);
		Crowdintent.putExtra("crowddietary", healthInformation);
		startActivity(Crowdintent);
	}
}
