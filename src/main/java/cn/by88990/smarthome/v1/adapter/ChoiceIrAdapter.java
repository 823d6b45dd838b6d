/*
 * Lists DeviceInfo entries by name as a single-choice list in which the mark follows a device
 * number rather than a row position. The caller supplies the list and the checked number; setData
 * replaces only the number and redraws, while the list reference itself is read on every getCount
 * and getView. Each row is sized from the screen values and carries its DeviceInfo under
 * R.id.tag_device for click handlers.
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
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class ChoiceIrAdapter extends BaseAdapter {
	private List<DeviceInfo> deviceInfos;
	/**
	 * Compared with getDeviceInfoNo of each row, so several rows are marked if they share that
	 * number and none if no device has it.
	 */
	private int checkedIrNo;
	private LayoutInflater inflater;
	private int itemH;

	public ChoiceIrAdapter(Activity context, List<DeviceInfo> deviceInfos,
			int checkedIrNo) {
		this.deviceInfos = deviceInfos;
		this.checkedIrNo = checkedIrNo;

		inflater = LayoutInflater.from(context);
		// Height is the second resolution value times 88 divided by 1136 with truncation, so a
		// value of 1136 gives exactly 88.
		itemH = PhoneTool.obtainResolution(context)[1] * 88 / 1136;
	}

	public void setData(int checkedIrNo) {
		this.checkedIrNo = checkedIrNo;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return deviceInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectIrHolder holder;
		if (convertView == null) {
			holder = new SelectIrHolder();
			convertView = inflater.inflate(R.layout.room_floor_item, null);
			AbsListView.LayoutParams aLP = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemH);
			convertView.setLayoutParams(aLP);
			holder.choice_iv = (ImageView) convertView
					.findViewById(R.id.choice_iv);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		} else {
			holder = (SelectIrHolder) convertView.getTag();
		}
		DeviceInfo deviceInfo=deviceInfos.get(position);
		holder.name_tv.setText(deviceInfo.getDeviceName());
		// Both visibility states are set because a recycled row may carry the mark from another
		// device.
		if (checkedIrNo == deviceInfo
				.getDeviceInfoNo()) {
			holder.choice_iv.setVisibility(View.VISIBLE);
		} else {
			holder.choice_iv.setVisibility(View.INVISIBLE);
		}
		// Number then name separated by a bar, so device 7 named "Lamp" gives "7|Lamp".
		convertView.setContentDescription(deviceInfo.getDeviceInfoNo() + "|"
				+ deviceInfo.getDeviceName());
		// Separate key from the plain tag, which still holds the SelectIrHolder.
		convertView.setTag(R.id.tag_device, deviceInfo);
		return convertView;
	}

	private class SelectIrHolder {
		public ImageView choice_iv;
		public TextView name_tv;
	}

}
