/*
 * Supplies a list widget with one fixed-size row per Floor, showing the floor name and painting
 * the row whose floor number equals floorNo in the checked color, with every other row
 * transparent. The selection lives only in floorNo; setData replaces it and calls
 * notifyDataSetChanged so getView rebinds each visible row.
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
import cn.by88990.smarthome.v1.bo.Floor;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

/**
 * 
 *楼层adapter
 */
public class SelectFloorAdapter extends BaseAdapter {

	private List<Floor> floors;
	/**
	 * Compared against Floor.getFloorNo(), not against list positions; a value matching no floor
	 * leaves every row unhighlighted.
	 */
	private int floorNo;//判断是否被选取
	private LayoutInflater inflater;
	private int itemW;
	private int itemH;

	private int checkedColor = 0xff156BD5;
	/**
	 * The alpha byte is zero, so unselected rows are fully transparent.
	 */
	private int traColor = 0x00ffffff;

	public SelectFloorAdapter(Activity context, List<Floor> floors,int floorNo){
		this.floors = floors;
		this.floorNo = floorNo;
		this.inflater = LayoutInflater.from(context);
		int[] r1 = PhoneTool.obtainResolution(context);
		// Integer scaling, e.g. r1[0] = 1080 gives 1080*191/640 = 322, and r1[1] = 1920 gives
		// 1920*88/1136 = 148.
		this.itemW = r1[0] * 191 / 640;
		this.itemH = r1[1] * 88 / 1136;
	}
	/**
	 * 点击一个楼层方法
	 * @param floorNo
	 */
	public void setData(int floorNo){
		this.floorNo = floorNo;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return floors.size();
	}

	@Override
	public Object getItem(int position) {
		return floors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder{
		private TextView floorName_tv;
	}


	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if(view == null){
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.select_floor_item, null);
			/* 布局相对调试 */
			AbsListView.LayoutParams ll = new AbsListView.LayoutParams(
					itemW, itemH);
			view.setLayoutParams(ll);

			vh.floorName_tv = (TextView) view.findViewById(R.id.floorName_tv);
			
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}
		
		Floor floor = floors.get(position);
		
		//判断是否被选取
		if(floorNo == floor.getFloorNo()){
			// Both branches set a background because a recycled row may still carry the checked
			// color from the floor it showed before.
			view.setBackgroundColor(checkedColor);
		}else{
			view.setBackgroundColor(traColor);
		}
		
		vh.floorName_tv.setText(floor.getName());
		// The row carries its floor number as text, e.g. floor 3 becomes "3".
		view.setContentDescription(floor.getFloorNo()+"");
		return view;
	}


}
