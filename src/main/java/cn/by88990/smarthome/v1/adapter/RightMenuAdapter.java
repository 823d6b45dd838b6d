/*
 * Supplies the five rows of the home page's right-hand menu, each an icon with a localized title.
 * The titles are read from resources once in the constructor, and each row's icon is picked by its
 * position, so the order in obtainData and in setIcon must match. Each row is one seventh of the
 * screen height, and rows are reused through a Holder kept in the view tag.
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

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.ScreenInfo;

/**
 * 首页右边菜单的数据适配器
 */
public class RightMenuAdapter extends BaseAdapter {
	private String[] content;
	private LayoutInflater inflater;

	private Resources res;
	private AbsListView.LayoutParams lp = null;
	private ScreenInfo screenInfo;
	private int itemH;

	public RightMenuAdapter(Context context) {
		res = context.getResources();
		content = obtainData(res);
		inflater = LayoutInflater.from(context);
		// The context is cast to Activity for ScreenInfo, so a non-Activity context fails here
		// with ClassCastException.
		screenInfo = new ScreenInfo((Activity) context);
		// One seventh of the screen height; e.g. a height of 1260 gives 180 per row.
		itemH = screenInfo.getHeight() / 7;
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
			convertView = inflater
					.inflate(R.layout.health_left_menu_item, null);

			// Row height is set only on first inflation; recycled rows keep it.
			lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemH);
			convertView.setLayoutParams(lp);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.healthLeftMenuItem_iv);
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.healthLeftMenuItem_tv);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.icon.setImageResource(setIcon(position));
		holder.name_tv.setText(content[position]);
		return convertView;
	}

	/**
	 * Positions 0 to 4 match the five titles from obtainData in the same order, and any other
	 * position leaves iconId at 0.
	 */
	private int setIcon(int position) {
		int iconId = 0;
		switch (position) {
		case 0:
			iconId = R.drawable.right_menu_homepage;
			break;

		case 1:
			iconId = R.drawable.right_menu_control;
			break;

		case 2:
			iconId = R.drawable.right_menu_health;
			break;

		case 3:
			iconId = R.drawable.right_menu_camera;
			break;

		case 4:
			iconId = R.drawable.right_menu_set; 
			break;
		}
		return iconId;
	}

	private String[] obtainData(Resources res) {
		String[] data = { res.getString(R.string.main_page), res.getString(R.string.smart_control),
				res.getString(R.string.main_health), res.getString(R.string.monitoring),
				res.getString(R.string.set) };
		return data;
	}

	private class Holder {
		private ImageView icon;
		private TextView name_tv;
	}

}
