/*
 * Shows a fixed three-row single-choice list for the codes 998, 999 and 1000, labelled through
 * TypeString, with choice_iv shown only on the row whose code equals the type field. Row height is
 * computed once in the constructor from the values returned by PhoneTool and applied to each newly
 * inflated row. refreshList changes the marked code and redraws, and getView tags each row with
 * its code string under R.id.tag_room so a click handler can read it back.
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

public class ChoiceEMAdapter extends BaseAdapter{
	private String[] types;
	private LayoutInflater inflater;
	/**
	 * Marked code, compared with the parsed row code rather than a position; a value matching none
	 * of the three codes marks no row.
	 */
	private int type;		
	private int itemH;
	
	public ChoiceEMAdapter(Activity context,int type) {
		this.type = type;
		types = new String[] { "998", "999","1000"};
		inflater = LayoutInflater.from(context);
		
		int[] r = PhoneTool.obtainResolution(context);
		// Integer division scales the second resolution value by 88/1136, so 1920 gives 168960 /
		// 1136 = 148 pixels.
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
		// If parsing fails the row is compared as 999; the three built-in strings all parse, so
		// this fallback is not reached with the current list.
		int typeposition = 999;
		try {
			typeposition = Integer.parseInt((String)types[position]);
		} catch (Exception e) {
		}
		if (typeposition == type) {
			holder.choice_iv.setVisibility(View.VISIBLE);
		} else {
			holder.choice_iv.setVisibility(View.INVISIBLE);
		}

		// Kept under its own key so the holder stored by setTag(holder) is not overwritten.
		convertView.setTag(R.id.tag_room, (String)types[position]);
		
		return convertView;
	}
	/**
	 * Maps a code string to its Chinese label: 998 indoor unit, 999 door unit, 1000 SIP account;
	 * any other number or unparsable text yields an empty string.
	 */
	private String TypeString(String string){
		String result="";
		try {
			int typeposition=Integer.parseInt(string);
			switch (typeposition) {			
			case 998:
				result="室内机";
				break;
			case 999:
				result="门口机";
				break;
			case 1000:
				result="sip帐号";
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
