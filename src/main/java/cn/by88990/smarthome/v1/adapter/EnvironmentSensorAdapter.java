/*
 * Shows environment sensor rows with signal bars from link quality, a battery level, an icon, a
 * name, a room, an offline marker and a reading with a tip. The reading is decoded from status and
 * saturation by StringUtil.getSensorData, then formatted per device type by showSensorValue.
 * currentposition marks the one row whose extra layout is expanded, and -1 matches no row.
 * setCurrentposition does not refresh the list, so a change only appears once the list redraws,
 * for example after setData or notifyDataSetChanged.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.NumericUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.Tiputil;

import java.util.List;

public class EnvironmentSensorAdapter extends BaseAdapter{
	private Activity activity;
	private List<DeviceItem> deviceItems;
	private Dialog progDialog;
	private Resources res;
	private LayoutInflater inflater;
	/**
	 * Positions start at 0, so the initial -1 expands no row.
	 */
	private int currentposition=-1;
	//资源适配
	private int itemW, itemH;
	public int getCurrentposition() {
		return currentposition;
	}

	/**
	 * This only stores the index; the list must be redrawn to expand or collapse a row.
	 */
	public void setCurrentposition(int currentposition) {
		this.currentposition = currentposition;
	}

	public EnvironmentSensorAdapter(Activity activity, List<DeviceItem> deviceItems) {
		this.activity=activity;
		this.deviceItems = deviceItems;
		res = activity.getResources();
		inflater = LayoutInflater.from(activity);
		//资源适配
		int[] r = PhoneTool.obtainResolution(activity);
		itemW =r[0]*611/640;
		itemH = r[1]*154/1136;
	}

	public void setData(List<DeviceItem> deviceItems) {
		this.deviceItems = deviceItems;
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
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		SensorHolder sensorHolder;
		if (convertView == null) {
			sensorHolder = new SensorHolder();
			convertView = inflater.inflate(R.layout.environmentsensor_item, null);

			sensorHolder.sensoritem=(LinearLayout) convertView.findViewById(R.id.sixsensoritem);	
			sensorHolder.sensor_iv = (ImageView) convertView.findViewById(R.id.sixsensor_iv);
			sensorHolder.sensor_tv = (TextView) convertView.findViewById(R.id.sixsensor_tv);
			sensorHolder.sensor_roomName = (TextView) convertView.findViewById(R.id.sixsensor_roomName);	
			sensorHolder.environmenttext=(TextView) convertView.findViewById(R.id.sixenvironment_text);
			sensorHolder.environmenttip=(TextView) convertView.findViewById(R.id.sixenvironmenttip);
			sensorHolder.electric_quantity=(ImageView) convertView.findViewById(R.id.sixdianliangshow);
			sensorHolder.linearlayout=(LinearLayout) convertView.findViewById(R.id.sixlayout_other);
			sensorHolder.signal=(ImageView) convertView.findViewById(R.id.sixxinhaoshow);
			sensorHolder.offline_iv = (ImageView) convertView.findViewById(R.id.sixoffline_iv);
			sensorHolder.offline_ly=(LinearLayout) convertView.findViewById(R.id.sixoffline_ly);
			sensorHolder.electricly=(LinearLayout) convertView.findViewById(R.id.sixelectricly);
			convertView.setTag(sensorHolder);
			//资源适配
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemW,itemH);
			// Unlike the other row adapters, this one sizes the inner sensoritem layout rather
			// than the row root, using LinearLayout params.
			sensorHolder.sensoritem.setLayoutParams(lp);

		} else {
			sensorHolder = (SensorHolder) convertView.getTag();
		}
		DeviceItem deviceItem = deviceItems.get(position);
		// The else-if order makes each lower bound redundant: at most 10 gives signal_01, 11 to 74
		// gives signal_02, 75 to 111 gives signal_03, 112 to 150 gives signal_04, and anything
		// higher gives signal_05. For example, a link quality of 80 shows signal_03.
		if(deviceItem.getLinkQuality()<=10){
			sensorHolder.signal.setImageResource(R.drawable.signal_01);
		}else if(deviceItem.getLinkQuality()>10&&deviceItem.getLinkQuality()<=74){
			sensorHolder.signal.setImageResource(R.drawable.signal_02);
		}else if(deviceItem.getLinkQuality()>74&&deviceItem.getLinkQuality()<=111){
			sensorHolder.signal.setImageResource(R.drawable.signal_03);
		}else if(deviceItem.getLinkQuality()>111&&deviceItem.getLinkQuality()<=150){
			sensorHolder.signal.setImageResource(R.drawable.signal_04);
		}else{
			sensorHolder.signal.setImageResource(R.drawable.signal_05);
		}
		
		// 类型43、45不显示电量
		if(deviceItem.getDeviceType()!=43&&deviceItem.getDeviceType()!=45){
			sensorHolder.electricly.setVisibility(View.VISIBLE);
			// Battery codes 128 to 132 map in turn to electric_quantity4 down to
			// electric_quantity0, and any other value falls back to electric_quantity5. For
			// example, 130 shows electric_quantity2.
			if(deviceItem.getBatteryValue()==128){
				sensorHolder.electric_quantity.setImageResource(R.drawable.electric_quantity4);
			}else if(deviceItem.getBatteryValue()==129){
				sensorHolder.electric_quantity.setImageResource(R.drawable.electric_quantity3);
			}else if(deviceItem.getBatteryValue()==130){

				sensorHolder.electric_quantity.setImageResource(R.drawable.electric_quantity2);
			}else if(deviceItem.getBatteryValue()==131){
				sensorHolder.electric_quantity.setImageResource(R.drawable.electric_quantity1);
			}else if(deviceItem.getBatteryValue()==132){
				sensorHolder.electric_quantity.setImageResource(R.drawable.electric_quantity0);
			}else{
				sensorHolder.electric_quantity.setImageResource(R.drawable.electric_quantity5);
			}
			
		}else{
			// INVISIBLE rather than GONE keeps the battery area's space, so the row layout does
			// not shift for types 43 and 45.
			sensorHolder.electricly.setVisibility(View.INVISIBLE);
		}
			
		String name = deviceItem.getDeviceName();
		String roomName = deviceItem.getRoomName();
		sensorHolder.sensor_iv.setImageResource(DeviceTool.getSecurityIcon(deviceItem.getDeviceType()));
		int status = deviceItem.getStatus();
		int saturation = deviceItem.getSaturation();
		// The decoded short is widened to int when it is passed to showSensorValue.
		short data = StringUtil.getSensorData(status, saturation);
		String[] result = showSensorValue(deviceItem.getDeviceType(), data);
		// For a device type that showSensorValue does not handle, both entries stay null, and a
		// TextView shows null as empty text.
		sensorHolder.environmenttext.setText(result[0]);
		sensorHolder.environmenttip.setText(result[1]);
		// An empty name falls back to a fixed label. The room check also trims, so a room made
		// only of spaces counts as unset, while a name made only of spaces is shown as it is.
		if (name != null && name.length() != 0) {
			sensorHolder.sensor_tv.setText(name);
		} else {
			sensorHolder.sensor_tv.setText("设备无名称");
		}
		if (roomName != null && roomName.trim().length() != 0) {
			sensorHolder.sensor_roomName.setText(roomName);
		} else {
			sensorHolder.sensor_roomName.setText("未设置房间");
		}
		
		int offline=deviceItem.getOnLine();
		// Online 0 shows the offline views and 1 hides them; other values keep the recycled row's
		// previous state.
		if(offline==0)
		
		{
			sensorHolder.offline_iv.setVisibility(View.VISIBLE);

			sensorHolder.offline_ly.setVisibility(View.VISIBLE);
		}
		
		
		else if(offline==1){
			
			sensorHolder.offline_iv.setVisibility(View.GONE);
			sensorHolder.offline_ly.setVisibility(View.GONE);

		}

		//选中项展开
if(position==currentposition){
	// The expanded section gets five sixths of the item height, e.g. an itemH of 260 gives 1300/6
	// = 216. It also logs on every bind of the expanded row.
	sensorHolder.linearlayout.setVisibility(View.VISIBLE);
	Log.e("SecuritySendirAdapter", "SecuritySendirAdapter---->" + String.valueOf(position));
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemW,itemH*5/6);
	sensorHolder.linearlayout.setLayoutParams(lp);
}else{
	// Every other row collapses its section with GONE, so a recycled row never keeps the expansion
	// of an earlier position.
	sensorHolder.linearlayout.setVisibility(View.GONE);
}
	
		return convertView;
	}
	/**
	 * 
	 * Description 处理器用户数据获取
	 * 
	 * @param type
	 *            传感器类型
	 * @param value
	 *            传感器的值
	 * @return 显示值和提示
	 */
	private String[] showSensorValue(int type, int value) {

		// result[0] holds the display text and result[1] the tip from Tiputil.gettip, which always
		// receives the raw value. Types 27 and 43 append a unit string to the raw number. Type 44
		// picks one of two fixed labels with 160 as the threshold. Type 45 picks one of three
		// labels, using the bands above 89, below 70, and 70 to 89.
		String[] result = new String[2];
		if (type == 27) {
			result[0] = value
					+ activity.getResources()
							.getString(R.string.lux);
			result[1] = Tiputil.gettip(type, value);
		} else if (type == 37) {
			// Types 37 and 38 carry the reading in hundredths, so a raw value of 2356 becomes
			// 23.56 before its unit is appended.
			double newvalue = NumericUtil.RoundingDouble(value / 100.0, 2);
			result[0] = newvalue
					+ activity.getResources().getString(
							R.string.sheshidu);
			result[1] = Tiputil.gettip(type, value);
		} else if (type == 38) {
			double newvalue = NumericUtil.RoundingDouble(value / 100.0, 2);
			result[0] = newvalue
					+ activity.getResources().getString(
							R.string.baifenhao);
			result[1] = Tiputil.gettip(type, value);
		} else if (type == 43) {
			result[0] = value
					+ activity.getResources().getString(
							R.string.haokelifangmi);
			result[1] = Tiputil.gettip(type, value);
		} else if (type == 44) {
			if (value < 160) {
				result[0] = "正常";
			} else {
				result[0] = "偏高";
			}
			result[1] = Tiputil.gettip(type, value);
		} else if (type == 45) {
			if (value > 89) {
				result[0] = "好";
			} else if (value < 70) {
				result[0] = "差";
			} else {
				result[0] = "正常";
			}
			result[1] = Tiputil.gettip(type, value);
		}

		return result;
	}
	private class SensorHolder {
		private LinearLayout sensoritem;
		private ImageView sensor_iv,offline_iv;
		private ImageView electric_quantity,signal;
		private TextView sensor_tv;
		private TextView sensor_roomName;
		private TextView environmenttext;
		private TextView environmenttip;
		private LinearLayout linearlayout;
		private LinearLayout electricly,offline_ly;
		
	}

}
