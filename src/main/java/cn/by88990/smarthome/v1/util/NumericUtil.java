package cn.by88990.smarthome.v1.util;

import java.math.BigDecimal;

/**
 * 数字类型工具类
 */
public class NumericUtil {
	
    /**
     * 传入数字,保留精度,返回四舍五入
     * @param f
     * @param accuracy 精度
     * @return
     */
    public static double RoundingDouble(double f,int accuracy){
    	// BigDecimal.valueOf(double) uses the decimal string of the value, so 2.675 at accuracy 2 gives 2.68,
    	// not 2.67.
    	double f1 = BigDecimal.valueOf(f).setScale(accuracy,BigDecimal.ROUND_HALF_UP).doubleValue();
		return f1;
    }
    
}
