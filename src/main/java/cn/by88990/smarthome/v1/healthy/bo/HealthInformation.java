/*
 * Serializable public-field record of one information item: an id, a name and large and small
 * images; no behavior.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;

/**
 * 健康资讯
 * 
 * 
 */

public class HealthInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id; //资讯id
	public String img; //大图标
	public String name; //资讯名
	public String imgSmall; //小图标

}
