/*
 * Drives a gateway's Zigbee pairing window from one screen: the start and stop buttons send open
 * or close requests through ZigbeeNetAction, and ZmReceiver applies each result when it arrives as
 * a broadcast. While the window is open, a Handler counts down from 250 seconds once per second
 * and drives a round progress bar. When the countdown runs out, the Handler sends a close request
 * itself. The open time, in epoch seconds, is saved on the Gateway record, so a later visit to
 * this screen can resume the countdown from where it stands.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceJoinIn;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.ReadTables;
import cn.by88990.smarthome.v1.core.ZigbeeNetAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.custom.view.RoundProgressBar;
import cn.by88990.smarthome.v1.dao.DeviceJoinInDao;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

public class ZigbeeNetActivity extends Activity implements View.OnClickListener {
	private final String TAG = "ZigbeeNetActivity";
	private SkinSettingManager mSettingManager;
	private int []layouts = {R.id.background_ll};
	private LinearLayout [] layout;
	private Button start_btn, close_btn;
	private TextView time_tv;
	private Dialog progDialog;
	private ZigbeeNetAction zigbeeNetAction;
	/**
	 * Seconds left in the window. It is static, so every instance of this screen shares it.
	 */
	private static int lastTime;
	/**
	 * Full length of the window in seconds. The 250 used in the progress and reset lines is the
	 * same value.
	 */
	private int time = 250;
	private boolean isOpening;
	private GatewayDao gatewayDao;
	/**
	 * Epoch seconds when the window was opened, or 0 once it has been closed. saveTime writes it
	 * to the gateway.
	 */
	private long openTime = 0;
	private Gateway currentGateway;
	private RoundProgressBar timeProgress;
	private ZmReceiver receiver;
	private BoYunApplication application;
	private Context context;
	private RelativeLayout zhuwanrelativelayout;
	private int width;
	private int height;
	private View view;
	private ReadTables readTables;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zigbeemanage);
		application=BoYunApplication.getInstance();
		context=ZigbeeNetActivity.this;
		application.setActivityFlag(104);
		receiver=new ZmReceiver();
		// The receiver is registered before any request is sent, so the answers to open, close and
		// table-read requests reach ZmReceiver.
		BroadcastUtil.recBroadcast(receiver, context,Constat.zigbeemanage_action);
		BroadcastUtil.sendBroadcast(context,104, Constat.service_action);
		width=PhoneTool.getViewWandH(this)[0];
		height=PhoneTool.getViewWandH(this)[1];
		initObj();
		initBar();
		findView();
		
		view=(View) findViewById(R.id.zigbeeview);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int [] types=new int[]{1};
				// Asks for table type 1 to be read. A success comes back as flag 10002 with event
				// 255, and ZmReceiver then opens the join list if any devices are waiting.
				readTables.read(types,Constat.zigbeemanage_action, 1);
				
			}
		});
	
		// Must run after findView, because it resizes timeProgress.
		initCircleProgress();
		gatewayDao = new GatewayDao(context);
		currentGateway = application.getGateway();
		LogUtil.d(TAG, "onCreate()-currentGateway=" + currentGateway);
		long currentTime=System.currentTimeMillis() / 1000;
		if (currentGateway == null) {
			currentGateway = gatewayDao.selLastLoginUser();
			LogUtil.w(TAG, "onCreate()-currentGateway=" + currentGateway);
			if (currentGateway == null) {
				// With no gateway, the countdown text and the progress bar are left as the layout
				// defines them.
				return;
			}
		}
		//打开连接时间
		long oldTime = currentGateway.getZigbeeNetTime();
		openTime = oldTime;
		// Resumes a window that is still open. For example, if it was opened 100 seconds ago,
		// lastTime becomes 150 and the bar shows 100.
		if (currentGateway != null && currentTime- oldTime< time) {
			if(oldTime == 0){
				lastTime = time;
			}else{
				lastTime = time - (int) (currentTime - oldTime);
			}
			isOpening = true;
			time_tv.setText(lastTime + Second);
			if(handler.hasMessages(1)){
				handler.removeMessages(1);
			}

			// Sent with no delay, so the first tick at once lowers lastTime, from 150 to 149 in
			// the example above.
			handler.sendEmptyMessage(1);
			LogUtil.i(TAG, "处于组网状态");
		} else {
			isOpening = false;
			lastTime = time;
			time_tv.setText(lastTime + Second);
		}
		timeProgress.setProgress(250-lastTime);
	}

	private final String Second = "s";
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each tick takes one second off first. The branches below then decide whether to
				// keep ticking, close the window, or just stop.
				lastTime--;
				if (lastTime >= 0 && isOpening) {
					LogUtil.i(TAG, "--------------1---" + lastTime
							+ "-----------");
					time_tv.setText(lastTime + Second);
					timeProgress.setProgress(250-lastTime);
					handler.sendEmptyMessageDelayed(1, 1000);
				} else if(lastTime == -1){
					timeProgress.setProgress(250-lastTime);
					handler.removeMessages(1);
					handler.removeMessages(2);
					zigbeeNetAction.zigbeeNet(0, Constat.zigbeemanage_action, false);
					isOpening=false;
					clickAction=2;
					time_tv.setText("250"+Second);
					timeProgress.setProgress(0);
				}else{
					handler.removeMessages(1);
				}
				break;
			}
		}

	};
	/**
	 * Tells the flag 151 result which request it answers: 1 for open, 2 for close.
	 */
	private int clickAction;

	@Override
	public void onClick(View v) {
		if (NetUtil.checkNet(context) == -1) {
			ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
		}else{
			switch (v.getId()) {
			case R.id.start_btn:
				LogUtil.d(TAG, "时间" + time_tv.getText() );
				 // Refuses a second open while the window is running. The check compares the shown
				 // text with 0s, so the exact text format matters here.
				 if(!time_tv.getText().equals("0s") && isOpening){ //表示已经组网了
					 ToastUtil.showToast(this, R.string.has_opened_zigbee);
				}else{
					// The countdown starts only when the gateway confirms. Until then, lastTime is
					// just reset to the full window.
					lastTime =time;	
					clickAction = 1;
					MyDialog.show(context, progDialog);
					zigbeeNetAction.zigbeeNet(250, Constat.zigbeemanage_action, true);
				}
				break;
			case R.id.stop_btn:
				if(!isOpening){
					ToastUtil.showToast(this, R.string.has_closed_zigbee);
				}else{
					clickAction = 2;
					MyDialog.show(context, progDialog);
					zigbeeNetAction.zigbeeNet(0, Constat.zigbeemanage_action, true);
				}
				break;
			default:
				break;
			}		
		}
	}

	/**
	 * Counts joined devices with active type 2 on a background thread. On the UI thread, it opens
	 * the join list if the count is above zero, and otherwise shows a toast.
	 */
	public void showDeviceJoin(View v) {
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				//判断是否有设备加入
				List<DeviceJoinIn> deviceJoinIns= new DeviceJoinInDao(
				ZigbeeNetActivity.this).selDeviceJoinInByActiveType(2);
				int count=0;
				if (deviceJoinIns != null) {
					count = deviceJoinIns.size();
					deviceJoinIns.clear();
				}
				return count;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if(result != null && result > 0){
					startActivity(new Intent(ZigbeeNetActivity.this,
							DeviceJoinInActivity.class));
				}else{
					ToastUtil.showToast(ZigbeeNetActivity.this,R.string.no_device_joinin);
				}
			}
		}.execute();
	}
	public void back(View v){
			this.finish();
		}

	private void initObj() {
		zigbeeNetAction = new ZigbeeNetAction(context);
		progDialog=MyDialog.getMyDialog(context);
		readTables=new ReadTables(context);
	}

	private void findView() {
		start_btn = (Button) findViewById(R.id.start_btn);
		close_btn = (Button) findViewById(R.id.stop_btn);
		start_btn.setOnClickListener(this);
		close_btn.setOnClickListener(this);
		time_tv = (TextView) findViewById(R.id.countddown_tv);
		timeProgress = (RoundProgressBar) findViewById(R.id.timeProgress);
		
	}
	private void initCircleProgress(){
		int []r=PhoneTool.obtainResolution(context);
		// Scales the ring against a 1136 reference. If r[1] is 1920, the side is 300*1920/1136 =
		// 507 px, and the stroke below is 25*1920/1136 = 42 px.
		int ra=(300*r[1]/1136);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ra,
				ra);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		timeProgress.setLayoutParams(lp);
		timeProgress.setBackgroundResource(R.drawable.circle_progress_bg);
		int w=(25*r[1]/1136);
		timeProgress.setmPaintWidth(w);
	}
	
	
	 /**
	  * 保存开网时间
	  */
	private void saveTime() {
		try {
			if (currentGateway != null) {
				LogUtil.d(TAG, "当前用户：" + currentGateway);
				currentGateway.setLastLoginFlag(1);
				currentGateway.setZigbeeNetTime(openTime);
				gatewayDao.updGateway(currentGateway);
			}
			handler.removeMessages(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initBar() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.zigbeeNet);
		ImageButton img =(ImageButton) findViewById(R.id.right_tv);
		 img.setVisibility(View.INVISIBLE);
	}
	
	private class  ZmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {	
			// Flag 10002 and flag 151 are each checked on their own, while flag -3 is only tested
			// when the flag is not 151.
			int flag = intent.getIntExtra("flag", -1);				
			if (10002 == flag && intent.getIntExtra("event",-1)==255) {
				Log.e("log", "zigbee从传感器表读表成功");
				List<DeviceJoinIn> devicejoinins=new DeviceJoinInDao(context).selDeviceJoinInByActiveTypes(3, 4);	
							if (devicejoinins != null && devicejoinins.size() > 0) {
									startActivity(new Intent(ZigbeeNetActivity.this, DeviceJoinInActivity.class));
							}
				
			}
			if(flag==151){//组网动作监听
				int event=intent.getIntExtra("event", -1);
				// Any result for an open or close request first hides the progress dialog.
				MyDialog.dismiss(progDialog);
				if(event==0){
					// The open took effect, so this records the start time and starts ticking
					// after one second.
					if(clickAction == 1 && !isOpening){//开网
						// The time is kept in memory here. It is written to the database only by
						// saveTime, on close or on destroy.
						openTime = System.currentTimeMillis() / 1000;
						if (currentGateway != null) {
							currentGateway.setZigbeeNetTime(openTime);
						}
						isOpening = true;
						ToastUtil.showToast(ZigbeeNetActivity.this,R.string.open_zigbee_success);
						time_tv.setText(lastTime + Second);
						if(handler.hasMessages(1)){
							handler.removeMessages(1);
						}	
						handler.sendEmptyMessageDelayed(1, 1000);
						
					}else if(clickAction == 2 && isOpening){//关网
						isOpening = false;
						ToastUtil.showToast(ZigbeeNetActivity.this, R.string.close_zigbee_success);
						lastTime=0;
						time=250;
						openTime = 0;
						// openTime is zeroed before saveTime, so the stored window is cleared and
						// the next visit starts idle.
						saveTime();
						if (currentGateway != null) {
							currentGateway.setZigbeeNetTime(0);
						}
						handler.removeCallbacksAndMessages(null);
						timeProgress.setProgress(0);
				        time_tv.setText(time + Second);
					}
				}else if(event == 256){
					ToastUtil.show(context, R.string.timeOut_error, Toast.LENGTH_LONG);	
				}else{
					  ToastUtil.show(context, context.getString(R.string.fail)+"["+event+"]", Toast.LENGTH_LONG);
				}          
			} else if (-3 == flag) {
				ZigbeeNetActivity.this.finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		layout =new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(ZigbeeNetActivity.this,layout[i]);
			mSettingManager.initSkins();	
		}
		// Sets the activity flag 104 again each time the screen comes to the front.
		application.setActivityFlag(104);	
	}

	private void releaseResource() {
		if (time_tv != null) {
			time_tv.destroyDrawingCache();
			time_tv = null;
		}
		if (start_btn != null) {
			start_btn.destroyDrawingCache();
			start_btn = null;
		}

		if (close_btn != null) {
			close_btn.destroyDrawingCache();
			close_btn = null;
		}
		gatewayDao = null;
		
		// Runs last in onDestroy, after saveTime has used gatewayDao.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy()");
		BroadcastUtil.unregisterBroadcast(receiver, this);
		// Must come before releaseResource, which sets gatewayDao to null. Saving after that would
		// throw inside saveTime's catch, and the open time would be lost.
		saveTime();
		MyDialog.dismiss(progDialog);
		progDialog=null;
		handler.removeCallbacksAndMessages(null);
		if (zigbeeNetAction != null) {
			zigbeeNetAction.mFinish();
			zigbeeNetAction = null;
		}
       releaseResource();
	}

}
