/*
 * Serializable public-field holder of content, image and name strings; it carries no logic.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;

/**
 * @ClassName: HealthLifeDetail
 * @Description: 健康生活
 */
public class HealthLifeDetail implements Serializable {
	public String content;
	public String img;
	public String  name;

}
