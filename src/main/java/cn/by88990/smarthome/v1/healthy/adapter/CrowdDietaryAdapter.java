/*
 * Shows health information entries in a GridView as fixed-size cells, each with a name and an
 * image fetched through LoadImageViewAdapter's loadBitmaps. Cell width and height are computed
 * once in the constructor from the first entry of PhoneTool.getViewWandH. Each cell's view carries
 * its HealthInformation as its tag, so a click handler can read the entry straight from the view.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import android.annotation.SuppressLint;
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
public class CrowdDietaryAdapter extends LoadImageViewAdapter {

	private List<HealthInformation> healthInformations;
	private LayoutInflater inflater;
	private int itemwidth;
	private int itemheight;
	private Activity activity;

	public CrowdDietaryAdapter(Activity activity,
			List<HealthInformation> healthInformations, GridView mphotowall,
			String filename, int imageHashMapLimit) {
		super(activity, mphotowall, filename, imageHashMapLimit);
		this.activity = activity;
		// Both sizes scale that first entry, with integer division truncating. At 720 this gives
		// 720*180/640 = 202 wide and 720*140/640 = 157 high.
		itemwidth = PhoneTool.getViewWandH(activity)[0] * 180 / 640;
		itemheight = PhoneTool.getViewWandH(activity)[0] * 140 / 640;
		this.healthInformations = healthInformations;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Only replaces the list reference and does not call notifyDataSetChanged, so the caller must
	 * do that for the grid to redraw.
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so no cell view is
		// reused.
		Holder holder = new Holder();
		convertView = inflater.inflate(R.layout.crowddietary_info_item, null);
		LayoutParams lp = new LayoutParams(itemwidth, itemheight);
		convertView.setLayoutParams(lp);
		convertView.setBackgroundResource(R.color.health_bg);
		holder.infoName = (TextView) convertView.findViewById(R.id.crowdinfo_name);
		holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.crowdinformationly);

		HealthInformation healthInformation = healthInformations.get(position);
		holder.infoName.setText(healthInformation.name);
		// The image URL is the fixed host followed by the entry's img path. The same string is set
		// as the layout's tag and passed to loadBitmaps.
		holder.linearLayout.setTag("http://img.host.example:80" + healthInformation.img);
		loadBitmaps(holder.linearLayout, "http://img.host.example:80" + healthInformation.img);
		convertView.setTag(healthInformation);
		return convertView;
	}

	private class Holder {
		private TextView infoName;
		private LinearLayout linearLayout;
	}

}
