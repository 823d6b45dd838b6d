/*
 * Supplies a list widget with fixed-size rows for Room items, naming each room and giving the row
 * whose room number equals roomNo the checked color, with the others transparent. setData(List,
 * int) swaps both the list and the selection, while setData(int) changes only the selection; each
 * calls notifyDataSetChanged so getView rebinds the visible rows.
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
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

/**
 * 
 *房间adapter
 */
public class SelectRoomAdapter extends BaseAdapter {

	private List<Room> rooms;
	/**
	 * Holds a room number matched against Room.getRoomNo(), not a list position.
	 */
	private int roomNo;
	private LayoutInflater inflater;
	private int itemW;
	private int itemH;

	private int checkedColor = 0xff156BD5;
	private int traColor = 0x00ffffff;

	public SelectRoomAdapter(Activity context, List<Room> rooms,int roomNo){
		this.rooms = rooms;
		this.roomNo = roomNo;
		this.inflater = LayoutInflater.from(context);
		int[] r1 = PhoneTool.obtainResolution(context);
		// e.g. r1[0] = 1080 gives 1080*239/640 = 403, and r1[1] = 1920 gives 1920*88/1136 = 148.
		this.itemW = r1[0] * 239 / 640;
		this.itemH = r1[1] * 88 / 1136;
	}
	
	/**
		 * 刷新房间列表
		 * @param rooms
		 * @param roomNo
		 */
		public void setData(List<Room> rooms,int roomNo){
		// Only the reference is stored, so later getCount and getView read the caller's list as it
		// is at that time.
		this.rooms = rooms;
		this.roomNo = roomNo;
		notifyDataSetChanged();
	}
		
		/**
		 * 点击一个房间
		 */
		public void setData(int roomNo){
		this.roomNo = roomNo;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder{
		private TextView roomName_tv;
	}


	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if(view == null){
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.select_room_item, null);
			/* 布局相对调试 */
			AbsListView.LayoutParams ll = new AbsListView.LayoutParams(
					itemW, itemH);
			view.setLayoutParams(ll);

			vh.roomName_tv = (TextView) view.findViewById(R.id.roomName_tv);
			
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}

		Room roomIver = rooms.get(position);

		//判断房间是否被选中
		if(roomNo == roomIver.getRoomNo()){
			// Both branches set the background so a recycled row never keeps the highlight of the
			// room it showed before.
			view.setBackgroundColor(checkedColor);
		}else{
			view.setBackgroundColor(traColor);
		}
		
		vh.roomName_tv.setText(roomIver.getName());
		// The row carries its room number as text, e.g. room 12 becomes "12".
		view.setContentDescription(roomIver.getRoomNo()+"");
		return view;
	}

}
