/*
 * Lists an int array as text rows, showing each number itself and also using it as the row's
 * content description. The constructor sizes rows once by scaling the resolution by 590/640 for
 * the width and 70/1136 for the height. getView inflates, styles and sizes a row only when no
 * recycled view is given, and otherwise reuses the holder kept in the view's tag.
 */
package cn.by88990.smarthome.v1.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

public class MDSOrAPLAdapter extends BaseAdapter {

	private int[] data;
	private LayoutInflater inflater;
	private int itemW;
	private int itemH;

	public MDSOrAPLAdapter(Activity activity, int[] data) {
		this.data = data;
		inflater = LayoutInflater.from(activity);
		int result[] = PhoneTool.obtainResolution(activity);
		itemW = result[0] * 590 / 640;
		// For example, 1920 gives 1920*70/1136 = 118, and the multiplication comes first so the
		// integer division loses less.
		itemH = result[1] * 70 / 1136;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeZomeNtpHolder holder;
		if (convertView == null) {
			holder = new TimeZomeNtpHolder();
			convertView = inflater.inflate(R.layout.devicetype_item,null);
			convertView.setBackgroundResource(R.drawable.set_item_selector);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
			convertView.setLayoutParams(lp);
			holder.timeZomeOrNtp = (TextView) convertView.findViewById(R.id.type_tv);
			convertView.setTag(holder);
		} else {
			holder = (TimeZomeNtpHolder) convertView.getTag();
		}

		// The number is shown as plain decimal, so 5 becomes "5"; no resource lookup takes place.
		String itmeName = String.valueOf(data[position]);
		holder.timeZomeOrNtp.setText(itmeName);
		convertView.setContentDescription(itmeName);

		return convertView;
	}

	/**
	 * A separate inner class of this adapter, even though it shares its name with the holder in
	 * the time-zone adapter.
	 */
	public class TimeZomeNtpHolder {

		private TextView timeZomeOrNtp;
	}
}
