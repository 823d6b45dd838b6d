/*
 * Builds the gateway-information request and parses the gateway's reply frame, returning the
 * reply's error byte to the caller.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.req.GatewayInfoReq;

import org.apache.mina.core.buffer.IoBuffer;

public class GatewayInfoAction {
	private String TAG = "GatewayInfoAction";
	private Context context;

	public GatewayInfoAction(Context context) {
		this.context = context;
	}

	/**
	 * 获取网关信息命令
	 * @param giCmdOut
	 * @return
	 */
	public int getGICmd(IoBuffer giCmdOut) {
		Log.d(TAG, "start getGICmd");
		GatewayInfoReq gatewayInfoReq = new GatewayInfoReq();
		gatewayInfoReq.setCallbackId(0);
		// Always returns 0; the request bytes are appended at the buffer's current position.
		giCmdOut.put(gatewayInfoReq.getReq());
		return 0;
	}
	/**
	 * 把从网关获取到的信息解析出来
	 * @param inputBuf
	 * @param gw
	 * @return 网关返回的错误码，解析异常时返回系统错误
	 */
	public int dealGICmd(byte[] inputBuf, Gateway gw) {
		Log.d(TAG, "start dealGICmd");
		int errCode;
		try {
			/*********************如果有错误码则不做处理**********************/
			errCode = (inputBuf[7] & 0xFF);
			if (errCode == 0) {
			
				// 获取网关物理地址
				String gatewayAddress = new String(inputBuf, 8, 4) + new String(inputBuf, 12, 4);
				int flag = inputBuf[16] & 0xFF;
				String firstIp = (inputBuf[17] & 0xFF) + "." + (inputBuf[18] & 0xFF) + "."
						+ (inputBuf[19] & 0xFF) + "." + (inputBuf[20] & 0xFF);
				String secondIp = (inputBuf[21] & 0xFF) + "." + (inputBuf[22] & 0xFF) + "."
						+ (inputBuf[23] & 0xFF) + "." + (inputBuf[24] & 0xFF);
				String thirdIp = (inputBuf[25] & 0xFF) + "." + (inputBuf[26] & 0xFF) + "."
						+ (inputBuf[27] & 0xFF) + "." + (inputBuf[28] & 0xFF);
				// 端口 2位
				int firstPort = (inputBuf[29] & 0xFF) | ((inputBuf[30] << 8) & 0xFF00);
				String fourthIp = (inputBuf[31] & 0xFF) + "." + (inputBuf[32] & 0xFF) + "."
						+ (inputBuf[33] & 0xFF) + "." + (inputBuf[34] & 0xFF);
				// 端口 2位
				int secondPort = (inputBuf[35] & 0xFF) | ((inputBuf[36] << 8) & 0xFF00);
				// 域名
				int domainLen = inputBuf[37] & 0xFF;
				// A length byte larger than the remaining bytes throws, and the catch turns that
				// into SYSTEM_ERROR.
				String domain = new String(inputBuf, 38, domainLen);
				GatewayDao gatewayDao = new GatewayDao(context);
				if (gw == null) {
					gw = new Gateway();
				}
			}
		} catch (Exception e) { // 其他异常操作
			Log.e(TAG, e.getMessage(), e);
			errCode = ErrorCode.SYSTEM_ERROR;
		}
		return errCode;
	}
}
