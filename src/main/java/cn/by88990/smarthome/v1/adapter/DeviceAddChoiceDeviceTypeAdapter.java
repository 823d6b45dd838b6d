/*
 * Shows device type names in fixed-size cells and highlights the one matching the currently chosen
 * numeric device type. The caller passes both the names and the chosen type code, and can swap
 * them later through setData, which triggers a rebind. While binding, each position is compared
 * with the position that obtainPositionByType derives from the type code. The names array must
 * therefore be ordered the way that mapping expects.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

/**
 * 设备类型选择适配器
 */
public class DeviceAddChoiceDeviceTypeAdapter extends BaseAdapter {

	private String[] types;
	private int type;
	private LayoutInflater inflater;
	private int itemW;
	private int itemH;

	public DeviceAddChoiceDeviceTypeAdapter(Activity activity, String[] types,
			int type) {
		this.types = types;
		this.type = type;
		this.inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		// Same 640 by 1136 reference scaling as the other adapters: a 720-pixel r[0] gives
		// 720*154/640 = 173.
		itemW = r[0] * 154 / 640;
		itemH = r[1] * 88 / 1136;
	}

	public void setData(String[] types, int type) {
		this.types = types;
		this.type = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return types.length;
	}

	@Override
	public Object getItem(int position) {
		return types[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelDeviceTypeHolder holder = null;
		if (convertView == null) {
			holder = new SelDeviceTypeHolder();
			convertView = inflater.inflate(R.layout.devicetype_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW,
					itemH);
			convertView.setLayoutParams(lp);
			holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
			convertView.setTag(holder);
		} else {
			holder = (SelDeviceTypeHolder) convertView.getTag();
		}
		String typeName = types[position];
		// Both branches set a background so a recycled cell never keeps a previous highlight. For
		// example, type 31 maps to position 2, so only the third cell gets c_blue.
		if (obtainPositionByType(type) == position) {
			holder.type_tv.setBackgroundResource(R.color.c_blue);
		} else {
			holder.type_tv.setBackgroundResource(R.color.nc_blue_b);
		}
		holder.type_tv.setText(typeName);
		// The name doubles as the content description, so accessibility services can identify a
		// cell by its label.
		convertView.setContentDescription(typeName);
		return convertView;
	}

	/**
	 * 根据设备类型取得其在列表中的位置
	 */
	private int obtainPositionByType(int type) {
		// Known codes map to positions 0 to 7. Any code not listed, such as 0, falls back to
		// position 0, the same slot as type 6, so an unknown type highlights the first cell.
		int pos = 0;
		switch (type) {
		case 5:
			pos = 1;
			break;
		case 6:
			pos = 0;
			break;
		case 14:
			pos = 3;
			break;
		case 31:
			pos = 2;
			break;
		case 80:
			pos = 6;
			break;
		case 81:
			pos = 7;
			break;

		case 998:
			pos = 4;
			break;

		case 999:
			pos = 5;
			break;
		default:
			break;
		}
		return pos;
	}

	public class SelDeviceTypeHolder {
		private TextView type_tv;
	}
}
