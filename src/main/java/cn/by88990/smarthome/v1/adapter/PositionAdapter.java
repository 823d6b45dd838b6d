/*
 * Backs a list of numbered slots, one row per Bitmap in images, each showing the bitmap or a
 * placeholder above a numbered label. The label and the image take the two listener objects passed
 * in from NewCameraActivity, and both carry the row index in their content description. Every bind
 * resizes the container, image and label from the screen resolution and picks a background by
 * index: one for the first row, one for the sixth and one for all others. setData swaps the list
 * without redrawing, so callers must call notifyDataSetChanged.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.camera.NewCameraActivity;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class PositionAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private int phonewidth;
	private int phoneheight;
	private List<Bitmap> images;
	private Activity activity;
	private String LOG_TAG = "PositionAdapter";
	 private NewCameraActivity.Setposition setpositionlistener;
	 private NewCameraActivity.Runposition runpositionlistener;

	public PositionAdapter(Activity activity, List<Bitmap> images,
			 NewCameraActivity.Setposition setpositionlistener,
			 NewCameraActivity.Runposition runpositionlistener) {
		layoutInflater = LayoutInflater.from(activity);
		this.images = images;
		this.activity = activity;
		this.setpositionlistener = setpositionlistener;
		this.runpositionlistener = runpositionlistener;
		// phonewidth and phoneheight are the first and second resolution values, and they feed
		// every row size below.
		phonewidth = PhoneTool.obtainResolution(activity)[0];
		phoneheight = PhoneTool.obtainResolution(activity)[1];
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PositionadapterHolder holder;
		if (convertView == null) {
			holder = new PositionadapterHolder();
			convertView = layoutInflater.inflate(R.layout.ca_positionitem, null);
			holder.positionimage = (ImageView) convertView
					.findViewById(R.id.positionimageview);
			holder.positionname = (TextView) convertView
					.findViewById(R.id.positionname);
			holder.linearlayout = (LinearLayout) convertView
					.findViewById(R.id.position_item_ditail);
			convertView.setTag(holder);
		} else {
			holder = (PositionadapterHolder) convertView.getTag();
		}
		// All three branches apply identical sizes and margin and differ only in the background:
		// position_bg1 for index 0, position_bg3 for index 5 and position_bg2 for the rest.
		// Everything is reapplied on each bind because a recycled view may still hold another
		// row's background.
		if (position == 0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					phonewidth * 160 / 480, phoneheight * 72 / 800);
			holder.linearlayout.setLayoutParams(lp);
			holder.linearlayout.setBackgroundResource(R.drawable.position_bg1);
			LinearLayout.LayoutParams positionimagelp = new LinearLayout.LayoutParams(
					phonewidth * 65 / 480, phoneheight * 55 / 800);
			holder.positionimage.setLayoutParams(positionimagelp);
			LinearLayout.LayoutParams positionnamelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The label gets only a right margin, 720*10/480 = 15 pixels at a width of 720.
			positionnamelp.setMargins(0, 0, phonewidth * 10 / 480, 0);
			holder.positionname.setLayoutParams(positionnamelp);
		} else if (position == 5) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					phonewidth * 160 / 480, phoneheight * 72 / 800);
			holder.linearlayout.setLayoutParams(lp);
			holder.linearlayout.setBackgroundResource(R.drawable.position_bg3);
			LinearLayout.LayoutParams positionimagelp = new LinearLayout.LayoutParams(
					phonewidth * 65 / 480, phoneheight * 55 / 800);
			holder.positionimage.setLayoutParams(positionimagelp);
			LinearLayout.LayoutParams positionnamelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			positionnamelp.setMargins(0, 0, phonewidth * 10 / 480, 0);
			holder.positionname.setLayoutParams(positionnamelp);
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					phonewidth * 160 / 480, phoneheight * 72 / 800);
			holder.linearlayout.setLayoutParams(lp);
			holder.linearlayout.setBackgroundResource(R.drawable.position_bg2);
			LinearLayout.LayoutParams positionimagelp = new LinearLayout.LayoutParams(
					phonewidth * 65 / 480, phoneheight * 55 / 800);
			holder.positionimage.setLayoutParams(positionimagelp);
			LinearLayout.LayoutParams positionnamelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			positionnamelp.setMargins(0, 0, phonewidth * 10 / 480, 0);
			holder.positionname.setLayoutParams(positionnamelp);
		}
		Bitmap bitmap = images.get(position);
		Log.i(LOG_TAG, "the activity" + String.valueOf(position));
		// A null entry in images is allowed and shows the positionnoimage drawable, so a slot
		// without a bitmap still renders.
		if (bitmap != null) {
			holder.positionimage.setImageBitmap(bitmap);
		} else {
			holder.positionimage.setImageResource(R.drawable.positionnoimage);
		}

		// The label counts from 1, so index 0 shows the prefix followed by 1.
		holder.positionname.setText("位置"+String.valueOf(position+1));
		// The same listener instances serve every row, so the index string set next to each one is
		// the only per-row value a click can read.
		holder.positionname.setOnClickListener(setpositionlistener);
		holder.positionname.setContentDescription(String.valueOf(position));
		holder.positionimage.setOnClickListener(runpositionlistener);
		holder.positionimage.setContentDescription(String.valueOf(position));
		return convertView;
	}

	private static class PositionadapterHolder {
		private ImageView positionimage;
		private LinearLayout linearlayout;
		private TextView positionname;
	}

	/**
	 * Only the reference changes; the list is not redrawn until notifyDataSetChanged is called.
	 */
	public void setData(List<Bitmap> images) {
		this.images = images;
	}
}
