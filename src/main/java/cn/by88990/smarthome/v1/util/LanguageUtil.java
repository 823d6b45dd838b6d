/*
 * Returns true when the activity's configured locale has a language code ending in "zh".
 */
package cn.by88990.smarthome.v1.util;

import android.app.Activity;

import java.util.Locale;

public class LanguageUtil {

	public static boolean isZh(Activity avtivity) {

		Locale locale = avtivity.getResources().getConfiguration().locale;
		return locale.getLanguage().endsWith("zh");
	}
}
