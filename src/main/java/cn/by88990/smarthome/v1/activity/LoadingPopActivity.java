/*
 * Shows a "data updating" screen with five dots that start pulsing one after another. The screen
 * listens on Constat.tableUpdateAction for the result. A chain of messages on handler starts one
 * dot every 200 ms. A broadcast with flag 162 sets the result text, and dimissHandler closes the
 * screen 1 s later.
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
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;

public class LoadingPopActivity extends Activity {
	private static final String TAG = "LoadingPopActivity";
	private Context context;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private TextView popstring;
	/**
	 * These values are used only as the step numbers 1 to 5 of the dot chain in handler, whatever
	 * their names say.
	 */
	private final int READ_FINISH_WHAT = 1, READ_TIMEOUT_WHAT = 2,
			READ_FAIL_WHAT = 3, DIMISS_POPVIEW = 4;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Each step animates one dot and schedules the next 200 ms later; with the 100 ms
			// initial delay, the dots start at 100, 300, 500, 700 and 900 ms.
			switch (msg.what) {
			case READ_FINISH_WHAT:
				handler.removeMessages(READ_FINISH_WHAT);
				handler.sendEmptyMessageDelayed(READ_TIMEOUT_WHAT, 200);
				alpha_vtog(imageView1);
				break;

			case READ_TIMEOUT_WHAT:
				alpha_vtog(imageView2);
				handler.removeMessages(READ_TIMEOUT_WHAT);
				handler.sendEmptyMessageDelayed(READ_FAIL_WHAT, 200);
				break;

			case READ_FAIL_WHAT:
				alpha_vtog(imageView3);
				handler.removeMessages(READ_FAIL_WHAT);
				handler.sendEmptyMessageDelayed(DIMISS_POPVIEW, 200);
				break;
			case DIMISS_POPVIEW:
				alpha_vtog(imageView4);
				handler.removeMessages(DIMISS_POPVIEW);
				handler.sendEmptyMessageDelayed(DIMISS_POPVIEW + 1, 200);
				break;
			// The fifth step schedules nothing, so the chain ends here while all the dots keep
			// pulsing.
			case DIMISS_POPVIEW + 1:
				handler.removeMessages(DIMISS_POPVIEW + 1);
				alpha_vtog(imageView5);
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.point_anim);
		context = LoadingPopActivity.this;
		imageView1 = (ImageView) this.findViewById(R.id.point_1);
		imageView2 = (ImageView) this.findViewById(R.id.point_2);
		imageView3 = (ImageView) this.findViewById(R.id.point_3);
		imageView4 = (ImageView) this.findViewById(R.id.point_4);
		imageView5 = (ImageView) this.findViewById(R.id.point_5);
		popstring = (TextView) this.findViewById(R.id.loading_tv);
		popstring.setText("数据更新中...");
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.tableUpdateAction);
		handler.sendEmptyMessageDelayed(READ_FINISH_WHAT, 100);
	}

	/**
	 * Grows the view from 0 to 1.5 times its size around its centre over 800 ms, after a 100 ms
	 * offset, and reverses forever.
	 */
	private void alpha_vtog(View v) {

		ScaleAnimation scaleAni = new ScaleAnimation(0, 1.5F, 0, 1.5F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);

		scaleAni.setDuration(800L);
		scaleAni.setStartOffset(100L);
		scaleAni.setRepeatMode(Animation.REVERSE);
		scaleAni.setRepeatCount(Animation.INFINITE);
		v.setAnimation(scaleAni);
		v.startAnimation(scaleAni);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.i(TAG, "onReceive()-灯光接收到广播flag[" + flag + "],event["
					+ event + "]");
			// Event 1 sets the success text, 2 the timeout text and 3 the failure text. Any other
			// event under flag 162 keeps the current text but still closes the screen.
			if (flag == 162) {
				if (event == 1) {
					popstring.setText("数据更新成功");
				}
				if (event == 2) {
					popstring.setText("数据更新超时");
				}
				if (event == 3) {
					popstring.setText("数据更新失败");
				}
				dimissHandler.sendEmptyMessageDelayed(DIMISS_POPVIEW, 1000L);
			}

		}

	};
	/**
	 * A separate handler, so the value 4 here means only "finish" and never clashes with the dot
	 * step of the same value.
	 */
	private Handler dimissHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DIMISS_POPVIEW:
				LoadingPopActivity.this.finish();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastUtil.unregisterBroadcast(receiver, context);
		// Clearing both queues stops pending dot steps or the delayed finish from running after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		dimissHandler.removeCallbacksAndMessages(null);
		dimissHandler = null;
	}

}
