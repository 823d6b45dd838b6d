/*
 * Flips between two alarm images every 400 ms and checks the static isPause flag every 5 seconds
 * through a self-rescheduling Handler message. A check that finds isPause set calls stopAlarm and
 * schedules no further check, so flipping stays stopped until startAlarm runs again. Attaching to
 * a window restarts the checks and detaching cancels them.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.by88990.smarthome.v1.R;

/**
 * 
 *	警报视图
 *
 * @ClassName AlarmView
 */
public class AlarmView extends ViewFlipper{

	private static final String TAG = "AlarmView";
	private Context context;
	/**
	 * Static, so every AlarmView shares one value; it is read only on the 5-second check, so
	 * setting it can take up to 5 seconds to stop the flipping.
	 */
	public static boolean isPause = false;
    private Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		if(handler != null){
    		    removeMessages(0);
    			if(isPause){
        			stopAlarm();
        		}else{
        			sendEmptyMessageDelayed(0, 5000);
        		}
    		}
    	};
    };
	
	public AlarmView(Context context) {
		super(context);
		init(context);
	}
	
	public AlarmView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		startAlarm();
	}
	
	/**
	 *	开始警报
	 *
	 * @Title: startAlarm
	 * @return: void
	 */
	public void startAlarm(){
		setBackgroundDrawable(null);
		// Clearing the children first keeps exactly two frames even when startAlarm is called
		// again.
		removeAllViews();
		
		addView(obtainImageView(R.drawable.alarm));
		addView(obtainImageView(R.drawable.alarm2));
		setAutoStart(true);
		setFlipInterval(400);
		startFlipping();
		
		// Dropping any pending check before queuing a new one keeps a single 5-second loop
		// running.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 5000);
	}
	
	/**
	 *	停止警报
	 *
	 * @Title: stopAlarm
	 * @return: void
	 */
	public void stopAlarm(){
		stopFlipping();
		setAutoStart(false);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 5000);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}
	
	private ImageView obtainImageView(int picId){
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundDrawable(null);
		imageView.setImageResource(picId);
		return imageView;
	}
}
