/*
 * Saves an infrared learning code reported by a device. irUpload parses the report, finds the
 * device by address and endpoint, and matches it to a pending learning record. It then inserts or
 * updates the infrared row for that record's device and order. Once the learning record is found
 * it is deleted on every path, and it is also deleted on any exception. The method returns 0 when
 * saved, 1 when too late, 7 when there is no learning record and -1 on error.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceInfrared;
import cn.by88990.smarthome.v1.bo.DeviceLearning;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceInfraredDao;
import cn.by88990.smarthome.v1.dao.DeviceLearningDao;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

/**
 * 红外学习码上传
 * 
 */
public class IrUploadAction
{
	private String TAG = "IrUploadAction";

	private Context context;

	
	public IrUploadAction(Context context)
    {
        super();
        this.context = context;
    }
	public int irUpload(byte[] inputBuf)
	{
		Log.d(TAG, "start irUpload");
		// 接收后台广播的红外学习数据
		DeviceLearningDao deviceLearningDao = new DeviceLearningDao(context);
		try
		{
			// 1.接收设备上报的学习码，并存储到数据库中

			int deviceIrIndex = (inputBuf[7] & 0xFF)
					| (((int) inputBuf[8] << 8) & 0xFF00);// 内部红外索引
			// 获取设备地址
			String seriesNo = StringUtil.bytesToHexString(inputBuf, 9, 8);
			// 获取endpoint号
			int endPoint = inputBuf[17] & 0xFF;
			// The length uses the same layout in bytes 18–19, and the code bytes start at 20. A
			// length that runs past the end of the buffer makes arraycopy throw, which is caught
			// and returns -1.
			int length = inputBuf[18] & 0xFF
					| (((int) inputBuf[19] << 8) & 0xFF00);// 红外码的长度
			byte[] ir = new byte[length];
			System.arraycopy(inputBuf, 20, ir, 0, length);// 红外内容

			String createTime = DateUtil.getNowStr();// 上报时间
			// 2.将红外数据写入数据库

			// 通过设备地址，endpoint获取设备编号
			DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
			// If no device matches, deviceInfo is null. The next call then throws
			// NullPointerException, which the catch turns into -1.
			DeviceInfo deviceInfo = deviceInfoDao
					.selDeviceByAddressAndEndPoint(seriesNo, endPoint);
			// 通过设备编号查询设备学习表
			DeviceLearning deviceLearning = deviceLearningDao.selDeviceLearningByDeviceIndex(deviceInfo
					.getDeviceInfoNo());
			if (deviceLearning == null)
			{
				Log.e(TAG, "\u901a\u8fc7\u8bbe\u5907\u7f16\u53f7\u67e5\u8be2\u4e0d\u5230\u7ea2\u5916\u5b66\u4e60\u8bb0\u5f55\uff0cdeviceInfoNo["
						+ deviceInfo.getDeviceInfoNo() + "]");
				// 保存红外失败
				return 7;
			}
			// Both times are parsed by the same DateUtil method and compared in milliseconds. A
			// learning record created 16 s before the report exceeds 15000 and is discarded.
			long newTime = DateUtil.dateStrToMillisecond(createTime);
			long oldTime = DateUtil.dateStrToMillisecond(deviceLearning
					.getCreateTime());
			// 时间间隔为15秒
			if (newTime - oldTime > 15000)
			{
				// 保存红外失败,删除数据库中未保存的红外信息
				deviceLearningDao.delDeviceLearning();
				// 保存红外失败
				return 1;
			}
			DeviceInfraredDao dao = new DeviceInfraredDao(context);
			// The lookup key is the learning record's device and order, not the address parsed
			// from the report.
			DeviceInfrared deviceInfrared = dao
					.selectDeviceInfoByDeviceInfoNo(deviceLearning
							.getDeviceIndex(), deviceLearning.getOrderId());

			// 没有记录则新增，否则更新为上报的红外码
			if (deviceInfrared == null)
			{
				// 新增红外码
				deviceInfrared = new DeviceInfrared();
				// A new row takes the index reported by the device as its number.
				deviceInfrared.setDeviceInfraredNo(deviceIrIndex);
				deviceInfrared.setDeviceIndex(deviceLearning.getDeviceIndex());
				deviceInfrared.setDeviceAddress(seriesNo);
				deviceInfrared.setOrder(deviceLearning.getOrderId());
				deviceInfrared.setLength(length);
				deviceInfrared.setIr(ir);
				dao.insDeviceInfrared(deviceInfrared);

				// 删除设备学习的数据
				deviceLearningDao.delDeviceLearning();
			} else
			{
				// An update keeps the existing row's number and replaces only the length and the
				// code bytes.
				dao.updDeviceInfrared(deviceInfrared.getDeviceInfraredNo(),
						length, ir);
				// 删除设备学习的数据
				deviceLearningDao.delDeviceLearning();
			}
			// 红外保存成功
			return 0;
		} catch (Exception e)
		{
			// 处理异常
			// 删除设备学习的数据
			deviceLearningDao.delDeviceLearning();
			Log.e(TAG, e.getMessage(), e);
			return -1;
		}

	}

}
