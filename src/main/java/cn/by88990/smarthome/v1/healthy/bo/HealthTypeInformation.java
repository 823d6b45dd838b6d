/*
 * Serializable group made of a type code, its display name and its HealthInformation items.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;
import java.util.List;

public class HealthTypeInformation implements Serializable {

	public String type;
	public String typeName; 
	public List<HealthInformation> items;
}
