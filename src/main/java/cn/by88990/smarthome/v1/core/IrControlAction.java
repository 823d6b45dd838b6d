/*
 * Builds infrared control requests for a device and reads the result byte of an "ic" reply. The
 * first irControl overload looks up the stored infrared record in the database and writes the
 * encoded request into a buffer the caller supplies. The second overload takes a record that has
 * already been looked up, encodes it the same way and passes it straight to MinaService.send.
 * dealICCmd only extracts the status code, and the constructor's context is used only to open the
 * DAO.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.DeviceInfrared;
import cn.by88990.smarthome.v1.dao.DeviceInfraredDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.req.IrControlReq;

import org.apache.mina.core.buffer.IoBuffer;

public class IrControlAction  extends BoYunAction{
	private String TAG ="IrControlAction";
	private Context context;
	public IrControlAction(Context context)
    {
        super();
        this.context = context;
    }
	
	/**
	 * 处理广播结果
	 * 
	 * @param inputBuf
	 *            ic广播返回的结果
	 * @return 0-成功，非0-失败
	 */
	public int dealICCmd(byte[] inputBuf)	
	{
		Log.d(TAG, "start dealICCmd");
		// 错误码。0：成功；非0：失败码值
		int stutes = (inputBuf[7] & 0xFF);
		
		
		
		return stutes;
	}
	/**
	 * 设备控制
	 * @param deviceInfoNo
	 * @param order
	 * @param icCmdout 写入控制指令的缓冲
	 * @return 0-成功，56-查询不到红外数据
	 */
	public int irControl(int deviceInfoNo,String order,IoBuffer icCmdout)
	{
		Log.d(TAG, "start irControl deviceInfoNo=" + deviceInfoNo +" order=" + order);
		DeviceInfraredDao dao = new DeviceInfraredDao(context);	
		// 从数据库中获取红外数据
		DeviceInfrared deviceInfrared = null;
		// Any order that starts with "26" uses the AC-close query with the fixed key "26", so "26"
		// and "26abc" read the same record. "0126" goes to the general query, because indexOf
		// returns 2 for it.
		if (order.indexOf("26") == 0)
		{
			deviceInfrared = dao
					.selectAcCloseByDeviceInfoNo(deviceInfoNo, "26");
		} else
		{
			deviceInfrared = dao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo,
					order);
		}
		if (deviceInfrared == null)
		{
			Log.e(TAG, "\u67e5\u8be2\u4e0d\u5230\u8bbe\u5907\u7f16\u53f7\u4e3a["
					+ deviceInfoNo
					+ "]\u63a7\u5236\u6307\u4ee4\u4e3a[" + order + "]\u7684\u6570\u636e");
			
			
			
			// In this case nothing is written to icCmdout.
			return 56;
		}
		Log.d(TAG, "\u67e5\u8be2\u5230\u7684\u7ea2\u5916\uff1adeviceInfrared = " + deviceInfrared);
		
		// 编码控制指令并写入输出缓冲
		IrControlReq irControlReq= new IrControlReq();
		// Only the record's infrared number goes into the request, with callback id 0. The order
		// string itself is not encoded.
		irControlReq.setCallbackId(0);
		irControlReq.setDeviceIrIndex(deviceInfrared.getDeviceInfraredNo());
		// put writes at the buffer's current position and advances it.
		icCmdout.put(irControlReq.getReq());
		
		return 0;
	}
	/**
	 * 空调控制
	 * 
	 * @param deviceInfrared
	 *            查询到的红外数据
	 * @return 0-成功，非0-发送失败
	 */
	public int irControl(DeviceInfrared deviceInfrared)
	{
		Log.d(TAG, "start irControl deviceInfoNo=" + deviceInfrared.getDeviceIndex() +" order=" + deviceInfrared.getOrder());
		
		IrControlReq irControlReq= new IrControlReq();
		irControlReq.setCallbackId(0);
		irControlReq.setDeviceIrIndex(deviceInfrared.getDeviceInfraredNo());
		
		// 3.发送空调控制指令(MINA发送和编码)
		int sendResult = MinaService.send(irControlReq.getReq());
		if (sendResult != 0)
		{
			// 发送失败
			Log.e(TAG, "acControl()-\u53d1\u9001\u63a7\u5236\u7a7a\u8c03\u6307\u4ee4\u5931\u8d25");
		}else
		{
			Log.i(TAG, "acControl()-\u53d1\u9001\u63a7\u5236\u7a7a\u8c03\u6307\u4ee4\u6210\u529f");			

		}
		// Returns the result reported by MinaService.send, 0 on success.
		return sendResult;
	}

}
