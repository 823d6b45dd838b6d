/*
 * Shows a plain list of device type names, one text row each with a divider view beneath. The
 * names come in through the constructor and are not replaced afterwards. Each bind sets the text
 * and hides the divider only on the last row.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;

/**
 * 设备类型列表适配器
 * 
 */
public class DeviceTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Names in display order. Their count is the row count and decides which position counts as
	 * last.
	 */
	private String[] devieTypes;

	public DeviceTypeAdapter(Activity activity, String[] devieTypes) {
		this.inflater = LayoutInflater.from(activity);
		this.devieTypes = devieTypes;
	}

	@Override
	public int getCount() {
		return devieTypes.length;
	}

	@Override
	public Object getItem(int position) {
		return devieTypes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceTypeHolder holder = null;
		if (convertView == null) {
			holder = new DeviceTypeHolder();
			convertView = inflater.inflate(R.layout.devicetype_lv_item, null);
			holder.type_tv = (TextView) convertView
					.findViewById(R.id.deviceType_tv);
			holder.buttomview = (View) convertView
					.findViewById(R.id.buttomview);
			convertView.setTag(holder);
		} else {
			holder = (DeviceTypeHolder) convertView.getTag();
		}
		// 最后一项不显示底部分隔线
		if (position == devieTypes.length - 1) {
			// Visibility is set in both branches because a view recycled from the last row would
			// otherwise keep its divider hidden at another position.
			holder.buttomview.setVisibility(View.GONE);
		} else {
			holder.buttomview.setVisibility(View.VISIBLE);
		}
		holder.type_tv.setText(devieTypes[position]);
		return convertView;
	}

	/**
	 * Caches a row's text view and divider view.
	 */
	private class DeviceTypeHolder {
		private TextView type_tv;
		private View buttomview;
	}
}
