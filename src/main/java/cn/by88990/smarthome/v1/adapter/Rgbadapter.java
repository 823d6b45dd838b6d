/*
 * Draws a grid of fixed-size check tiles, one per DeviceInfo. Each tile shows a checked or
 * unchecked image according to the parallel checklist array. The constructor derives the tile
 * width and height from the view size once, and getView reuses tiles through a Holder kept in the
 * view tag.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class Rgbadapter extends BaseAdapter {

	private Context context;
	private List<DeviceInfo> deviceinfos = null;
	/**
	 * Indexed by the same position as deviceinfos, so it needs at least as many entries as the
	 * list; a value of 1 means checked and any other value unchecked.
	 */
	private int[] checklist = null;
	private LayoutInflater layoutinflater = null;
	private int itemW;
	private int itemh;


	public Rgbadapter(final Context context,
			final List<DeviceInfo> deviceinfos, final int[] checklist) {
		super();
		this.context = context;
		this.deviceinfos = deviceinfos;
		this.checklist = checklist;
		layoutinflater = LayoutInflater.from(this.context);
		// The context is cast to Activity, so constructing this adapter with any other Context
		// type throws ClassCastException.
		int[] r = PhoneTool.getViewWandH((Activity) this.context);
		// Five tiles across, with the height set to 85/640 of the same first value; e.g. 640 gives
		// tiles of 128 by 85.
		itemW = r[0] / 5;
		itemh = r[0]*85/640;
	}

	@Override
	public int getCount() {
		return deviceinfos.size();
	}

	@Override
	public Object getItem(final int position) {
		return deviceinfos.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutinflater.inflate(R.layout.rgbadapter_layout,null);
			holder.rgbcheck = (ImageView) convertView
					.findViewById(R.id.rgbcheck);	
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Size is reapplied on every bind, to both the tile and its image.
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(itemW, itemh);
		convertView.setLayoutParams(lp);
		
		LinearLayout.LayoutParams rgbchecklp=new LinearLayout.LayoutParams(itemW, itemh);
		holder.rgbcheck.setLayoutParams(rgbchecklp);
		if(this.checklist[position]==1){
		holder.rgbcheck.setImageResource(R.drawable.rgbchecked);
		}else{
			holder.rgbcheck.setImageResource(R.drawable.rgbunchecked);
		}

		return convertView;
	}

	private class Holder {
		private ImageView rgbcheck;
	}
}
