/*
 * Binds a list of DeviceItem objects to quick-control tiles. Each tile shows a status icon, a
 * label and an offline marker. The constructor fixes the tile width once, and getView reuses
 * inflated tiles through a ViewHolder kept in the view tag. Every status icon gets the listener
 * obtained from QuickClicklistener with the shared context and progress dialog. refreshadapter
 * swaps in a new list and redraws.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.QuickClicklistener;

import java.util.List;

public class QuickClickAdapter extends BaseAdapter
{

	private List<DeviceItem> deviceItems = null;
	private LayoutInflater layoutInflater = null;
	private int itemW;
	private Context context;
	private Dialog progDialog;
	public QuickClickAdapter(final Context context, final List<DeviceItem> deviceItems,final Dialog progDialog)
	{
		super();
		this.deviceItems = deviceItems;
		this.layoutInflater = LayoutInflater.from(context);
		// Scaled by 160/640, which is a quarter of the first resolution value. For 720 this gives
		// 180, and integer division drops any remainder.
		this.itemW = PhoneTool.obtainResolution(context)[0] * 160 / 640;
		
		this.context=context;
		this.progDialog=progDialog;
	}

	@Override
	public int getCount()
	{
		return deviceItems.size();
	}

	@Override
	public Object getItem(final int position)
	{
		return deviceItems.get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.quickclickitem, null);
			viewHolder.clickim = (ImageView) convertView.findViewById(R.id.clickim);
			viewHolder.clicktext = (TextView) convertView.findViewById(R.id.clicktext);
			viewHolder.quickclickly = (LinearLayout) convertView.findViewById(R.id.quickclickly);
			viewHolder.offlineclickim=(ImageView)convertView.findViewById(R.id.offlineclickim);
			// The width is applied only when a tile is first inflated; recycled tiles keep it from
			// that first pass.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemW, RelativeLayout.LayoutParams.MATCH_PARENT);
			viewHolder.quickclickly.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final DeviceItem deviceItem = deviceItems.get(position);

		viewHolder.clickim.setImageResource(DeviceTool.getlightstatus(deviceItem.getDeviceType(), deviceItem.getStatus()));
		viewHolder.clickim.setOnClickListener(QuickClicklistener.getInstance(context,progDialog));
		// Packs the device number, online flag and type into the icon's content description as
		// "no,online,type", e.g. "12,1,4". Since a click listener receives only the clicked view,
		// this string is the per-row data that travels with it.
		viewHolder.clickim.setContentDescription(deviceItem.getDeviceNo() + "," + deviceItem.getOnLine() + "," + deviceItem.getDeviceType());
		// The label falls back in order: "name—room" when both are non-empty, then the room alone,
		// then the name alone.
		if(deviceItem.getRoomName()!=null&&!deviceItem.getRoomName().equals("")&&deviceItem.getDeviceName()!=null&&!deviceItem.getDeviceName().equals(""))
		{
		viewHolder.clicktext.setText(deviceItem.getDeviceName()+"—"+deviceItem.getRoomName());
		}
		else if (deviceItem.getRoomName()!=null&&!deviceItem.getRoomName().equals(""))
		{
			viewHolder.clicktext.setText(deviceItem.getRoomName());
		}
		else if (deviceItem.getDeviceName()!=null&&!deviceItem.getDeviceName().equals(""))
		{
			viewHolder.clicktext.setText(deviceItem.getDeviceName());
		}
		else
		{
			// Cleared explicitly so a recycled tile does not keep the previous item's label.
			viewHolder.clicktext.setText("");
		}
		// Only 0 and 1 are handled. For any other online value, the marker keeps whatever
		// visibility the recycled view had.
		if(deviceItem.getOnLine()==0)
		{
			viewHolder.offlineclickim.setVisibility(View.VISIBLE);
		}
		else if(deviceItem.getOnLine()==1)
		{
			viewHolder.offlineclickim.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder
	{
		private ImageView clickim;
		private TextView clicktext;
		private LinearLayout quickclickly;
		private ImageView offlineclickim;
	}
	public void refreshadapter(List<DeviceItem> deviceItems)
	{
		// Stores the caller's list reference itself, so later edits to that list show after the
		// next notify.
		this.deviceItems=deviceItems;
		this.notifyDataSetChanged();
	}
}
