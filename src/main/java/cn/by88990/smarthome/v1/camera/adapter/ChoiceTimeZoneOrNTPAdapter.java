/*
 * Fills a list widget with one text row per entry of an int array of string resource ids, showing
 * the resolved string and also using it as the row's content description. The constructor works
 * out a fixed row size once from the resolution. getView then inflates, styles and sizes a row
 * only when it is given no recycled view, and otherwise reuses the holder stored in that view's
 * tag.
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

public class ChoiceTimeZoneOrNTPAdapter extends BaseAdapter {

	private Activity activity;
	private int[] data;
	private LayoutInflater inflater;
	private int itemW;
	private int itemH;

	public ChoiceTimeZoneOrNTPAdapter(Activity activity, int[] data) {
		this.activity = activity;
		this.data = data;
		inflater = LayoutInflater.from(activity);
		int result[] = PhoneTool.obtainResolution(activity);
		// Scales a 640x1136 design with a 590 by 70 row, multiplying before dividing to keep
		// integer precision; with a resolution of 1080 and 1920 this gives 1080*590/640 = 995 and
		// 1920*70/1136 = 118.
		itemW = result[0] * 590 / 640;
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
			// Inflating with no parent drops the layout root's own params, so the AbsListView
			// params set just below decide the row size.
			convertView = inflater.inflate(R.layout.devicetype_item, null);
			convertView.setBackgroundResource(R.drawable.set_item_selector);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
			convertView.setLayoutParams(lp);
			holder.timeZomeOrNtp = (TextView) convertView.findViewById(R.id.type_tv);
			convertView.setTag(holder);
		} else {
			holder = (TimeZomeNtpHolder) convertView.getTag();
		}

		// Each data entry must be a valid string resource id, since getString throws on an unknown
		// id.
		String itmeName = activity.getResources().getString(data[position]);
		holder.timeZomeOrNtp.setText(itmeName);
		convertView.setContentDescription(itmeName);

		return convertView;
	}

	/**
	 * Caches the row's text view so recycled rows skip findViewById.
	 */
	public class TimeZomeNtpHolder {

		private TextView timeZomeOrNtp;
	}
}
