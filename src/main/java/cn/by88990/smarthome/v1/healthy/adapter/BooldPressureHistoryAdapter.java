/*
 * Lists blood pressure readings as rows that show a formatted time, a "high/low mmHg" value and a
 * save icon, and hides the icon for readings whose time already appears in existTimeString. The
 * caller supplies both lists and one shared click listener, and setData swaps the two lists
 * together and then refreshes the list. getView reuses inflated rows through a holder kept in the
 * row tag. It also tags each save icon with its position as a string, so the single listener can
 * tell which reading was tapped. getItemViewType uses the same membership test to split rows into
 * two recycling pools.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.bo.BooldPressure;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

public class BooldPressureHistoryAdapter extends BaseAdapter{
	private ArrayList<BooldPressure> booldPressures;
	private LayoutInflater inflater;
	private OnClickListener clickListener;
	private ScreenInfo screenInfo;
	private int itemHeight;
	private List<Long> existTimeString;

	/**
	 * context must be an Activity, because it is cast for ScreenInfo and any other Context would
	 * throw ClassCastException.
	 */
	@SuppressWarnings("deprecation")
	public BooldPressureHistoryAdapter(Context context,ArrayList<BooldPressure> booldPressures,List<Long> existTimeString,OnClickListener onClickListener) {	
		this.booldPressures = booldPressures;
		this.existTimeString = existTimeString;
		this.clickListener = onClickListener;

		this.inflater = LayoutInflater.from(context);

		screenInfo = new ScreenInfo((Activity) context);
		itemHeight = screenInfo.getHeight() * 88 / 1136;
	}

	public void setData(ArrayList<BooldPressure> booldPressures,List<Long> existTimeString){
		this.booldPressures = booldPressures;
		this.existTimeString = existTimeString;
		notifyDataSetChanged();
	}

	public int getCount() {
		return booldPressures.size();
	}

	public Object getItem(int position) {
		return booldPressures.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		boolean falg = existTimeString.contains(booldPressures.get(position).getTime());
		return falg ? 1 : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BooldPressureHistoryHolder pressureHistoryHolder;
		if(convertView == null){
			pressureHistoryHolder = new BooldPressureHistoryHolder();
			convertView = inflater.inflate(R.layout.history_record_item, null);
			convertView.setBackgroundResource(R.color.health_bg);

			pressureHistoryHolder.history_time = (TextView) convertView.findViewById(R.id.history_time);
			pressureHistoryHolder.history_value = (TextView) convertView.findViewById(R.id.history_value);
			pressureHistoryHolder.history_save_iv = (ImageView) convertView.findViewById(R.id.history_save_iv);

			convertView.setTag(pressureHistoryHolder);
		}else {
			pressureHistoryHolder = (BooldPressureHistoryHolder) convertView.getTag();
		}

		BooldPressure booldPressure = booldPressures.get(position);
		// The stored time is reduced by a fixed offset and multiplied by 1000 before formatting.
		// For example, a stored 2208988801 becomes 1000 ms.
		pressureHistoryHolder.history_time.setText(DateUtil.millisecondToDateStr((booldPressure.getTime()-2208988800L)*1000));
		pressureHistoryHolder.history_value.setText(booldPressure.getBooldHigh()+"/"+booldPressure.getBooldLow()+" mmHg");
		
		boolean falg = existTimeString.contains(booldPressure.getTime());
		// INVISIBLE rather than GONE keeps the icon's space, so rows with and without the icon
		// keep the same layout.
		if(falg){
			pressureHistoryHolder.history_save_iv.setVisibility(View.INVISIBLE);
		}else{
			pressureHistoryHolder.history_save_iv.setVisibility(View.VISIBLE);
		}
		// The tag and listener are reset on every bind because a recycled row's icon still carries
		// the previous row's position.
		pressureHistoryHolder.history_save_iv.setTag(position+"");
		pressureHistoryHolder.history_save_iv.setOnClickListener(clickListener);

		return convertView;
	}

	private class BooldPressureHistoryHolder{
		private TextView history_time;
		private TextView history_value;
		private ImageView history_save_iv;
	}
}
