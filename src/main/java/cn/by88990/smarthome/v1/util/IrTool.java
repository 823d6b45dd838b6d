/*
 * Looks up localized STB button names for six-digit order numbers through the context's string
 * resources, and classifies a code string by its leading digit. Order numbers run from "310200" to
 * "310245", and the last two digits pick one string resource from stb_c0 through stb_custom4. The
 * two methods share no state; each works only from its arguments.
 */
package cn.by88990.smarthome.v1.util;

import android.content.Context;
import android.content.res.Resources;

import cn.by88990.smarthome.v1.R;

public class IrTool {
	public static String getSTBOrderName(Context context, String orderNo) {
		String name = null;
		// A null or empty orderNo returns null without touching context, so context is
		// dereferenced only for a non-empty number.
		if (orderNo != null && orderNo.length() != 0) {
			// Resources are fetched once and then reused by whichever branch matches.
			Resources resources = context.getResources();
			// Each branch needs an exact six-character match: "310210" gives R.string.stb_power,
			// while "31021" or " 310210" falls through every branch.
			if ("310200".equals(orderNo)) {
				name = resources.getString(R.string.stb_c0);
			} else if ("310201".equals(orderNo)) {
				name = resources.getString(R.string.stb_c1);
			} else if ("310202".equals(orderNo)) {
				name = resources.getString(R.string.stb_c2);
			} else if ("310203".equals(orderNo)) {
				name = resources.getString(R.string.stb_c3);
			} else if ("310204".equals(orderNo)) {
				name = resources.getString(R.string.stb_c4);
			} else if ("310205".equals(orderNo)) {
				name = resources.getString(R.string.stb_c5);
			} else if ("310206".equals(orderNo)) {
				name = resources.getString(R.string.stb_c6);
			} else if ("310207".equals(orderNo)) {
				name = resources.getString(R.string.stb_c7);
			} else if ("310208".equals(orderNo)) {
				name = resources.getString(R.string.stb_c8);
			} else if ("310209".equals(orderNo)) {
				name = resources.getString(R.string.stb_c9);
			} else if ("310210".equals(orderNo)) {
				name = resources.getString(R.string.stb_power);
			} else if ("310211".equals(orderNo)) {
				name = resources.getString(R.string.stb_standby);
			} else if ("310212".equals(orderNo)) {
				name = resources.getString(R.string.stb_silence);
			} else if ("310213".equals(orderNo)) {
				name = resources.getString(R.string.stb_voice_add);
			} else if ("310214".equals(orderNo)) {
				name = resources.getString(R.string.stb_voice_reduce);
			} else if ("310215".equals(orderNo)) {
				name = resources.getString(R.string.stb_ch_add);
			} else if ("310216".equals(orderNo)) {
				name = resources.getString(R.string.stb_ch_reduce);
			} else if ("310217".equals(orderNo)) {
				name = resources.getString(R.string.stb_back);
			} else if ("310218".equals(orderNo)) {
				name = resources.getString(R.string.stb_18);
			} else if ("310219".equals(orderNo)) {
				name = resources.getString(R.string.stb_menu);
			} else if ("310220".equals(orderNo)) {
				name = resources.getString(R.string.stb_up);
			} else if ("310221".equals(orderNo)) {
				name = resources.getString(R.string.stb_down);
			} else if ("310222".equals(orderNo)) {
				name = resources.getString(R.string.stb_left);
			} else if ("310223".equals(orderNo)) {
				name = resources.getString(R.string.stb_right);
			} else if ("310224".equals(orderNo)) {
				name = resources.getString(R.string.stb_confirm);
			} else if ("310225".equals(orderNo)) {
				name = resources.getString(R.string.stb_exit);
			} else if ("310226".equals(orderNo)) {
				name = resources.getString(R.string.stb_yuyue);
			} else if ("310227".equals(orderNo)) {
				name = resources.getString(R.string.stb_config);
			} else if ("310228".equals(orderNo)) {
				name = resources.getString(R.string.stb_like);
			} else if ("310229".equals(orderNo)) {
				name = resources.getString(R.string.stb_track);
			} else if ("310230".equals(orderNo)) {
				name = resources.getString(R.string.stb_tv_av);
			} else if ("310231".equals(orderNo)) {
				name = resources.getString(R.string.stb_new);
			} else if ("310232".equals(orderNo)) {
				name = resources.getString(R.string.stb_tv);
			} else if ("310233".equals(orderNo)) {
				name = resources.getString(R.string.stb_buy);
			} else if ("310234".equals(orderNo)) {
				name = resources.getString(R.string.stb_dianbuo);
			} else if ("310235".equals(orderNo)) {
				name = resources.getString(R.string.stb_guangbuo);
			} else if ("310236".equals(orderNo)) {
				name = resources.getString(R.string.stb_previous);
			} else if ("310237".equals(orderNo)) {
				name = resources.getString(R.string.stb_next);
			} else if ("310238".equals(orderNo)) {
				name = resources.getString(R.string.stb_kuaitui);
			} else if ("310239".equals(orderNo)) {
				name = resources.getString(R.string.stb_play_pause);
			} else if ("310240".equals(orderNo)) {
				name = resources.getString(R.string.stb_kuaijin);
			} else if ("310241".equals(orderNo)) {
				name = resources.getString(R.string.stb_index);
			} else if ("310242".equals(orderNo)) {
				name = resources.getString(R.string.stb_custom1);
			} else if ("310243".equals(orderNo)) {
				name = resources.getString(R.string.stb_custom2);
			} else if ("310244".equals(orderNo)) {
				name = resources.getString(R.string.stb_custom3);
			} else if ("310245".equals(orderNo)) {
				// Any value outside 310200 to 310245 leaves name null, the same result as null or
				// empty input, so callers cannot tell the two cases apart.
				name = resources.getString(R.string.stb_custom4);
			}
		} else
			name = null;

		return name;
	}

	/**
	 * Returns true only when the first character of zcl is 2 or 3: "31..." yields true, "10..."
	 * yields false, and null or empty input yields false.
	 */
	public static boolean isIrDevice(String zcl) {

		boolean flag = false;

		if (zcl != null && zcl.length() > 0) {
			String dc = zcl.substring(0, 1);
			// Integer.valueOf on a single character throws NumberFormatException when that
			// character is not a digit, so a code such as "A1" propagates an exception instead of
			// returning false.
			int dcno = Integer.valueOf(dc);
			if (dcno == 2 || dcno == 3) {
				flag = true;
			}
		}

		return flag;
	}

}
