/*
 * An ImageView item for CircleLayout that carries a caller-set position, which CircleLayout
 * reports in place of the child index.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * CircleLayout中的一项：记住自己的序号，名称取自contentDescription
 */
public class CircleImageViews extends ImageView {
	private int position;

	public CircleImageViews(Context context) {
		super(context);
	}

	public CircleImageViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public String getName() {
		// When no content description is set, the name comes back null.
		CharSequence name = getContentDescription();
		return name == null ? null : name.toString();
	}
}
