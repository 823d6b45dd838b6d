/*
 * Serializable holder of image, memo and name strings plus a list of HealthLifeItem entries.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;
import java.util.List;

public class HealthLife implements Serializable {
	
	public String img;
	public String memo;
	public String name;
    public List<HealthLifeItem> array;//健康生活数据

}
