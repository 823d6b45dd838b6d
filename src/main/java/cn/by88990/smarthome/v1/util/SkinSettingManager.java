package cn.by88990.smarthome.v1.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;

/**
 * App-wide background skin. The chosen index is kept under "choosebg" in the "saveweather"
 * preferences (the value BoYunApplication.getBgno reads at start); the skins are the backgrounds
 * offered by changebgAdapter, in the same order.
 */
public class SkinSettingManager {
	private static final String KEY = "choosebg";
	private static final int[] SKINS = { R.drawable.scenefragment_bg, R.drawable.bg_1,
			R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6,
			R.drawable.bg_7, R.drawable.bg_8 };

	private Activity activity;
	/** Null: the skin goes on the activity's window. */
	private LinearLayout layout;
	private SharedPreferences preferences;

	public SkinSettingManager(Activity activity) {
		this(activity, null);
	}

	public SkinSettingManager(Activity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
		preferences = activity.getSharedPreferences(Constat.SaveWeather, Context.MODE_PRIVATE);
	}

	/** Index of the current skin; an index out of range counts as 0. */
	public int getSkinType() {
		int type = preferences.getInt(KEY, 0);
		return type >= 0 && type < SKINS.length ? type : 0;
	}

	public int getCurrentSkinRes() {
		return SKINS[getSkinType()];
	}

	/** Stores skin index and shows it at once. */
	public void toggleSkins(int index) {
		preferences.edit().putInt(KEY, index).commit();
		initSkins();
	}

	/** Puts the current skin on the layout (or on the window). */
	public void initSkins() {
		if (layout != null) {
			layout.setBackgroundResource(getCurrentSkinRes());
		} else {
			activity.getWindow().setBackgroundDrawableResource(getCurrentSkinRes());
		}
	}
}
