/*
 * Lists DeviceInfo entries by name, showing the check image only on the entry whose device info
 * number equals sensorNo and hiding the bottom view on the last row. Rows are recycled through
 * ViewHolder. sensorNo and the list are set only in the constructor.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceInfo;

import java.util.List;

public class SensorAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DeviceInfo> sensor_list;
	/**
	 * Matched against DeviceInfo.getDeviceInfoNo(); if no entry matches, no row shows a check.
	 */
	private int sensorNo;
	
	public SensorAdapter(Activity context,List<DeviceInfo> sensor_list,int sensorNo){
		this.sensor_list = sensor_list;
		this.sensorNo=sensorNo;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sensor_list.size();
	}

	@Override
	public Object getItem(int position) {
		return sensor_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.linkage_sensor_item, null);
			
			holder.sensorName_tv = (TextView) convertView.findViewById(R.id.sensorName_tv);
			holder.check_iv = (ImageView) convertView.findViewById(R.id.check_iv);
			holder.linkagesenitem_buttomview = convertView.findViewById(R.id.linkagesenitem_buttomview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		DeviceInfo socket = (DeviceInfo) sensor_list.get(position);
		
		holder.sensorName_tv.setText(socket.getDeviceName());
		
		if(socket.getDeviceInfoNo() ==sensorNo){
			holder.check_iv.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the check image's layout space, so names line up whether or not a
			// row is checked.
			holder.check_iv.setVisibility(View.INVISIBLE);
		}
		// Only the last position hides the bottom view. With 4 entries, position 3 gets GONE and
		// positions 0 to 2 get VISIBLE, which also restores a row recycled from the last slot.
		if(position == sensor_list.size() -1){
			holder.linkagesenitem_buttomview.setVisibility(View.GONE);
		}else{
			holder.linkagesenitem_buttomview.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private class ViewHolder{
		private TextView sensorName_tv;
		private ImageView check_iv;
		private View linkagesenitem_buttomview;
	}

}
