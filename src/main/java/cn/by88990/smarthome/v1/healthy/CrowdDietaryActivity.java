/*
 * Shows a grid of dietary items for one health-information entry that arrives in the launching
 * Intent, fetched over HTTP with the entry's id sent as the "pid" query parameter. onCreate sets
 * up the grid, opens a SharedPreferences file named after the entry's id, and only then sends the
 * request. The callback fills the grid through showhealthinformation. On failure it falls back to
 * JSON that saveJson stored earlier under a key built from the same filename and id. Tapping a
 * cell forwards that cell's HealthInformation to VelleBexActivity, and onResume reapplies the skin
 * to the background layout.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.healthy.adapter.PhotoWallAdapter;
import cn.by88990.smarthome.v1.healthy.bo.CrowdDietaryJson;
import cn.by88990.smarthome.v1.healthy.bo.HealthInformation;
import cn.by88990.smarthome.v1.intent.BaseRequestCallBack;
import cn.by88990.smarthome.v1.intent.HttpRequest;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

/* 膳食详情界面 */
public class CrowdDietaryActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private GridView crowddietartygv;// 图片
	private int space;// 间距
	private ProgressDialog proDialog;
	/**
	 * Assigned in onCreate before getNetWorkData runs, because both cache methods in the callback
	 * build their key from it.
	 */
	private String Crowdid;//图片id
	private SharedPreferences crowddietaryjsonsp;
	private Context context;
	private PhotoWallAdapter pAdapter; // gridview适配器
	private SkinSettingManager mSettingManager;
	private TextView title_tv;
	private int[] layouts = new int[] { R.id.background_ll };
	private LinearLayout[] layout;
	private String urlfood = "http://health.example:8888/mHealth/getHealthNextItem";
	private String filename = Constat.GETHEALTHNEXTITEM;// 获取膳食文件名，缓存用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowddietary_layout);
		context = this;
		// 初始化效果
		crowddietartygv = (GridView) findViewById(R.id.crowddietartygv);
		crowddietartygv.setOnItemClickListener(this);
		// Spacing is one sixty-fourth of the first value returned by PhoneTool.getViewWandH, so
		// 1080 gives 16 px between cells; integer division drops any remainder, and 1100 also
		// gives 17.
		space = PhoneTool.getViewWandH(this)[0] / 64;
		crowddietartygv.setVerticalSpacing(space);
		crowddietartygv.setHorizontalSpacing(space);
		// 初始化数据
		HealthInformation healthInformation = (HealthInformation) getIntent().getSerializableExtra("crowddietary");
	    title_tv=(TextView) findViewById(R.id.title_tv);
		title_tv.setText(healthInformation.name);
		 
		this.Crowdid=healthInformation.id;
		//创建缓存
		crowddietaryjsonsp = this.getSharedPreferences(filename+Crowdid, Context.MODE_PRIVATE);
		this.getNetWorkData(healthInformation.id);
	}

	@Override
	protected void onResume() {
		// The array and a SkinSettingManager are rebuilt on every resume, so a skin changed on
		// another screen is applied when the user comes back.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) this.findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	// 显示数据
	private void showhealthinformation(CrowdDietaryJson crowdDietaryJson) {
		// A null or empty result only shows a toast; any adapter already set stays on the grid.
		if (crowdDietaryJson != null && crowdDietaryJson.json.size() > 0) {
			pAdapter = new PhotoWallAdapter(this, context, 0, crowdDietaryJson.json,
					crowddietartygv,filename,
					50);
			crowddietartygv.setAdapter(pAdapter);
		} else {
			ToastUtil.showToast(context,"没有获取到更多数据...");
		}
	}

	// 网络获取数据xUtils
	private void getNetWorkData(String id) {
		// The dialog is created once and reused, so repeated requests do not stack dialogs.
		if (proDialog == null) {
			proDialog = new ProgressDialog(context);
		}
		proDialog.setMessage("正在获取数据...");
		proDialog.show();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("pid", id);
		HttpRequest.getInstance().sendRequest(callBack, urlfood, params);
	}

// 数据回调
	BaseRequestCallBack<CrowdDietaryJson> callBack = new BaseRequestCallBack<CrowdDietaryJson>(
			CrowdDietaryJson.class) {

		@Override
		public void failureCallBack(String result) {
			proDialog.dismiss();
			// Same key that saveJson writes; an empty stored string counts as no cache.
			String crowddietaryJson = crowddietaryjsonsp.getString(filename+Crowdid+"json", null);
			if (crowddietaryJson == null || crowddietaryJson.equals("")) {
				ToastUtil.showToast(context,"获取数据失败");
			} else {
				CrowdDietaryJson crowdDietaryJson = JSON
						.parseObject(crowddietaryJson, CrowdDietaryJson.class);
				showhealthinformation(crowdDietaryJson);
			}
		}

		@Override
		public void successCallBack(CrowdDietaryJson array) {
			proDialog.dismiss();
			showhealthinformation(array);
		}

		@Override
		public void saveJson(String json) {
			// 创建缓存
			SharedPreferences.Editor editor = crowddietaryjsonsp.edit();
			// Must match the key read in failureCallBack, or the offline fallback never finds the
			// data.
			editor.putString(filename+Crowdid+"json", json);
			editor.commit();
		}

	};

	public void back(View v) {
		this.finish();
		// pAdapter is still null if no data was ever shown, hence the check before cancelling its
		// tasks.
		if(pAdapter!=null){
			pAdapter.cancelAllTasks();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, VelleBexActivity.class);
		// The tapped cell's tag must hold a HealthInformation; it goes out under
		// "healthInformation", the extra VelleBexActivity falls back to when it gets no "id"
		// extra.
		HealthInformation healthInformation = (HealthInformation) view
				.getTag();
		intent.putExtra("healthInformation", healthInformation);
		startActivity(intent);
	}

}
