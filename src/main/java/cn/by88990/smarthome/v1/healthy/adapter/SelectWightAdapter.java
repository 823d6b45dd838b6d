/*
 * Backs a list of weight records in which each row shows the record's date, its value in kilograms
 * and a checkbox. The caller supplies the records, a parallel list of Booleans holding each row's
 * checked state, and one listener shared by all checkboxes. setData swaps both lists and refreshes
 * the list. Each checkbox carries its row position as a string tag, so the shared listener can
 * tell which row changed.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.SelectWightHistory;
import cn.by88990.smarthome.v1.healthy.bo.Weight;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.ScreenInfo;

import java.util.List;

/**
 * 
 *	体重历史记录减肥页面的ListView的适配器
 *
 */
public class SelectWightAdapter extends BaseAdapter {
	private List<Weight> weights;
	private LayoutInflater inflater;
	private ScreenInfo screenInfo;
	private int itemHeight;
	/**
	 * Read by the same position as weights, so it must hold at least as many entries as weights or
	 * getView fails.
	 */
	private List<Boolean> checkboolean;
	private CompoundButton.OnCheckedChangeListener changeListener;

	public SelectWightAdapter(Context context, List<Weight> weights,
			SelectWightHistory.ItemCheckedChangeListener changeListener, List<Boolean> checkboolean) {
		this.weights = weights;
		this.changeListener = changeListener;
		this.inflater = LayoutInflater.from(context);
		// The context must be an Activity, or this cast throws.
		this.screenInfo = new ScreenInfo((Activity) context);
		// The row height scales the screen height by 88/1136 with integer division: a 1920-pixel
		// screen gives 1920 * 88 / 1136 = 148 pixels.
		this.itemHeight = screenInfo.getHeight() * 88 / 1136;
		this.checkboolean = checkboolean;
	}

	public void setData(List<Weight> data, List<Boolean> checkboolean) {
		this.weights = data;
		this.checkboolean = checkboolean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return weights.size();
	}

	@Override
	public Object getItem(int position) {
		return weights.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the holder lives
		// only for this call.
		WeightHistoryHolder weightHistoryHolder = new WeightHistoryHolder();
		convertView = inflater.inflate(R.layout.select_wight_item, null);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				itemHeight);
		convertView.setLayoutParams(lp);
		weightHistoryHolder.detailRecordTime = (TextView) convertView
				.findViewById(R.id.detailRecordTime);
		weightHistoryHolder.detailRecordValue = (TextView) convertView
				.findViewById(R.id.detailRecordValue);
		weightHistoryHolder.detailRecordIsSelected = (CheckBox) convertView
				.findViewById(R.id.detailRecordIsSelected);
		Weight weight = weights.get(position);
		// The stored time is shifted down by 2208988800 seconds and multiplied by 1000 to give the
		// milliseconds that DateUtil formats; a stored time of 2208988860 becomes 60000 ms.
		weightHistoryHolder.detailRecordTime.setText(DateUtil
				.millisecondToDateStr((weight.getTime() - 2208988800L) * 1000L));
		// The weight is kept in tenths of a kilogram: 653 is shown as 65.3 kg.
		weightHistoryHolder.detailRecordValue.setText(weight.getWeight() / 10.0F
				+ " kg");
		// The checked state is set before the listener is attached, so restoring it on this fresh
		// checkbox does not call changeListener.
		if (checkboolean.get(position))
			weightHistoryHolder.detailRecordIsSelected.setChecked(true);
		else
			weightHistoryHolder.detailRecordIsSelected.setChecked(false);
		weightHistoryHolder.detailRecordIsSelected
				.setOnCheckedChangeListener(changeListener);
		weightHistoryHolder.detailRecordIsSelected.setTag(position + "");
		return convertView;
	}

	private class WeightHistoryHolder {
		private TextView detailRecordTime;
		private TextView detailRecordValue;
		private CheckBox detailRecordIsSelected;
	}
}
