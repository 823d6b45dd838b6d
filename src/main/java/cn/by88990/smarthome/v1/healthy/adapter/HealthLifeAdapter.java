/*
 * Lists health life items, optionally preceded by a header row that holds the memo text. A
 * non-empty memo adds one to the count and shifts every item index down by one in getItem and
 * getView. An empty memo lists the items alone. The header is built in code as a LinearLayout
 * wrapping a TextView, item rows are inflated from healthlife_item, and every call creates a new
 * view.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.bo.HealthLifeItem;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class HealthLifeAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<HealthLifeItem> array;
	private String memo;
	private int phonewidth;

	/**
	 * memo must not be null, since every method calls memo.equals; pass an empty string for no
	 * header.
	 */
	public HealthLifeAdapter(Activity activity, String memo, List<HealthLifeItem> array) {
		this.activity = activity;
		this.memo = memo;
		this.array = array;
		this.inflater = LayoutInflater.from(activity);
		phonewidth = PhoneTool.getViewWandH(activity)[0];
	}

	@Override
	public int getCount() {
		// With three items and a memo this returns 4, placing the memo at position 0 and the items
		// at positions 1 to 3.
		return !memo.equals("") ? array.size() + 1 : array.size();
	}

	@Override
	public Object getItem(int position) {
		return !memo.equals("") ? position == 0 ? memo : array.get(position - 1)
				: array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0 && !memo.equals("")) {
			LinearLayout layout = new LinearLayout(activity);
			convertView = layout;

			TextView textview = new TextView(activity);
			layout.addView(textview);
			textview.setText(memo);
			textview.setTextColor(0xff111c2e);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			// Margins scale with the width from getViewWandH. At 720 this gives 720/128 = 5 on
			// each side and 720/64 = 11 above and below.
			lp.setMargins(phonewidth / 128, phonewidth / 64, phonewidth / 128,
					phonewidth / 64);
			textview.setLayoutParams(lp);

			LayoutParams lylp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(lylp);

		} else {
			// Inflating afresh on each call means the header view, which has a different
			// structure, is never reused as an item row.
			convertView = inflater.inflate(R.layout.healthlife_item, null);
			TextView lifetextview = (TextView) convertView
					.findViewById(R.id.healthlifeitemtext);
			if (!memo.equals("")) {
				lifetextview.setText(array.get(position - 1).name);
				convertView.setTag(array.get(position - 1));
				// With a header, the last item sits at position array.size(), so its hlbuttomview
				// is hidden there. Without a header, the last item is at array.size() - 1.
				if (position == array.size()) {
					convertView.findViewById(R.id.hlbuttomview).setVisibility(
							View.GONE);
				}
			} else {
				lifetextview.setText(array.get(position).name);
				convertView.setTag(array.get(position));
				if (position == array.size() - 1) {
					convertView.findViewById(R.id.hlbuttomview).setVisibility(
							View.GONE);
				}
			}
			// Item rows are width*8/64 high, which is 90 pixels at a width of 720.
			LayoutParams lylp = new LayoutParams(LayoutParams.MATCH_PARENT,
					phonewidth * 8 / 64);
			convertView.setLayoutParams(lylp);
		}
		return convertView;
	}
}
