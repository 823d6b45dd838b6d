package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * 长按时每隔interval毫秒回调一次onRepeat(v, 已按下时长, 次数)，
 * 松开时再回调一次，次数为-1，时长为总的按下时长
 */
public class RepeatButton extends Button {
	private RepeatListener mListener;
	private long mInterval = 500;
	private long mStartTime;
	private int mRepeatCount;

	public interface RepeatListener {
		void onRepeat(View v, long duration, int repeatcount);
	}

	public RepeatButton(Context context) {
		super(context);
	}

	public RepeatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRepeatListener(RepeatListener l, long interval) {
		mListener = l;
		mInterval = interval;
	}

	private Runnable mRepeater = new Runnable() {
		@Override
		public void run() {
			doRepeat(mRepeatCount++);
			postDelayed(this, mInterval);
		}
	};

	private void doRepeat(int count) {
		if (mListener != null) {
			mListener.onRepeat(this, SystemClock.elapsedRealtime() - mStartTime, count);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartTime = SystemClock.elapsedRealtime();
			mRepeatCount = 0;
			postDelayed(mRepeater, mInterval);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mRepeater);
			if (mStartTime != 0) {
				doRepeat(-1);
				mStartTime = 0;
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
