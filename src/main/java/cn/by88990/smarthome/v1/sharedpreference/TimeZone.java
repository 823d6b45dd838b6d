/*
 * Persists per-gateway time zone values in the private "vihome" preferences, keying each by the
 * gateway id joined to a suffix, so ids "A" and "B" get separate "A|timeZone" and "B|timeZone"
 * entries. The save methods write through commit, which finishes the write before returning.
 */
package cn.by88990.smarthome.v1.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import cn.by88990.smarthome.v1.util.LogUtil;

public class TimeZone {
    private static final String TAG = "TimeZone";

    public static void saveTimeZone(Context context,String gatewayId,int timeZone,int timeZoneSet){
        LogUtil.d(TAG, "saveTimeZone()-gatewayId="+gatewayId+",timeZone="+timeZone);
        if(context==null){
            LogUtil.e(TAG, "saveTimeZone()-context为空");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("vihome",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(gatewayId+"|timeZone", timeZone);
        editor.putInt(gatewayId+"|timeZoneSet", timeZoneSet);
        editor.commit();
    }
    /**
     * Updates only the time zone; any stored timeZoneSet for the gateway keeps its old value.
     */
    public static void saveTimeZone(Context context,String gatewayId,int timeZone){
        LogUtil.d(TAG, "saveTimeZone()-gatewayId="+gatewayId+",timeZone="+timeZone);
        if(context==null){
            LogUtil.e(TAG, "saveTimeZone()-context为空");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("vihome",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(gatewayId+"|timeZone", timeZone);
        editor.commit();
    }
    public static int getTimeZone(Context context,String gatewayId){
        SharedPreferences sp = context.getSharedPreferences("vihome",Context.MODE_PRIVATE);
        // -1 means nothing has been saved for this gateway; a null gatewayId is concatenated as
        // the text "null".
        return sp.getInt(gatewayId+"|timeZone", -1);
    }
    public static int getTimeZoneSet(Context context,String gatewayId){
        SharedPreferences sp = context.getSharedPreferences("vihome",Context.MODE_PRIVATE);
        return sp.getInt(gatewayId+"|timeZoneSet", -1);
    }
}
