/*
 * Looks up a device by number in the device-info store. Unless its type or app device id is in a
 * fixed exempt set, it reads the device's offline flag from the device-status store and reports 0
 * for offline or 1 for online. It returns 2 when either lookup finds nothing.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceStatus;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;

public class BoYunAction {

	/**判断设备是否在线
	 * @param deviceInfoNo 设备编号
	 * @param context
	 * @return 0:离线；1在线；2错误
	 */
	public int isDeviceOnline(int deviceInfoNo, Context context) {
		//0:离线；1在线；2错误
		int retCode = 0;
		DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
		//根据设备编号得到设备信息
		DeviceInfo dev = deviceInfoDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
		if (dev == null) {
			return 2;
		}
		int deviceType = dev.getDeviceType();
		int appDeviceId = dev.getAppDeviceId();
		// 这些设备类型不查询设备状态表
		if (deviceType == 22 || deviceType == 23
				|| deviceType == 36 || deviceType == 5 
				|| deviceType == 6 || deviceType == 31
				|| deviceType == 40 || deviceType == 41 
				|| appDeviceId == 4 || appDeviceId == 6 || appDeviceId == 254) {
			// Exempt devices return 0 without touching the status store, so callers cannot tell
			// them apart from offline ones.
			return retCode;
		}
		DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
		//通过deviceInfoNo查找设备状态表里的设备
		DeviceStatus deviceStatus = deviceStatusDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
		if (deviceStatus == null) {
			Log.e("orviboAction", "设备编号查找不到设备 deviceInfoNo=" + deviceInfoNo);
			return 2;
		}
		if (deviceStatus.getOffline() == 0) {
			retCode = 1;
		}
		return retCode;
	}

}
