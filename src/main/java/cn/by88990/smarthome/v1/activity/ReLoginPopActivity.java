/*
 * Shows a gateway re-login popup with five pulsing dots and waits for the re-login result
 * broadcast. onCreate clears the application's relogging flag, registers the receiver for
 * Constat.reLoginAction and starts a chain of handler messages that animates each dot 200 ms after
 * the previous one. When a broadcast with flag 163 arrives, the receiver shows a result text and
 * schedules dimissHandler to finish the activity one second later. onDestroy sets the flag back to
 * 1, unregisters the receiver and clears both handlers.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;

/**
 * <p>
 * Title: ReLoginPopActivity
 * </p>
 * <p>
 * Description: 网关重新登录
 * </p>
 */
public class ReLoginPopActivity extends Activity {
	private static final String TAG = "ReLoginPopActivity";
	private Context context;
	private ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
	/**
	 * Codes 1 to 4 serve two purposes: they are the steps of the dot animation chain in handler,
	 * and they are the event values compared in the receiver. The literal 5 is the final animation
	 * step.
	 */
	private final int LOGIN_FAIL = 1;

	private final int LOGIN_SUCCESS = LOGIN_FAIL + 1;
	private final int LOGIN_TIMEOUT = LOGIN_FAIL + 2;
	private final int DIMISS_POPVIEW = LOGIN_FAIL + 3;

	private TextView popstring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.point_anim);
		context = this;
		BoYunApplication.getInstance().setIsRelogging(0);
		imageView1 = (ImageView) findViewById(R.id.point_1);
		imageView2 = (ImageView) findViewById(R.id.point_2);
		imageView3 = (ImageView) findViewById(R.id.point_3);
		imageView4 = (ImageView) findViewById(R.id.point_4);
		imageView5 = (ImageView) findViewById(R.id.point_5);
		popstring = (TextView) findViewById(R.id.loading_tv);
		popstring.setText("网关重新登录...");
		BroadcastUtil.recBroadcast(receiver, context, Constat.reLoginAction);
		// The first dot starts after 100 ms and each later case schedules the next after 200 ms,
		// so the dots start at about 100, 300, 500, 700 and 900 ms.
		handler.sendEmptyMessageDelayed(LOGIN_FAIL, 100);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_FAIL:
				// Each step drops any other queued message with its own code before scheduling the
				// next step.
				handler.removeMessages(LOGIN_FAIL);
				handler.sendEmptyMessageDelayed(LOGIN_SUCCESS, 200);
				alpha_vtog(imageView1);
				break;
			case LOGIN_SUCCESS:
				alpha_vtog(imageView2);
				handler.removeMessages(LOGIN_SUCCESS);
				handler.sendEmptyMessageDelayed(LOGIN_TIMEOUT, 200);
				break;
			case LOGIN_TIMEOUT:
				alpha_vtog(imageView3);
				handler.removeMessages(LOGIN_TIMEOUT);
				handler.sendEmptyMessageDelayed(DIMISS_POPVIEW, 200);
				break;
			case DIMISS_POPVIEW:
				alpha_vtog(imageView4);
				handler.removeMessages(DIMISS_POPVIEW);
				// Code 5 ends the chain: its case schedules nothing further, and the five dots
				// keep pulsing on their own infinite animations.
				handler.sendEmptyMessageDelayed(5, 200);
				break;
			case 5:
				handler.removeMessages(5);
				alpha_vtog(imageView5);
				break;
			default:
				break;
			}
		}
	};

	/** 动画 */
	private void alpha_vtog(View v) {
		// Scales the view from nothing to 1.5 times its size about its centre over 800 ms, then
		// reverses, repeating forever. The 100 ms start offset adds to the handler delay.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.5f, 0, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(800);
		scaleAnimation.setStartOffset(100);
		scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
		scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
		v.setAnimation(scaleAnimation);
		v.startAnimation(scaleAnimation);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private Handler dimissHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIMISS_POPVIEW:
				finish();
				break;
			}
		}
	};

	/**
	 * 接收网关重新登录结果,显示后关闭界面
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to -1, which matches neither the flag test nor any event
			// code.
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.i(TAG, "onReceive()-灯光接收到广播flag[" + flag + "],event["
					+ event + "]");
			// Only broadcasts with flag 163 are handled. Any event under that flag still closes
			// the popup after 1000 ms; an event matching none of the three codes leaves the
			// loading text unchanged.
			if (flag == 163) {
				if (event == LOGIN_FAIL) {
					popstring.setText("网关登录失败");
				}
				if (event == LOGIN_SUCCESS) {
					popstring.setText("网关登录成功");
				}
				if (event == LOGIN_TIMEOUT) {
					popstring.setText("网关登录超时");
				}
				dimissHandler.sendEmptyMessageDelayed(DIMISS_POPVIEW, 1000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the relogging flag cleared in onCreate, then unregisters the receiver so no
		// later broadcast reaches this activity.
		BoYunApplication.getInstance().setIsRelogging(1);
		BroadcastUtil.unregisterBroadcast(receiver, context);
		// Drops queued animation and dismiss messages so none of them runs after destruction.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		dimissHandler.removeCallbacksAndMessages(null);
		dimissHandler = null;
	}
}
