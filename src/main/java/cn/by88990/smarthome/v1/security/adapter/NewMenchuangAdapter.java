/*
 * Renders one list row per DeviceItem from a caller-supplied list, inflating doorlock_item rows at
 * a fixed size scaled from the screen resolution. Each row shows a name and room, with
 * placeholders when either is null or empty, plus an icon chosen by DeviceTool.getSecurityIcon for
 * the device type. The type also picks which of three control strips is visible. The row buttons
 * are wired to listener objects owned by MenchuangListActivity. setData swaps the whole list and
 * asks the list to redraw.
 */
package cn.by88990.smarthome.v1.security.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.security.activity.MenchuangListActivity;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class NewMenchuangAdapter extends BaseAdapter {

	private Resources res;
	private List<DeviceItem> deviceItems;
	private LayoutInflater inflater;
	/**
	 * Attached only to openbtn on type 36 rows, whose tag holds the device number as a String for
	 * the listener to read.
	 */
	private MenchuangListActivity.OpenClock clickListener;
	/**
	 * Shared by both window buttons on type 71 rows; both carry the same device-number tag, so
	 * only the clicked view tells open from close.
	 */
	private MenchuangListActivity.WindowOperListener windowoperlistener;

	/**
	 * Fixed row size in pixels, computed once in the constructor and applied to every newly
	 * inflated row.
	 */
	private int itemW, itemH;

	public NewMenchuangAdapter(Activity activity,
							   List<DeviceItem> deviceItems, MenchuangListActivity.OpenClock clickListener, MenchuangListActivity.WindowOperListener windowoperlistener) {
		this.deviceItems = deviceItems;
		this.clickListener = clickListener;
		this.windowoperlistener = windowoperlistener;

		res = activity.getResources();
		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);

		// Multiplying before dividing keeps integer precision: with r = {1080, 1920}, itemW =
		// 1080*611/640 = 1031 and itemH = 1920*154/1136 = 260.
		itemW = r[0] * 611 / 640;
		itemH = r[1] * 154 / 1136;
	}

	/**
	 * Replaces the list reference itself rather than copying it, so later changes made by the
	 * caller to that list show up on the next redraw.
	 */
	public void setData(List<DeviceItem> items) {
		this.deviceItems = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return deviceItems.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceItems.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids are not stable when the list is reordered or
		// replaced.
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		LightHolder lightHolder = null;
		DeviceItem deviceItem = deviceItems.get(position);
		String name = deviceItem.getDeviceName();
		int lightNo = deviceItem.getDeviceNo();
		int type = deviceItem.getDeviceType();
		if (view == null) {
			lightHolder = new LightHolder();
			view = inflater.inflate(R.layout.doorlock_item, null);

			lightHolder.doorlock_tv = (TextView) view
					.findViewById(R.id.doorlock_tv);

			lightHolder.doorlock_room = (TextView) view
					.findViewById(R.id.doorlock_room);
			lightHolder.clocklinear = (LinearLayout) view
					.findViewById(R.id.clocklinearlayout);
			lightHolder.windowlinear = (LinearLayout) view
					.findViewById(R.id.windowlinearlayout);
			lightHolder.chuanlian = (LinearLayout) view
					.findViewById(R.id.chuanlian);
			lightHolder.openbtn = (ImageButton) view
					.findViewById(R.id.openbtn);
			lightHolder.windowopenbtn = (ImageButton) view
					.findViewById(R.id.windowopenbtn);
			lightHolder.windowclosebtn=(ImageButton) view
					.findViewById(R.id.windowclosebtn);
			lightHolder.doorlock_iv = (ImageView) view
					.findViewById(R.id.doorlock_iv);
			lightHolder.doorlock_tv = (TextView) view
					.findViewById(R.id.doorlock_tv);
			lightHolder.doorlock_room = (TextView) view
					.findViewById(R.id.doorlock_room);

			view.setTag(lightHolder);
			// AbsListView.LayoutParams is used because the inflated row is a direct child of the
			// list view.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
			view.setLayoutParams(lp);
		} else {
			lightHolder = (LightHolder) view.getTag();
		}
		String roomName = deviceItem.getRoomName();

		if (name == null || name.length() == 0) {
			lightHolder.doorlock_tv.setText("设备无名称");
		} else {
			lightHolder.doorlock_tv.setText(name);
		}
		if (roomName == null || roomName.length() == 0) {
			lightHolder.doorlock_room.setText("未设置房间");
		} else {
			lightHolder.doorlock_room.setText(roomName);
		}
		lightHolder.doorlock_iv.setImageResource(
				DeviceTool.getSecurityIcon(type));
		// Every branch sets all three strips because a recycled row keeps the visibility from its
		// previous item; types other than 8, 34, 36 and 71 hide all three.
		switch (type) {
			case 8:
			case 34:
				lightHolder.chuanlian.setVisibility(View.VISIBLE);
				lightHolder.clocklinear.setVisibility(View.GONE);
				lightHolder.windowlinear.setVisibility(View.GONE);
				break;
			case 36:
				lightHolder.chuanlian.setVisibility(View.GONE);
				lightHolder.clocklinear.setVisibility(View.VISIBLE);
				lightHolder.windowlinear.setVisibility(View.GONE);
				lightHolder.openbtn.setTag(String.valueOf(lightNo));
				lightHolder.openbtn.setOnClickListener(clickListener);
				break;
			case 71:
				lightHolder.chuanlian.setVisibility(View.GONE);
				lightHolder.clocklinear.setVisibility(View.GONE);
				lightHolder.windowlinear.setVisibility(View.VISIBLE);
				lightHolder.windowclosebtn.setOnClickListener(windowoperlistener);
				lightHolder.windowclosebtn.setTag(String.valueOf(lightNo));
				lightHolder.windowopenbtn.setOnClickListener(windowoperlistener);
				lightHolder.windowopenbtn.setTag(String.valueOf(lightNo));
				break;
			default:
				lightHolder.chuanlian.setVisibility(View.GONE);
				lightHolder.clocklinear.setVisibility(View.GONE);
				lightHolder.windowlinear.setVisibility(View.GONE);
				break;
		}
		return view;
	}

	/**
	 * Caches the child views of one row so findViewById runs only once per inflated view.
	 */
	private class LightHolder {
		/**
		 * 传感器图标
		 */
		private ImageView doorlock_iv;

		/**
		 * 名称
		 */
		private TextView doorlock_tv;

		/**
		 * 房间
		 */
		private TextView doorlock_room;
		private LinearLayout clocklinear;
		private LinearLayout windowlinear;
		private LinearLayout chuanlian;
		private ImageButton openbtn;
		private ImageButton windowopenbtn;
		private ImageButton windowclosebtn;

	}
}
