/*
 * Holds one weekday's weather entry as public String fields: a week label plus lettered fields fa
 * to fi, several paired with names.
 */
package cn.by88990.smarthome.v1.bo;

public class Wearthinfo {
	public String week;//星期
	public String fa;
	public String faName;
	public String fb;
	public String fbName;
	public String fc;
	public String fd;
	public String fe;
	public String feName;
	public String ff;
	public String ffName;
	public String fg;
	public String fgName;
	public String fh;
	public String fhName;
	public String fi;
}
