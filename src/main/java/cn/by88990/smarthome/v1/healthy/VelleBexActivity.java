/*
 * Shows one diet category, with a title, a banner image and a list of dishes, fetched with the
 * category id as the "itemId" query parameter. The id comes from a non-empty "id" string extra, or
 * else from a HealthInformation under "healthInformation" such as CrowdDietaryActivity sends. The
 * callback passes the parsed VelleBex_2 to showdietaryitem, and on failure it reads the JSON that
 * saveJson cached under a key from filename and id. Tapping a dish opens VelleBexDetailActivity
 * with that row's CrowdDietaryitemdetail.
 */
package cn.by88990.smarthome.v1.healthy;

import VelleBex.CrowdDietaryitemdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.healthy.adapter.NewVelleBexAdapter;
import cn.by88990.smarthome.v1.healthy.bo.VelleBex_2;
import cn.by88990.smarthome.v1.healthy.bo.HealthInformation;
import cn.by88990.smarthome.v1.intent.BaseRequestCallBack;
import cn.by88990.smarthome.v1.intent.HttpRequest;
import cn.by88990.smarthome.v1.util.LoadImage;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

/* 里面子分类界面 */
public class VelleBexActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private TextView title_tv;// 分类标题
	private ListView crowddietarylist;// 广告列表
	private LinearLayout crowddietarytoply; // 广告图片
	private LoadImage loadimage;// 获取图片
	/**
	 * Set to Constat.GETHEALTHDIET; it names both the preferences file and the image cache used by
	 * LoadImage.
	 */
	private String filename;// 缓存文件名
	private Context context;
	private NewVelleBexAdapter newVelleBexAdapter;
	private SharedPreferences crowddietarylistsp;
	/**
	 * The id of the shown category; it forms part of both the preferences file name and the JSON
	 * key.
	 */
	private String healthdetailid;
	private HealthInformation healthInformation;
	private ProgressDialog prodialog;
	private String url = "http://health.example:8888/mHealth/getHealthDiet";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vellebex_layout);
		// 初始化控件和布局
		title_tv = (TextView) findViewById(R.id.title_tv);
		crowddietarytoply = (LinearLayout) findViewById(R.id.crowddietarytoply);
		crowddietarylist = (ListView) findViewById(R.id.crowddietarylist);
		crowddietarylist.setOnItemClickListener(this);
		// 初始化数据
		filename = Constat.GETHEALTHDIET;
		Intent intent = this.getIntent();
		context = this;
		String id = intent.getStringExtra("id");
		// A non-empty "id" extra wins. Otherwise the HealthInformation extra supplies the id, and
		// if that is missing too, nothing is requested and the screen stays empty.
		if (id != null && !id.equals("")) {
			this.getNetWorkData(id);
			healthdetailid = id;
			crowddietarylistsp = this.getSharedPreferences(
					filename + healthdetailid, Context.MODE_PRIVATE);
			loadimage = new LoadImage(this, filename,
					30);
		} else {
			healthInformation = (HealthInformation) intent
					.getSerializableExtra("healthInformation");
			// Here the prefs file and LoadImage are ready before the request is sent.
			if (healthInformation != null) {
				healthdetailid = healthInformation.id;
				crowddietarylistsp = this.getSharedPreferences(filename
						+ healthdetailid, Context.MODE_PRIVATE);
				loadimage = new LoadImage(this, filename,
						30);
				this.getNetWorkData(healthInformation.id);
			}
		}
	}

	// 网络获取数据
	private void getNetWorkData(String id) {
		// Reused across requests, as in the other screens.
		if (prodialog == null) {
			prodialog = new ProgressDialog(context);
		}
		prodialog.setMessage("正在获取数据...");
		prodialog.show();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("itemId", id);
		HttpRequest.getInstance().sendRequest(callBack, url, params);
	}

	// 数据回调
	BaseRequestCallBack<VelleBex_2> callBack = new BaseRequestCallBack<VelleBex_2>(
			VelleBex_2.class) {

		@Override
		public void failureCallBack(String result) {
			prodialog.dismiss();
			// Same key saveJson writes, for example filename + "7" + "json" for id "7"; an empty
			// stored string counts as missing.
			String crowddietaryjson = crowddietarylistsp.getString(filename
					+ healthdetailid + "json", null);
			if (crowddietaryjson == null || crowddietaryjson.equals("")) {
				ToastUtil.showToast(context,"获取数据失败");
			} else {
				VelleBex_2 crowddietary = JSON.parseObject(
						crowddietaryjson, VelleBex_2.class);
				showdietaryitem(crowddietary);
			}
		}

		@Override
		public void successCallBack(VelleBex_2 array) {
			prodialog.dismiss();
			showdietaryitem(array);
		}

		@Override
		public void saveJson(String json) {
			// 创建缓存
			SharedPreferences.Editor editor = crowddietarylistsp.edit();
			// Must match the key read in failureCallBack.
			editor.putString(filename + healthdetailid + "json", json);
			editor.commit();
		}

	};

	// 显示数据
	private void showdietaryitem(VelleBex_2 vellebex) {
		// A null result leaves the screen untouched and shows no toast.
		if (vellebex != null) {
			title_tv.setText(vellebex.name);
			// img is appended to a fixed host prefix, so it is used as a path on that host.
			loadimage
					.loadBitmaps(crowddietarytoply, "http://img.example:80"+vellebex.img);
			// The list adapter gets the dish list and memo, and caches its row images under
			// filename + "list", apart from the banner.
			newVelleBexAdapter = new NewVelleBexAdapter(this,
					context, 0, vellebex.diet, vellebex.memo,
					crowddietarylist, filename+"list",30);
			crowddietarylist.setAdapter(newVelleBexAdapter);// 显示数据
		}
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
       // The row tag holds the dish, passed under "crowddietaryitemdetail", the key
       // VelleBexDetailActivity reads.
       CrowdDietaryitemdetail crowdDietaryitemdetail = (CrowdDietaryitemdetail) view.getTag();
       // 传递数据
  		Intent intent = new Intent(this,VelleBexDetailActivity.class);
  		intent.putExtra("crowddietaryitemdetail", crowdDietaryitemdetail);
  		startActivity(intent);
	}
}
