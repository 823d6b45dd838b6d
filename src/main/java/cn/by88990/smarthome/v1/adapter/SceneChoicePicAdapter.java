/*
 * Provides a grid of 17 scene pictures shown as check boxes, checking the one whose position
 * equals the current 1-based picture number minus one; refresh changes that number and redraws.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

public class SceneChoicePicAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int[] ids;
	private int scenePic;
	private int itemW;
	private int itemH;

	public SceneChoicePicAdapter(Activity activity, int scenePic) {
		this.scenePic = scenePic;
		ids = obtainScenePicIds();
		inflater = LayoutInflater.from(activity);
		// Cell size scales a 100 by 70 base against a 640 by 1136 reference; a 720-wide resolution
		// gives itemW = 100*720/640 = 112.
		itemW = 100 * PhoneTool.obtainResolution(activity)[0] / 640;
		itemH = 70 * PhoneTool.obtainResolution(activity)[1] / 1136;
	}

	public void refresh(int scenePic) {
		this.scenePic = scenePic;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Object getItem(int position) {
		return ids[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is never reused, so nothing from
		// a previous position carries over.
		View view = inflater.inflate(R.layout.scene_pic_item, null);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
		view.setLayoutParams(lp);

		CheckBox pic_cb = (CheckBox) view.findViewById(R.id.pic_cb);
		pic_cb.setBackgroundResource(ids[position]);
		// scenePic is 1-based and position is 0-based: scenePic 3 checks position 2, while 0 or
		// any value above 17 checks none.
		pic_cb.setChecked(scenePic - 1 == position);
		pic_cb.setContentDescription(position + "");
		return view;
	}

	private int[] obtainScenePicIds() {
		int[] ids = { R.drawable.s_1_check, R.drawable.s_2_check,
				R.drawable.s_3_check, R.drawable.s_4_check, R.drawable.s_5_check,
				R.drawable.s_6_check, R.drawable.s_7_check, R.drawable.s_8_check,
				R.drawable.s_9_check, R.drawable.s_10_check,
				R.drawable.s_11_check, R.drawable.s_12_check,
				R.drawable.s_13_check, R.drawable.s_14_check,
				R.drawable.s_15_check, R.drawable.s_16_check,
				R.drawable.s_17_check };
		return ids;
	}

}
