/*
 * Starts, stops or restarts the MinaService Android service and checks whether the application's
 * in-memory gateway is gone. When that gateway is null, isNeedRestartMina tries to restore it from
 * the last logged-in gateway in the database. On success it also fills MinaService.UDP_HOST if
 * that is empty.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.content.Intent;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.util.LogUtil;

/**
 * 重启mina的action
 */
public class MinaRestartAction {
	
	private static final String TAG = "MinaRestartAction";

	/**
	 * 重启mina服务
	 */
	public void restart(Context context){
		Intent intent = new Intent(context, MinaService.class);
		// Calling stopService and then startService with the same intent makes the service start
		// fresh. Both are requests to the system and do not wait for the service.
		context.stopService(intent);
		context.startService(intent);
	}
	
	/**
	 * 停止服务
	 * @param context
	 */
	public static void stopService(Context context){
		Intent intent = new Intent(context, MinaService.class);
		context.stopService(intent);
	}
	
	/**
	 * 开启服务
	 * @param context
	 */
	public static void startService(Context context){
		Intent intent = new Intent(context, MinaService.class);
		context.startService(intent);
	}

	/**
	 * 判断是否需要重启mina模块
	 * @return 全局网关对象被回收时返回true，并尝试从数据库恢复网关
	 */
	public static boolean isNeedRestartMina(Context context) {
		boolean result = false;
		if(BoYunApplication.getInstance().getGateway() == null){
			LogUtil.e(TAG, "isNeedRestartMina()-\u5168\u5c40\u7f51\u5173\u5bf9\u8c61\u88ab\u56de\u6536\uff0c\u91cd\u542fmina");
			Gateway gateway = new GatewayDao(context).selLastLoginUser();
			LogUtil.d(TAG, "isNeedRestartMina()-gateway="+gateway);
			if(gateway == null){
				LogUtil.e(TAG, "isNeedRestartMina()-\u6570\u636e\u5e93\u83b7\u53d6\u7f51\u5173\u5931\u8d25\uff0c\u91cd\u542fmina");
			}else{
				BoYunApplication.getInstance().setGateway(gateway);
				// Only a null or empty UDP_HOST is replaced by the stored gateway's UDP ip; an
				// existing host is kept.
				if(MinaService.UDP_HOST==null||MinaService.UDP_HOST.length()<=0){
					MinaService.UDP_HOST = gateway.getUdpIp();
				}
				LogUtil.i(TAG, "isNeedRestartMina()-\u6570\u636e\u5e93\u83b7\u53d6\u7f51\u5173\u6210\u529fgateway="+gateway);
			}
			// The result is true whenever the global gateway was null, whether or not the database
			// restore succeeded.
			result = true;
		}else{
			LogUtil.i(TAG, "isNeedRestartMina()-\u672c\u5730\u7f51\u5173\u6ca1\u6709\u88ab\u56de\u6536");
		}
		return result;
	}

	
}
