/*
 * Lists device-type names for a relay device and marks the row matching the current deviceType
 * with a check image. setData changes the selected type and redraws. obtainPos maps a type code to
 * its row index. Each row also carries its own type code in its content description.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.LogUtil;

/**
 * 通断设备选择类型适配器（插座、灯）
 */
public class RelayChoicelDeviceTypeAdapter extends BaseAdapter {
	private final String TAG = "RelayChoicelDeviceTypeAdapter";
	private String[] deviceTypes;
	private int deviceType;// 设备类型
	private LayoutInflater inflater;

	public RelayChoicelDeviceTypeAdapter(Activity act, String[] deviceTypes,
			int deviceType) {
		this.deviceTypes = deviceTypes;
		this.deviceType = deviceType;
		inflater = LayoutInflater.from(act);
	}

	public void setData(int deviceType) {
		this.deviceType = deviceType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return deviceTypes.length;
	}

	@Override
	public Object getItem(int position) {
		return deviceTypes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is never reused, so no view state
		// carries over between rows.
		View view = inflater.inflate(R.layout.room_floor_item, null);

		ImageView selectedPic_iv = (ImageView) view
				.findViewById(R.id.choice_iv);
		TextView name_tv = (TextView) view.findViewById(R.id.name_tv);

		name_tv.setText(deviceTypes[position]);
		LogUtil.d(TAG, "getView() - deviceType = " + deviceType + "position"
				+ position);
		// A type with no mapped row gets 0xffff from obtainPos. That value matches no position, so
		// no row is checked.
		if (obtainPos(deviceType) == position) { // 设置选中
			selectedPic_iv.setVisibility(View.VISIBLE);
			LogUtil.d(TAG, "getView() - selectedPic_iv.setVisibility(View.VISIBLE)");
		} else { // 设置未被选中
			selectedPic_iv.setVisibility(View.INVISIBLE);
		}

		// 记录设备类型
		int type = 1;
		// Row 0 maps to type 1 and row 1 to type 4; any later row keeps the default of 1.
		if (position == 0) { // 插座
			type = 1;
		} else if (position == 1) { // 灯
			type = 4;
		}
		view.setContentDescription(type + "");

		return view;
	}

	private int obtainPos(int deviceType) {
		int pos = 0xffff;
		switch (deviceType) {
		case 1:
			pos = 0;
			break;

		case 4:
			pos = 1;
			break;

		case 2:
			pos = 2;
			break;

		}
		return pos;
	}
}
