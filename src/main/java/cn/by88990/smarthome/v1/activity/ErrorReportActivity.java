/*
 * Shows a crash prompt with a report checkbox and a restart button. A click that is not a fast
 * double click does one of two things. With the box checked, it posts the version and error
 * message from the launching intent to errReportUrl on a new thread, then ends the process or
 * finishes according to the post's result code. With the box unchecked, it ends the process at
 * once. The skin is applied to the background container on each resume, and the two widgets'
 * drawables are released in onDestroy.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.ClickUtil;
import cn.by88990.smarthome.v1.util.HttpUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.util.HashMap;
import java.util.Map;

public class ErrorReportActivity extends Activity {
	// 自定义错误提示抛出框
	private final String TAG = "ErrorReportActivity";
	private CheckBox errReport_Ck;
	private Button restart_bt;
	/**
	 * Target of the POST sent from the restart handler.
	 */
	private final String errReportUrl="http://errorlog.example:8888/errorLogUpload/errorUpLoad";//错误上传POST地址
	
	private SkinSettingManager mSettingManager;// 换肤管理器
	private LinearLayout[] layout;//layout布局对象
	private int[] layouts = new int[]{
			R.id.background_ll,
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boyun_error_tip);
		Log.d(TAG, "生命周期方法onCreate");
		initObject();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "生命周期方法onStart");
	}

	@Override
	protected void onResume() {
		// The skin is applied before super.onResume, using the same single-container list as the
		// other screens.
		layout=new LinearLayout[layouts.length];
		for(int i=0;i<layouts.length;i++){
			layout[i]=(LinearLayout)findViewById(layouts[i]);
			mSettingManager=new SkinSettingManager(this,layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
		Log.d(TAG, "生命周期方法onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "生命周期方法onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "生命周期方法onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResource();
		Log.d(TAG, "生命周期方法onDestroy");
	}
	/**
	 * 获取错误信息
	 * @return
	 */
	private Map<String,String> getErrInfoMap(){
		// Called on the worker thread. A missing extra puts null under its key, and the type value
		// is fixed at "04".
		Intent intent = this.getIntent();
		String version = intent.getStringExtra("version");
		String errorMessage = intent.getStringExtra("errorMessage");
		Map<String,String> errInfoMap = new HashMap<String, String>();
		errInfoMap.put("remark", version);
		errInfoMap.put("error", errorMessage);
		errInfoMap.put("type", "04");
		Log.d(TAG, errInfoMap.toString());
		return errInfoMap;
	}
	/**
	 * 初始化页面控件
	 */
	private void initObject(){
		errReport_Ck = (CheckBox)findViewById(R.id.err_report_ck);
		restart_bt = (Button)findViewById(R.id.restart_bt);
		restart_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A quick second click is only logged and does nothing else.
				if (ClickUtil.isFastDoubleClick()) {
					Log.e(TAG, "短时间内多次点击");
				} else {
					//提交错误信息
					if(errReport_Ck.isChecked()){
						Log.d(TAG, "错误发送报告checkbox选中");
						// The post runs on its own thread so the network call stays off the UI
						// thread.
						new Thread(){
							@Override
							public void run() {
								int isCommitted = 0;//提交结果码，各值含义见下方分支
								isCommitted = HttpUtil.HttpClientDoPost(getErrInfoMap(),errReportUrl);
								// Result codes 1 to 5 all end in System.exit(0); any other value
								// falls to default, and only finish() runs.
								switch(isCommitted){
								case 1://提交错误报告成功后退出应用程序
									System.exit(0);
									Intent intent = getBaseContext().getPackageManager()
											.getLaunchIntentForPackage(getBaseContext().getPackageName());
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									Log.d(TAG, "提交错误报告成功后退出应用程序");
									break;
								case 2://提交错误报告失败后退出应用程序
									System.exit(0);
									Intent intent1 = getBaseContext().getPackageManager()
											.getLaunchIntentForPackage(getBaseContext().getPackageName());
									intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent1);
									Log.d(TAG, "提交错误报告失败后退出应用程序\t");
									break;
								case 3://连接到服务器提交数据后返回码非200退出应用程序
									System.exit(0);
									Intent intent2 = getBaseContext().getPackageManager()
											.getLaunchIntentForPackage(getBaseContext().getPackageName());
									intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent2);
									Log.d(TAG, "连接到服务器提交数据后返回码非200退出应用程序\t");
									break;
								case 4://未能连接到服务器提交数据后退出应用程序
									System.exit(0);
									Intent intent3 = getBaseContext().getPackageManager()
											.getLaunchIntentForPackage(getBaseContext().getPackageName());
									intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent3);
									Log.d(TAG, "未能连接到服务器提交数据后退出应用程序\t");
									break;
								case 5://连接到服务器但超时后退出应用程序
									System.exit(0);
									Intent intent4 = getBaseContext().getPackageManager()
											.getLaunchIntentForPackage(getBaseContext().getPackageName());
									intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent4);
									Log.d(TAG, "连接到服务器但超时后退出应用程序");
									break;
								default:
									break;
								}
								// Only the default branch reaches this line, since System.exit
								// does not return.
								finish();
							}
						}.start();
					}else{
						//退出应用程序
						Log.d(TAG, "错误发送报告checkbox未选中");
						// With the box unchecked, no report is sent and the process ends
						// immediately.
						System.exit(0);
						Intent intent = getBaseContext().getPackageManager()
								.getLaunchIntentForPackage(getBaseContext().getPackageName());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}

			}
		});
		
	}
	/**
	 * 释放资源
	 */
	private void releaseResource(){
		// Drops the checkbox's button drawable and the button's background, then clears both
		// references.
		if(errReport_Ck != null){
			errReport_Ck.setButtonDrawable(null);
			errReport_Ck.destroyDrawingCache();
			errReport_Ck = null;
		}
		restart_bt.setBackgroundDrawable(null);
		restart_bt.destroyDrawingCache();
		restart_bt = null;
	}
}
