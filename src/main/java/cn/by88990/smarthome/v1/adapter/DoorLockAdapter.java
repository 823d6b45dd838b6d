/*
 * Lists door locks as fixed-size rows with a name, a room and an open button. The activity
 * supplies the device list and a single click listener, which is attached once per inflated row.
 * Every bind stores the current device number as a string tag on the button, so the listener can
 * tell which lock was pressed from the clicked view. setData swaps the list and rebinds.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.DoorLockActivity;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

/**
 * 门锁adapter
 */
public class DoorLockAdapter  extends BaseAdapter{
	
	private List<DeviceItem> deviceItems;
	/**
	 * One listener instance is shared by the open buttons of all rows.
	 */
	private DoorLockActivity.ClickListener clickListener;
	private LayoutInflater inflater;
	private Resources res;
	private int itemW;
	private int itemH;

	
	public DoorLockAdapter(Activity activity,
			List<DeviceItem> deviceItems,DoorLockActivity.ClickListener clickListener) {
		this.deviceItems = deviceItems;
		this.clickListener=clickListener;
		this.res = activity.getResources();
		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		itemW=r[0]*611/640;
		// A 1080 by 1920 resolution gives 1080*611/640 = 1031 by 1920*154/1136 = 260 pixels.
		itemH=r[1]*154/1136;
	}
	
	public void setData(List<DeviceItem> deviceItems) {
		this.deviceItems = deviceItems;
		notifyDataSetChanged();
	}

	@Override
	public  int getViewTypeCount(){
		return 3;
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

		DeviceItem deviceItem = deviceItems.get(position);
		String name = deviceItem.getDeviceName();
		// Device number, written to the open button's tag as text during each bind.
		int lightNo = deviceItem.getDeviceNo();
		LightHolder lightHolder = null;
		if (convertView == null) {
			lightHolder = new LightHolder();
			convertView = inflater.inflate(R.layout.doorlock_item, null);
			lightHolder.doorlock_tv = (TextView) convertView
					.findViewById(R.id.doorlock_tv);
			lightHolder.doorlock_room = (TextView) convertView
					.findViewById(R.id.doorlock_room);
			lightHolder.open = (ImageButton) convertView
					.findViewById(R.id.openbtn);
			// The listener is attached only when the row is inflated, and recycled rows keep it.
			// The per-device data therefore has to travel in the button tag.
			lightHolder.open.setOnClickListener(clickListener);
			convertView.setTag(lightHolder);
			
			AbsListView.LayoutParams lp=new AbsListView.LayoutParams(itemW,itemH);
			convertView.setLayoutParams(lp);
		} else {
			lightHolder = (LightHolder) convertView.getTag();
		}
		// 复用的视图也要更新开锁按钮对应的设备号
		lightHolder.open.setTag(String.valueOf(lightNo));
		String roomName = deviceItem.getRoomName();
		// Null or empty names and room names fall back to fixed placeholder text. Because both
		// branches set the text, a recycled row never shows the previous lock's values.
		if (name == null || name.length() == 0) {
			lightHolder.doorlock_tv.setText("设备无名称");
		} else {
			lightHolder.doorlock_tv.setText(name);
		}
		if (roomName == null || roomName.length() == 0) {
			lightHolder.doorlock_room.setText("未设置房间");
		} else {
			lightHolder.doorlock_room.setText(roomName);
		}
		return convertView;
	}
	
	private class LightHolder {
		private TextView doorlock_tv;
		private TextView doorlock_room;
		private ImageButton open;
	}

}
