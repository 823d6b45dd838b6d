/*
 * Binds a list of DeviceItem records to fixed-height rows showing an icon, a name line and a
 * second line. Types 16 (indoor unit), 17 (door unit) and 19 (SIP account) get fixed icons and
 * fixed second-line text. For 16 and 19, a registration state taken from getOnLine is appended to
 * the name. Every other type gets an icon chosen by DeviceTool from its type and appDeviceId, and
 * shows its room name. refresh replaces the backing list and rebinds, and each bound row carries
 * its DeviceItem under the tag_device key.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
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

/**
 *设备信息页adapter
 */
public class DeviceItemAdapter extends BaseAdapter {

	private List<DeviceItem> deviceItems;
	private LayoutInflater inflater;
	private int itemH;

	/**
	 * Placeholder shown whenever a name or room name is null or empty.
	 */
	private static final String EMPTY = "--";// 空名称

	public DeviceItemAdapter(Activity activity, List<DeviceItem> deviceItems) {
		this.deviceItems = deviceItems;
		this.inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		// With a 1280-pixel r[1] this gives 1280*120/1136 = 135 pixels. The width always fills the
		// parent.
		itemH = r[1] * 120 / 1136;
	}

	/**
	 * 页面刷新
	 */
	public void refresh(List<DeviceItem> deviceItems) {
		// The list is kept by reference, so later changes the caller makes to it show up after the
		// next notifyDataSetChanged.
		this.deviceItems = deviceItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return   deviceItems.size();
	}

	@Override
	public Object getItem(int position) {
		return   deviceItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.deviceinfo_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemH);
			view.setLayoutParams(lp);
			holder.pic_iv = (ImageView) view.findViewById(R.id.pic_iv);
			holder.deviceName_tv = (TextView) view
					.findViewById(R.id.deviceName_tv);
			holder.romName_tv = (TextView) view.findViewById(R.id.romName_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 获取设备数据，并填充至界面上
		DeviceItem deviceItem =   deviceItems.get(position);
		if (deviceItem.getDeviceType() == 16) {// 室内机

			// 判断注册状态
			String deviceName = deviceItem.getDeviceName();
			if (deviceName == null || deviceName.length() == 0) {
				deviceName = EMPTY;
			}
			int status_code = deviceItem.getOnLine();
			String name;
			// States 1 and 2 add nothing, 4 adds a failure suffix, and any other value adds the
			// not-registered suffix. An empty name in state 4 therefore shows "----注册失败".
			if (status_code == 2 || status_code == 1) {
				name = "";
			} else if (status_code == 4) {
				name = "--注册失败";
			} else {
				name = "--未注册";
			}
			holder.pic_iv.setImageResource(R.drawable.d_home_devce);
			holder.deviceName_tv.setText(deviceName + name);
			holder.romName_tv.setText("室内机");
		} else if (deviceItem.getDeviceType() == 17) {// 门口机
			String deviceName = deviceItem.getDeviceName();
			if (deviceName == null || deviceName.length() == 0) {
				deviceName = EMPTY;
			}
			holder.pic_iv.setImageResource(R.drawable.d_door_device);
			holder.deviceName_tv.setText(deviceName);
			holder.romName_tv.setText("门口机");
		} else if (deviceItem.getDeviceType() == 19) {// sip帐号
			String deviceName = deviceItem.getDeviceName();
			if (deviceName == null || deviceName.length() == 0) {
				deviceName = EMPTY;
			}
			// Unlike type 16, states 1 and 2 add text here, and that text has no "--" separator. A
			// device named A in state 2 therefore shows "A注册成功".
			int status_code=deviceItem.getOnLine();
			String status_name="";
			if(status_code==1){
				status_name="正在注册";
			}else if(status_code==2){
				status_name="注册成功";
			}else if(status_code==4){
				status_name="--注册失败";
			}else{
				status_name="--未注册";
			}
			holder.pic_iv.setImageResource(R.drawable.d_home_devce);
			holder.deviceName_tv.setText(deviceName+status_name);
			holder.romName_tv.setText("sip帐号");
		}else {
			String deviceName = deviceItem.getDeviceName();
			if (deviceName == null || deviceName.length() == 0) {
				deviceName = EMPTY;
			}
			String roomName = deviceItem.getRoomName();
			if (roomName == null || roomName.length() == 0) {
				roomName = EMPTY;
			}
			// The icon depends on both the device type and appDeviceId, not on the type alone.
			holder.pic_iv.setImageResource(DeviceTool.getDevicePicId(
					deviceItem.getDeviceType(), deviceItem.getAppDeviceId()));
			holder.deviceName_tv.setText(deviceName);
			holder.romName_tv.setText(roomName);
		}
		// Stored under a resource-id key so it does not overwrite the ViewHolder kept in the plain
		// tag. Code holding only the row view can read the bound item back with
		// getTag(R.id.tag_device).
		view.setTag(R.id.tag_device, deviceItem);
		
		return view;
	}

	private class ViewHolder {
		private ImageView pic_iv;
		private TextView deviceName_tv;
		private TextView romName_tv;
	}
}
