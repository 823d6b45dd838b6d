/*
 * Starts learning on one device. A record in DeviceLearningDao holding a creation time blocks a
 * repeated start for 10 seconds. When the record allows it, a DeviceLearningReq built from the
 * device's stored address and endpoint is written to the caller's buffer. Results are 0 on
 * success, ErrorCode.TIME_IRLEARN_ERROR when a recent record exists, and -1 if anything throws.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceLearning;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceLearningDao;
import cn.by88990.smarthome.v1.req.DeviceLearningReq;
import cn.by88990.smarthome.v1.util.DateUtil;

import org.apache.mina.core.buffer.IoBuffer;

public class DeviceLearningAction {

    private String TAG = "DeviceLearningAction";
    private Context context;

    public DeviceLearningAction(Context context) {
        this.context = context;
    }

    /**
     * 对设备进行学习
     */
    public int deviceLearning(int deviceInfoNo, String orderId, IoBuffer lsCmdOut) {
        Log.d(TAG, "start deviceLearning: deviceInfoNo=" + deviceInfoNo + " orderId=" + orderId);
        try {
            // 学习至多是10秒
            // -----------------------------
            //获取系统时间
            String time = DateUtil.getNowStr();
            DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
            DeviceInfo deviceInfo = deviceInfoDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
            // 判断数据库中是否存在
            DeviceLearningDao deviceLearningDao = new DeviceLearningDao(context);
            // Looked up by this call's deviceInfoNo, so only a record stored under the same number
            // is found here.
            DeviceLearning deviceLearning = deviceLearningDao.selDeviceLearningByDeviceIndex(deviceInfoNo);
            if (deviceLearning == null) {
                // 不存在直接插入
                deviceLearning = new DeviceLearning();
                deviceLearning.setDeviceIndex(deviceInfoNo);
                deviceLearning.setOrderId(orderId);
                deviceLearning.setCreateTime(time);
                deviceLearningDao.insDeviceLearning(deviceLearning);
            } else {
                // 判断之前学习是否超时（1000*10是毫秒）
                long nowTime = DateUtil.dateStrToMillisecond(time);
                long createTime = DateUtil.dateStrToMillisecond(deviceLearning.getCreateTime());
                // Age test in milliseconds: a record 11000 ms old is replaced and learning
                // proceeds, while one 7000 ms old returns 38 without writing to lsCmdOut. Exactly
                // 10000 ms still counts as busy.
                if (nowTime - createTime > 1000 * 10) {
                    // 超时则删除数据
                    Log.e(TAG, "\u5f53\u524d\u7cfb\u7edf\u65f6\u95f4\u51cf\u53bb\u521b\u5efa\u65f6\u95f4\u5927\u4e8e15\u79d2");
                    deviceLearningDao.delDeviceByDeviceIndex(deviceInfoNo);
                    deviceLearning = new DeviceLearning();
                    deviceLearning.setDeviceIndex(deviceInfoNo);
                    deviceLearning.setOrderId(orderId);
                    deviceLearning.setCreateTime(time);
                    // The replacement carries the current time and the new orderId, restarting the
                    // 10-second window.
                    deviceLearningDao.insDeviceLearning(deviceLearning);
                } else {
                    // 未超时表示同一时间有2个设备 进行学习
                    Log.e(TAG, "\u540c\u4e00\u65f6\u95f4\u53ea\u80fd\u6709\u4e00\u4e2a\u8bbe\u5907\u5904\u4e8e\u5b66\u4e60\u72b6\u6001");
                    return ErrorCode.TIME_IRLEARN_ERROR;
                }
            }
            //------------------------------------------------
            DeviceLearningReq deviceLearningReq = new DeviceLearningReq();
            deviceLearningReq.setTimeOut(0);
            deviceLearningReq.setCallbackId(0);
            deviceLearningReq.setDeviceAddress(deviceInfo.getExtAddr());
            deviceLearningReq.setEndPoint(deviceInfo.getEndPoint());
            deviceLearningReq.setDeviceInfoNo(deviceInfoNo);
            deviceLearningReq.setOrderId(orderId);
            // The learning record is already saved at this point; if building the request throws,
            // the catch returns -1 and the record still blocks a retry for 10 seconds.
            lsCmdOut.put(deviceLearningReq.getReq());
            Log.d(TAG, "end deviceLearning");
            return 0;
        } catch (Exception e) {
            // Exceptions from the DAOs, date parsing or request building all end here and yield -1
            // rather than an ErrorCode value.
            Log.e(TAG, e.getMessage(), e);
        }
        return -1;
    }


}
