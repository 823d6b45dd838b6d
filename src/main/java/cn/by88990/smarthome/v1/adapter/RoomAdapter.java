/*
 * Lists the user's rooms by name, one row per RoomItem, with row height derived from the screen
 * resolution. Rows are reused through a ViewHolder in the default tag. The row's RoomItem is
 * stored under the tag_room key, so code holding the row view can read the room back. resfreshList
 * swaps the list and redraws.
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
import cn.by88990.smarthome.v1.bo.RoomItem;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

/**
 * 我的房间，房间列表
 */
public class RoomAdapter extends BaseAdapter {

	private List<RoomItem> roomItems;
	LayoutInflater inflater;
	private int itemH;

	/**
	 * Row height is 90/1136 of the second resolution value; e.g. 1136 gives 90 and 1920 gives 152.
	 */
	public RoomAdapter(Activity act, List<RoomItem> roomItems) {
		this.roomItems = roomItems;
		inflater = LayoutInflater.from(act);
		// 设置listView中每个条目的高度
		itemH = PhoneTool.obtainResolution(act)[1] * 90 / 1136;
	}

	public void resfreshList(List<RoomItem> roomItems) {
		this.roomItems = roomItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return roomItems.size();
	}

	@Override
	public Object getItem(int position) {
		return roomItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.room_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, itemH);
			convertView.setLayoutParams(lp);

			holder.floorName_tv = (TextView) convertView
					.findViewById(R.id.floorName_tv);
			holder.roomName_tv = (TextView) convertView
					.findViewById(R.id.roomName_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The keyed tag is rewritten on every bind, so a recycled row always points at its current
		// room rather than the one it first showed.
		RoomItem roomItem = roomItems.get(position);
		holder.roomName_tv.setText(roomItem.getRoomName());
		// 记录当前房间
		convertView.setTag(R.id.tag_room, roomItem);
		return convertView;
	}

	public class ViewHolder {
		private TextView floorName_tv;
		private TextView roomName_tv;
	}

}
