package cn.by88990.smarthome.v1.wheelview.air;

/**
 * Paired callbacks around one scroll: started comes first, then finished.
 */
public interface OnWheelScrollListener {
	/**
	 * 当滚动开始时要调用的回调法。
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 当滚动结束时要调用的回调法。
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
