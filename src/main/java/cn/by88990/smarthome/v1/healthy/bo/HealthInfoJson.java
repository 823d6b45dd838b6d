/*
 * Serializable wrapper whose json field holds HealthTypeInformation groups, each with its own
 * items.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 健康资讯json
 * 
 * 
 */
public class HealthInfoJson implements Serializable {
	public List<HealthTypeInformation> json;//健康资讯集合，HealthInformation为处理类
}
