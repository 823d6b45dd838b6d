/*
 * Lists DeviceItem entries as rows holding an icon chosen by device type, the device name, the
 * room name and a fixed low-power icon. The row width and height are derived once from the
 * resolution, and recycled views keep their child references in a ViewHolder tag. The list
 * reference is taken as given and read on every count and bind.
 */
package cn.by88990.smarthome.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class PowerLowAdapter extends BaseAdapter {

	private List<DeviceItem> deviceItems;
	private LayoutInflater layoutInflater;
	private int itemW;
	private int itemH;

	public PowerLowAdapter(Context context, List<DeviceItem> deviceItems) {
		super();
		this.deviceItems = deviceItems;
		layoutInflater = LayoutInflater.from(context);
		int[] r = PhoneTool.obtainResolution(context);
		// The width scales r[0] against 640 and the height scales r[1] against 1136; at 1080 by
		// 1920 this gives 1080*611/640 = 1031 and 1920*154/1136 = 260 after truncation.
		itemW = r[0] * 611/640;
		itemH = r[1] * 154/1136;
	}

	@Override
	public int getCount() {
		return deviceItems.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent leaves the row without root layout params, so explicit
			// AbsListView params are attached right after.
			convertView = layoutInflater.inflate(R.layout.power_low_item,
					null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW,
					itemH);
			convertView.setLayoutParams(lp);
			viewHolder.power_low_deviceImg = (ImageView) convertView
					.findViewById(R.id.power_low_deviceImg);
			viewHolder.power_low_deviceName = (TextView) convertView
					.findViewById(R.id.power_low_deviceName);
			viewHolder.power_low_deviceRoomName = (TextView) convertView
					.findViewById(R.id.power_low_deviceRoomName);
			viewHolder.power_low_valueImg = (ImageView) convertView
					.findViewById(R.id.power_low_valueImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DeviceItem deviceItem = deviceItems.get(position);
		// The icon comes from DeviceTool.getSecurityIcon and depends on the device type alone, not
		// on the device id.
		viewHolder.power_low_deviceImg
				.setImageResource(DeviceTool.getSecurityIcon(deviceItem.getDeviceType()));
		viewHolder.power_low_deviceName.setText(deviceItem.getDeviceName());
		viewHolder.power_low_deviceRoomName.setText(deviceItem.getRoomName());
		// Every row gets the same power_low_icon drawable; nothing in the item changes it.
		viewHolder.power_low_valueImg.setImageResource(R.drawable.power_low_icon);
		return convertView;
	}

	private class ViewHolder {
		ImageView power_low_deviceImg;
		TextView power_low_deviceName;
		TextView power_low_deviceRoomName;
		ImageView power_low_valueImg;
	}
}
