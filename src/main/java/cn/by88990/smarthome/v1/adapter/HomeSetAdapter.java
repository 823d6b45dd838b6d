/*
 * Shows a five-entry single-choice list where only the row at the stored index has its CheckBox
 * set checked, and the arrow is hidden on every row. getView inflates a new row on each call and
 * ignores convertView, so a checked state set on one row is never carried into another.
 * setwhatpositon only stores the index, so a new selection appears only after the list rebinds,
 * for example through notifyDataSetChanged.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

public class HomeSetAdapter extends BaseAdapter {
	private Activity activity;
	private Resources res;
	private String[] content;

	private LayoutInflater inflater;
	private int itemW;
	private int itemH;
	private int spaceH0;
	private int spaceH1;
	private int exitH;

	private int whatpositon;

	public HomeSetAdapter(Activity activity, int whatpositon) {
		this.whatpositon = whatpositon;
		res = activity.getResources();
		content = obtainData(res);

		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		itemW = r[0];
		// Row height scales 89 px from a 1136-high reference, e.g. 1920 * 89 / 1136 = 150 after
		// integer truncation.
		itemH = r[1] * 89 / 1136;
		spaceH0 = r[1] * 51 / 1136;
		spaceH1 = r[1] * 48 / 1136;
		exitH = r[1] * 88 / 1136;
		this.activity = activity;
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

		View itemView = inflater.inflate(R.layout.account_item, null);

		TextView name_tv = (TextView) itemView.findViewById(R.id.name_tv);
		ImageView arrow = (ImageView) itemView.findViewById(R.id.arrow);
		CheckBox AIPCheckBox = (CheckBox) itemView
				.findViewById(R.id.AIPCheckBox);

		itemView.setVisibility(View.VISIBLE);
		AIPCheckBox.setVisibility(View.VISIBLE);
		arrow.setVisibility(View.GONE);

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
		// The row index is stored as text on the CheckBox so code handling that box can read back
		// which entry it belongs to.
		AIPCheckBox.setContentDescription(position + "");

		// An index outside 0-4 matches no row, so no row is set checked here.
		if (position == whatpositon) {
			AIPCheckBox.setChecked(true);
		}

		name_tv.setGravity(Gravity.CENTER_VERTICAL);
		name_tv.setText(content[position]);
		itemView.setLayoutParams(lp);

		return itemView;
	}

	private String[] obtainData(Resources res) {
		String[] data = new String[] {
				res.getString(R.string.automatically_detects),
				res.getString(R.string.index),
				res.getString(R.string.smart_control),
				res.getString(R.string.main_health),
				res.getString(R.string.monitoring) };
		return data;
	}

	public void setwhatpositon(int position) {
		whatpositon = position;
	}

}
