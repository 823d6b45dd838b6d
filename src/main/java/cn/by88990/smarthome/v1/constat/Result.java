/*
 * Numeric result and error codes, plus getErrorInfo, which turns a code into a localized message
 * from string resources and logs it. Some names share a value: FAIL and LOGIN_FAIL are both 0x1,
 * and USER_OR_PASSWORD_ERROR and PASSWORD_FAIL are both 0xe. The switch keys on the number, not
 * the name.
 */
package cn.by88990.smarthome.v1.constat;

import android.content.Context;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.LogUtil;

/**
 * 返回结果
 */
public class Result {

	/** 成功 */
	public final static int SUCCESS = 0x0;
	/** 失败 */
	public final static int FAIL = 0x1;
	/** 超时 */
	public final static int TIMEOUT = 0x100;
	/** 刷新 */
	public final static int REFRESH = 0x101;
	public final static int EQUAL = 0x102;
	
	/** 登录失败 */
	public final static int LOGIN_FAIL = 0x1;
	
	/** 用户名或密码错误 */
	public final static int USER_OR_PASSWORD_ERROR = 0xe;
	/** 用户不存在 */
	public final static int USER_NOT_EXIST = 0xf;
	/** 无效字符 */
    public static final int INVALID_CHARACTER = 10;
    /** 设备离线 */
    public static final int DEVICE_OFFLINE = 0x103;
    /** 红外未设置 */
    public static final int IC_NOT_SET = 0x104;
    
    /** 密码错误 */
    public static final int PASSWORD_FAIL = 0xe;
    /** 网关离线 */
	public final static int GATEWAY_OFFLINE = 0x2;
	/** 网关连接超时*/
	public final static int GATEWAY_CONNECTION_OVERTIME = 0x5;
	
	/**网络异常*/
	public static final int NET_ERROR = 0x105;
	/** 表项最大错误码 */
	public static final int MAX_ERROR = 0x107;
	/** 场景中还包含场景绑定 */
	public static final int SCENE_CONTAIN_SCENEBIND = 0x106;
	/** 删除部分成功或部分失败 */
	public static final int DELETE_SOME_FAIL = 0x108;
	
    /** 密码错误错误码 */
    public static final int PWD_ERROR = 0x10;
    
   
	private final static String TAG = "Result";

    /**
     * 返回错误信息
     * 
     * @param context
     * @param what
     *            返回码
     * @return 错误信息
     */
    public static String getErrorInfo(Context context, int what) {
        // toast starts as null, but every branch, including default, assigns it before the return.
        String toast = null;
        switch (what) {
            case Result.TIMEOUT:
                toast = context.getString(R.string.timeOut_error);
                break;
            // This case also catches PASSWORD_FAIL, because it has the same value, 0xe.
            case Result.USER_OR_PASSWORD_ERROR:
                toast = context.getString(R.string.authentication_failed);
                break;
            case Result.DEVICE_OFFLINE:
                toast = context.getString(R.string.device_offLine_error);
                break;
            case Result.IC_NOT_SET:
                toast = context.getString(R.string.ir_not_set);
                break;
		
            case Result.NET_ERROR:
                toast = context.getString(R.string.net_error);
                break;

            case Result.SCENE_CONTAIN_SCENEBIND:
                toast = context.getString(R.string.net_error);
                break;

            default:
            	// Unmapped codes get the generic fail text with the code in decimal brackets. For
            	// example, GATEWAY_OFFLINE gives "[2]" and DELETE_SOME_FAIL (0x108) gives "[264]".
            	toast = context.getString(R.string.fail) + "[" + what + "]";
                break;
        }
        
        // The message is logged at error level for each code, whichever branch produced it.
        LogUtil.e(TAG, "getErrorInfo()-toast[" + toast +"],errorId[" + what+"]");
        return toast;
    }
}
