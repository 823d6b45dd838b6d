/*
 * Fills a list of DeviceItem entries with rows that show an icon, a name, a room, an offline
 * marker and a power button. Every power button gets the single listener passed to the constructor
 * and carries its current row position as its tag. Row size is scaled from the screen resolution
 * on a 640x1136 grid. setData replaces the list and redraws it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.security.activity.EntertainmentListActivity;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class EntertainmentListAdapter extends BaseAdapter{
	private List<DeviceItem> deviceItems;
	private Resources res;
	private LayoutInflater inflater;
	/**
	 * This listener is shared by the power button of every row. A handler can tell the rows apart
	 * only by the position stored in each button's tag.
	 */
	private EntertainmentListActivity.Entertainmentpowerclick entertainmentpowerclick;
	//资源适配
	private int itemW, itemH;

	public EntertainmentListAdapter(Activity activity, List<DeviceItem> deviceItems,EntertainmentListActivity.Entertainmentpowerclick entertainmentpowerclick) {
		this.deviceItems = deviceItems;
		this.entertainmentpowerclick=entertainmentpowerclick;
		res = activity.getResources();
		inflater = LayoutInflater.from(activity);
		//资源适配
		int[] r = PhoneTool.obtainResolution(activity);
		// For example, a 1080x1920 screen gives 1031 by 260 pixels after integer division.
		itemW =r[0]*611/640;
		itemH = r[1]*154/1136;
	}

	public void setData(List<DeviceItem> deviceItems) {
		this.deviceItems = deviceItems;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		int deviceType = deviceItems.get(position).getDeviceType();
		return deviceType;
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
		getItemViewType(position);
		DeviceHolder deviceHolder;
		if (convertView == null) {
			deviceHolder = new DeviceHolder();
			// The layout is inflated without a parent, so the row size comes only from the params
			// set below.
			convertView = inflater.inflate(R.layout.entertainment_list_item, null);
			
				deviceHolder.en_device_iv = (ImageView) convertView.findViewById(R.id.en_device_iv);
				deviceHolder.deviceName_tv = (TextView) convertView.findViewById(R.id.deviceName_tv);
				deviceHolder.roomName_tv = (TextView) convertView.findViewById(R.id.roomName_tv);	
				deviceHolder.itemturnonoff=(ImageButton) convertView.findViewById(R.id.itemturnonoff);
				deviceHolder.offline_iv = (ImageView) convertView.findViewById(R.id.offline_iv);
				deviceHolder.offline_ly=(LinearLayout) convertView.findViewById(R.id.offline_ly);
			
			
			convertView.setTag(deviceHolder);
			//资源适配
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW,itemH);
			convertView.setLayoutParams(lp);

		} else {
			deviceHolder = (DeviceHolder) convertView.getTag();
		}
		DeviceItem deviceItem = deviceItems.get(position);
		String name = deviceItem.getDeviceName();
		String room = deviceItem.getRoomName();
		int devicetype=deviceItem.getDeviceType();

		deviceHolder.deviceName_tv.setText(name);
		deviceHolder.roomName_tv.setText(room);
		int offline=deviceItem.getOnLine();
		// An online value of 0 shows both offline views and 1 hides them. Any other value leaves
		// whatever visibility the recycled row had from its previous item.
		if(offline==0)
		
		{
			deviceHolder.offline_iv.setVisibility(View.VISIBLE);

			deviceHolder.offline_ly.setVisibility(View.VISIBLE);
		}
		
		
		else if(offline==1){
			
			deviceHolder.offline_iv.setVisibility(View.GONE);
			deviceHolder.offline_ly.setVisibility(View.GONE);

		}

		// The icon is looked up by device type through DeviceTool.getSecurityIcon.
		deviceHolder.en_device_iv.setImageResource(DeviceTool.getSecurityIcon(devicetype));
		deviceHolder.itemturnonoff.setOnClickListener(entertainmentpowerclick);
		// The tag is rewritten on every bind because rows are recycled. A row first built for
		// position 0 and reused for position 12 must report 12.
		deviceHolder.itemturnonoff.setTag(position);
		
		return convertView;
	}

	private class DeviceHolder {
		private ImageView en_device_iv,offline_iv;
		private ImageButton itemturnonoff;
		private TextView deviceName_tv;
		private TextView roomName_tv;
		private LinearLayout offline_ly;
		
	}
}
