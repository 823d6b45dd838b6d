/*
 * Supplies one row per weight record from the valuepopadd_item layout and sizes each row from the
 * screen width. setData replaces the record list and refreshes the list. getView inflates a fresh
 * row on each call, sets the frame to a square and sets the left spacer beside it to the same
 * height.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.SelectWightHistory;
import cn.by88990.smarthome.v1.healthy.bo.Weight;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

/**
 * 
 *	体重历史记录电子秤页面的ListView的适配器
 *
 */
public class ValueshowAdapter extends BaseAdapter {
	private List<Weight> weights;
	private LayoutInflater inflater;
	private int itemHeight;
	private List<Boolean> checkboolean;
	private Activity activity;
	public ValueshowAdapter(Activity activity, List<Weight> weights, SelectWightHistory.ItemCheckedChangeListener changeListener, List<Boolean> checkboolean) {
		this.weights = weights;
		this.inflater = LayoutInflater.from(activity);
		// The activity is kept because getView reads the screen width from it for every row.
		this.activity = activity;
	}

	public void setData(List<Weight> data, List<Boolean> checkboolean) {
		this.weights = data;
		this.checkboolean = checkboolean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count follows weights, so the list given to the constructor or to setData must not
		// be null.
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
		WeightHistoryHolder weightHistoryHolder = new WeightHistoryHolder();
		convertView = inflater.inflate(R.layout.valuepopadd_item, null);
		weightHistoryHolder.frame = (FrameLayout) convertView.findViewById(R.id.frame);
		weightHistoryHolder.valuedeng = (ImageView) convertView.findViewById(R.id.valuedeng);
		weightHistoryHolder.dengcenter = (ImageView) convertView.findViewById(R.id.dengcenter);
		weightHistoryHolder.leftview = convertView.findViewById(R.id.leftview);
		// 按屏幕宽度设置frame的大小
		int framelpwidth = PhoneTool.getViewWandH(activity)[0] * 70/640;
		LinearLayout.LayoutParams framelp = new LinearLayout.LayoutParams(framelpwidth, framelpwidth);
		weightHistoryHolder.frame.setLayoutParams(framelp);
		
		// The spacer is width * 49 / 640 wide (82 pixels at 1080) and as tall as the frame. Its
		// LinearLayout parameters match the frame's, so both sit side by side at one height.
		int leftviewwidth =  PhoneTool.getViewWandH(activity)[0] * 49/640;
		LinearLayout.LayoutParams leftviewlp = new LinearLayout.LayoutParams(leftviewwidth, framelpwidth);
		weightHistoryHolder.leftview.setLayoutParams(leftviewlp);
		
		return convertView;
	}

	private class WeightHistoryHolder {
		private ImageView valuedeng,dengcenter;
		private View leftview;
		private FrameLayout frame;
		
	}
}
