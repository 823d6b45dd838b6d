/*
 * Plain public-field holder of image, material, name and step strings; no logic.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;

public class CrowdDietaryDetail implements Serializable {
	public String img;
	public String material;
	public String name;
	public String step;
}
