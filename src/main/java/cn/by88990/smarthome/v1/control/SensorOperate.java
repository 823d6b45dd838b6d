/*
 * Sends a sensor join-in record through tableManage with table 1 and operation 1, then relays the
 * table reply as a broadcast. The destination string given to sensorTableOperate is both the key
 * passed to tableManage and the action of the broadcast Intent, so it must be set before a reply
 * arrives. Only flag 132 replies are forwarded, with their event and the flag as extras.
 */
package cn.by88990.smarthome.v1.control;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceJoinIn;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;

/*******************************************************************************
 * 安防传感器表操作
 * 
 */
public class SensorOperate extends TableOperate {
	private final static String ME = "SecurityOperate";
	private final static String TAG = "SensorOperate";
	private Context context;

	private int operateAction = 0;
	private boolean nameIsChanged = false;
	// 进度等待框
	private Dialog progDialog;

	/**
	 * Broadcast action for replies; it stays null until sensorTableOperate runs, and each call
	 * replaces it.
	 */
	private String destination;

	public SensorOperate(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * @param devicejoinin
	 * @param operateType
	 * @param destination
	 * @category 安防传感器表操作
	 */
	public void sensorTableOperate(DeviceJoinIn devicejoinin, int operateType, String destination) {
		DeviceJoinIn deviceJoinIn = devicejoinin;
		
		this.destination = destination;
		Object tableData = deviceJoinIn;

		Log.e("SecuritySensorAdatpter", "发送了写表信息");
		tableManage(tableData, 1, 1, destination);
	}

	/**
	 * @category 监听表操作的结果，并广播给destination
	 */
	@Override
	public void onResult(String operateActionType, int flag, int event) {
		LogUtil.i(TAG, "onReceive()-flag[" + flag + "]," + "event[" + event + "]");
		if (flag == 132) {
			if (event == 0) {
				LogUtil.i(TAG, "表操作成功，当前操作operateAction[" + operateAction + "]");
			} else if (event == 263) {
				String tip = context.getString(R.string.room_max_error);
				String tip2 = String.format(tip, 30);
			}
			// Every flag 132 event, success or failure, is broadcast; receivers read the outcome
			// from the event extra.
			Intent prIntent = new Intent(destination);
			prIntent.putExtra("event", event);
			prIntent.putExtra("flag", 132);
			BroadcastUtil.sendBroadcast(context, prIntent);
		} 
	}
}
