/*
 * Parses the status reply to a device-removal request and builds that request for a given 8-byte
 * device address. dealRDCmd reads the status from byte 7, the address from bytes 8 to 15, and the
 * RemoveChildren and Rejoin flags from bytes 16 and 17. On status 0 it deletes the device from
 * both the device and join-in tables. getRDCmd first checks that the address is in the join-in
 * table, then writes a RemoveDeviceReq with both flags 0 into the caller's buffer. Both return
 * status 0x07 when the address is not in the join-in table.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.DeviceJoinIn;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceJoinInDao;
import cn.by88990.smarthome.v1.req.RemoveDeviceReq;
import cn.by88990.smarthome.v1.util.StringUtil;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * <p>Description	:移除设备动作</p>
 */
public class RemoveDeviceAction {
	
	private String TAG = "RemoveDeviceAction";
	private Context context;
	
	public RemoveDeviceAction(Context context) {
		this.context = context;
	}
	
	
	/**
	 * <p>Description: RD帧处理</p>
	 * @param cmd
	 * @return
	 */
	public int dealRDCmd(byte[] cmd){
		Log.d(TAG, "start dealRDCmd");
		int result = 0x00;
		
		// Any exception lands in the catch below and yields 0xFF, including an index error from a
		// frame shorter than 18 bytes.
		try {
			//数据1 Status(1)
			result = cmd[7] & 0xFF;
			//数据2 DestinationAddressList（8）
			String deviceAddress = StringUtil.bytesToHexString(cmd, 8, 8);
			//数据1 RemoveChildren (1字节)：将关联的子集也移除设备的掩码字段；
			int removeChildren = cmd[16] & 0xFF;
			//数据1 Rejoin (1字节)：移除完成后重新加入网络；
			int rejoin = cmd[17] & 0xFF;
			// A nonzero status from the frame is returned as is, and neither table is touched.
			if(result == 0x00){
				//从加网列表中删除已移除的设备
				DeviceJoinInDao deviceJoinInDao = new DeviceJoinInDao(context);
				DeviceJoinIn deviceJoinIn = deviceJoinInDao.selDeviceJoinIn(deviceAddress);
				if(deviceJoinIn == null){
					Log.e(TAG, "查询不到设备地址为["+deviceAddress+"]的数据");
					result = 0x07;
					return result;
				}
				
				//从设备列表中删除已移除的设备
				if(removeChildren == 0x00 && rejoin == 0x00){
					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					deviceInfoDao.delDeviceByExtAddr(deviceAddress);
					deviceJoinInDao.delDeviceJoinByExtAddr(deviceAddress);
				}else{
					Log.e(TAG, "RemoveChildren["+removeChildren+"]或Rejoin["+rejoin+"]错误");
					result = 0x1C;
					return result;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(),e);
			result = 0xFF;
		}
		return result;
	}
	
	/**
	 * <p>Description: 获取RD指令</p>
	 * @param address
	 * @param rdCmdOut
	 * @return
	 */
	public int getRDCmd(String address,IoBuffer rdCmdOut) {
		Log.d(TAG, "start getRDCmd");
		int result = 0x00;
		//判断address是否在加网列表中
		DeviceJoinInDao deviceJoinInDao = new DeviceJoinInDao(context);
		DeviceJoinIn deviceJoinIn = deviceJoinInDao.selDeviceJoinIn(address);
		if(deviceJoinIn == null){
			Log.e(TAG, "查询不到设备地址为["+address+"]的数据");
			result = 0x07;
			return result;
		}
		int removeChildren = 0x00;
		int rejoin = 0x00;
		RemoveDeviceReq removeDeviceReq = new RemoveDeviceReq();
		removeDeviceReq.setCallbackId(0);
		removeDeviceReq.setDeviceAddress(address);
		removeDeviceReq.setRemoveChildren(removeChildren);
		removeDeviceReq.setRejoin(rejoin);
		
		
		byte[] req = removeDeviceReq.getReq();
		// put appends at the buffer's current position, so the buffer needs room or auto-expand.
		rdCmdOut.put(req);
		return result;
	}

}
