/*
 * Base for activities that check the Mina connection on each resume. When MinaRestartAction
 * reports that a restart is needed, onResume stops and starts the service, sets the socket type
 * again to its current value, and reconnects in onPostExecute of an AsyncTask whose background
 * step does nothing. The ReconnectAction is created once, and its receiver is unregistered in
 * onPause. onCreate and onDestroy only log and call System.gc.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.by88990.smarthome.v1.core.MinaRestartAction;
import cn.by88990.smarthome.v1.core.ReconnectAction;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.util.LogUtil;

public class BaseActivity extends Activity {
	
	private final String TAG="BaseActivity";
	/**
	 * NORMAL and LONG are protected for subclasses; this class does not read them.
	 */
	protected final static byte NORMAL = 0;
	protected final static byte LONG = 1;
	private ReconnectAction reconnectAction;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG, "onCreate()");
		System.gc();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume()");
		//如果不一致则重启
		if (MinaRestartAction.isNeedRestartMina(this)) {
			LogUtil.d(TAG, "onResume()-需要重启mina");
			MinaRestartAction.stopService(this);
			//重启服务
			MinaRestartAction.startService(this);
			//设置断线重连类型
			MinaService.setSocketType(MinaService.getSocketType(),this);
			//重连
			new AsyncTask<Void, Void, Void>() {
					
				@Override
				protected Void doInBackground(Void... params) {
					return null;
				}
	
				@Override
				protected void onPostExecute(Void result) {
					if (reconnectAction==null) {
						reconnectAction = new ReconnectAction(BaseActivity.this);
					}
					reconnectAction.reconnect("-1", 1);
					
				}
			}.execute();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// reconnectAction stays null until the restart path in onResume has run, so a pause before
		// that skips the unregister.
		if (reconnectAction!=null) {
			reconnectAction.unRegisterReceiver(BaseActivity.this);	
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy()");
		System.gc();
	}

}
