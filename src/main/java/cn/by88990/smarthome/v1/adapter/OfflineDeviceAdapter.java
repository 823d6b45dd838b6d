/*
 * Lists DeviceItem entries as offline rows, each showing the device picture, the device name, the
 * room name and a fixed offline status label. The row width and height are derived once from the
 * resolution. Recycled views keep their child references in a ViewHolder tag. The list reference
 * is taken as given and read on every count and bind.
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

public class OfflineDeviceAdapter extends BaseAdapter {

	private List<DeviceItem> deviceItems;
	private LayoutInflater layoutInflater;
	private int itemW;
	private int itemH;

	public OfflineDeviceAdapter(Context context, List<DeviceItem> deviceItems) {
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
			convertView = layoutInflater.inflate(R.layout.offline_device_item,
					null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW,
					itemH);
			convertView.setLayoutParams(lp);
			viewHolder.offline_device_deviceImg = (ImageView) convertView
					.findViewById(R.id.offline_device_deviceImg);
			viewHolder.offline_device_deviceName = (TextView) convertView
					.findViewById(R.id.offline_device_deviceName);
			viewHolder.offline_device_deviceRoomName = (TextView) convertView
					.findViewById(R.id.offline_device_deviceRoomName);
			viewHolder.offline_tv = (TextView) convertView
					.findViewById(R.id.offline_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DeviceItem deviceItem = deviceItems.get(position);
		// DeviceTool chooses the picture from both the device type and the app device id.
		viewHolder.offline_device_deviceImg
				.setImageResource(DeviceTool.getDevicePicId(deviceItem.getDeviceType(), deviceItem.getAppDeviceId()));
		viewHolder.offline_device_deviceName.setText(deviceItem.getDeviceName());
		viewHolder.offline_device_deviceRoomName.setText(deviceItem.getRoomName());
		// Every row gets the same status resource; nothing in the item decides it.
		viewHolder.offline_tv.setText(R.string.pppp_status_offline);	
		return convertView;
	}

	private class ViewHolder {
		ImageView offline_device_deviceImg;
		TextView offline_device_deviceName;
		TextView offline_device_deviceRoomName;
		TextView offline_tv;
	}
}
