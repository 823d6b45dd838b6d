/*
 * Holds a city code and a city name as two public String fields.
 */
package cn.by88990.smarthome.v1.bo;

public class Cityinfo {

    public String cityCode;
    
    public String cityName;
}
