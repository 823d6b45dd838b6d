/*
 * Shows DeviceItem entries as fixed-size rows with the device name, room name, an on/off checkbox
 * and an offline marker. Rows are recycled through LightHolder. Each bind sets the checkbox from
 * the item's status and the offline views from its online flag. setData swaps the list and the
 * status map together and asks the list to rebind. The checkbox's content description carries the
 * device number.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;
import java.util.Map;

public class SocketAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DeviceItem> deviceItems;
	private Map<String, Integer> statusMap;
	private Resources res;
	private int itemW;
	private int itemH;
	private int phonew;

	public SocketAdapter(Activity context,List<DeviceItem> deviceItems,Map<String, Integer> statusMap){
		this.deviceItems = deviceItems;
		this.statusMap = statusMap;
		res = context.getResources();
		inflater = LayoutInflater.from(context);
		int[] r1 = PhoneTool.obtainResolution(context);
		// e.g. r1[0] = 1080 and r1[1] = 1920 give 1080*611/640 = 1031 and 1920*154/1136 = 260.
		this.itemW = r1[0] * 611 / 640;
		this.itemH = r1[1] * 154 / 1136;
		// The raw value is kept so getView can size the checkbox from it.
		this.phonew = r1[0];
	}

	public void setData(List<DeviceItem> deviceItems,Map<String, Integer> statusMap){
		this.deviceItems = deviceItems;
		this.statusMap = statusMap;
		notifyDataSetChanged();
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


	private class LightHolder{
		private TextView socketName_tv;
		private TextView socketRoomName_tv;
		private CheckBox switch_cb;
		private ImageView offline_iv;
		private LinearLayout offline_ly;
		
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		LightHolder lightHolder;
		if(view == null){
			lightHolder = new LightHolder();
			view = inflater.inflate(R.layout.socket_item, null);
			/* 布局相对调试 */
			AbsListView.LayoutParams ll = new AbsListView.LayoutParams(
					itemW, itemH);
			view.setLayoutParams(ll);

			lightHolder.socketName_tv = (TextView) view.findViewById(R.id.socketName_tv);
			lightHolder.socketRoomName_tv = (TextView) view.findViewById(R.id.socketRoomName_tv);
			lightHolder.switch_cb = (CheckBox) view.findViewById(R.id.switch_cb);
			// Sizes the checkbox 2:1 from phonew alone, e.g. 1080 gives 135 by 67. This runs only
			// when a row is inflated, and recycled rows keep the size.
			LinearLayout.LayoutParams switch_cblp = new LinearLayout.LayoutParams(phonew * 80/640, phonew * 40/640);
			lightHolder.switch_cb.setLayoutParams(switch_cblp);
			lightHolder.offline_iv = (ImageView) view.findViewById(R.id.offline_iv);
			lightHolder.offline_ly = (LinearLayout) view.findViewById(R.id.offline_ly);
			
			view.setTag(lightHolder);
		}else{
			lightHolder = (LightHolder) view.getTag();
		}
		
		
		DeviceItem deviceItem = (DeviceItem) deviceItems.get(position);
		String name = deviceItem.getDeviceName();
		String roomName = deviceItem.getRoomName();
		// Without this, the string concatenation below would turn a null room name into the text
		// "null".
		if(roomName == null){
			roomName = "";
		}
		int lightNo = deviceItem.getDeviceNo();
		
		int status = deviceItem.getStatus();
		
		
		// 0 shows both offline views and 1 hides them; any other value leaves them as the row last
		// had them.
		int offline = deviceItem.getOnLine();
		if(offline == 0){//0为离线
			lightHolder.offline_iv.setVisibility(View.VISIBLE);
			lightHolder.offline_ly.setVisibility(View.VISIBLE);
			
		}else if(offline == 1){//1为在线
			lightHolder.offline_iv.setVisibility(View.GONE);
			lightHolder.offline_ly.setVisibility(View.GONE);
		}
		lightHolder.socketName_tv.setText(name);
		lightHolder.socketRoomName_tv.setText(roomName +"");
		
		// Any positive status counts as on, e.g. 1 or 255; zero and negative values show off.
		if(status > 0){//大于0为开启
			lightHolder.switch_cb.setChecked(true);
		}else{
			lightHolder.switch_cb.setChecked(false);
		}
		
		
		// The device number goes on the checkbox, not the row, e.g. device 7 gives "7".
		lightHolder.switch_cb.setContentDescription(lightNo+"");
		
		return view;
	}
}
