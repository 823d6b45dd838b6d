/*
 * Presents rooms as a single-choice list where the mark goes to the room whose getRoomNo equals
 * roomNo. One refreshList overload swaps in a new room list together with the marked number, the
 * other moves only the mark; both call notifyDataSetChanged so visible rows are rebuilt. Each row
 * gets a fixed height from the screen values and carries its Room under R.id.tag_room.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class ChoiceRoomAdapter extends BaseAdapter {
	private List<Room> rooms;
	private LayoutInflater inflater;
	private int roomNo;
	private int itemH;

	public ChoiceRoomAdapter(Activity context,  List<Room> rooms,
			int roomNo) {
		this.rooms = rooms;
		this.roomNo = roomNo;

		inflater = LayoutInflater.from(context);
		// Truncating integer scale: a second resolution value of 1280 gives 112640 / 1136 = 99
		// pixels.
		itemH = PhoneTool.obtainResolution(context)[1] * 88 / 1136;
	}
	public void refreshList(List<Room> rooms, int roomNo) {
		this.rooms = rooms;
		this.roomNo = roomNo;
		
		notifyDataSetChanged();
	}
	public void refreshList(int roomNo) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.room_floor_item, null);
			AbsListView.LayoutParams aLP = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemH);
			convertView.setLayoutParams(aLP);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.choice_iv = (ImageView) convertView.findViewById(R.id.choice_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Room room = rooms.get(position);
		holder.name_tv.setText(room.getName());
		// Matching by room number instead of position keeps the mark on the same room after the
		// list is replaced with one in a different order.
		if (roomNo == room.getRoomNo()) {
			holder.choice_iv.setVisibility(View.VISIBLE);
		} else {
			holder.choice_iv.setVisibility(View.INVISIBLE);
		}

		// Stored under its own key, so the holder kept by setTag(holder) is not overwritten.
		convertView.setTag(R.id.tag_room, room);
		
		return convertView;
	}

    public class ViewHolder {
		private TextView name_tv;
		private ImageView choice_iv;
	}
}
