/*
 * Supplies a wheel's item count, item text by index and longest item length.
 */
package cn.by88990.smarthome.v1.wheelview.air;

public interface WheelAdapter {
	
	int getItemsCount();

	String getItem(int index);
	
	int getMaximumLength();
}
