/*
 * Lists the device actions bound to a scene, one row per SceneBindInfo, with a device name, a text
 * for the bound command and a delete icon. For each row, getView looks up the DeviceInfo through
 * DeviceInfoDao by device number. It uses that device's app device id and type to choose both the
 * shown name and which DeviceTool helper renders the command text. It then stores on the delete
 * icon the identifiers it needs. setData replaces the list and redraws at once.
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
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.SceneBindInfo;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class SceneBindInfoAdapter extends BaseAdapter {

	private Context context;
	private List<SceneBindInfo> sceneBindInfos;
	private LayoutInflater inflater;
	private String strNull = "--";
	private int itemH; // item 高度

	private static final String TAG = "SceneBindInfoAdapter";

	public SceneBindInfoAdapter(Context context,
			List<SceneBindInfo> sceneBindInfos) {
		this.context = context;
		this.sceneBindInfos = sceneBindInfos;
		inflater = LayoutInflater.from(context);
		// Computed once rather than per row: 90 scaled by the second resolution entry over 1136,
		// so 1136 gives 90 and 1920 gives 90*1920/1136 = 152.
		itemH = 90 * PhoneTool.obtainResolution(context)[1] / 1136;
	}

	public void setData(List<SceneBindInfo> sceneBindInfos) {
		this.sceneBindInfos = sceneBindInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sceneBindInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return sceneBindInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BindedHolder holder;
		if (convertView == null) {
			holder = new BindedHolder();
			convertView = inflater.inflate(
					R.layout.hm_scene_bindeddevicelist_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemH);
			convertView.setLayoutParams(lp);

			holder.delDevice_iv = (ImageView) convertView
					.findViewById(R.id.delDevice_iv);
			holder.deviceInfoName_tv = (TextView) convertView
					.findViewById(R.id.deviceName_tv);
			holder.order_tv = (TextView) convertView
					.findViewById(R.id.order_tv);

			convertView.setTag(holder);
		} else {
			holder = (BindedHolder) convertView.getTag();
		}

		SceneBindInfo sceneBindInfo = sceneBindInfos.get(position);
		LogUtil.i(TAG, "getView()-sceneBindInfo" + sceneBindInfo);
		int deviceInfoNo = sceneBindInfo.getDeviceInfoNo();

		// 查询得到deviceInfo
		DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
		DeviceInfo device = deviceInfoDao
				.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
		int appDeviceId = device.getAppDeviceId();
		LogUtil.d(TAG, "getView()-device=" + device);

		String deviceName = sceneBindInfo.getDeviceInfoName();
		// A null or empty stored name shows as "--", and that same text goes into the delete
		// icon's content description.
		if (deviceName == null || deviceName.equals("")) {
			deviceName = strNull;
		}

		// For these three app device ids, a device of type 65535 takes the name of the endpoint-1
		// device at the same extended address. If no such device exists, the earlier name is kept.
		if (appDeviceId == 258
				|| appDeviceId == 261
				|| appDeviceId == 264) {

			/** 在场景绑定详情中,控制板 特殊处理: 取同地址端点1设备的名称 **/
			if (device.getDeviceType() == 65535) {
				DeviceInfo mainDevice = deviceInfoDao
						.selDeviceByAddressAndEndPoint(device.getExtAddr(), 1);
				if (mainDevice != null) {
					deviceName = mainDevice.getDeviceName();
				}
			}

		}
		holder.deviceInfoName_tv.setText(deviceName);

		// 决定设备指令
		int deviceType = sceneBindInfo.getDeviceType();
		int onOffFlag = sceneBindInfo.getOnOffFlag();
		String order = sceneBindInfo.getOrder();

		// 取设防/撤防
		if (order.equals("000000")) {
			int vaule = sceneBindInfo.getStatus();
			if (vaule == 0) {
				holder.order_tv.setText("设防");// 0x00
			} else if (vaule == 1) {
				holder.order_tv.setText("撤防");// 0x01
			}
		} else if (onOffFlag == 0
				&& (deviceType == 0
						|| deviceType == 2 || deviceType == 32)
				&& "010012".equals(order)) {
			holder.order_tv.setText(R.string.linkage_off);

		} else if (onOffFlag == 1
				&& (deviceType == 0
						|| deviceType == 2 || deviceType == 32)
				&& "010012".equals(order)) {
			holder.order_tv.setText(R.string.linkage_on);

		} else if (appDeviceId == 14) {// 窗帘特殊处理
			if (device.getEndPoint() == 2) {
				LogUtil.d(TAG, "getView()-device是旧窗帘，并且是绑定的是二路设备");
				holder.order_tv.setText(R.string.linkage_off);
			} else {
				holder.order_tv.setText(R.string.linkage_on);
			}
		} else if (appDeviceId == 0x0102 || appDeviceId == 261
				|| appDeviceId == 0x0108) {

			if (device.getDeviceType() == 32) {
				holder.order_tv.setText(DeviceTool.getOrderAndName(context,
						sceneBindInfo.getOrder(), sceneBindInfo.getDeviceType(),
						sceneBindInfo.getStatus(), 1));
			} else {
				holder.order_tv.setText(DeviceTool.getOrderAndName(context,
						sceneBindInfo.getOrder(), sceneBindInfo.getDeviceType(),
						sceneBindInfo.getStatus(), 0));
			}
		} else if (appDeviceId == 0x0660) {// 背景音乐
			holder.order_tv.setText(DeviceTool.getBackgroudMusicOrderAndName(
					context, sceneBindInfo.getOrder()));
		} else {
			holder.order_tv.setText(DeviceTool.getOrderName(context,
					sceneBindInfo.getOrder(), sceneBindInfo.getDeviceType(),
					sceneBindInfo.getStatus()));
		}

		// The tag gives the row position, and the content description packs device number, shown
		// name and scene-bind number; device 7 with no name in bind 3 gives "7|--|3".
		holder.delDevice_iv.setTag(position);
		holder.delDevice_iv.setContentDescription(deviceInfoNo + "|"
				+ deviceName + "|" + sceneBindInfo.getSceneBindNo());

		return convertView;
	}

	private static class BindedHolder {
		private TextView deviceInfoName_tv;
		private TextView order_tv;
		private ImageView delDevice_iv;
	}

}
