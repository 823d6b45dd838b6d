/*
 * Holds one permission name string constant inside the nested permission class.
 */
package cn.by88990.smarthome.v1;

public final class Manifest { 
    public final static class permission {
        public final static String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
