/*
 * Converts a BMI value with a sex code, or a systolic/diastolic blood pressure pair, into a
 * three-slot int array of {message string resource, explanation URL string resource, status
 * level}. Both methods are static, share no state and check their ranges with if/else chains, so
 * the first range that matches decides the result.
 */
package cn.by88990.smarthome.v1.healthy.utils;

import cn.by88990.smarthome.v1.R;

/**
 * Bmi工具类
 * 
 */
public class BMIUtils {

	/**
	 * 根据BMI获得状态及说明、说明URL
	 * 
	 * @param value
	 *            bmi值
	 * @param sex
	 *            性别
	 * @return {msgResId, msgUrlId, status};
	 */
	public static int[] getBMIValueString(float value, int sex) {
		// Every branch below fills all three slots, so callers can always read indexes 0 to 2;
		// status runs from 1 (too thin) to 7 (obesity).
		int[] resid = new int[3];
		// Sex 0 uses cut-offs one point higher than any other sex value; for example, 20.5 gives
		// standard (status 3) for sex 0 but healthy (status 4) otherwise.
		if (sex == 0) {
			if (value <= 16.0f) {
				resid[0] = R.string.weight_too_thin;
				resid[1] = R.string.weight_too_thin_url;
				resid[2] = 1;
			} else if (value > 16.0f && value <= 20.0f) {
				resid[0] = R.string.weight_compare_thin;
				resid[1] = R.string.weight_compare_thin_url;
				resid[2] = 2;
			} else if (value > 20.0f && value <= 21.0f) {
				resid[0] = R.string.weight_standard;
				resid[1] = R.string.weight_standard_url;
				resid[2] = 3;
			} else if (value > 21.0f && value <= 25.0f) {
				resid[0] = R.string.weight_health;
				resid[1] = R.string.weight_health_url;
				resid[2] = 4;
			} else if (value > 25.0f && value <= 30.0f) {
				resid[0] = R.string.weight_overweight;
				resid[1] = R.string.weight_overweight_url;
				resid[2] = 5;
			} else if (value > 30.0f && value <= 35.0f) {
				resid[0] = R.string.weight_corpulent;
				resid[1] = R.string.weight_corpulent_url;
				resid[2] = 6;
			} else {
				resid[0] = R.string.weight_obesity;
				resid[1] = R.string.weight_obesity_url;
				resid[2] = 7;
			}
		} else {
			if (value <= 15.0f) {
				resid[0] = R.string.weight_too_thin;
				resid[1] = R.string.weight_too_thin_url;
				resid[2] = 1;
			} else if (value > 15.0f && value <= 19.0f) {
				resid[0] = R.string.weight_compare_thin;
				resid[1] = R.string.weight_compare_thin_url;
				resid[2] = 2;
			} else if (value > 19.0f && value <= 20.0f) {
				resid[0] = R.string.weight_standard;
				resid[1] = R.string.weight_standard_url;
				resid[2] = 3;
			} else if (value > 20.0f && value <= 24.0f) {
				resid[0] = R.string.weight_health;
				resid[1] = R.string.weight_health_url;
				resid[2] = 4;
			} else if (value > 24.0f && value <= 29.0f) {
				resid[0] = R.string.weight_overweight;
				resid[1] = R.string.weight_overweight_url;
				resid[2] = 5;
			} else if (value > 29.0f && value <= 34.0f) {
				resid[0] = R.string.weight_corpulent;
				resid[1] = R.string.weight_corpulent_url;
				resid[2] = 6;
			} else {
				resid[0] = R.string.weight_obesity;
				resid[1] = R.string.weight_obesity_url;
				resid[2] = 7;
			}
		}
		return resid;
	}

	/**
	 * 根据BloodPressure获得状态及说明、说明URL
	 * 
	 * @param high
	 *            高压
	 * @param low
	 *            低压
	 * @return {msgResId, msgUrlId, status};
	 */
	public static int[] getBPValueString(int high, int low) {
		int[] resid = new int[3];
		// The diastolic value is checked first, so below 60 gives the low result (status 1)
		// whatever the systolic value is.
		if (low < 60) {
			resid[0] = R.string.bloodpressure_low;
			resid[1] = R.string.bloodpressure_low_url;
			resid[2] = 1;
		} else if (low >= 60 && low <= 90) {
			if (high < 90) {
				resid[0] = R.string.bloodpressure_low;
				resid[1] = R.string.bloodpressure_low_url;
				resid[2] = 1;
			} else if (high >= 90 && high <= 140) {
				// Within the normal band, the difference only picks the message, while the URL and
				// status 2 stay the same; 120/80 gives 40, which is "well", and 130/85 gives 45,
				// which is "normal".
				int interval = high - low;
				if (interval < 30) {
					resid[0] = R.string.bloodpressure_normal;
					resid[1] = R.string.bloodpressure_normalwell_url;
					resid[2] = 2;
				} else if (interval >= 30 && interval <= 40) {
					resid[0] = R.string.bloodpressure_well;
					resid[1] = R.string.bloodpressure_normalwell_url;
					resid[2] = 2;
				} else {
					resid[0] = R.string.bloodpressure_normal;
					resid[1] = R.string.bloodpressure_normalwell_url;
					resid[2] = 2;
				}
			} else {
				resid[0] = R.string.bloodpressure_high;
				resid[1] = R.string.bloodpressure_high_url;
				resid[2] = 3;
			}
		} else {
			resid[0] = R.string.bloodpressure_high;
			resid[1] = R.string.bloodpressure_high_url;
			resid[2] = 3;
		}
		return resid;
	}
}
