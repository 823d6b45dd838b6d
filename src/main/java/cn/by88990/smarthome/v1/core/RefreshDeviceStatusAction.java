/*
 * Refreshes device status on its own by reading tables 15 and 22 through ReadTables and relaying
 * the result. refreshDeviceStatus registers the receiver under destination before starting the
 * read, so the completion broadcast can be received. When flag 10002 arrives with event 255, the
 * receiver forwards flag 255 and event 257 to the action for the current activity flag, then
 * unregisters itself.
 */
package cn.by88990.smarthome.v1.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.BroadcastUtil;

/**
 * 单独刷新设备状态，读取15、22表
 *
 */
public class RefreshDeviceStatusAction {
	private static final String TAG = "ReconnectAction";
	private Context context;
	private int REFRESH_DEVICE_STATUS = 1;
	private String destination = "RefreshDeviceStatusAction";
	private ReadTables readTables;

	public RefreshDeviceStatusAction(Context context) {
		this.context = context;
		readTables = new ReadTables(context);
	}

	public void refreshDeviceStatus() {
		BroadcastUtil.recBroadcast(receiver, context, destination);
		
		int[] tableNos = { 15, 22 };
		readTables.read(tableNos, destination, REFRESH_DEVICE_STATUS);
	}

	private void mFinish() {
		BroadcastUtil.unregisterBroadcast(receiver, context);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);

			switch (flag) {
			case 10002:
				// Only event 255 finishes the refresh; any other event leaves the receiver
				// registered.
				if (event == 255) {
					Intent i = new Intent(Constat.getFlag(BoYunApplication
							.getInstance().getActivityFlag()));
					i.putExtra("flag", 255);
					i.putExtra("event", 257);
					LocalBroadcastManager.getInstance(context).sendBroadcast(i);
					Log.e(TAG, "读表成功，转发广播");
					mFinish();// 完成之后反注册广播
				}
				break;
			default:
				break;
			}

		}
	};
}
