/*
 * Stores and reads one integer, syncClock, in the private "vihome" preferences file, the same file
 * TimeZone uses.
 */
package cn.by88990.smarthome.v1.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import cn.by88990.smarthome.v1.util.LogUtil;

public class SyncClock {
    private static final String TAG = "SyncClock";

    public static void saveSyncClock(Context context,int syncClock){
        LogUtil.d(TAG, "saveSyncClock()-syncClock="+syncClock);
        // Without a context nothing is written; the call only logs an error.
        if(context==null){
            LogUtil.e(TAG, "saveSyncClock()-context为空");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("vihome",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("syncClock", syncClock);
        editor.commit();
    }
    public static int getSyncClock(Context context){
        SharedPreferences sp = context.getSharedPreferences("vihome",Context.MODE_PRIVATE);
        // Returns 1 when no value has been saved; unlike the save method, there is no null check
        // on context.
        return sp.getInt("syncClock", 1);
    }
}
