/*
 * Maps a scene picture number to a drawable resource. Each value from 1 to 17 picks the matching
 * s_N_n image. Any other value, including 0 or a negative number, falls back to the c_red color
 * resource.
 */
package cn.by88990.smarthome.v1.util;

import cn.by88990.smarthome.v1.R;

/**
 * 情景动作Icon工具类
 * 
 * 
 */
public class SceneTool {

	/**
	 * 根据情景动作Id获取情景背景图片id
	 * 
	 * @param scenePic
	 *            情景动作Id
	 * @return 情景图片int型数据
	 */
	public static int obtainScenePicId(int scenePic) {
		int resourceId;
		switch (scenePic) {
		case 1:
			resourceId = R.drawable.s_1_n;
			break;
		case 2:
			resourceId = R.drawable.s_2_n;
			break;
		case 3:
			resourceId = R.drawable.s_3_n;
			break;
		case 4:
			resourceId = R.drawable.s_4_n;
			break;
		case 5:
			resourceId = R.drawable.s_5_n;
			break;
		case 6:
			resourceId = R.drawable.s_6_n;
			break;
		case 7:
			resourceId = R.drawable.s_7_n;
			break;
		case 8:
			resourceId = R.drawable.s_8_n;
			break;
		case 9:
			resourceId = R.drawable.s_9_n;
			break;
		case 10:
			resourceId = R.drawable.s_10_n;
			break;
		case 11:
			resourceId = R.drawable.s_11_n;
			break;
		case 12:
			resourceId = R.drawable.s_12_n;
			break;
		case 13:
			resourceId = R.drawable.s_13_n;
			break;
		case 14:
			resourceId = R.drawable.s_14_n;
			break;
		case 15:
			resourceId = R.drawable.s_15_n;
			break;
		case 16:
			resourceId = R.drawable.s_16_n;
			break;
		case 17:
			resourceId = R.drawable.s_17_n;
			break;
		// Unknown numbers still return a real resource id, a color rather than an image, instead
		// of 0.
		default:
			resourceId = R.color.c_red;
			break;
		}
		return resourceId;

	}

}
