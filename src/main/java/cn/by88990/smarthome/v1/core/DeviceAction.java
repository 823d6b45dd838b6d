/*
 * Static helpers look up a stored device by number and classify it by device type or app device
 * id. One maps the device to a curtain action code, and another maps it to an order code and value
 * pair. The constructor only keeps the context, and the picture lookup returns 0 for any input.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;

import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;

public class DeviceAction extends BoYunAction {
	private Context context;
	private String TAG = "ZCLAction";
	public DeviceAction(Context context) {
		this.context = context;
	}

	
	/**
	 * Returns 1 for type 8 or app id 14, 2 for type 34 or app id 515, and 0 otherwise. A device
	 * matching both tests gets 1. The lookup result is used directly, so the device must be
	 * stored.
	 */
	public static int checkCurtain(Context context,int deviceInfoNo)
	{
		int action = 0;
		DeviceInfo newCurtain = new DeviceInfoDao(context).selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
		if (newCurtain.getDeviceType() == 8||newCurtain.getAppDeviceId() == 14)
		{
			action = 1;
		}else if (newCurtain.getDeviceType() == 34 ||newCurtain.getAppDeviceId() == 515 ) {
			action = 2;
		}
	return action;
	}
	
	
	
	/**
	 * Element 0 is the order code and element 1 its value. Branches are tested in order, so type
	 * 36 gives {"020002","0"} and an unmatched type gives {"010007","1"}.
	 */
	public static String [] getOrderAndValue(Context context,int deviceInfoNo)
	{
		String orderAndValue [] = new String [2];
		DeviceInfo newCurtain = new DeviceInfoDao(context).selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
		  int deviceType = newCurtain.getDeviceType();
          int appDeviceId = newCurtain.getAppDeviceId();
          if (deviceType == 34 || appDeviceId == 515) {
              orderAndValue[0] = "010017";
              orderAndValue[1] = "0";
          }else if(deviceType == 36 || appDeviceId == 254){
            orderAndValue[0] = "020002";
            orderAndValue[1] = "0";
        }else if (deviceType == 70) {
            orderAndValue[0] = "010021";
            orderAndValue[1] = "0";
        }else if (deviceType == 71) {
            orderAndValue[0] = "010024";
            orderAndValue[1] = "0";
        } else {
            orderAndValue[0] = "010007";
            orderAndValue[1] = "1";
        }
        return orderAndValue;
	}
	/**
     *  获取对应的设备图片Id
     */
    public static int getDevicePicId(int deviceType,int appDeviceId) {
        int picId = 0;
        return picId;
    }
	
	
}
