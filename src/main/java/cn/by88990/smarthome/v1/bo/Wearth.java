/*
 * Pairs an f0 string with a list of Wearthinfo entries in public fields.
 */
package cn.by88990.smarthome.v1.bo;

import java.util.List;

public class Wearth {
	public String f0;
	public List<Wearthinfo> f1;//近期天气情况
}
