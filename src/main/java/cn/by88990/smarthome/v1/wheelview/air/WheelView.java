package cn.by88990.smarthome.v1.wheelview.air;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheelview WheelView under this package's name, so that the package's listeners compile.
 */
public class WheelView extends cn.by88990.smarthome.v1.wheelview.WheelView {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
