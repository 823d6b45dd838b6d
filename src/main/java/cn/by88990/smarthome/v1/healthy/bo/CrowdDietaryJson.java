/*
 * Wraps a list of HealthInformation entries in a public field named json.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.util.List;

public class CrowdDietaryJson {
	public List<HealthInformation> json;//健康资讯集合，HealthInformation为处理类
}
