/*
 * Lists devices offered for joining; each row shows a type label, the extended address and a
 * checkbox. Selection lives in a map keyed by extended address that the caller supplies. The
 * adapter only reads that map to set each checkbox, so the caller must update it and rebind for a
 * change to appear. The label comes from sensor type names for sensor ids, from Constat for other
 * ids, and falls back to the hex id. The checkbox is tagged with the address and is also attached
 * to the type text view, so either view leads back to the row's device.
 */
package cn.by88990.smarthome.v1.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceJoinInReq;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;
import java.util.Map;

/**
 * 设备加入适配器
 */
public class DeviceJoinInAdapter extends BaseAdapter {

	private List<DeviceJoinInReq> deviceJoinInReqs_list;
	private Resources res;
	private LayoutInflater inflater;
	private int itemH;
	/**
	 * Selected devices keyed by extended address. It may be null, in which case no box is checked.
	 */
	private Map<String, DeviceJoinInReq> selectedDeviceJoinIns_map;

	public DeviceJoinInAdapter(Context context,
			List<DeviceJoinInReq> deviceJoinInReqs_list,
			Map<String, DeviceJoinInReq> selectedDeviceJoinIns_map) {
		this.deviceJoinInReqs_list = deviceJoinInReqs_list;
		this.selectedDeviceJoinIns_map = selectedDeviceJoinIns_map;
		res = context.getResources();
		inflater = LayoutInflater.from(context);
		// A 1920-pixel r[1] gives 1920*90/1136 = 152 pixels of row height.
		itemH = PhoneTool.obtainResolution(context)[1]*90/ 1136;
	}

	public void setData(List<DeviceJoinInReq> deviceJoinInReqs_list) {
		this.deviceJoinInReqs_list = deviceJoinInReqs_list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return deviceJoinInReqs_list.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceJoinInReqs_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.devices_join_in_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemH);
			convertView.setLayoutParams(lp);
			holder.select_cb = (CheckBox) convertView
					.findViewById(R.id.select_cb);
			holder.deviceType_tv = (TextView) convertView
					.findViewById(R.id.deviceType);
			holder.deviceAddress_tv = (TextView) convertView
					.findViewById(R.id.deviceAddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DeviceJoinInReq deviceJoinInReq = deviceJoinInReqs_list.get(position);
		int appDeviceId = deviceJoinInReq.getAppDeviceId();
		String type = "";
		try {
			// Sensor ids take their label from a sensor type code rather than from the app device
			// id.
			if (DeviceTool.isSensor(appDeviceId)) {
				int sType = deviceJoinInReq.getDeviceType();
				// 1021 and 1022 force codes 38 and 39. 1026, 1032 and every other sensor id keep
				// the device type reported in the request.
				if (appDeviceId == 1021) {//气敏
					sType = 38;
				} else if (appDeviceId == 1022) {//烟雾
					sType = 39;
				} else if (appDeviceId == 1026) {
					sType = deviceJoinInReq.getDeviceType();
				} else if (appDeviceId == 1032) {
					sType = deviceJoinInReq.getDeviceType();
				}
				type = DeviceTool.getSensorTypeName(res, sType);
			} else {
				// Any exception during either lookup is swallowed and leaves type empty, so the
				// hex fallback below is used instead of failing the row.
				type = Constat.getAppDeviceIdType(res, appDeviceId);
			}
		} catch (Exception e) {
		}
		if (type == null || type.length() == 0) {
			// For example, an id of 4100 with no known label shows as "0x1004".
			type = "0x" + Integer.toHexString(appDeviceId);
		}
		holder.deviceType_tv.setText(type);

		String deviceAddress = deviceJoinInReq.getExtAddr();
		// The explicit uncheck in the else branch is needed because a recycled row may still show
		// the previous device's checked state.
		if (selectedDeviceJoinIns_map != null
				&& selectedDeviceJoinIns_map.containsKey(deviceAddress)) {
			holder.select_cb.setChecked(true);
		} else {
			holder.select_cb.setChecked(false);
		}
		// Concatenating with "" shows a null address as the text "null".
		holder.deviceAddress_tv.setText(deviceAddress + "");
		// Storing the address on the checkbox lets it be read back from the checkbox view itself.
		holder.select_cb.setTag(deviceAddress);
		holder.deviceType_tv.setTag(holder.select_cb);// 把复选框挂到类型控件上，点击时可取到
		holder.deviceType_tv.setContentDescription(deviceAddress);
		return convertView;
	}

	private static class ViewHolder {
		private CheckBox select_cb;
		private TextView deviceType_tv;
		private TextView deviceAddress_tv;
	}
}
