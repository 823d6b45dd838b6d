/*
 * Applies an offline frame to the local status table: every stored device row at the frame's
 * address gets the state carried in the frame, or 0 when the frame has none.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.io.IOException;
import java.util.List;

public class DeviceOfflineAction {

	private String TAG = "DeviceOfflineAction";
	private Context context;

	public DeviceOfflineAction(Context context) {
		this.context = context;
	}

	/**
	 * 设备掉线处理
	 * @param inputBuf
	 * @return
	 */
	public int deviceOffline(byte[] inputBuf) {
		Log.d(TAG, "start deviceOffline");
		try {
			// 设备地址
			String extAddr = StringUtil.bytesToHexString(inputBuf, 7, 8);
			//数据长度为16时带有设备状态
			int deviceState=0;
			// A length of 16 carries a state byte at offset 15; any other length keeps state 0.
			// The address here starts at offset 7, one byte later than in join frames.
			int len = StringUtil.byte2Int(inputBuf, 2);
			if (len==16){
				deviceState=(inputBuf[15] & 0xFF);
			}
			DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
			List<DeviceInfo> deviceInfoList = deviceInfoDao.selDeviceByAddress(extAddr);
			// Returns 0 after updating, or -1 when no rows match the address.
			if (deviceInfoList!=null &&! deviceInfoList.isEmpty()){
				for (DeviceInfo deviceInfo : deviceInfoList) {
					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
					// 只更新数据库中的设备状态
					deviceStatusDao.updOffline(deviceInfo.getDeviceInfoNo(), deviceState);
				}
				return 0;
			}
			else {
				Log.e(TAG,"\u8bbe\u5907\u6389\u7ebf\u7684\u8bbe\u5907\u4fe1\u606f\u8868\u91cc\u9762\u627e\u4e0d\u5230. ExtAddr= " + extAddr);
				return -1;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException; other exceptions propagate to the caller.
		return ErrorCode.SYSTEM_ERROR;
	}

}
