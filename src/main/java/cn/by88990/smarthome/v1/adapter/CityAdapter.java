/*
 * Adapts a list of Cityinfo objects to fixed-size cells that show only cityName, as text and as
 * content description. Cell width and height are derived once in the constructor from the first
 * value returned by PhoneTool.obtainResolution and applied to each newly inflated view through
 * AbsListView.LayoutParams.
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
import cn.by88990.smarthome.v1.bo.Cityinfo;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class CityAdapter extends BaseAdapter {

	private int itemw;
	private int itemH;
	private LayoutInflater layoutInflater;
	private List<Cityinfo> cities;
	private int[] screenResolution;
	public CityAdapter(Activity activity,List<Cityinfo> cities) {
		this.cities=cities;
		layoutInflater=LayoutInflater.from(activity);
		screenResolution = PhoneTool.obtainResolution(activity);  
		// Both sizes scale the first resolution value with truncation: for 1080 the width is
		// 108000 / 640 = 168 and the height 69120 / 640 = 108.
		itemw=screenResolution[0]*100/640;
		itemH=screenResolution[0]*64/640;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CityHolder cityHolder;
		// The cell size is set only on a fresh inflate; recycled views keep the layout params they
		// were given then.
		if (convertView == null) {
			cityHolder = new CityHolder();
			convertView = layoutInflater.inflate(R.layout.cityitem, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					itemw,
					itemH);
			convertView.setLayoutParams(layoutParams);
			cityHolder.cityname = (TextView) convertView.findViewById(R.id.cityitemname);
			convertView.setTag(cityHolder);
		}else {
			cityHolder = (CityHolder) convertView.getTag();
		}

		cityHolder.cityname.setText(cities.get(position).cityName);
		convertView.setContentDescription(cities.get(position).cityName);
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter while stored as a view tag.
	 */
	private static class CityHolder {

		private TextView cityname;
	}
}
