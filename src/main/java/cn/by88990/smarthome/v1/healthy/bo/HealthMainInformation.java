/*
 * Public-field record of an id, a type, a name and large and small image strings.
 */
package cn.by88990.smarthome.v1.healthy.bo;

public class HealthMainInformation {
	public int id;
	public String type;
    public String name;
    public String img;
    public String imgSmall;
}
