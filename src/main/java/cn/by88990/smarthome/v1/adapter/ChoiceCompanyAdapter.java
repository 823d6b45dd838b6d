/*
 * Backs a single-choice list of the given company strings: each row shows one string, and only the
 * row whose position equals companyPos shows the choice_iv image. Callers move the mark with
 * setData, which stores the new position and asks the list to redraw, so getView re-checks every
 * visible row against it.
 */
package cn.by88990.smarthome.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;

public class ChoiceCompanyAdapter extends BaseAdapter {
	private String[] airCompanysEn_arr;
	private LayoutInflater inflater;
	/**
	 * Index into airCompanysEn_arr of the marked row; a value outside 0 to length-1 leaves every
	 * row unmarked.
	 */
	private int companyPos = 0;

	public ChoiceCompanyAdapter(Context context, String[] airCompanysEn_arr,
			int companyPos) {
		this.airCompanysEn_arr = airCompanysEn_arr;
		this.companyPos = companyPos;

		inflater = LayoutInflater.from(context);
	}

	public void setData(int companyPos) {
		this.companyPos = companyPos;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return airCompanysEn_arr.length;
	}

	@Override
	public Object getItem(int position) {
		return airCompanysEn_arr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled view is offered, and its two children are
		// cached in a holder kept as the view tag, so recycled rows skip findViewById.
		SelectCompanyHolder holder;
		if (convertView == null) {
			holder = new SelectCompanyHolder();
			convertView = inflater
					.inflate(R.layout.room_floor_item, null);
			holder.selectedPic_iv = (ImageView) convertView
					.findViewById(R.id.choice_iv);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		} else {
			holder = (SelectCompanyHolder) convertView.getTag();
		}
		String companyName = airCompanysEn_arr[position];
		holder.name_tv.setText(companyName);
		// Both branches are needed because a recycled row may still show the mark from the
		// position it held before.
		if (companyPos == position) {
			holder.selectedPic_iv.setVisibility(View.VISIBLE);
		} else {
			holder.selectedPic_iv.setVisibility(View.INVISIBLE);
		}
		// Name and position are joined with a bar, so name "A" at position 2 gives "A|2".
		convertView.setContentDescription(companyName + "|" + position);
		return convertView;
	}

	public class SelectCompanyHolder {
		public ImageView selectedPic_iv;
		private TextView name_tv;
	}

}
