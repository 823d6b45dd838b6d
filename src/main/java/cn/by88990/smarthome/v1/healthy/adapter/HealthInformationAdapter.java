/*
 * Fills a GridView with square health information tiles, each showing a name over a small image
 * loaded through LoadImageViewAdapter. The superclass receives the fixed arguments "thumb" and 20.
 * The tile side is computed once from the first entry of PhoneTool.getViewWandH. Each tile's view
 * is tagged with its HealthInformation for click handling.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.LoadImageViewAdapter;
import cn.by88990.smarthome.v1.healthy.bo.HealthInformation;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

/**
 * GridView的adapter，异步加载图片
 */
public class HealthInformationAdapter extends LoadImageViewAdapter {

	private List<HealthInformation> healthInformations;
	private LayoutInflater inflater;
	private int itemheight;
	private Activity activity;

	public HealthInformationAdapter(Activity activity,
			List<HealthInformation> healthInformations, GridView mphotowall) {
		super(activity, mphotowall, "thumb", 20);
		this.activity = activity;
		// The side is that entry times 280/640, used for both width and height; at 720 it is 315
		// pixels.
		itemheight = PhoneTool.getViewWandH(activity)[0] * 280 / 640;
		this.healthInformations = healthInformations;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so callers must trigger the refresh
	 * themselves.
	 */
	public void setData(List<HealthInformation> healthInformations) {
		this.healthInformations = healthInformations;
	}

	@Override
	public int getCount() {
		return healthInformations.size();
	}

	@Override
	public Object getItem(int position) {
		return healthInformations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh tile and ignores convertView.
		Holder holder = new Holder();
		convertView = inflater.inflate(R.layout.health_info_item, null);
		LayoutParams lp = new LayoutParams(itemheight, itemheight);
		convertView.setLayoutParams(lp);
		convertView.setBackgroundResource(R.color.health_bg);
		holder.infoName = (TextView) convertView.findViewById(R.id.info_name);
		holder.linearLayout = (LinearLayout) convertView
				.findViewById(R.id.informationly);

		HealthInformation healthInformation = healthInformations.get(position);
		holder.infoName.setText(healthInformation.name);
		// Uses imgSmall rather than img, appended to the fixed host. The same URL goes both to the
		// tag and to loadBitmaps.
		holder.linearLayout.setTag("http://img.host.example:80" + healthInformation.imgSmall);
		loadBitmaps(holder.linearLayout, "http://img.host.example:80" + healthInformation.imgSmall);
		convertView.setTag(healthInformation);
		return convertView;
	}

	private class Holder {
		private TextView infoName;
		private LinearLayout linearLayout;
	}

}
