/*
 * Reads the status byte of a reset reply and writes a reset request carrying the given operate
 * type into a buffer. The builder always returns 0.
 */
package cn.by88990.smarthome.v1.core;

import android.util.Log;

import cn.by88990.smarthome.v1.req.ResetReq;

import org.apache.mina.core.buffer.IoBuffer;

public class ResetAction {
	private String TAG = "ResetAction";
	
	
	public int dealRSCmd(byte[] cmd){
		Log.d(TAG, "start dealRSCmd");
		int result = 0x00;
		
		//数据1 Status
		result = cmd[7 ] &0xff;
		
		return result;
	}
	
	public int getRSCmd(int operateType,IoBuffer rsCmdout) {
		Log.d(TAG, "start getRSCmd");
		ResetReq resetReq = new ResetReq();
		resetReq.setCallbackId(0);
		resetReq.setOperateType(operateType);
		byte[] req = resetReq.getReq();
		rsCmdout.put(req);
		return 0;
	}
}
