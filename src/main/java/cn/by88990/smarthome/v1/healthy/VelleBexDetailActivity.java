/*
 * Shows one dish: its name, image, ingredients and cooking steps. They are fetched by "id" taken
 * from the CrowdDietaryitemdetail extra that VelleBexActivity sends. onCreate opens a preferences
 * file per dish id and then sends the request. The callback shows the parsed CrowdDietaryDetail,
 * and on failure it falls back to the JSON that saveJson cached. Without the extra, no request is
 * made and the views keep their layout contents.
 */
package cn.by88990.smarthome.v1.healthy;

import VelleBex.CrowdDietaryitemdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.healthy.bo.CrowdDietaryDetail;
import cn.by88990.smarthome.v1.intent.BaseRequestCallBack;
import cn.by88990.smarthome.v1.intent.HttpRequest;
import cn.by88990.smarthome.v1.util.LoadImage;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

public class VelleBexDetailActivity extends Activity {
	private TextView title_tv;// 分类标题
	private Context context;
	private LinearLayout crowddietaryitemdetailly;
	private TextView cdmaterial;// 用料
	private TextView cdmaterialtitle;// 结果用料标题
	private TextView cdmaterialsteptitle;// 用料步骤标题
	private TextView cdmaterialstep;// 用料步骤
	private LoadImage loadimage;// 获取图片
	/**
	 * Constat.GETHEALTHDIETBYID, used only for this screen's preferences file and JSON key.
	 */
	private String filename;// 缓存文件名
	private String crowdDietaryitemdetailid;// 获取数据id
	private CrowdDietaryitemdetail crowdDietaryitemdetail;
    private ProgressDialog prodialog;
	private SharedPreferences crowdDietaryitemdetailsp;
	private String url = "http://health.example:8888/mHealth/getHealthDietById";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowddietaryitemdetail_layout);
		// 初始化控件
		title_tv = (TextView) findViewById(R.id.title_tv);
		crowddietaryitemdetailly = (LinearLayout) findViewById(R.id.crowddietaryitemdetailly);
		cdmaterial = (TextView) findViewById(R.id.cdmaterial);
		cdmaterialtitle = (TextView) findViewById(R.id.cdmaterialtitle);
		cdmaterialsteptitle = (TextView) findViewById(R.id.cdmaterialsteptitle);
		cdmaterialstep = (TextView) findViewById(R.id.cdmaterialstep);

		context = this;
		// 初始化数据
		filename = Constat.GETHEALTHDIETBYID;
		crowdDietaryitemdetail = (CrowdDietaryitemdetail) this
				.getIntent().getSerializableExtra("crowddietaryitemdetail");
		// Images use the GETHEALTHDIET cache name, the same one VelleBexActivity uses, not
		// this screen's filename.
		loadimage = new LoadImage(this, Constat.GETHEALTHDIET, 30);
		if (crowdDietaryitemdetail != null) {
			// String.valueOf turns an id of 42 into "42", giving the prefs file filename + "42"
			// and the key filename + "42json".
			crowdDietaryitemdetailid = String.valueOf(crowdDietaryitemdetail.id);
			crowdDietaryitemdetailsp = this.getSharedPreferences(
					filename + crowdDietaryitemdetailid,
					Context.MODE_PRIVATE);
			this.getNetWorkData(crowdDietaryitemdetailid);
		}
	}

	// 显示数据
	private void showdietarydetail(CrowdDietaryDetail array) {
		// The dish name fills both the title and the steps heading; name "X" gives the heading
		// "X的做法：".
		title_tv.setText(array.name);
		loadimage.loadBitmaps(crowddietaryitemdetailly, "http://img.example:80"+array.img);
		cdmaterial.setText(array.material);
		cdmaterialtitle.setText("用料:");
		cdmaterialsteptitle.setText(array.name + "的做法：");
		cdmaterialstep.setText(array.step);
	}

	private void getNetWorkData(String id) {
		// Created on first use, then reused.
		if (prodialog == null) {
			prodialog = new ProgressDialog(context);
		}
		prodialog.setMessage("正在获取数据...");
		prodialog.show();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("id", id);
		HttpRequest.getInstance().sendRequest(callBack, url, params);
	}

	// 数据回调
	BaseRequestCallBack<CrowdDietaryDetail> callBack = new BaseRequestCallBack<CrowdDietaryDetail>(
			CrowdDietaryDetail.class) {

		@Override
		public void failureCallBack(String result) {
			prodialog.dismiss();
			// Same key saveJson writes; an empty string is treated as no cache and ends in a
			// toast.
			String crowdDietaryitemdetailjson = crowdDietaryitemdetailsp
					.getString(filename + crowdDietaryitemdetailid + "json",
							null);
			if (crowdDietaryitemdetailjson == null
					|| crowdDietaryitemdetailjson.equals("")) {
				ToastUtil.showToast(context,"获取数据失败");
			} else {
				CrowdDietaryDetail crowddietary = JSON.parseObject(
						crowdDietaryitemdetailjson, CrowdDietaryDetail.class);
				showdietarydetail(crowddietary);
			}
		}

		@Override
		public void successCallBack(CrowdDietaryDetail array) {
			prodialog.dismiss();
			showdietarydetail(array);
		}

		@Override
		public void saveJson(String json) {
			// 创建缓存
			SharedPreferences.Editor editor = crowdDietaryitemdetailsp.edit();
			// Must match the key read in failureCallBack, or the offline fallback shows nothing.
			editor.putString(filename + crowdDietaryitemdetailid + "json", json);
			editor.commit();
		}
	};

	public void back(View v) {
		this.finish();
	}
}
