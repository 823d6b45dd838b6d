/*
 * Lets the user pick a two-digit key number with scroll wheels and warns when that key is already
 * bound for the device given in the intent. Wheel wv2 sets the tens digit and wv3 the units digit.
 * The end of each scroll, and the initial setup, call isBinded(false), which counts bindings in
 * RemoteBindDao for this device, key and action 0 and shows a toast if one exists. next() calls
 * isBinded(true), which starts SelectDeviceActionActivity after 200 ms when the key is free.
 */
package cn.by88990.smarthome.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.dao.RemoteBindDao;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.wheel.callout.NumericWheelAdapter;
import cn.by88990.smarthome.v1.wheel.callout.OnWheelScrollListener;
import cn.by88990.smarthome.v1.wheel.callout.WheelView;

import java.io.IOException;

public class IntercomSetNumActivity extends BaseActivity {

	private String TAG = "IntercomSetNumActivity";
	private Context context;
	/**
	 * Tens digit, 0 to 9, from wheel wv2.
	 */
	private int keyNo2 = 0;//按键编号：第2位
	/**
	 * Units digit; it starts at 1 because with tens 0 the units wheel offers 1 to 9, so key 00 can
	 * never be picked.
	 */
	private int keyNo3 = 1;
	/**
	 * -1 when the intent carries no "deviceInfoNo" extra; the bind query then runs with -1.
	 */
	private int deviceInfoNo; //设备号
	/**
	 * Handles no messages; it only posts toast runnables to the main thread and is passed to
	 * ToastUtil.dismiss.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visual_talkback);
		LogUtil.d(TAG, "onCreate()");
		context = this;
		// Set again in onResume so the application's flag is 115 whenever this screen is in front.
		BoYunApplication.getInstance().setActivityFlag(115);
		Intent intent = getIntent();
		deviceInfoNo = intent.getIntExtra("deviceInfoNo", -1);
		LogUtil.d(TAG, "onCreate()-deviceInfoNo=" + deviceInfoNo);
		initTitleView();
		selNum();
	}
	
	public void next(View v) {
		int keyNo = getKeyNo();
		LogUtil.d(TAG, "next()-keyNo=" + keyNo + ",keyNo2=" + keyNo2
				+ ",keyNo3=" + keyNo3);
		if (keyNo > 255) {
			LogUtil.e(TAG, "按键编号大于255");
			ToastUtil.showToast(IntercomSetNumActivity.this, R.string.intercom_set_num_greater_than_255);
		} else {
			isBinded(true);
		}
	}
	
	public void back(View v) { 
		// The back button finishes through releaseResource, and onDestroy calls releaseResource
		// again afterwards.
		releaseResource();
    }
	
	private void initTitleView() {
		((TextView)findViewById(R.id.title_tv)).setText(R.string.intercom_set_num_title);
	}
	
	private void selNum() {
		final WheelView wv1 = (WheelView) findViewById(R.id.wv1);
		wv1.setAdapter(new NumericWheelAdapter(0, 0));
		wv1.setCyclic(false);

		final WheelView wv2 = (WheelView) findViewById(R.id.wv2);
		wv2.setAdapter(new NumericWheelAdapter(0, 9));
		wv2.setCyclic(true);
		wv2.setVisibleItems(5);

		final WheelView wv3 = (WheelView) findViewById(R.id.wv3);
		wv3.setAdapter(new NumericWheelAdapter(1, 9));
		wv3.setCyclic(true);
		wv3.setVisibleItems(5);

		wv2.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// keyNo3 is reset to the first value of the rebuilt units range: 1 when tens is 0,
				// otherwise 0.
				keyNo3 = 0;
				keyNo2 = wheel.getCurrentItem();
				int start = 0;
				if (keyNo2 == 0) {
					start = 1;
					keyNo3 = 1;
				}
				wv3.setAdapter(new NumericWheelAdapter(start, 9));
				isBinded(false);
			}
		});
		wv3.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The wheel index is converted to a digit; with tens 0 the range starts at 1, so
				// index 4 means digit 5 and key 05.
				if (keyNo2 == 0) {
					keyNo3 = wheel.getCurrentItem() + 1;
				} else {
					keyNo3 = wheel.getCurrentItem();
				}
				LogUtil.d(TAG, "selNum()-keyNo2=" + keyNo2 + ",keyNo3="
						+ keyNo3);
				isBinded(false);
			}
		});

		isBinded(false);
	}

	private int getKeyNo() {
		// E.g. tens 3 and units 7 give key 37.
		return (keyNo2 * 10) + keyNo3;
	}

	private void isBinded(boolean isNext) {
		final int keyNo = getKeyNo();
		// Counts bindings for this device and key with key action 0; any count above 0 marks the
		// key as taken.
		int count = new RemoteBindDao(context).selCountByKeyNoAndKeyAction(deviceInfoNo, keyNo, 0);
		if (count > 0) {
			try {
				new RemoteBindDao(context).selAllRemoteBind();
			} catch (IOException e) {}
			String key= keyNo+"";
			// Pads one-digit keys for the message, so 7 is shown as "07".
			if(keyNo<10){
				key="0"+keyNo;
			}				
			final String text = ToastUtil.getToastStr(context, R.string.keyno_binded, key);
			// Posted through the handler so the toast is shown on the main thread.
			handler.post(new Runnable() {//把请求信息结果显示出来
				@Override
				public void run() {
					ToastUtil.showToast(IntercomSetNumActivity.this, text);
				}
		    });
		} else {
			// A free key clears any "already bound" toast still on screen.
			ToastUtil.dismiss(handler);
			if (isNext) {
				ToastUtil.showToast(context,"keyNo=" + keyNo);
				// A background thread waits 200 ms so the key toast can appear first, then starts
				// the next screen; an interrupted wait only prints the trace and carries on.
				new Thread() {
					@Override
					public void run() {
						try {
							sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}//等待200毫秒
						Intent intent = new Intent(context, SelectDeviceActionActivity.class);
						intent.putExtra("deviceInfoNo", deviceInfoNo);
						intent.putExtra("keyNo", keyNo);
						intent.putExtra("keyAction", 0);
						// Key action 0 matches the action used in the bind query above.
						intent.putExtra("functionType", 3);
						startActivity(intent);
					}
				}.start();
				
			}
		}
	}
	
	private void releaseResource() {
		TAG = null;
		finish();
		System.gc(); // 释放内存中已经不使用的对象。
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		BoYunApplication.getInstance().setActivityFlag(115);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResource();
	}
}
