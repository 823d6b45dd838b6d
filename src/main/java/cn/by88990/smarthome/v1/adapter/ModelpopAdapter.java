/*
 * Feeds a list or grid of mode names, one fixed-size text cell per entry of the models array, and
 * gives the cell whose index equals modeltype a distinct text colour. The cell size is worked out
 * once in the constructor from the screen measurement. Cells are reused through the CityHolder
 * tag, and refresh swaps the selected index and redraws.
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

public class ModelpopAdapter extends BaseAdapter {
	private String[] models;
	private LayoutInflater layoutInflater;
	private int itemw;
	private int itemH;
	/**
	 * 记录当前选中的模式
	 */
	private int modeltype;
	private int[] screenSize;
	public ModelpopAdapter(Activity activity, String[] models,int modeltype) {
		this.models = models;
		layoutInflater = LayoutInflater.from(activity);
		screenSize=PhoneTool.getViewWandH(activity);
		// Both dimensions scale screenSize[0] against a 640 base; with a value of 720, itemw =
		// 720*80/640 = 90 and itemH = 720*50/640 = 56 after integer truncation.
		itemw =screenSize[0]*80/640;
		itemH=screenSize[0]*50/640;
		this.modeltype = modeltype;
	}

	/**
	 * 刷新数据
	 */
	public void refresh(int modeltype){
		this.modeltype = modeltype;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CityHolder cityHolder;
		if (convertView == null) {
			cityHolder = new CityHolder();
			convertView = layoutInflater.inflate(R.layout.modelitem, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemw, itemH);
			convertView.setLayoutParams(lp);
			cityHolder.cityname = (TextView) convertView.findViewById(R.id.modelname);
			convertView.setTag(cityHolder);
		} else {
			cityHolder = (CityHolder) convertView.getTag();
		}
		cityHolder.cityname.setText(models[position]);
		// The label's content description holds the row index as text and the cell's holds the
		// mode name, so a click handler can read either one from the tapped view.
		cityHolder.cityname.setContentDescription(String.valueOf(position));	
		convertView.setContentDescription(models[position]);
		/**
		 * 对当前的模式进行选中的显示
		 */
		if(modeltype==position){
			cityHolder.cityname.setTextColor(0xff51acdf);
		}else{
			cityHolder.cityname.setTextColor(0xffffffff);
		}
		return convertView;
	}

	private static class CityHolder {
		private TextView cityname;
	}

}
