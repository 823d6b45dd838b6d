/*
 * Lists Crontab items, each showing its name and a one-line kind label: the weekly text when
 * getWeek is non-zero and the single text when it is zero. Both constructors load the two labels
 * into times_arr and compute the row height from the resolution. The list is replaced through
 * setData or setCrontabs, and none of them calls notifyDataSetChanged, so the caller must. Rows
 * reuse views through a ViewHolder tag and also carry their Crontab under a keyed tag.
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
import cn.by88990.smarthome.v1.bo.Crontab;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;
import java.util.Map;

public class NewCrontabAdapter extends BaseAdapter {

	private int itemH, itemW;
	private String[] times_arr;

	private List<Crontab> crontabs_list;

	private LayoutInflater inflater;

	/**
	 * Like the two-argument constructor, this one sets itemH, but it keeps no reference
	 * to the map.
	 */
	public NewCrontabAdapter(Activity context, List<Crontab> crontabs_list,
			Map<Integer, Integer> selectedCrontab_map) {
		this.crontabs_list = crontabs_list;
		inflater = LayoutInflater.from(context);
		int[] r = PhoneTool.obtainResolution(context);
		// The height scales r[1] against a 1136 base: r[1] = 1920 gives 1920*90/1136 = 152 pixels.
		itemH = r[1] * 90 / 1136;
		// Index 0 holds the weekly text and index 1 the single text, and getView relies on this
		// order.
		times_arr = new String[2];
		times_arr[0] = context
				.getString(R.string.create_update_crontab_weeks);
		times_arr[1] = context
				.getString(R.string.create_update_crontab_single);
	}
	
	public NewCrontabAdapter(Activity context, List<Crontab> crontabs_list) {
		this.crontabs_list = crontabs_list;
		inflater = LayoutInflater.from(context);
		times_arr = new String[2];
		times_arr[0] = context
				.getString(R.string.create_update_crontab_weeks);
		times_arr[1] = context
				.getString(R.string.create_update_crontab_single);
		int[] r = PhoneTool.obtainResolution(context);
		itemH = r[1] * 90 / 1136;
	}

	public void setData(List<Crontab> crontabs_list,
			Map<Integer, Integer> selectedCrontab_map) {
		// The map argument is not stored; only the list reference is replaced, and the view is not
		// refreshed here.
		this.crontabs_list = crontabs_list;
	}
	
	public void setData(List<Crontab> crontabs_list) {
		this.crontabs_list = crontabs_list;
	}

	public void setCrontabs(List<Crontab> crontabs_list) {
		this.crontabs_list = crontabs_list;
	}

	@Override
	public int getCount() {
		// The list must be non-null from construction onward, because the count and item lookups
		// read it directly.
		return crontabs_list.size();
	}

	@Override
	public Object getItem(int position) {
		return crontabs_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.newhm_crontab_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemH);
			convertView.setLayoutParams(lp);
			holder.hm_crontab_name = (TextView) convertView
					.findViewById(R.id.hm_crontab_name);
			holder.hm_crontab_detail_one = (TextView) convertView
					.findViewById(R.id.hm_crontab_detail_one);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Crontab crontab = crontabs_list.get(position);
		// The keyed tag stores the bound Crontab next to the holder tag without overwriting it, so
		// code that holds the row view can fetch it with getTag(R.id.hm_crontab_name).
		convertView.setTag(R.id.hm_crontab_name, crontab);
		holder.hm_crontab_name.setText(crontab.getName());
		int week=crontab.getWeek();
		// A week of zero selects the single label; any other value, negatives included, selects
		// the weekly one.
		if(week==0){
			holder.hm_crontab_detail_one.setText(times_arr[1]);
		}else{
			holder.hm_crontab_detail_one.setText(times_arr[0]);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView hm_crontab_name;
		private TextView hm_crontab_detail_one;
	}
}
