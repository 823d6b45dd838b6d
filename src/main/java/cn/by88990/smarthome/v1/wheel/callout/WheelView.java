/*
 * Adapts the wheelview picker to this package's listener interfaces: each listener added here is
 * wrapped in an anonymous wheelview listener that forwards the same calls and values. Scrolling,
 * drawing and item selection are all inherited unchanged.
 */
package cn.by88990.smarthome.v1.wheel.callout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheelview WheelView, reporting to this package's listener types.
 */
public class WheelView extends cn.by88990.smarthome.v1.wheelview.WheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(final OnWheelChangedListener listener) {
		super.addChangingListener(new cn.by88990.smarthome.v1.wheelview.OnWheelChangedListener() {
			@Override
			public void onChanged(cn.by88990.smarthome.v1.wheelview.WheelView wheel, int oldValue, int newValue) {
				// Passes WheelView.this instead of wheel so the listener gets this package's type;
				// both refer to the same view, since the base class reports itself.
				listener.onChanged(WheelView.this, oldValue, newValue);
			}
		});
	}

	public void addScrollingListener(final OnWheelScrollListener listener) {
		super.addScrollingListener(new cn.by88990.smarthome.v1.wheelview.OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(cn.by88990.smarthome.v1.wheelview.WheelView wheel) {
				listener.onScrollingStarted(WheelView.this);
			}

			@Override
			public void onScrollingFinished(cn.by88990.smarthome.v1.wheelview.WheelView wheel) {
				listener.onScrollingFinished(WheelView.this);
			}
		});
	}
}
