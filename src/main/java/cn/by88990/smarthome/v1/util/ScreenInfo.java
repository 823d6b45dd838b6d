/*
 * Stores the screen width and height once at construction, taking index 0 of
 * PhoneTool.obtainResolution as width and index 1 as height.
 */
package cn.by88990.smarthome.v1.util;

import android.app.Activity;

/**
 * Screen size in pixels, read once from PhoneTool.obtainResolution.
 */
public class ScreenInfo {
	private final int width;
	private final int height;

	public ScreenInfo(Activity activity) {
		int[] resolution = PhoneTool.obtainResolution(activity);
		width = resolution[0];
		height = resolution[1];
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
