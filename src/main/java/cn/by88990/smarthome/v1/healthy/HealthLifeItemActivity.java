/*
 * Shows the entries of one health-life category passed in through the Intent. onCreate reads the
 * HealthInformation extra, sizes the header to the screen width and opens a preferences file for
 * that category id. It then calls getNetWorkData, which shows a progress dialog and sends the id
 * to the server through callBack. On success, callBack passes the parsed HealthLife to
 * showhealthinformation, and saveJson stores the JSON under a key built from the id. On failure,
 * callBack parses and shows that stored JSON instead, or shows a toast if nothing is stored. Row
 * clicks open HealthLifeDetailActivity with the HealthLifeItem tagged on the row view.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.healthy.adapter.HealthLifeAdapter;
import cn.by88990.smarthome.v1.healthy.bo.HealthInformation;
import cn.by88990.smarthome.v1.healthy.bo.HealthLife;
import cn.by88990.smarthome.v1.healthy.bo.HealthLifeItem;
import cn.by88990.smarthome.v1.intent.BaseRequestCallBack;
import cn.by88990.smarthome.v1.intent.HttpRequest;
import cn.by88990.smarthome.v1.util.LoadImage;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

/**
 * 养生--》列表点击之后显示的内容（生活百科--》具体内容）
 * 
 */
public class HealthLifeItemActivity extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * 列表
	 */
	private ListView healthlifelist;
	/**
	 * 列表填充器
	 */
	private HealthLifeAdapter healthLifeAdapter;
	/**
	 * 标题文本框
	 */
	private TextView title_tv;
	/**
	 * 健康资讯实体类
	 */
	private HealthInformation healthInformation;
	/**
	 * 上下文变量
	 */
	private Context context;
	/**
	 * 请求的入参分类id
	 */
	private String lifeid;
	/**
	 * 中间顶部容器
	 */
	private LinearLayout healthlifetoply;
	/**
	 * 屏幕宽度
	 */
	private int lpwidth;
	/**
	 * 图片转换
	 */
	private LoadImage loadimage;
	/**
	 * 最成功后返回的内容json
	 */
	private SharedPreferences healthlifejsonsp;
	/**
	 * 生活里面的文件名
	 */
	private String filename = Constat.GETHEALTHLIFE;
	/**
	 * 进度条
	 */
	private ProgressDialog proDialog;
	/**
	 * 生活列表头部的描述
	 */
	private String memo;
	/**
	 * 请求回调
	 */
	BaseRequestCallBack<HealthLife> callBack = new BaseRequestCallBack<HealthLife>(
			HealthLife.class) {

		/**
		 * 失败后的缓存信息
		 */
		@Override
		public void failureCallBack(String result) {
			// Dismiss first so the dialog closes on both branches below, whether or not a cached
			// copy exists.
			proDialog.dismiss();
			// Same key as saveJson and the same per-category file opened in onCreate; for lifeid
			// "7" the key is filename followed by "7json", and null comes back if nothing was ever
			// saved.
			String healthlifejson = healthlifejsonsp.getString(filename
					+ lifeid + "json", null);
			// An empty stored string counts as no cache, the same as a missing one.
			if (healthlifejson != null && !healthlifejson.equals("")) {
				HealthLife healthLife = JSON.parseObject(healthlifejson,
						HealthLife.class);
				showhealthinformation(healthLife);
			} else {
				ToastUtil.showToast(context, "获取数据失败");
			}
		}

		/**
		 * 成功后的信息
		 */
		@Override
		public void successCallBack(HealthLife result) {
			proDialog.dismiss();
			showhealthinformation(result);
		}

		/**
		 * 成功后的保存
		 */
		@Override
		public void saveJson(String json) {
			SharedPreferences.Editor editor = healthlifejsonsp.edit();
			// commit writes synchronously, so the newest successful response replaces the previous
			// copy for this category.
			editor.putString(filename + lifeid + "json", json);
			editor.commit();
		}

	};
	/**
	 * 获取数据的url路径
	 */
	private String urllife = "http://api.vendor.example:8888/mHealth/getHealthLife";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthlife_layout);
		healthlifelist = (ListView) findViewById(R.id.healthlifelist);
		healthlifelist.setOnItemClickListener(this);
		healthInformation = (HealthInformation) getIntent()
				.getSerializableExtra("healthlife");// 获取Intent中携带的数据
		context = this;
		healthlifetoply = (LinearLayout) findViewById(R.id.healthlifetoply);
		int[] widthandheight = PhoneTool.getViewWandH(this);
		lpwidth = widthandheight[0];
		// Height is width*500/640 with integer division; a 1080-pixel width gives 540000/640 =
		// 843. Multiplying before dividing keeps the rounding to a single step.
		LinearLayout.LayoutParams healthlifetoplylp = new LinearLayout.LayoutParams(
				lpwidth, lpwidth * 500 / 640);// 宽高比640:500
		healthlifetoply.setLayoutParams(healthlifetoplylp);
		title_tv = (TextView) findViewById(R.id.title_tv);
		// The Intent must carry a HealthInformation under "healthlife", because its name and id
		// are read here.
		title_tv.setText(healthInformation.name);
		lifeid = healthInformation.id;
		// The preferences file name combines filename with the category id, so each category
		// caches into its own file.
		healthlifejsonsp = getSharedPreferences(filename + lifeid, 0);
		loadimage = new LoadImage(this, "healthlifeitem", 10);
		// Runs last because the callback reads lifeid and healthlifejsonsp, which are set above.
		getNetWorkData(healthInformation.id);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 显示最终结果
	 * 
	 * @param result
	 */
	private void showhealthinformation(HealthLife result) {
		// A result with an empty array is treated like a missing one, so the toast shows and the
		// list is left as it was.
		if (null != result && result.array.size() > 0) {
			// The image address is a fixed host prefix joined to the relative path in result.img.
			loadimage.loadBitmaps(healthlifetoply, "http://media.vendor.example:80"
					+ result.img);
			// Kept for onItemClick, which uses it to decide whether position 0 opens a detail
			// screen.
			memo = result.memo;
			healthLifeAdapter = new HealthLifeAdapter(this, result.memo,
					result.array);
			healthlifelist.setAdapter(healthLifeAdapter);
		} else {
			ToastUtil.showToast(context, "没有获取到更多数据...");
		}
	}

	/**
	 * 获取联网数据
	 */
	private void getNetWorkData(String typeId) {
		// The dialog is built once and reused on any later call.
		if (proDialog == null) {
			proDialog = new ProgressDialog(context);
		}
		proDialog.setMessage("正在获取数据...");
		proDialog.show();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("itemId", typeId);
		HttpRequest.getInstance().sendRequest(callBack, urllife, params);
	}

	/**
	 * 返回键监听器
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 列表点击事件监听器
	 * 
	 * @param viewgroup
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> viewgroup, View view, int position,
			long id) {
		// When memo is non-empty, position 0 is skipped and only later rows open details; with an
		// empty memo every row does. The row's tag must hold a HealthLifeItem.
		if (memo.equals("") || position > 0) {
			HealthLifeItem healthlifeitem = (HealthLifeItem) view.getTag();
			Intent intent = new Intent(this, HealthLifeDetailActivity.class);
			intent.putExtra("healthlifeitem", healthlifeitem);
			startActivity(intent);
		}
	}
}
