/*
 * Reads the gateway model from the application object to derive a numeric version and a
 * password-change permission flag. Both take the number from the text after the first three
 * characters of the model. Integer.valueOf throws NumberFormatException if that suffix is not
 * numeric.
 */
package cn.by88990.smarthome.v1.util;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;

public class HostTool {
	/*****
	 * 获取网关版本（型号第4位起的数字），无网关或型号过短时返回-1
	 * @return
	 */
	public static int getHostVersion(){
		int ver=-1;
		Gateway gateway = BoYunApplication.getInstance().getGateway();
		if(gateway!=null){
			String model = gateway.getModel();
			if(model!=null&&model.length()>3){
				// For example, a model "ABC5" gives 5.
				ver=Integer.valueOf(model.substring(3));
			}
		}
		LogUtil.d("getHostVersion()","version["+ver+"]");
		return ver;
	}
	
	/***
	 * 获取是否能修改密码权限
	 * 规则：网关型号前3位是BYH，或型号版本号>=5时不允许修改
	 * @return "1"：可以修改 其他不能
	 */
	public static String getModifyPwdPermit(){
		String result = "1";
		Gateway gateway = BoYunApplication.getInstance().getGateway();
		if(gateway!=null){
			String model = gateway.getModel();
			// With no gateway or a model of three characters or fewer, the result stays "1".
			if(model!=null&&(!"".equals(model))&&(model.length()>3)){
				String prefix = model.substring(0,3);
				if("BYH".equalsIgnoreCase(prefix)){
					result="0";
				}else{
					// For example, "XYZ5" gives "0" and "XYZ4" gives "1". The "BYH" prefix is
					// checked first and is matched case-insensitively.
					int hostVer=Integer.valueOf(model.substring(3));
					if(hostVer>=5){
						result="0";
					}else{
						result="1";
					}
				}
			}
		}
		return result;
	}
}
