/*
 * Holds a current weather reading in public String fields, including humidity, temperature, date
 * and wind, with no accessors or checks.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

public class NowWearth implements Serializable{
	public String hum;//相对湿度
	public String temp;//实时气温
	public String date;//日期
	public String fa;
	public String faName;
	public String fb;
	public String fbName;
	public String winddire;//风向
	public String winddirename;//风向名称
	public String windforce;//风力
}
