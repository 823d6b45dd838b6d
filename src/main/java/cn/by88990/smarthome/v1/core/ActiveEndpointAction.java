/*
 * Parses a gateway reply that lists a device's active endpoints. Byte 7 is a status, bytes 8–15
 * are the 8-byte device address, byte 16 is the endpoint count, and the rest hold one byte per
 * endpoint. For each endpoint it puts an "sd" query request into the caller's map and inserts a
 * placeholder DeviceInfo row if none exists for that address and endpoint. Returns 0 on success
 * and -1 when the status is non-zero.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.req.BaseReq;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.nio.ByteBuffer;
import java.util.Map;

public class ActiveEndpointAction {

	private String TAG = "ActiveEndpointAction";
	private Context context;

	public ActiveEndpointAction(Context context) {
		this.context = context;
	}

	/** 请求有效的端口号返回 */
	public int activeEndpoint(byte[] receive, Map<Integer, byte[]> map)
			throws Exception {
	
		Log.d(TAG, "start activeEndpoint");
		int index = 8;
		String extAddr=StringUtil.bytesToHexString(receive, index, 8);
		index+=8;
		if ((receive[7] & 0xff) == 0) {
			int num = receive[index++]&0xff;
			int len = receive.length;
			DeviceInfo device = new DeviceInfo();
			device.setExtAddr(extAddr);
			device.setDeviceName("");
			device.setDeviceType(-1);
			device.setRoomNo(-1);
			BaseReq baseReq = new BaseReq();
			baseReq.setCmd("sd");
			// This adds one query-type byte, the header of getDefaultLen bytes, the 8-byte address
			// and one endpoint byte; a default length of 10 gives 20.
			int len2 = 1 + baseReq.getDefaultLen() + 8 + 1;
			baseReq.setLen(len2);
			baseReq.setTimeOut(0);
			ByteBuffer buffer = ByteBuffer.allocate(len2);
			buffer.put(baseReq.getReq());
			buffer.put((byte) 0);//0:普通查询
			buffer.put(receive, 8, 8);

			buffer.flip();
			byte[]tmp = new byte[len2];
			// All but the last byte are copied once; the last slot is overwritten with each
			// endpoint.
			buffer.get(tmp, 0, len2 - 1);
			int i = 0;
			// The loop runs to the end of the array rather than to num, so a count mismatch is
			// only logged.
			while (index < len) {
				int tmpEndPoint = receive[index++]&0xff;
				// One DeviceInfo object is reused, with only its endpoint changed before each
				// insert.
				device.setEndPoint(tmpEndPoint);
				tmp[len2 - 1] = (byte) tmpEndPoint;
				byte[] k = new byte[len2];
				// A fresh copy is needed because tmp is overwritten on the next pass; keys run
				// from 0 and replace any existing entries.
				System.arraycopy(tmp, 0, k, 0, len2);
				map.put(i , k);
				
				/*放入新数据*/
				DeviceInfoDao deviceInfoDao=new DeviceInfoDao(context);
				DeviceInfo info=deviceInfoDao.selDeviceByAddressAndEndPoint(extAddr,tmpEndPoint);
				if(info==null){
					deviceInfoDao.insDeviceInfo(device);
				}else{
					Log.e(TAG, "新入网的设备在设备表里面已经有记录了 device:"+device.toString());
				}
				i++;
			}
			if(i!=num){
				Log.e(TAG, "实际的端口号数量跟命令里面说明的数量不相等");
			}
			Log.d(TAG, "end activeEndpoint");
			return 0;
		} else {
			Log.e(TAG, "查询有效端口请求，网关返回失败,设备地址[" + extAddr
					+ "]");
			return -1;
		}
	}

}
