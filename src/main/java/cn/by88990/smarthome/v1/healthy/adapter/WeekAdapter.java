/*
 * Lists every day name from weekArr. Names contained in weektring get a blue label and the
 * select_week_p icon, and the others get gray with select_week_n. Each call inflates a new
 * week_item row, so no state carries over between rows.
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
 * 星期选择列表的适配器
 * 
 */
public class WeekAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> weektring;
	private String[] weekArr;
	private Context context;
	private int height;

	public WeekAdapter(Context context, List<String> weektring, String[] weekArr) {
		this.context = context;
		this.weektring = weektring;
		this.weekArr = weekArr;
		this.inflater = LayoutInflater.from(context);
		// The context must be an Activity for this cast, and index 1 of the returned array drives
		// the row height.
		this.height = PhoneTool.getViewWandH((Activity) context)[1];
	}

	@Override
	public int getCount() {
		return weekArr.length;
	}

	@Override
	public Object getItem(int position) {
		return weekArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.week_item, null);
		TextView week_tv = (TextView) convertView.findViewById(R.id.week_tv);
		week_tv.setText(weekArr[position]);
		ImageView selectWeek_iv = (ImageView) convertView.findViewById(R.id.selectWeek_iv);
		if (weektring.contains(weekArr[position])) {
			week_tv.setTextColor(context.getResources().getColor(R.color.blue));
			selectWeek_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.select_week_p));
		} else {
			selectWeek_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.select_week_n));
			week_tv.setTextColor(context.getResources().getColor(R.color.gray));
		}
		// The row height is height * 109 / 1136 with integer division: 1136 gives 109 pixels and
		// 1920 gives 184.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, height * 109 / 1136);
		convertView.setLayoutParams(lp);
		return convertView;
	}

}
