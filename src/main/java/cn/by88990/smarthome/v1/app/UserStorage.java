package cn.by88990.smarthome.v1.app;

import android.content.Context;
import android.content.SharedPreferences;

import cn.by88990.smarthome.v1.util.LogUtil;

/**
 * 功能：  存储工具类<br>
 */
public class UserStorage {

    /**
     * All values here are stored in the private "ORVIBO" preferences file.
     */
    private static final String TAG = UserStorage.class.getSimpleName();

    /**
     * 方法名：public static void saveGatewayId(Context context , String gatewayId)<br>
     * 功能：保存网关ID    <br>
     * 参数：@param context
     * @param gatewayId
     * <br>返回：void
     */
    public static void saveGatewayId(Context context , String gatewayId){
        LogUtil.d(TAG, "saveGatewayId()-gatewayId=" + gatewayId);
        SharedPreferences sp = context.getSharedPreferences("ORVIBO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GATEWAYID",gatewayId);
        // commit() writes synchronously on the calling thread. A failed write is only logged, and
        // the caller is not told.
        LogUtil.d(TAG,"是否保存成功："+editor.commit());
    }

    /**
     * 方法名：public static String getGatewayId(Context context)<br>
     * 功能：得到网关ID    <br>
     * 参数：@param context
     * <br>返回：String
     */
    public static String getGatewayId(Context context){
        LogUtil.e(TAG, "getGatewayId()-context=" + context);
        SharedPreferences sp = context.getSharedPreferences("ORVIBO", Context.MODE_PRIVATE);
        LogUtil.e(TAG, "getGatewayId()-sp=" + sp);
        if(sp != null){
            // Returns null when no gateway ID was ever saved.
            return sp.getString("GATEWAYID",null);
        }
        return null;
    }

    /**
     * 方法名：public static void saveUdpIp(Context context , String udpIp)<br>
     * 功能：保存UdpIp    <br>
     * 参数：@param context
     * @param udpIp
     * <br>返回：void
     */
    public static void saveUdpIp(Context context , String udpIp){
        LogUtil.d(TAG, "saveUdpIp()-udpIp=" + udpIp);
        SharedPreferences sp = context.getSharedPreferences("ORVIBO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UDPIP",udpIp);
        // As with the gateway ID, the commit result is only logged.
        LogUtil.d(TAG,"是否保存成功："+editor.commit());
    }

    /**
     * 方法名：public static String getUdpIp(Context context)<br>
     * 功能：得到UdpIp    <br>
     * 参数：@param context
     * <br>返回：String
     */
    public static String getUdpIp(Context context){
        LogUtil.e(TAG, "getUdpIp()-context=" + context);
        SharedPreferences sp=null ;
        // Any exception while opening the preferences is swallowed, and the method then returns
        // null.
        try {
                sp = context.getSharedPreferences("ORVIBO", Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        LogUtil.e(TAG, "getUdpIp()-sp=" + sp);
        if(sp != null){
            // Returns null when no UDP IP was ever saved.
            return sp.getString("UDPIP",null);
        }
        return null;
    }
}
