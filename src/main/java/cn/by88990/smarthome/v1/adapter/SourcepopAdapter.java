/*
 * Lists a string array as fixed-size text rows, coloring the row at index sourcetype with a
 * highlight color and every other row white. refresh moves the highlight and rebinds the visible
 * rows. The array itself is set only in the constructor.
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

public class SourcepopAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private String[] models;
	/**
	 * Compared with list positions, not with values; an index outside the array highlights
	 * nothing.
	 */
	private int sourcetype;
	private int itemw;
	private int itemH;
	private int[] viewSize;
	 

	public SourcepopAdapter(Activity activity,String[] city,int modeltype){
		this.models = city;
		this.sourcetype=modeltype;
		layoutInflater = LayoutInflater.from(activity);
		viewSize = PhoneTool.getViewWandH(activity);
		// Both sizes scale viewSize[0], e.g. 1080 gives 1080*160/640 = 270 wide and 1080*50/640 =
		// 84 high.
		itemw = viewSize[0] *160 / 640;
		itemH = viewSize[0] * 50 / 640;
	}


    public void refresh(int sourcetype){
    	this.sourcetype=sourcetype;
    	notifyDataSetChanged();
    }
     
	@Override
	public int getCount() {
		return models.length;
	}

	@Override
	public Object getItem(int position) {
		return models[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View contentView, ViewGroup group) {
		CityHolder cityHolder;
		if(contentView == null){
			cityHolder = new CityHolder();
			contentView = layoutInflater.inflate(R.layout.sourceitem, null);
			AbsListView.LayoutParams absListParams = new AbsListView.LayoutParams(itemw, itemH);
			contentView.setLayoutParams(absListParams);
			cityHolder.cityname = (TextView) contentView.findViewById(R.id.sourcename);
			contentView.setTag(cityHolder);
		}else{
			cityHolder = (CityHolder) contentView.getTag();
		}
		cityHolder.cityname.setText(models[position]);
      
			if (sourcetype==position) {
				// Both branches set a color because a recycled row may still hold the highlight
				// from another position.
				cityHolder.cityname.setTextColor(0xff51acdf);	
			} else {
				cityHolder.cityname.setTextColor(0xffffffff);
				
			}		
		// The text view carries the position and the row carries the label, e.g. row 2 gets "2" on
		// its text view.
		cityHolder.cityname.setContentDescription(String.valueOf(position));
		contentView.setContentDescription(models[position]);
		return contentView;
	}

	private static class CityHolder {
		private TextView cityname;
	}

}
