/*
 * Shows an array of model names as a single-choice list marked by position, and setData can swap
 * the array and the marked position together. getView reuses recycled rows through the holder tag,
 * sets the name, toggles choice_iv and writes name and position into the content description. The
 * private obtainModel builds a table with one row per entry of the air_company_en array, filled
 * from 23 separate string-array resources.
 */
package cn.by88990.smarthome.v1.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;

public class ChoiceModelAdapter extends BaseAdapter {
	private String[] modelNames;
	private LayoutInflater inflater;
	/**
	 * Position of the marked model within modelNames; it is not checked against the array length,
	 * so an out-of-range value marks no row.
	 */
	private int modelPos = 0;

	public ChoiceModelAdapter(Context context, String[] modelNames, int modelPos) {
		this.modelNames = modelNames;
		this.modelPos = modelPos;

		inflater = LayoutInflater.from(context);
	}

	/**
	 * The array reference is stored as given, so the next redraw reads whatever that array holds
	 * then.
	 */
	public void setData(String[] modelNames, int modelPos) {
		this.modelNames = modelNames;
		this.modelPos = modelPos;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return modelNames.length;
	}

	@Override
	public Object getItem(int position) {
		return modelNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		SelectModelHolder holder;
		if (convertView == null) {
			holder = new SelectModelHolder();
			convertView = inflater.inflate(R.layout.room_floor_item, null);
			holder.selectedPic_iv = (ImageView) convertView
					.findViewById(R.id.choice_iv);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		} else {
			holder = (SelectModelHolder) convertView.getTag();
		}
		String model = modelNames[position];
		holder.name_tv.setText(model);
		// Both visibility branches are set because a recycled view may show the mark from a row
		// drawn earlier.
		if (position == modelPos) {
			holder.selectedPic_iv.setVisibility(View.VISIBLE);
		} else {
			holder.selectedPic_iv.setVisibility(View.INVISIBLE);
		}
		// Model "X1" at position 3 yields "X1|3".
		convertView.setContentDescription(model + "|" + position);
		return convertView;
	}

	public class SelectModelHolder {
		public ImageView selectedPic_iv;
		private TextView name_tv;
	}

	/**
	 * The outer length comes from air_company_en, but slots 0 to 22 are always assigned, so that
	 * resource must hold at least 23 entries or the assignments throw
	 * ArrayIndexOutOfBoundsException; entries past 22 stay null. Slot i of the result holds the
	 * array loaded for index i of the company array.
	 */
	private String[][] obtainModel(Context context) {
		Resources res = context.getResources();
		String[] airCompanysEn_arr = res.getStringArray(R.array.air_company_en);
		String[][] airModels_arr = new String[airCompanysEn_arr.length][];

		airModels_arr[0] = res.getStringArray(R.array.air_tcl);
		airModels_arr[1] = res.getStringArray(R.array.air_hitachi);
		airModels_arr[2] = res.getStringArray(R.array.air_gree);
		airModels_arr[3] = res.getStringArray(R.array.air_haier);
		airModels_arr[4] = res.getStringArray(R.array.air_kelon);
		airModels_arr[5] = res.getStringArray(R.array.air_mitsubishi);
		airModels_arr[6] = res.getStringArray(R.array.air_panasonic);
		airModels_arr[7] = res.getStringArray(R.array.air_mider);
		airModels_arr[8] = res.getStringArray(R.array.air_lg);
		airModels_arr[9] = res.getStringArray(R.array.air_samsung);
		airModels_arr[10] = res.getStringArray(R.array.air_sanyo);
		airModels_arr[11] = res.getStringArray(R.array.air_chunlan);
		airModels_arr[12] = res.getStringArray(R.array.air_aux);
		airModels_arr[13] = res.getStringArray(R.array.air_chigo);
		airModels_arr[14] = res.getStringArray(R.array.air_hisense);
		airModels_arr[15] = res.getStringArray(R.array.air_toshiba);
		airModels_arr[16] = res.getStringArray(R.array.air_ahong);
		airModels_arr[17] = res.getStringArray(R.array.air_sharp);
		airModels_arr[18] = res.getStringArray(R.array.air_xinke);
		airModels_arr[19] = res.getStringArray(R.array.air_aucma);
		airModels_arr[20] = res.getStringArray(R.array.air_carrier);
		airModels_arr[21] = res.getStringArray(R.array.air_daikin);
		airModels_arr[22] = res.getStringArray(R.array.air_fujitsu);
		return airModels_arr;
	}
}
