/*
 * Shows one health-life entry: a name, an image and text, for the HealthLifeItem passed in as
 * "healthlifeitem". onCreate sizes the image from the screen width and, when the item is present,
 * requests the entry by id. The callback caches the raw JSON per item id and falls back to that
 * cache when the request fails. Without the extra, no request is made and the views stay empty.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.healthy.bo.HealthLifeDetail;
import cn.by88990.smarthome.v1.healthy.bo.HealthLifeItem;
import cn.by88990.smarthome.v1.intent.BaseRequestCallBack;
import cn.by88990.smarthome.v1.intent.HttpRequest;
import cn.by88990.smarthome.v1.util.LoadImage;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

public class HealthLifeDetailActivity extends Activity {
	private TextView content, name;// 要显示的内容
	private SharedPreferences healthlifedetailsp;
	/**
	 * Base URL for the detail request; the item id goes in as a query parameter.
	 */
	private String filename, healthdetailid, url = "http://service.example:8888/mHealth/getHealthLifeById";// 地址
	private ProgressDialog prodialog;
	private Context context;
	private int phonewidth;
	private ImageView healthlifedetailimageview;
	private int[] layouts = {R.id.background_ll};
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	private LoadImage loadimage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthlifedetail_layout);
		context = this;
		HealthLifeItem healthLifeItem = (HealthLifeItem) (getIntent()
				.getSerializableExtra("healthlifeitem"));
		phonewidth = PhoneTool.getViewWandH(HealthLifeDetailActivity.this)[0];
		content = (TextView) findViewById(R.id.content);
		name = (TextView) findViewById(R.id.name);
		healthlifedetailimageview = (ImageView) findViewById(R.id.healthlifedetailimageview);
		// The image takes 576/640 of the screen width and 450/640 of it as height, e.g. 576×450
		// with 10 px side margins on a 640 px screen.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				phonewidth * 576 / 640, phonewidth * 450 / 640);
		layoutParams.setMargins(phonewidth / 64, 0, phonewidth / 64, 0);
		healthlifedetailimageview.setLayoutParams(layoutParams);
		filename = Constat.GETHEALTHLIFEBYID;
		// The image loader shares the cache name used for the preferences file.
		loadimage = new LoadImage(HealthLifeDetailActivity.this, filename, 30);
		if (healthLifeItem != null) {
			healthdetailid = String.valueOf(healthLifeItem.id);
			// Each item gets its own preferences file, named from the cache name plus the id; it
			// stays null when no item was passed.
			healthlifedetailsp = getSharedPreferences(filename + healthdetailid,
					Context.MODE_PRIVATE);
			getNetWorkData(healthLifeItem.id);

		}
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
	private void getNetWorkData(int id) {
		if (prodialog == null) {
			prodialog = new ProgressDialog(context);
		}
		prodialog.setMessage("正在获取数据...");
		prodialog.show();
		RequestParams params = new RequestParams("UTF-8");
		// The entry id is sent as query parameter "id".
		params.addQueryStringParameter("id", String.valueOf(id));
		HttpRequest.getInstance()
				.sendRequest(callBack, url, params);
	}
	BaseRequestCallBack<HealthLifeDetail> callBack = new BaseRequestCallBack<HealthLifeDetail>(
			HealthLifeDetail.class) {
		@Override
		public void failureCallBack(String result) {
			prodialog.dismiss();
			// 获取缓存数据
			String healthlifedetailjson = healthlifedetailsp.getString(
					filename + healthdetailid + "json", null);
			// An empty cached string counts as no cache and ends in the failure toast.
			if (healthlifedetailjson != null && !healthlifedetailjson.equals("")) {
				HealthLifeDetail healthLifeDetail = JSON.parseObject(
						healthlifedetailjson, HealthLifeDetail.class);
				showhealthLifeDetail(healthLifeDetail);
			} else {
				ToastUtil.showToast(context, "获取数据失败");
			}
		}
		@Override
		public void successCallBack(HealthLifeDetail healthLifeDetail) {
			prodialog.dismiss();
			showhealthLifeDetail(healthLifeDetail);
		}
		@Override
		public void saveJson(String json) {
			// 缓存数据
			SharedPreferences.Editor editor = healthlifedetailsp.edit();
			editor.putString(filename + healthdetailid + "json", json);
			editor.commit();
		}
	};
	private void showhealthLifeDetail(HealthLifeDetail healthLifeDetail) {
		if (healthLifeDetail != null) {
			name.setText(healthLifeDetail.name);
			// The entry's img value is appended to the image host, so it is expected to be a path.
			loadimage.loadBitmaps(healthlifedetailimageview, "http://img.example:80" + healthLifeDetail.img);
			content.setText(healthLifeDetail.content);
		}
	}
	public void back(View v) {
		finish();
	}
}
