/*
 * Holds one swipe-menu button's background, icon and width in pixels. The background and width are
 * stored as given, while setIcon turns a resource id into a Drawable through the Context given to
 * the constructor.
 */
package cn.by88990.smarthome.v1.slidemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: a background, an icon and a width in pixels.
 */
public class SwipeMenuItem {
	private Context mContext;
	private Drawable background;
	private Drawable icon;
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setIcon(int resId) {
		// The Drawable is resolved at once through mContext, so the constructor's Context must be
		// non-null before setIcon is called.
		icon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
