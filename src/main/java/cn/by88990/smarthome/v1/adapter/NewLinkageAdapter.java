/*
 * Shows LinkageItem entries as rows with a device picture and the linkage name. The row height is
 * computed once from the screen pixels and views are recycled through a ViewHolder tag.
 * setlinkageItems swaps the backing list and triggers a redraw in one step.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.LinkageItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.DeviceTool;

import java.util.List;

public class NewLinkageAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<LinkageItem> linkageItems;
	private int itemH;
	private int itemW;

	public NewLinkageAdapter(Activity context, List<LinkageItem> linkageItems) {
		inflater = LayoutInflater.from(context);
		this.linkageItems = linkageItems;
		// The height scales the second screen-pixel value against a 1136 base, so 1136 gives 90
		// pixels and 1920 gives 152.
		itemH = Constat.getScreenPixels(context)[1] * 90 / 1136;
	}

	public void setlinkageItems(List<LinkageItem> linkageItems) {
		// Replacing the list and notifying together keeps getCount and getView in step with what
		// the list displays.
		this.linkageItems = linkageItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return linkageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return linkageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no view to reuse; its width fills the parent and
		// its height is fixed to itemH.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.newhm_linkage_lv_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemH);
			convertView.setLayoutParams(lp);
			holder.pic_iv = ((ImageView) convertView.findViewById(R.id.pic_iv));
			holder.linkagName_tv = ((TextView) convertView
					.findViewById(R.id.linkagName_tv));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinkageItem linkageItem = linkageItems.get(position);
		holder.pic_iv.setImageResource(DeviceTool.getSecurityIcon(linkageItem
				.getDeviceType()));
		holder.pic_iv
				.setImageResource(DeviceTool.getDevicePicId(linkageItem.getDeviceType()));
		holder.linkagName_tv.setText(linkageItem.getLinkageName());
		return convertView;
	}

	private static class ViewHolder {
		private ImageView pic_iv;
		private TextView linkagName_tv;
	}
}
