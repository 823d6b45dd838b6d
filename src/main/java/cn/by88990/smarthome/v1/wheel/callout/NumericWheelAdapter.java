package cn.by88990.smarthome.v1.wheel.callout;

/**
 * The wheelview numeric adapter, typed for this package's WheelAdapter as well.
 */
public class NumericWheelAdapter extends cn.by88990.smarthome.v1.wheelview.NumericWheelAdapter
		implements WheelAdapter {

	public NumericWheelAdapter(int minValue, int maxValue) {
		super(minValue, maxValue);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		super(minValue, maxValue, format);
	}
}
