/*
 * Renders each DeviceItem as a sensor_item row with a signal icon, a battery icon, and arm and
 * disarm buttons, and can expand one row into an extra panel. Which of these parts show depends on
 * device type, link quality, battery value, arm status and online flag. Clicks go to the Alarmon,
 * Alarmoff and Mhaction listeners from SecurityActivity, which are identified by tags set on each
 * bind. The caller picks the expanded row with setCurrentposition and must then trigger a redraw
 * (for example setData or notifyDataSetChanged), since the setter does not refresh the list
 * itself.
 */
package cn.by88990.smarthome.v1.security.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.security.activity.SecurityActivity;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LanguageUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class SecurityAdapter extends BaseAdapter {

	private Resources res;
	private List<DeviceItem> deviceItems;
	/**
	 * Position of the one expanded row; the starting value -1 matches no position, so no row is
	 * expanded.
	 */
	private int currentposition = -1;
	private Activity activity;
	private LayoutInflater inflater;
	private SecurityActivity.Alarmoff alarmoffclick;
	private SecurityActivity.Alarmon alarmonclick;
	private SecurityActivity.Mhaction mhaction;

	/**
	 * phonew keeps the first resolution value so the switch size can be scaled per row.
	 */
	private int itemW, itemH, phonew;

	public int getCurrentposition() {
		return currentposition;
	}

	public void setCurrentposition(int currentposition) {
		this.currentposition = currentposition;
	}

	/**
	 * Keeps the activity for the language check in getView and precomputes the row size from the
	 * screen resolution.
	 */
	public SecurityAdapter(Activity activity, List<DeviceItem> deviceItems,
			SecurityActivity.Alarmon alarmonclick, SecurityActivity.Alarmoff alarmoffclcik, Dialog progDialog,
			SecurityActivity.Mhaction mhaction) {
		this.deviceItems = deviceItems;
		this.alarmoffclick = alarmoffclcik;
		this.alarmonclick = alarmonclick;
		this.mhaction = mhaction;

		res = activity.getResources();
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		phonew = r[0];
		// Same scaling as the door and window list: with r = {1080, 1920}, itemW = 1031 and itemH
		// = 260.
		itemW = r[0] * 611 / 640;
		itemH = r[1] * 154 / 1136;
	}

	public void setData(List<DeviceItem> items) {
		this.deviceItems = items;
		this.notifyDataSetChanged();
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
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		SensorHolder sensorHolder = null;
		DeviceItem deviceItem = deviceItems.get(position);
		if (view == null) {
			sensorHolder = new SensorHolder();
			view = inflater.inflate(R.layout.sensor_item, null);
			sensorHolder.electricly = (LinearLayout) view
					.findViewById(R.id.electricly);
			sensorHolder.sensoritem = (LinearLayout) view
					.findViewById(R.id.sensoritem);

			sensorHolder.sensor_iv = (ImageView) view
					.findViewById(R.id.sensor_iv);
			sensorHolder.sensor_tv = (TextView) view
					.findViewById(R.id.sensor_tv);
			sensorHolder.sensor_roomName = (TextView) view
					.findViewById(R.id.sensor_roomName);
			sensorHolder.electric_quantity = (ImageView) view
					.findViewById(R.id.electric_quantity);
			sensorHolder.signal = (ImageView) view.findViewById(R.id.signal);
			sensorHolder.linearlayout = (LinearLayout) view
					.findViewById(R.id.layout_other);// 另一个布局,点击出现
			sensorHolder.machinehandly = (LinearLayout) view
					.findViewById(R.id.machinehandly);
			
			sensorHolder.alarm_on = (LinearLayout) view
					.findViewById(R.id.alarm_on);
			sensorHolder.handly = (LinearLayout) view.findViewById(R.id.handly);

			// 另一个布局
			sensorHolder.iamgeView_alarm_on = (ImageView) sensorHolder.alarm_on
					.findViewById(R.id.iamgeView_alarm_on);
			sensorHolder.textview_alarm_on = (TextView) sensorHolder.alarm_on
					.findViewById(R.id.textview_alarm_on);
			sensorHolder.alarm_off = (LinearLayout) view
					.findViewById(R.id.alarm_off);
			sensorHolder.iamgeView_alarm_off = (ImageView) sensorHolder.alarm_off
					.findViewById(R.id.imageview_alarm_off);
			sensorHolder.textview_alarm_off = (TextView) sensorHolder.alarm_off
					.findViewById(R.id.textview_alarm_off);

			sensorHolder.onoffly = (LinearLayout) view
					.findViewById(R.id.onoffly);

			sensorHolder.alarm_edit = (LinearLayout) view
					.findViewById(R.id.alarm_edit);
			sensorHolder.imageView_edit = (ImageView) sensorHolder.alarm_edit
					.findViewById(R.id.imageview_edit);
			sensorHolder.textview_edit = (TextView) sensorHolder.alarm_edit
					.findViewById(R.id.textview_edit);
			sensorHolder.alarm_delete = (LinearLayout) view
					.findViewById(R.id.alarm_delete);
			sensorHolder.operCheckBox = (CheckBox) view
					.findViewById(R.id.oper_check_box);
			// The switch background is chosen once per inflated view, from the activity's language
			// at that moment.
			if(LanguageUtil.isZh(activity)){
				sensorHolder.operCheckBox.setBackgroundResource(R.drawable.chswitch_check);
			}else{
				sensorHolder.operCheckBox.setBackgroundResource(R.drawable.switch_check);
			}
			// Scales the switch to 80x40 on a 640-wide base: at 1080 px that is 1080*80/640 = 135
			// by 1080*40/640 = 67.
			LinearLayout.LayoutParams switch_cblp = new LinearLayout.LayoutParams(phonew * 80 / 640, phonew * 40 / 640);
			sensorHolder.operCheckBox.setLayoutParams(switch_cblp);
			sensorHolder.offline_iv = (ImageView) view
					.findViewById(R.id.offline_iv);
			sensorHolder.offline_ly = (LinearLayout) view
					.findViewById(R.id.offline_ly);
			view.setTag(sensorHolder);

			// Only the inner sensoritem gets the fixed size, so the expandable panel below it can
			// add height to the row.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemW,
					itemH);
			sensorHolder.sensoritem.setLayoutParams(lp);

		} else {
			sensorHolder = (SensorHolder) view.getTag();
		}

		deviceItem = deviceItems.get(position);
		Log.e("deviceItem.getDeviceType()",
				String.valueOf(deviceItem.getDeviceType()));
		// Hidden first so that only type 70 rows, handled below, show it on a recycled view.
		sensorHolder.handly.setVisibility(View.GONE);
		// Buckets link quality into five icons with upper bounds 10, 74, 111 and 150; for example
		// 80 falls in (74, 111] and shows signal_03.
		if (deviceItem.getLinkQuality() <= 10) {
			sensorHolder.signal.setImageResource(R.drawable.signal_01);
		} else if (deviceItem.getLinkQuality() > 10
				&& deviceItem.getLinkQuality() <= 74) {
			sensorHolder.signal.setImageResource(R.drawable.signal_02);
		} else if (deviceItem.getLinkQuality() > 74
				&& deviceItem.getLinkQuality() <= 111) {
			sensorHolder.signal.setImageResource(R.drawable.signal_03);
		} else if (deviceItem.getLinkQuality() > 111
				&& deviceItem.getLinkQuality() <= 150) {
			sensorHolder.signal.setImageResource(R.drawable.signal_04);
		} else {
			sensorHolder.signal.setImageResource(R.drawable.signal_05);
		}
		// INVISIBLE, not GONE, keeps the space of the arm and disarm buttons for types 60, 18 and
		// 42, so the layout does not shift.
		if (deviceItem.getDeviceType() == 60
				|| deviceItem.getDeviceType() == 18
				|| deviceItem.getDeviceType() == 42) {
			sensorHolder.alarm_on.setVisibility(View.INVISIBLE);
			sensorHolder.alarm_off.setVisibility(View.INVISIBLE);
		} else {
			sensorHolder.alarm_on.setVisibility(View.VISIBLE);
			sensorHolder.alarm_off.setVisibility(View.VISIBLE);
		}
		// Type 70 swaps the on/off switch strip for the handly strip.
		if (deviceItem.getDeviceType() == 70) {
			sensorHolder.handly.setVisibility(View.VISIBLE);
			sensorHolder.onoffly.setVisibility(View.GONE);
		} else {
			sensorHolder.onoffly.setVisibility(View.VISIBLE);
		}
		// 将不是电池的需要电量显示的均隐藏
		if (deviceItem.getDeviceType() != 18
				&& deviceItem.getDeviceType() != 42) {
			sensorHolder.electricly.setVisibility(View.VISIBLE);
			if (deviceItem.getBatteryValue() == 128) {
				sensorHolder.electric_quantity
						.setImageResource(R.drawable.electric_quantity4);
			} else if (deviceItem.getBatteryValue() == 129) {
				sensorHolder.electric_quantity
						.setImageResource(R.drawable.electric_quantity3);
			} else if (deviceItem.getBatteryValue() == 130) {
				sensorHolder.electric_quantity
						.setImageResource(R.drawable.electric_quantity2);
			} else if (deviceItem.getBatteryValue() == 131) {
				sensorHolder.electric_quantity
						.setImageResource(R.drawable.electric_quantity1);
			} else if (deviceItem.getBatteryValue() == 132) {
				sensorHolder.electric_quantity
						.setImageResource(R.drawable.electric_quantity0);
			} else {
				sensorHolder.electric_quantity
						.setImageResource(R.drawable.electric_quantity5);
			}
		} else {
			sensorHolder.electricly.setVisibility(View.INVISIBLE);
		}
		String name = deviceItem.getDeviceName();
		String roomName = deviceItem.getRoomName();

		// The icon depends on type, arm status and saturation together, so a change in any of them
		// needs a redraw to appear.
		sensorHolder.sensor_iv
				.setImageResource(DeviceTool.getSecurityIconandarmstatus(
						deviceItem.getDeviceType(),
						deviceItem.getArmStatus(), deviceItem.getSaturation()));
		if (name == null || name.length() == 0) {
			sensorHolder.sensor_tv.setText("设备无名称");
		} else {
			sensorHolder.sensor_tv.setText(name);
		}
		if (roomName == null || roomName.trim().length() == 0) {
			sensorHolder.sensor_roomName.setText("未设置房间");
		} else {
			sensorHolder.sensor_roomName.setText(roomName);
		}

		// The active button gets the _2 image and white text, and the other gets the _1 image and
		// 0x99000000 text, which is black at about 60% opacity.
		if (deviceItem.getArmStatus() == 1) { // 1是撤防，非1是布防
			sensorHolder.iamgeView_alarm_off
					.setImageResource(R.drawable.alarmoff_small_2);
			sensorHolder.textview_alarm_off.setTextColor(Color.WHITE);
			sensorHolder.iamgeView_alarm_on
					.setImageResource(R.drawable.alarm_small_1);
			sensorHolder.textview_alarm_on.setTextColor(0x99000000);
		} else {
			sensorHolder.iamgeView_alarm_on
					.setImageResource(R.drawable.alarm_small_2);
			sensorHolder.textview_alarm_on.setTextColor(Color.WHITE);
			sensorHolder.iamgeView_alarm_off
					.setImageResource(R.drawable.alarmoff_small_1);
			sensorHolder.textview_alarm_off.setTextColor(0x99000000);
		}
		// Only 0 and 1 are handled; any other value leaves the offline indicators as the recycled
		// view last had them.
		int offline = deviceItem.getOnLine();
		if (offline == 0) {
			sensorHolder.offline_iv.setVisibility(View.VISIBLE);
			sensorHolder.offline_ly.setVisibility(View.VISIBLE);
		} else if (offline == 1) {
			sensorHolder.offline_iv.setVisibility(View.GONE);
			sensorHolder.offline_ly.setVisibility(View.GONE);
		}
		// The tags are Integer positions into the current list, so the listeners must read them
		// against the same list that was bound.
		sensorHolder.alarm_on.setOnClickListener(alarmonclick);
		sensorHolder.alarm_on.setTag(position);
		sensorHolder.alarm_off.setOnClickListener(alarmoffclick);
		sensorHolder.alarm_off.setTag(position);
		// Only the row equal to currentposition shows the panel, at five sixths of the row height,
		// for example 260*5/6 = 216 px.
		if (position == currentposition) {
			sensorHolder.linearlayout.setVisibility(View.VISIBLE);
			Log.e("SecuritySendirAdapter", "SecuritySendirAdapter---->"
					+ String.valueOf(position));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemW,
					itemH * 5 / 6);
			sensorHolder.linearlayout.setLayoutParams(lp);
		} else {
			sensorHolder.linearlayout.setVisibility(View.GONE);
			sensorHolder.alarm_edit.setClickable(false);
			sensorHolder.alarm_delete.setClickable(false);
		}
		// The switch shows checked only when status is exactly 1; its tag is the device number as
		// a String, not the position.
		int status = deviceItem.getStatus();
		sensorHolder.operCheckBox.setChecked(status == 1);
		sensorHolder.operCheckBox.setTag(deviceItem.getDeviceNo() + "");
		sensorHolder.operCheckBox.setOnClickListener(mhaction);

		return view;
	}

	/**
	 * Caches every child view of a sensor row, including the nested arm, disarm and edit parts
	 * found inside their own containers.
	 */
	private class SensorHolder {
		private ImageView sensor_iv; // 图标
		private TextView sensor_tv; // 名称
		private TextView sensor_roomName; // 房间名称

		private LinearLayout sensoritem;
		private LinearLayout handly;
		private ImageView electric_quantity;
		private ImageView signal;
		private ImageView offline_iv;
		private LinearLayout linearlayout;
		private LinearLayout machinehandly;
		private LinearLayout electricly;
		private LinearLayout onoffly;
		private LinearLayout offline_ly;
		// 布防、撤防按钮
		private LinearLayout alarm_on;
		private ImageView iamgeView_alarm_on;
		private TextView textview_alarm_on;
		private LinearLayout alarm_off;
		private ImageView iamgeView_alarm_off;
		private TextView textview_alarm_off;
		private LinearLayout alarm_edit;
		private ImageView imageView_edit;
		private TextView textview_edit;
		private LinearLayout alarm_delete;
		private CheckBox operCheckBox;
	}
}
