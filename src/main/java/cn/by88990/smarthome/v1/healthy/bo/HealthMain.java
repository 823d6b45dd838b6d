package cn.by88990.smarthome.v1.healthy.bo;

import java.util.List;

/**
 * @ClassName: HealthMain
 * @Description: 主界面
 *
 */
public class HealthMain {
	/**
	 * One list of entries; public field with no accessors.
	 */
	public List<HealthMainInformation>  healthMain;  
}
