package cn.by88990.smarthome.v1.wheel.callout;

/**
 * Notified when a wheel begins scrolling, and again when that scroll ends.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 当滑轮滚动时，调用此方法
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 当滚动结束时，调用此方法
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
