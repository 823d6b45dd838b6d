/*
 * Lists a user's health records, each showing a time, a value formatted by record type and a
 * checkbox, and reuses rows through a holder kept in the row tag. Weight, blood pressure and pulse
 * records share one row layout, and the type field decides which getters fill the value text.
 * Every bind unchecks the box and attaches the caller's shared OnCheckedChangeListener. The record
 * itself becomes the checkbox tag, so the listener learns which record was toggled.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.bo.UserHealthRecord;
import cn.by88990.smarthome.v1.util.ScreenInfo;

import java.util.ArrayList;

public class HealthDetailRecordAdapter extends BaseAdapter {	
	private Context context;
	private ArrayList<UserHealthRecord> weights;
	private LayoutInflater inflater;
	private OnCheckedChangeListener changeListener;
	private ScreenInfo screenInfo;
	private int itemHeight;

	/**
	 * context must be an Activity, because it is cast for ScreenInfo.
	 */
	@SuppressWarnings("deprecation")
	public HealthDetailRecordAdapter(Context context,ArrayList<UserHealthRecord> weights,OnCheckedChangeListener changeListener) {	
		this.context = context;
		this.weights = weights;
		this.changeListener = changeListener;

		this.inflater = LayoutInflater.from(context);

		screenInfo = new ScreenInfo((Activity) context);
		// Row height scales the screen height by 88/1136 with integer division; a height of 1280
		// gives 99 pixels.
		itemHeight = screenInfo.getHeight() * 88 / 1136;
	}

	public void setData(ArrayList<UserHealthRecord> weights){
		this.weights = weights;
		notifyDataSetChanged();
	}

	public int getCount() {
		return weights.size();
	}

	public Object getItem(int position) {
		return weights.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WeightHistoryHolder weightHistoryHolder;
		if(convertView == null){
			weightHistoryHolder = new WeightHistoryHolder();
			convertView = inflater.inflate(R.layout.health_detail_record_item, null);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
			convertView.setLayoutParams(lp);
			
			weightHistoryHolder.detailRecordTime = (TextView) convertView.findViewById(R.id.detailRecordTime);
			weightHistoryHolder.detailRecordValue = (TextView) convertView.findViewById(R.id.detailRecordValue);
			weightHistoryHolder.detailRecordIsSelected = (CheckBox) convertView.findViewById(R.id.detailRecordIsSelected);

			convertView.setTag(weightHistoryHolder);
		}else {
			weightHistoryHolder = (WeightHistoryHolder) convertView.getTag();
		}

		UserHealthRecord weight = weights.get(position);
		weightHistoryHolder.detailRecordTime.setText(weight.getOperTimeShow());
		// 1: 体重, 0: 血压, 2: 脉搏
		if(weight.getType() == 1){
			// Weight is stored in tenths, so a stored 655 is shown as 65.5 kg. Blood pressure
			// shows as, for example, 120/80 mmHg.
			weightHistoryHolder.detailRecordValue.setText(weight.getWeight()/10f+" kg");
		}else if(weight.getType() == 0){
			weightHistoryHolder.detailRecordValue.setText(weight.getBooldHigh()+"/"+weight.getBooldLow()+" mmHg");
		}else if(weight.getType() == 2){
			// The unit text after the pulse comes from the string resource cifen.
			weightHistoryHolder.detailRecordValue.setText(weight.getPulse()+" "+context.getResources().getText(R.string.cifen));
		}

		// Unchecking runs while the previous listener and tag are still attached. On a recycled
		// row that was checked, the listener therefore fires for the record the row showed before,
		// because the new tag is set only afterwards. Checked state is not kept per record, so
		// scrolling a row away and back clears it.
		weightHistoryHolder.detailRecordIsSelected.setChecked(false);
		weightHistoryHolder.detailRecordIsSelected.setOnCheckedChangeListener(changeListener);
		weightHistoryHolder.detailRecordIsSelected.setTag(weight);

		return convertView;
	}

	private class WeightHistoryHolder{
		private TextView detailRecordTime;
		private TextView detailRecordValue;
		private CheckBox detailRecordIsSelected;
	}

}
