/*
 * Shows every entry of sportsArr as a row. Entries also present in the sports list get a blue
 * label and the select_week_p icon, and the rest get gray with select_week_n. Rows are recycled
 * through a holder kept in each view's tag.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

/**
 * 
 * 健身页的适配器
 * 
 */
public class SportsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> sports;
	private String[] sportsArr;
	private Context context;
	private int height;

	public SportsAdapter(Context context, List<String> sports, String[] sportsArr) {
		this.context = context;
		this.sports = sports;
		this.sportsArr = sportsArr;
		inflater = LayoutInflater.from(context);
		height = PhoneTool.getViewWandH((Activity) context)[1];
	}

	@Override
	public int getCount() {
		// The row count comes from the full array, not from the selected list.
		return sportsArr.length;
	}

	@Override
	public Object getItem(int position) {
		return sportsArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SportsHodle hodle;
		if (convertView == null) {
			hodle = new SportsHodle();
			convertView = inflater.inflate(R.layout.week_item, null);
			// The row height is height * 109 / 1136 with integer division, so 1920 gives 184
			// pixels. It is set only when a row is first inflated, and recycled rows keep it.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height * 109 / 1136);
			convertView.setLayoutParams(lp);
			hodle.sports_tv = (TextView) convertView.findViewById(R.id.week_tv);
			hodle.sports_iv = (ImageView) convertView.findViewById(R.id.selectWeek_iv);
			convertView.setTag(hodle);
		} else {
			hodle = (SportsHodle) convertView.getTag();
		}
		hodle.sports_tv.setText(sportsArr[position]);
		// Both branches set the icon and the color, because a recycled row still shows the
		// previous row's state. contains matches by String.equals.
		if (sports.contains(sportsArr[position])) {
			hodle.sports_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.select_week_p));
			hodle.sports_tv.setTextColor(context.getResources().getColor(R.color.blue));
		} else {
			hodle.sports_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.select_week_n));
			hodle.sports_tv.setTextColor(context.getResources().getColor(R.color.gray));
		}
		return convertView;
	}

	private class SportsHodle {
		private TextView sports_tv;
		private ImageView sports_iv;
	}
}
