/*
 * Plays the alarm animation on this image again and again while the static isPause flag, which
 * every instance shares, stays false. The handler restarts the animation and reposts message 0
 * every 3 seconds. The constructor and attaching both call startAlarm, and detaching, or isPause
 * being set, ends the loop through stopAlarm.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.LogUtil;

/**
 * 自定义报警imageview
 * 
 */

public class MyAlarmImageView extends ImageView {

	private static final String TAG = "MyAlarmImageView";
	private Context context;
	/** 为true时停止报警动画 */
	public static boolean isPause = false;
	private Animation animation = null;

	// 每3秒重复播放一次报警动画，直到isPause为true
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			LogUtil.d(TAG, "handleMessage()-isPause=" + isPause);
			if (handler != null) {
				// Pending message 0 is cleared first, so repeated startAlarm calls merge into one
				// 3-second chain instead of running two. The constructor followed by
				// onAttachedToWindow is one such pair of calls.
				handler.removeMessages(0);
				if (isPause) {
					stopAlarm();
				} else {
					if (animation == null) {
						animation = AnimationUtils.loadAnimation(context,
								R.anim.alarm_anim);
						animation.setRepeatCount(3);
					}
					startAnimation(animation);
					handler.sendEmptyMessageDelayed(0, 3000);
				}
			}
		}

	};

	public MyAlarmImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		animation = AnimationUtils.loadAnimation(context, R.anim.alarm_anim);
		animation.setRepeatCount(3);
		startAlarm();
	}

	public void startAlarm() {
		if (handler != null)
			handler.sendEmptyMessage(0);
	}

	public void stopAlarm() {
		if (handler != null) {
			handler.removeMessages(0);
		}
		if (animation != null) {
			animation.cancel();
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAlarm();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAlarm();
		super.onDetachedFromWindow();
	}

}
