/*
 * Builds the rows of a settings-style list whose labels come from the string resources gathered by
 * obtainData. Each row is itemW wide, with a height scaled from the resolution, and shows a
 * forward arrow by default. Rows at index 3 or 4 swap the arrow for a checkbox on their own
 * background. getView inflates a new row on every call, so no view is reused and no holder is
 * kept.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

public class MoreAdapter extends BaseAdapter {
	private String[] content;
	private LayoutInflater inflater;
	private Resources res;
	private int itemW, itemH, spaceH0, spaceH1;

	public MoreAdapter(
			Activity activity) {
		res = activity.getResources();
		content = obtainData(res);
		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		itemW = r[0];
		// Vertical sizes scale r[1] against a 1136 base; for r[1] = 1920, itemH = 1920*89/1136 =
		// 150 after truncation.
		itemH = r[1] * 89 / 1136;
		spaceH0 = r[1] * 51 / 1136;
		spaceH1 = r[1] * 48 / 1136;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each bind starts from a freshly inflated layout and no state
		// from an earlier row can carry over.
		View itemView = inflater.inflate(R.layout.account_item, null);
		TextView name_tv = (TextView) itemView.findViewById(R.id.name_tv);
		final ImageView arrow = (ImageView) itemView.findViewById(R.id.arrow);
		CheckBox AIPCheckBox = (CheckBox) itemView
				.findViewById(R.id.AIPCheckBox);
		itemView.setVisibility(View.VISIBLE);
		arrow.setVisibility(View.VISIBLE);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
		name_tv.setGravity(Gravity.CENTER_VERTICAL);
		itemView.setLayoutParams(lp);
		name_tv.setText(content[position]);
		// This branch selects the checkbox layout; every other index keeps the arrow visible and
		// hides the checkbox.
		if (position == 3 || position == 4) {
			itemView.setBackgroundResource(R.drawable.set_item_bg);
			arrow.setVisibility(View.GONE);
			AIPCheckBox.setVisibility(View.VISIBLE);
			AIPCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								switch (position) {
								default:
									break;
								}
							} else {
								switch (position) {
								default:
									break;
								}
							}
						}
					});
		} else {
			arrow.setVisibility(View.VISIBLE);
			AIPCheckBox.setVisibility(View.GONE);
		}
		return itemView;
	}

	private String[] obtainData(Resources res) {
		// The array order fixes the row order: index 0 is the about label, 1 the zigbeeNet label
		// and 2 the reset title.
		String[] data = {
				res.getString(R.string.about),res.getString(R.string.zigbeeNet),
				res.getString(R.string.reset_title),
				 };
		return data;
	}
}
