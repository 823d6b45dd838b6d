/*
 * Maps small integer indexes from the health screens to Android string and drawable resource IDs.
 * Health types use indexes 0-7, where 4-7 repeat the mapping of 0-3 (blood pressure, BMI, heart
 * rate, weight). Member pictures use 1-11 in small, list and big sizes. Any index outside those
 * ranges falls back to a default resource, so callers always get a valid resource ID.
 */
package cn.by88990.smarthome.v1.util;

import cn.by88990.smarthome.v1.R;

/**
 * 健康数据 工具类
 */
public class HealthDataUtil {

	/**
	 * 获得 类型
	 * 
	 * @param index
	 * @return
	 */
	public static int getStringByIndex(int index) {
		// The about string is returned for any index outside 0-7.
		int rest = R.string.about;
		switch (index) {
		case 0:
			rest = R.string.bloodpressure;
			break;
		case 1:
			rest = R.string.bmi;
			break;
		case 2:
			rest = R.string.heart_rate;
			break;
		case 3:
			rest = R.string.weight;
			break;
		case 4:
			rest = R.string.bloodpressure;
			break;
		case 5:
			rest = R.string.bmi;
			break;
		case 6:
			rest = R.string.heart_rate;
			break;
		case 7:
			rest = R.string.weight;
			break;
		}
		return rest;
	}

	public static int getHealthTypeIcon(int index) {
		// The about drawable is returned for any index outside 0-7, and indexes 4-7 give the same
		// icons as 0-3.
		int rest = R.drawable.about;
		switch (index) {
		case 0:
			rest = R.drawable.bloodpressure_hint_icon;
			break;
		case 1:
			rest = R.drawable.bmi_hint_icon;
			break;
		case 2:
			rest = R.drawable.heartrate_hint_icon;
			break;
		case 3:
			rest = R.drawable.weight_hint_icon;
			break;
		case 4:
			rest = R.drawable.bloodpressure_hint_icon;
			break;
		case 5:
			rest = R.drawable.bmi_hint_icon;
			break;
		case 6:
			rest = R.drawable.heartrate_hint_icon;
			break;
		case 7:
			rest = R.drawable.weight_hint_icon;
			break;
		}
		return rest;
	}

	/******************** 健康用户ICON图标 小icon ******************/
	/***
	 * @param ImgNo
	 * @return
	 */
	public static int getMemberSmallIcon(int ImgNo) {
		// ImgNo outside 1-11, including 0, gives the default small member icon.
		int icon = R.drawable.healthuser_acquiescein_smallicon;
		switch (ImgNo) {
		case 1:
			icon = R.drawable.member_small_0001;
			break;
		case 2:
			icon =  R.drawable.member_small_0002;
			break;
		case 3:
		    icon =  R.drawable.member_small_0003;
			break;
		case 4:
			icon = R.drawable.member_small_0004;
			break;
		case 5:
			icon = R.drawable.member_small_0005;
			break;
		case 6:
			icon = R.drawable.member_small_0006;
			break;
		case 7:
			icon = R.drawable.member_small_0007;
			break;
		case 8:
			icon =  R.drawable.member_small_0008;
			break;
		case 9:
			icon = R.drawable.member_small_0009;
			break;
		case 10:
			icon = R.drawable.member_small_0010;
			break;
		case 11:
			icon =  R.drawable.member_small_0011;
			break;
		}
		return icon;
	}
	/********************健康用户ICON图标 小icon end******************/
	
	
	/********************健康用户ICON图标 列表icon 中icon******************/
	/***
	 * @param ImgNo
	 * @return
	 */
	public static int getMemberListIcon(int ImgNo) {
		// The fallback is member_list_0012, so any ImgNo outside 1-11 shows that picture.
		int icon = R.drawable.member_list_0012;
		switch (ImgNo) {
		case 1:
			icon = R.drawable.member_list_0001;
			break;
		case 2:
			icon =  R.drawable.member_list_0002;
			break;
		case 3:
		    icon =  R.drawable.member_list_0003;
			break;
		case 4:
			icon = R.drawable.member_list_0004;
			break;
		case 5:
			icon = R.drawable.member_list_0005;
			break;
		case 6:
			icon = R.drawable.member_list_0006;
			break;
		case 7:
			icon = R.drawable.member_list_0007;
			break;
		case 8:
			icon =  R.drawable.member_list_0008;
			break;
		case 9:
			icon = R.drawable.member_list_0009;
			break;
		case 10:
			icon = R.drawable.member_list_0010;
			break;
		case 11:
			icon =  R.drawable.member_list_0011;
			break;
		}
		return icon;
	}
	/********************健康用户ICON图标列表页面icon end****************/
	
	
	/******************** 健康用户ICON图标大图标 ******************/
	/***
	 * @param ImgNo
	 * @return
	 */
	public static int getMemberBigIcon(int ImgNo) {
		// ImgNo outside 1-11 gives the default big member icon.
		int icon = R.drawable.healthuser_acquiescein_bigicon;
		switch (ImgNo) {
		case 1:
			icon = R.drawable.member_big_0001;
			break;
		case 2:
			icon =  R.drawable.member_big_0002;
			break;
		case 3:
		    icon =  R.drawable.member_big_0003;
			break;
		case 4:
			icon = R.drawable.member_big_0004;
			break;
		case 5:
			icon = R.drawable.member_big_0005;
			break;
		case 6:
			icon = R.drawable.member_big_0006;
			break;
		case 7:
			icon = R.drawable.member_big_0007;
			break;
		case 8:
			icon =  R.drawable.member_big_0008;
			break;
		case 9:
			icon = R.drawable.member_big_0009;
			break;
		case 10:
			icon = R.drawable.member_big_0010;
			break;
		case 11:
			icon =  R.drawable.member_big_0011;
			break;
		}
		return icon;
	}
	/********************健康用户ICON图标 大icon end******************/
	
}
