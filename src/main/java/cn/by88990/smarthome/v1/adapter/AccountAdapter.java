/*
 * Supplies a list with two fixed rows, the register and mp_title strings read from resources once
 * at construction. Each row is an account_item inflated anew on every getView call, with the
 * recycled view ignored, sized to the full screen width and to a height scaled from the screen
 * height.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

public class AccountAdapter extends BaseAdapter {

	private String[] content;
	private Resources res;
	private LayoutInflater inflater;
	private int itemH, itemW ,spaceH0, spaceH1;

	public AccountAdapter(Activity activity) {
		res = activity.getResources();
		content = obtainData(res);
		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		itemW = r[0];
		// Heights scale against a 1136-unit reference height. On a 1920-pixel-high screen, itemH
		// is 1920*89/1136 = 150 after integer division.
		itemH = r[1] * 89 / 1136;
		spaceH0 = r[1] *51 / 1136;
		spaceH1 = r[1] *48 / 1136;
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
	public View getView(int position, View view, ViewGroup parent) {
		view = inflater.inflate(R.layout.account_item, null);
		TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
		ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
		view.setVisibility(View.VISIBLE);
		arrow.setVisibility(View.VISIBLE);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
		name_tv.setGravity(Gravity.CENTER_VERTICAL);
		view.setLayoutParams(lp);
		name_tv.setText(content[position]);
		return view;
	}

	/**
	 * The order of this array fixes the row positions: register at 0 and mp_title at 1. getCount
	 * follows the array length.
	 */
	private String[] obtainData(Resources res) {
		String[] data = new String[] { res.getString(R.string.register),
				res.getString(R.string.mp_title), };
		return data;
	}

}
