/*
 * Shows Floor objects in a ListView, one row per floor with its name. Row height is scaled from
 * the screen height. Each row view carries its Floor under R.id.tag_floor, so click handlers can
 * read it back. resfreshList swaps in a whole new list and redraws.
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
 * 楼层管理，楼层列表
 */
public class FloorAdapter extends BaseAdapter {

	private List<Floor> floors;
	private LayoutInflater inflater;
	private int itemH;

	/**
	 * Row height is the second value from PhoneTool.obtainResolution times 90 / 1136, using
	 * integer division; for example 1920 × 90 / 1136 = 152 px.
	 */
	public FloorAdapter(Activity act, List<Floor> floors) {
		this.floors = floors;
		inflater = LayoutInflater.from(act);
		// 设置listView中每个条目的高度
		itemH = PhoneTool.obtainResolution(act)[1] * 90 / 1136;
	}

	/**
	 * 更换数据并刷新列表
	 */
	public void resfreshList(List<Floor> floors) {
		this.floors = floors;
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
		ViewHolder holder;
		// A recycled row already holds its ViewHolder in the plain tag, so only a new row is
		// inflated, sized and given a holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.floor_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, itemH);
			convertView.setLayoutParams(lp);
			holder.floorName_tv = (TextView) convertView
					.findViewById(R.id.floorName_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The floor goes under a keyed tag so it does not overwrite the ViewHolder kept in the
		// plain tag.
		Floor floor = floors.get(position);
		holder.floorName_tv.setText(floor.getName());
		// 记录当前楼层
		convertView.setTag(R.id.tag_floor, floor);
		return convertView;
	}

	private class ViewHolder {
		private TextView floorName_tv;
	}
}
