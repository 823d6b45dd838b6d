/*
 * Serializable pair of an integer id and a name, with no methods.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;

/**
 * @ClassName: HealthLifeItem
 * @Description: 健康生活子项
 * 
 */
public class HealthLifeItem implements Serializable {

	public int id;
	public String name;

}
