/*
 * Declares an empty class with no fields or methods.
 */
package cn.by88990.smarthome.v1.sharedpreference;

public class WeatherInfoBak {

}
