/*
 * Public-field holder of image, memo and name strings and a CrowdDietaryitemdetail list.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import VelleBex.CrowdDietaryitemdetail;

import java.util.List;

public class VelleBex_2 {
	public List<CrowdDietaryitemdetail> diet;
	public String img;
	public String memo;
	public String name;
}
