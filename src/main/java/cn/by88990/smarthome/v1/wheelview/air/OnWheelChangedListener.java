package cn.by88990.smarthome.v1.wheelview.air;

/**
 * Receives the old and new current item whenever this wheel's selection changes.
 */
public interface OnWheelChangedListener {
	/**
	 * 当前项目已更改时要调用的回调法
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
