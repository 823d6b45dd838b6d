package cn.by88990.smarthome.v1.wheel.callout;

/**
 * 
 * @ClassName: OnWheelChangedListener 
 * @Description: wheel的值变化监听接口
 *
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 当wheel的值改变时，调用此方法
	 * @param wheel the wheel view whose state has changed
	 * wheel 发生改变
	 * @param oldValue the old value of current item 改变前的值
	 * @param newValue the new value of current item 当前的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
