/*
 * Feeds a left-side health menu list. The constructor picks an 11-entry (Chinese) or 9-entry
 * (other languages) label array using PhoneTool.isZh, and getView turns each position into a row
 * whose icon comes from the matching setIcon or setIconen switch. Positions 3, 4 and 5 hold empty
 * labels and are drawn as spacers: 3 keeps the normal row height with nothing in it, while 4 and 5
 * shrink to a thin dark line. The language flag read once in the constructor must agree with both
 * the array and the icon switch, because the two arrays put the same entries at different indexes.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.ScreenInfo;

public class HealthLeftMenuAdapter extends BaseAdapter {
	private Resources res;
	private String[] content;

	private LayoutInflater inflater;

	private int itemH;
	private AbsListView.LayoutParams lp = null;
	private int lineH;
	private ScreenInfo screenInfo;
	private boolean iszh;

	/**
	 * The context is cast to Activity for ScreenInfo, so it must be an Activity or construction
	 * throws ClassCastException.
	 */
	public HealthLeftMenuAdapter(Context context) {
		res = context.getResources();
		iszh = PhoneTool.isZh(context);
		if (iszh) {
			content = obtainData(res);
		} else {
			content = obtainDataen(res);
		}

		inflater = LayoutInflater.from(context);

		screenInfo = new ScreenInfo((Activity) context);
		// Each normal row takes a sixth of the screen height, e.g. 1920 / 6 = 320 px.
		itemH = screenInfo.getHeight() / 6;
		// Divider thickness scales 2 px from a 1136-high reference with integer division: 1136
		// gives 2, and 1920 gives 3840 / 1136 = 3.
		lineH = screenInfo.getHeight() * 2 / 1136;
	}

	@Override
	public int getCount() {
		return content.length;
	}

	@Override
	public Object getItem(int position) {
		return content[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(
					cn.by88990.smarthome.v1.R.layout.health_left_menu_item,
					null);
			// Height and transparent background are set when a row is inflated and again on every
			// bind. The divider branch below replaces them on that same view.
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemH);
			convertView.setLayoutParams(lp);
			convertView.setBackgroundColor(res
					.getColor(cn.by88990.smarthome.v1.R.color.transparent));

			holder.icon = (ImageView) convertView
					.findViewById(cn.by88990.smarthome.v1.R.id.healthLeftMenuItem_iv);
			holder.name_tv = (TextView) convertView
					.findViewById(cn.by88990.smarthome.v1.R.id.healthLeftMenuItem_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		// A recycled view may last have been a divider row, so without this reset a label row
		// could keep the 2-3 px height and the dark background.
		lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemH);
		convertView.setLayoutParams(lp);
		convertView.setBackgroundColor(res
				.getColor(cn.by88990.smarthome.v1.R.color.transparent));

		// Positions 3 to 5 are the blank spacer slots in both label arrays; every other position
		// has a label and an icon.
		if (position != 3 && position != 4 && position != 5) {
			if (iszh) {
				holder.icon.setImageResource(setIcon(position));
			} else {
				holder.icon.setImageResource(setIconen(position));
			}

			holder.name_tv.setText(content[position]);
		} else {
			// Positions 4 and 5 become lines of lineH height; position 3 stays full height and
			// only clears its icon and text, leaving an empty gap.
			if (position == 4 || position == 5) {
				lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, lineH);
				convertView.setLayoutParams(lp);
				convertView.setBackgroundColor(res
						.getColor(cn.by88990.smarthome.v1.R.color.c_23242b));
				holder.icon
						.setImageResource(cn.by88990.smarthome.v1.R.color.transparent);
				holder.name_tv.setText("");
			} else {
				holder.icon
						.setImageResource(cn.by88990.smarthome.v1.R.color.transparent);
				holder.name_tv.setText("");
			}
		}

		return convertView;
	}

	/**
	 * 设置图标资源
	 * 
	 * @param position
	 * @return
	 */
	private int setIcon(int position) {
		// Maps positions of the Chinese label array to drawables; 3-5 and anything past 10 fall
		// through to default and return 0.
		int iconId = 0;
		switch (position) {
		case 0:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_weight;
			break;
		case 1:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_blood;
			break;
		case 2:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_pluse;
			break;
		case 6:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_health;
			break;
		case 7:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_food;
			break;
		case 8:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_remind;
			break;
		case 9:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_history;
			break;
		case 10:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_member;
			break;
		default:
			break;
		}

		return iconId;
	}

	/**
	 * Same idea for the shorter array: the remind, history and member icons sit at 6-8 because
	 * that array has no life and diet entries.
	 */
	private int setIconen(int position) {
		int iconId = 0;
		switch (position) {
		case 0:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_weight;
			break;
		case 1:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_blood;
			break;
		case 2:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_pluse;
			break;
		case 6:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_remind;
			break;
		case 7:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_history;
			break;
		case 8:
			iconId = cn.by88990.smarthome.v1.R.drawable.left_menu_member;
			break;
		default:
			break;
		}

		return iconId;
	}

	/**
	 * Keeps the child lookups in each row's tag so a recycled view skips findViewById.
	 */
	private class Holder {
		private ImageView icon;
		private TextView name_tv;
	}

	/**
	 * 获取内容
	 * 
	 * @param res
	 * @return
	 */
	private String[] obtainData(Resources res) {
		// The three empty strings at 3-5 keep the array aligned with the spacer positions that
		// getView checks by index.
		String[] data = new String[] {
				res.getString(cn.by88990.smarthome.v1.R.string.tizhongjilu),
				res.getString(cn.by88990.smarthome.v1.R.string.BP_Record),
				res.getString(cn.by88990.smarthome.v1.R.string.heart_rate_record),
				"",
				"",
				"",
				res.getString(cn.by88990.smarthome.v1.R.string.health_life),
				res.getString(cn.by88990.smarthome.v1.R.string.health_diet),
				res.getString(cn.by88990.smarthome.v1.R.string.health_remind),
				res.getString(cn.by88990.smarthome.v1.R.string.historyRecord),
				res.getString(cn.by88990.smarthome.v1.R.string.chengyuanguanli) };
		return data;
	}

	private String[] obtainDataen(Resources res) {
		// Two entries shorter than obtainData, so getCount is 9 here and indexes 6-8 line up with
		// setIconen rather than setIcon.
		String[] data = new String[] {
				res.getString(cn.by88990.smarthome.v1.R.string.tizhongjilu),
				res.getString(cn.by88990.smarthome.v1.R.string.BP_Record),
				res.getString(cn.by88990.smarthome.v1.R.string.heart_rate_record),
				"",
				"",
				"",
				res.getString(cn.by88990.smarthome.v1.R.string.health_remind),
				res.getString(cn.by88990.smarthome.v1.R.string.historyRecord),
				res.getString(cn.by88990.smarthome.v1.R.string.chengyuanguanli) };
		return data;
	}

}
