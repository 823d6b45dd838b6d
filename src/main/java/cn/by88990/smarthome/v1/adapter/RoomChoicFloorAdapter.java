/*
 * Lists floors as choices and shows a check image on the row whose floor number equals the
 * selected floorNo. Two resfreshList overloads either replace the list and the selection together
 * or change only the selection, and both redraw. Each row view stores its Floor under the
 * tag_floor key, alongside the ViewHolder in the default tag.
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
import cn.by88990.smarthome.v1.bo.Floor;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

/**
 * 选择楼层
 */
public class RoomChoicFloorAdapter extends BaseAdapter {

	private List<Floor> floors;
	private int floorNo;
	private LayoutInflater inflater;
	private int itemH;

	/**
	 * Row height is 88/1136 of the second resolution value; e.g. 1920 gives 148.
	 */
	public RoomChoicFloorAdapter(Activity act, List<Floor> floors, int floorNo) {
		this.floors = floors;
		this.floorNo = floorNo;
		inflater = LayoutInflater.from(act);
		// 设置listView中每个条目的高度
		itemH = PhoneTool.obtainResolution(act)[1] * 88 / 1136;
	}
	
	public void resfreshList(List<Floor> floors, int floorNo) {
		this.floors = floors;
		this.floorNo = floorNo;
		notifyDataSetChanged();
	}
	public void resfreshList(int floorNo) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.room_floor_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, itemH);
			convertView.setLayoutParams(lp);

			holder.floorName_tv = (TextView) convertView
					.findViewById(R.id.name_tv);
			holder.choice_iv = (ImageView) convertView
					.findViewById(R.id.choice_iv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Floor floor = floors.get(position);
		holder.floorName_tv.setText(floor.getName());
		
		// Selection matches on floor number, not position. If no floor has floorNo, no row is
		// checked; if several share it, each of them is checked.
		if (floorNo == floor.getFloorNo()) {
			holder.choice_iv.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the image's space, so names stay aligned whether a
			// row is checked or not.
			holder.choice_iv.setVisibility(View.INVISIBLE);
		}
		// 记录当前楼层
		convertView.setTag(R.id.tag_floor, floor);
		return convertView;
	}

	public class ViewHolder {
		private TextView floorName_tv;
		private ImageView choice_iv;
	}

}
