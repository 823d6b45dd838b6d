/*
 * Lists DeviceItem entries with two text columns, a device label and a room label, and refresh
 * swaps in a new list and redraws. The device label falls back to the extended address when the
 * name is null or empty, and the room label to "--" in the same case. Rows get a fixed height from
 * the screen values and carry their DeviceItem under R.id.tag_device.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class DeleteDevicesAdapter extends BaseAdapter{
	/**
	 * Placeholder shown in the room column when the item has a null or empty room name.
	 */
	private static final String EMPTY = "--";
	private List<DeviceItem> deviceItems;
	private LayoutInflater inflater;
	private int itemH;
	
	public DeleteDevicesAdapter(Activity context,List<DeviceItem> deviceItems) {
		this.deviceItems = deviceItems;

		inflater = LayoutInflater.from(context);
		// Second resolution value times 90 divided by 1136, truncated, so 1920 gives 172800 / 1136
		// = 152 pixels.
		itemH = PhoneTool.obtainResolution(context)[1] * 90 / 1136;
	}
	public void refresh(List<DeviceItem> deviceItems) {
		this.deviceItems =deviceItems;
		
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return deviceItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return deviceItems.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.delete_devices_item, null);
			AbsListView.LayoutParams aLP = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemH);
			view.setLayoutParams(aLP);
			holder.deviceName_tv = (TextView) view.findViewById(R.id.deviceName_tv);
			holder.romName_tv = (TextView) view.findViewById(R.id.romName_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		DeviceItem deviceItem = deviceItems.get(position);
		String deviceName=deviceItem.getDeviceName();
		// A null or zero-length name falls back to getExtAddr, so an unnamed device still shows a
		// label.
		if (deviceName==null||deviceName.length()==0) {
			deviceName=deviceItem.getExtAddr();
		}
		String roomName=deviceItem.getRoomName();
		if (roomName==null||roomName.length()==0) {
			roomName=EMPTY;
		}
		holder.deviceName_tv.setText(deviceName);
		holder.romName_tv.setText(roomName);
		// Stored under its own key so the holder in the plain tag survives; click handlers read
		// the DeviceItem from here.
		view.setTag(R.id.tag_device, deviceItem);
		return view;
	}
	private class ViewHolder {
		private TextView deviceName_tv;
		private TextView romName_tv;
	}

}
