/*
 * Turns gateway join frames into device database changes and, for devices asking to join, an
 * outgoing "ae" reply. Both deviceJoinIn overloads read an 8-byte device address at offset 6 and a
 * type byte at offset 17, then branch on it. When a device drops and returns, each stored row at
 * that address is marked through DeviceStatusDao.updOffline with state 1. The IoBuffer overload
 * also consults join records in DeviceJoinInDao, and getAECmd writes the reply into the caller's
 * buffer. Each call builds its own DAOs from the shared Context.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;

import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceJoinIn;
import cn.by88990.smarthome.v1.bo.DeviceJoinInReq;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceJoinInDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.req.BaseReq;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class DeviceJoinInAction {
	private String TAG = "DeviceJoinInAction";
	/**
	 * Passed to every DAO this class creates; it is held for the object's lifetime.
	 */
	private Context context;

	public DeviceJoinInAction(Context context) {
		this.context = context;
	}

	/**
	 * Fills deviceJoinInReq from the frame. It returns 0 when the address of a joining device is
	 * already in the device table and 2 when it is not. It returns 1 after an unplug (operateType
	 * 1) has been recorded, and -1 for any other operateType.
	 */
	public int deviceJoinIn(byte[] inputBuf, DeviceJoinInReq deviceJoinInReq,
			final List<DeviceInfo> deviceInfoList) throws Exception {
		LogUtil.d(TAG, "start deviceJoinIn");
		String extAddr = StringUtil.bytesToHexString(inputBuf, 6, 8);
		deviceJoinInReq.setExtAddr(extAddr);
		int appDeviceId = StringUtil.byte2Int2(inputBuf, 14);
		deviceJoinInReq.setAppDeviceId(appDeviceId);
		// Java bytes are signed, so & 0xFF keeps values 128–255 positive; e.g. 0xFF gives 255, not
		// -1.
		int endpointNum = (inputBuf[16] & 0xFF);
		deviceJoinInReq.setEndpointNum(endpointNum);
		int operateType = (inputBuf[17] & 0xFF);// 操作类型operateType （0表示新设备入网，1表示设备拔网线）
		deviceJoinInReq.setOperateType(operateType);
		// 数据长度大于18且是传感器时，读取传感器类型
		if ((StringUtil.byte2Int(inputBuf, 2) > 18)
				&& (DeviceTool.isSensor(appDeviceId))) {
			int deviceType = StringUtil.byte2Int2(inputBuf, 18);
			deviceJoinInReq.setDeviceType(deviceType);
			// 目前是 一个传感器1个端点
			deviceJoinInReq.setEndpointNum(1);
		}

		if (deviceJoinInReq.getOperateType() == 0) {// 新设备入网

			int result;
			DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
			List<DeviceInfo> deviceInfos = deviceInfoDao
					.selDeviceByAddress(extAddr);
			// A null list and an empty list both fall to the else branch and return 2; with a
			// match, only the first row's appDeviceId is used.
			if ((deviceInfos != null) && (deviceInfos.size() > 0)) {
				LogUtil.d(TAG, "\u65b0\u8bbe\u5907\u5165\u7f51-\u67e5\u8be2\u5230\u5730\u5740" + extAddr
						+ "\u7684\u8bbe\u5907\uff0c\u5c06\u4fdd\u5b58\u5230\u6570\u636e\u5e93");
				DeviceInfo deviceInfo = deviceInfos.get(0);
				deviceJoinInReq.setAppDeviceId(deviceInfo.getAppDeviceId());
				// Re-reading byte 16 replaces the 1 set for sensors above; e.g. a sensor frame
				// with byte 16 = 3 ends with endpointNum 3 on this path.
				endpointNum = (inputBuf[16] & 0xFF);
				deviceJoinInReq.setEndpointNum(endpointNum);
				deviceJoinInReq.setExtAddr(extAddr);
				deviceJoinInReq.setOperateType(0);
				result = 0;
			} else {
				LogUtil.e(TAG, "\u65b0\u8bbe\u5907\u5165\u7f51-\u6ca1\u6709\u67e5\u8be2\u5230\u5730\u5740" + extAddr
						+ "\uff0c\u6309\u8fd4\u56de\u65f6\u53ea\u80fd\u91cd\u65b0\u8bfb\u8868\u624d\u80fd\u5f39\u51fa\u8bbe\u5907\u5165\u7f51\u754c\u9762\uff01");
				// deviceJoinInReq keeps the parsed values and nothing is written to the database
				// on this path.
				result = 2;
			}
			LogUtil.d(TAG, "deviceJoinInReq=" + deviceJoinInReq);
			LogUtil.d(TAG, "end deviceJoinIn");
			return result;
		} else if (deviceJoinInReq.getOperateType() == 1) {// 设备拔网线
			DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
			List<DeviceInfo> deviceInfos = deviceInfoDao
					.selDeviceByAddress(deviceJoinInReq.getExtAddr());
			DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
			// The loop calls updOffline once for each stored row that shares the address.
			for (DeviceInfo deviceInfo : deviceInfos) {
				int deviceState = 1;
				deviceStatusDao.updOffline(
						deviceInfo.getDeviceInfoNo(), deviceState);
			}
			LogUtil.d(TAG, "end deviceJoinIn");
			return 1;
		} else {
			LogUtil.e(TAG, "\u64cd\u4f5c\u7c7b\u578b\u9519\u8bef OperateType=" + deviceJoinInReq.getOperateType());
			LogUtil.d(TAG, "end deviceJoinIn");
			return -1;
		}
	}

	/**
	 * Handles a join request using the join-record table. When a record exists, the branch follows
	 * the stored record's activeType, not the incoming one. Stored 2 deletes the device rows for
	 * the address, writes an ae reply and returns 0. Stored 3 appends the address to
	 * deviceAddress, marks each stored row with state 1 and returns 1, or -1 if no rows exist.
	 * Without a record, only an incoming activeType 2 is accepted: it is inserted and answered
	 * with ae; any other value returns -1.
	 */
	public int deviceJoinIn(byte[] inputBuf, IoBuffer aeCmdOut,
			StringBuffer deviceAddress)
			throws Exception {
		LogUtil.d(TAG, "start deviceJoinIn");
		DeviceJoinIn deviceJoinIn = new DeviceJoinIn();
		// -----------------------------------------------------
		String extAddr = StringUtil.bytesToHexString(inputBuf, 6, 8);
		deviceJoinIn.setExtAddr(extAddr);
		int capabilities = (inputBuf[14] & 0xFF);
		deviceJoinIn.setCapabilities(capabilities);
		// Little-endian 16-bit number from bytes 15 and 16; & binds tighter than |, so e.g. 0x34,
		// 0x12 gives 0x1234 = 4660.
		int deviceJoinInNo = (inputBuf[15] & 0xFF | inputBuf[16] << 8 & 0xFF00);
		deviceJoinIn.setDeviceJoinInNo(deviceJoinInNo);
		int activeType = (inputBuf[17] & 0xFF);
		deviceJoinIn.setActiveType(activeType);
		// -----------------------------------------------------
		DeviceJoinIn dji = new DeviceJoinIn();
		DeviceJoinInDao deviceJoinInDao = new DeviceJoinInDao(context);
		dji = deviceJoinInDao.selDeviceJoinIn(deviceJoinIn.getExtAddr());
		if (null != dji) {// 设备已有入网记录
			DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
			if (dji.getActiveType() == 2) {
				// 表示设置重新申请入网，则需要发送ae命令允许该设备入网
				LogUtil.i(TAG, "\u65b0\u8bbe\u5907\u7533\u8bf7\u5165\u7f51");
				// 先删除同一个地址下的设备
				deviceInfoDao
						.delDeviceByExtAddr(deviceJoinIn.getExtAddr());
				// The reply is written only after the old rows are removed; nothing is appended to
				// deviceAddress on this path.
				getAECmd(inputBuf, aeCmdOut);
				return 0;
			} else if (dji.getActiveType() == 3) {
				LogUtil.i(TAG, "\u5df2\u5165\u7f51\u7684\u8bbe\u5907\u6389\u7ebf\u4e4b\u540e\u91cd\u65b0\u5165\u7f51");
				// 返回要刷新的地址
				deviceAddress.append(deviceJoinIn.getExtAddr());
				//表示设备数据已经在数据库中，重新入网

				List<DeviceInfo> deviceInfoList = deviceInfoDao.selDeviceByAddress(deviceJoinIn.getExtAddr());
				// The address was already appended to deviceAddress above, so the caller receives
				// it even when -1 is returned here.
				if (deviceInfoList==null || deviceInfoList.isEmpty()){
					LogUtil.e(TAG,"\u91cd\u65b0\u4e0a\u7ebf\u7684\u8bbe\u5907\u5728\u8bbe\u5907\u4fe1\u606f\u8868\u91cc\u9762\u627e\u4e0d\u5230. ExtAddr= " + deviceJoinIn.getExtAddr());
					return -1;
				}
				DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
				for (DeviceInfo d : deviceInfoList) {
					deviceStatusDao.updOffline(d.getDeviceInfoNo(),
							1);
				}
				return 1;
			}

		} else {// 没有入网记录的设备
			// 如果是新设备入网
			if (deviceJoinIn.getActiveType() == 2) {
				// 记录申请入网的设备
				int res = deviceJoinInDao.insDeviceJoinIn(deviceJoinIn);
				// A nonzero insert result stops with -1 and leaves aeCmdOut untouched; on success
				// execution continues to the final return 0.
				if (res == 0) {
					getAECmd(inputBuf, aeCmdOut);
				} else {
					LogUtil.e(TAG, "insDeviceJoinIn result=" + res + " ExtAddr= " + deviceJoinIn.getExtAddr());
					return -1;
				}

			} else {
				LogUtil.e(TAG, "\u7533\u8bf7\u5165\u7f51\u7684\u8bbe\u5907\u7684\u6fc0\u6d3b\u6807\u5fd7\u9519\u8bef ActiveType= " + deviceJoinIn.getActiveType());
				return -1;
			}

		}
		// Also reached when a stored record has an active type other than 2 or 3. aeCmdOut is
		// then left empty, yet 0 is returned.
		LogUtil.d(TAG, "end dealDjCmd");
		return 0;
	}

	/**
	 * 暂未实现，始终返回null
	 * @throws Exception 
	 */
	public DeviceJoinInReq deviceJoinIn() throws Exception {

	LogUtil.d(TAG, "start deviceJoinIn()");
	LogUtil.d(TAG, "end deviceJoinIn()");
	return null;
}
	/**
	 * 构造ae命令
	 *
	 * @param inputBuf
	 * @param aeCmdOut
	 */
	public void getAECmd(byte[] inputBuf, IoBuffer aeCmdOut) {
		// 回复申请入网的设备
		BaseReq deviceSetCmd = new BaseReq();
		// Reply layout is the BaseReq header, one zero byte, then the same 8 address bytes the
		// parsers read at offset 6. The length adds 1 + 8 to the header's default length to cover
		// those two parts, so the three puts must stay in this order.
		deviceSetCmd.setCmd("ae");
		deviceSetCmd.setLen(deviceSetCmd.getDefaultLen() + 1 + 8);
		deviceSetCmd.setTimeOut(0);
		aeCmdOut.put(deviceSetCmd.getReq());
		aeCmdOut.put((byte) 0);
		aeCmdOut.put(inputBuf, 6, 8);// 物理地址
	}



	public static void startDeviceJoinIn() {

	}

}
