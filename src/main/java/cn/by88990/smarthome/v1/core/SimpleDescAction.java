/*
 * Parses a gateway reply to a simple-descriptor request and records the device it describes.
 * SimpleDesc reads the status, device address, endpoint and a two-byte device kind from fixed
 * offsets, and maps the kind to the app's device type code. It then walks the input and output
 * cluster lists and updates the device table through DeviceInfoDao. Its int result tells the
 * caller what happened, and in one case the address is handed back through the StringBuffer
 * argument.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.util.StringUtil;

public class SimpleDescAction
{
    private String TAG = "SimpleDescAction";
    private Context context;

    public SimpleDescAction(Context context)
    {
        this.context = context;
    }

    /**
     * Returns 0 after updating the device, and 1 when DeviceInfoDao then reports 0 for this
     * address, with the address appended to deviceAddress. Returns -1 when the gateway reports
     * failure, and 255 when any exception is thrown, such as an index past the end of a short
     * buffer.
     */
    public int SimpleDesc(byte[] inputBuf, StringBuffer deviceAddress)
    {
        Log.d(TAG, "start SimpleDesc");
        try
        {
            // Eight bytes from offset 8 become the hex address; it is read before the status check
            // so the failure log can name the device.
            String deviceAdress = StringUtil.bytesToHexString(inputBuf, 8, 8); // 得到设备地址
            int result = (int) (inputBuf[7]) & 0xff;
            if (result == 0)// 成功
            {
                DeviceInfo device = new DeviceInfo();
                device.setExtAddr(deviceAdress);// 设置设备地址
                // The endpoint is the single unsigned byte right after the 8-byte address.
                int endPoint = (int) (inputBuf[16]) & 0xff;
                device.setEndPoint(endPoint);// 设置设备端口号
                // 设置设备类型
                if (inputBuf[19] == 0 && inputBuf[20] == 0)// 人体红外人感器--输入
                {
                    device.setDeviceType(3);
                }
                else if (inputBuf[19] == 1 && inputBuf[20] == 0)// 烟雾传感器
                {
                    device.setDeviceType(2);// 烟雾报警
                    // Only smoke sensors and dimmable lights are given a 0 to 255 value range.
                    device.setMinRange(0);// 烟雾传感器值的范围
                    device.setMaxRange(255);
                }
                else if (inputBuf[19] == 2 && inputBuf[20] == 0)// 门磁传感器
                {
                    device.setDeviceType(4);// 门磁
                }
                else if (inputBuf[19] == 4 && inputBuf[20] == 0)// 户外PM2.5传感器
                {
                    device.setDeviceType(22);// 户外空气质量传感器
                }
                else if (inputBuf[19] == 6 && inputBuf[20] == 0)// 温湿度传感器
                {
                    device.setDeviceType(23);// 温湿度传感器
                }
                else if (inputBuf[19] == 7 && inputBuf[20] == 0)// 亮度传感器
                {
                    device.setDeviceType(24);// 亮度传感器
                }
                else if (inputBuf[19] == 8 && inputBuf[20] == 0)// 振动传感器
                {
                    device.setDeviceType(25);
                }
                else if (inputBuf[19] == 10 && inputBuf[20] == 0)// 燃气传感器
                {
                    device.setDeviceType(26);
                }
                else if (inputBuf[19] == 0 && inputBuf[20] == 1)// 开关
                {
                    device.setDeviceType(1);
                }
                else if (inputBuf[19] == 1 && inputBuf[20] == 1)// 调光灯
                {
                    device.setDeviceType(0);
                    device.setMinRange(0);
                    device.setMaxRange(255);
                }
                else if (inputBuf[19] == 3 && inputBuf[20] == 1)// 插座
                {
                    device.setDeviceType(1);
                }
                else if (inputBuf[19] == 6 && inputBuf[20] == 1)// 电动窗帘
                {
                    device.setDeviceType(27);
                }
                else if (inputBuf[19] == 0 && inputBuf[20] == 2)// 色温灯泡
                {
                    device.setDeviceType(8);
                }
                else if (inputBuf[19] == 2 && inputBuf[20] == 3)// 空调控制器
                {
                    device.setDeviceType(28);
                }
                else if (inputBuf[19] == 5 && inputBuf[20] == 3)// 地暖控制器
                {
                    device.setDeviceType(29);
                }
                else if (inputBuf[19] == 6 && inputBuf[20] == 3)// 新风控制器
                {
                    device.setDeviceType(30);
                }
                else if (inputBuf[19] == 2 && inputBuf[20] == 1)// 6路开关
                {
                    device.setDeviceType(32);
                }

                // The cluster counts are unsigned bytes; each cluster is two bytes starting at
                // offset 24, inputs first and then outputs.
                int appNumInClusters = (int) (inputBuf[22]) & 0xff;
                int appNumOutClusters = (int) (inputBuf[23]) & 0xff;
                Log.i(TAG, "设备地址[" + deviceAdress + "] 端口号["
                        + device.getEndPoint() + "] 输入集群类型数量["
                        + appNumInClusters + "] 输出集群类型数量["
                        + appNumOutClusters + "]");
                StringBuffer clustersStr = new StringBuffer();
                int index = 24;
                byte[] cluster = new byte[2];
                for (int i = 0; i < appNumInClusters; i++)
                {
                    System.arraycopy(inputBuf, index, cluster, 0, 2);
                    clustersStr.append(StringUtil.bytesToHexString(cluster));
                    index += 2;
                }
                clustersStr.append("|");
                // index carries on from the input loop. Example: 2 inputs and 1 output read
                // offsets 24-25 and 26-27, then 28-29 after the "|" separator.
                for (int i = appNumInClusters; i < appNumInClusters
                        + appNumOutClusters; i++)
                {
                    System.arraycopy(inputBuf, index, cluster, 0, 2);
                    clustersStr.append(StringUtil.bytesToHexString(cluster));
                    index += 2;
                }
                // 更新设备表
                Log.d(TAG, "准备更新device表信息");
                DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
                deviceInfoDao.updDevice(device);// 设备表
                int deviceNo = deviceInfoDao.selSimpleDescNumByAddress(device
                        .getExtAddr());

                if (deviceNo == 0)
                {
                    deviceAddress.append(device.getExtAddr());
                    return 1;

                }

                Log.d(TAG, "end SimpleDesc");
                return 0;
            }
            else
            {
                Log.e(TAG, "简单描述符请求，网关返回失败,设备地址[" + deviceAdress + "]");
                return -1;
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
        return 255;
    }
}
