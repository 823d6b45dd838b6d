package cn.by88990.smarthome.v1.wheel.callout;

/**
 * Supplies wheel items by index; the longest item length sets the wheel width.
 */
public interface WheelAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items 获取滑轮项目的数目
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 根据索引获取滑轮项目
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);

	/**
	 * Gets maximum item length. It is used to determine the wheel width.
	 * 获取最大的项目长度，它是用来判断滑轮的宽度
	 */
	int getMaximumLength();
}
