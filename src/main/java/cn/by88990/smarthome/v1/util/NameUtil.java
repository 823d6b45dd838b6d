/*
 * Checks a name the user typed and reports the first problem it finds with a toast, a log line and
 * a status code that the caller branches on.
 */
package cn.by88990.smarthome.v1.util;

import android.content.Context;

import cn.by88990.smarthome.v1.R;

/**
 * 名称校验工具类
 */
public class NameUtil {

	private static String TAG = "NameUtil";
	
    /**
     * 校验名称 中文两个字节
     * @param pcontext
     * @param pName
     * @param lenfen 最大字节数
     * @return 0:合法 1:为空 2:过长 3:包含非法字符
     */
    public static int checkName(Context pcontext,String pName,int lenfen) {
        int len = 0;
        int ret = 0;
        if (pName != null) {
            try {
                // The length is counted in GBK bytes, so each Chinese character costs two. If GBK
                // encoding throws, the platform default charset is used instead.
                len = pName.getBytes("GBK").length;
            } catch (Exception e) {
                len = pName.getBytes().length;
            }
        }
        // The checks run in this order: empty, too long, invalid characters. For example, "智能灯" is
        // 6 GBK bytes, so with lenfen 5 it returns 2 and the character check is skipped.
        if(pName!=null&&!"".equals(pName)){
            if(len>lenfen){
                ToastUtil.showToast(pcontext, R.string.name_tool_long_error);
                LogUtil.e(TAG, "checkName()-名称过长");
                ret = 2;
            }else if(StringUtil.checkInvalidChars(pName)!=0){
                ToastUtil.showToast(pcontext, R.string.name_illegal_character_error);
                LogUtil.e(TAG, "checkName()-名称包含非法字符");
                ret = 3;
            }
        }else{
            ToastUtil.showToast(pcontext, R.string.name_null_error);
            LogUtil.e(TAG, "checkName()-名称不能为空");
            ret = 1;
        }
        return ret;
    }
}
