/*
 * Shows a fixed three-row single-choice list for the codes 5, 6 and 31, labelled through
 * TypeString, with choice_iv shown only on the row whose code equals the type field. Row height is
 * computed once from the values returned by PhoneTool and applied to each newly inflated row.
 * refreshList changes the marked code and redraws, and each row carries its code string under
 * R.id.tag_room for click handlers.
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
import cn.by88990.smarthome.v1.util.PhoneTool;

public class ChoiceTypeAdapter extends BaseAdapter{
	private String[] types;
	private LayoutInflater inflater;
	/**
	 * Marked code, compared with the parsed row code rather than a position; a value matching none
	 * of 5, 6 or 31 marks no row.
	 */
	private int type;		
	private int itemH;
	
	public ChoiceTypeAdapter(Activity context,int type) {
		this.type = type;
		types = new String[] { "5", "6","31"};
		inflater = LayoutInflater.from(context);
		
		int[] r = PhoneTool.obtainResolution(context);
		// Integer division scales the second resolution value by 88/1136, so 2340 gives 205920 /
		// 1136 = 181 pixels.
		itemH = r[1] * 88 / 1136;
	}
	public void refreshList(int type) {
		this.type = type;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return types.length;
	}

	@Override
	public Object getItem(int position) {
		return types[position];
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
		holder.name_tv.setText(TypeString((String)types[position]));
		// Used only if parsing fails, which the three built-in strings never cause.
		int typeposition = 5;
		try {
			typeposition = Integer.parseInt((String)types[position]);
		} catch (Exception e) {
		}
		// Both branches are needed because a recycled row may still show the mark from another
		// code.
		if (typeposition == type) {
			holder.choice_iv.setVisibility(View.VISIBLE);
		} else {
			holder.choice_iv.setVisibility(View.INVISIBLE);
		}

		convertView.setTag(R.id.tag_room, (String)types[position]);
		
		return convertView;
	}
	/**
	 * Maps a code string to its Chinese label: 5 air conditioner, 6 television, 31 set-top box;
	 * any other number or unparsable text yields an empty string.
	 */
	private String TypeString(String string){
		String result="";
		try {
			int typeposition=Integer.parseInt(string);
			switch (typeposition) {			
			case 5:
				result="空调";
				break;
			case 6:
				result="电视机";
				break;
			case 31:
				result="机顶盒";
				break;
			default:
				break;
			}
			
		} catch (Exception e) {
		}
		return result;
	}

	public class ViewHolder {
		private TextView name_tv;
		private ImageView choice_iv;
	}
}
