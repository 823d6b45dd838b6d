/*
 * Lists lighting devices as rows in one of three layouts, which getItemViewType picks from each
 * DeviceItem's device type: an on/off switch row, a row with a 0-255 SeekBar, or an RGB row with a
 * switch. getView inflates a layout and caches its children in the matching holder only when no
 * recycled view is given. It then binds the name, room, on/off image and offline marker from the
 * item on every call. Switches and seekbars carry the device number in their content description,
 * and every seekbar shares the one listener passed in from LightActivity. setData swaps the list
 * and triggers a rebind.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.LightActivity;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.util.LanguageUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class LightAdapter extends BaseAdapter {
	private Activity activity;
	private Resources res;
	private List<DeviceItem> deviceItems;

	private LayoutInflater inflater;

	private int itemW;
	private int itemH;
	private LightActivity.DimingSeekbarListener seekbarListener;

	private int phonew;

	public LightAdapter(Activity activity, List<DeviceItem> deviceItems,
			LightActivity.DimingSeekbarListener seekbarListener) {
		this.deviceItems = deviceItems;
		this.seekbarListener = seekbarListener;
		this.activity = activity;
		res = activity.getResources();

		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		phonew = r[0];
		// Rows are 611/640 of the screen width and 154/1136 of its height; on 720 x 1280 that is
		// 720 * 611 / 640 = 687 by 1280 * 154 / 1136 = 173 px after truncation.
		itemW = r[0] * 611 / 640;
		itemH = r[1] * 154 / 1136;
	}

	/**
	 * Keeps the given list reference as is, then asks the list view to rebind every visible row.
	 */
	public void setData(List<DeviceItem> deviceItems) {
		this.deviceItems = deviceItems;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Device types 0 and 2 map to view type 1 (seekbar layout), 32 maps to type 2 (RGB
		// layout), and any other value maps to type 0 (switch layout).
		int type = 0;

		int deviceType = deviceItems.get(position).getDeviceType();
		// 0: switch light, 1: dimming light, 2: RGB light
		if (deviceType == 0 || deviceType == 2) {
			type = 1;
		} else if (deviceType == 32) {
			type = 2;
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover view types 0, 1 and 2 so the list hands back only a recycled view of the same
		// type, which keeps each getTag cast below matching the holder stored when that view was
		// inflated.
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LightHolder lightHolder = null;
		DimingHolder dimingHolder = null;
		RgbHolder rgbHolder = null;
		int type = getItemViewType(position);

		if (convertView == null) {
			if (type == 0) {
				lightHolder = new LightHolder();
				convertView = inflater.inflate(R.layout.light_item, null);
				lightHolder.lightName_tv = (TextView) convertView
						.findViewById(R.id.lightName_tv);
				lightHolder.lightRoomname_tv = (TextView) convertView
						.findViewById(R.id.lightRoomname_tv);
				lightHolder.switch_cb = (CheckBox) convertView
						.findViewById(R.id.switch_cb);
				// Switch size scales from a 640-wide reference, e.g. 720 * 80 / 640 = 90 by 720 *
				// 50 / 640 = 56 px.
				LinearLayout.LayoutParams switch_cblp = new LinearLayout.LayoutParams(phonew * 80 / 640,
						phonew * 50 / 640);
				lightHolder.switch_cb.setLayoutParams(switch_cblp);
				lightHolder.offline_iv = (ImageView) convertView
						.findViewById(R.id.offline_iv);

				lightHolder.offline_ly = (LinearLayout) convertView
						.findViewById(R.id.offline_ly);

				lightHolder.light_iv = (ImageView) convertView
						.findViewById(R.id.light_iv);

				// The switch background drawable depends on whether LanguageUtil reports a Chinese
				// locale.
				if (LanguageUtil.isZh(activity)) {
					lightHolder.switch_cb
							.setBackgroundResource(R.drawable.chswitch_check);
				} else {
					lightHolder.switch_cb
							.setBackgroundResource(R.drawable.switch_check);
				}

				convertView.setTag(lightHolder);
			} else if (type == 1) {
				dimingHolder = new DimingHolder();
				convertView = inflater
						.inflate(R.layout.light_diming_item, null);
				dimingHolder.dimingName_tv = (TextView) convertView
						.findViewById(R.id.lightName_tv);
				dimingHolder.dimingroomName_tv = (TextView) convertView
						.findViewById(R.id.lightroomName_tv);
				dimingHolder.diming_seekbar = (SeekBar) convertView
						.findViewById(R.id.diming_seekbar);
				dimingHolder.offline_iv = (ImageView) convertView
						.findViewById(R.id.offline_iv);

				dimingHolder.offline_ly = (LinearLayout) convertView
						.findViewById(R.id.offline_ly);

				dimingHolder.dim_light_iv = (ImageView) convertView
						.findViewById(R.id.dim_light_iv);
				convertView.setTag(dimingHolder);
			} else if (type == 2) {
				rgbHolder = new RgbHolder();
				convertView = inflater.inflate(R.layout.light_rgb_item, null);
				rgbHolder.rgbName_tv = (TextView) convertView
						.findViewById(R.id.rgbName_tv);
				rgbHolder.rgbroomName_tv = (TextView) convertView
						.findViewById(R.id.rgbroomName_tv);
				rgbHolder.switch_cb = (CheckBox) convertView
						.findViewById(R.id.switch_cb);
				rgbHolder.rgblight_iv = (ImageView) convertView
						.findViewById(R.id.rgblight_iv);

				LinearLayout.LayoutParams switch_cblp = new LinearLayout.LayoutParams(phonew * 80 / 640,
						phonew * 50 / 640);
				rgbHolder.switch_cb.setLayoutParams(switch_cblp);
				if (LanguageUtil.isZh(activity)) {
					rgbHolder.switch_cb
							.setBackgroundResource(R.drawable.chswitch_check);
				} else {
					rgbHolder.switch_cb
							.setBackgroundResource(R.drawable.switch_check);
				}

				rgbHolder.offline_iv = (ImageView) convertView
						.findViewById(R.id.offline_iv);
				rgbHolder.offline_ly = (LinearLayout) convertView
						.findViewById(R.id.offline_ly);
				convertView.setTag(rgbHolder);
			}

			// Applied only to newly inflated views; recycled ones keep the size they were given
			// here.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
			convertView.setLayoutParams(lp);
		} else {
			if (type == 0) {
				lightHolder = (LightHolder) convertView.getTag();
			} else if (type == 1) {
				dimingHolder = (DimingHolder) convertView.getTag();
			} else if (type == 2) {
				rgbHolder = (RgbHolder) convertView.getTag();
			}
		}

		DeviceItem deviceItem = deviceItems.get(position);
		String name = deviceItem.getDeviceName();
		String roomName = deviceItem.getRoomName();
		// A null room name is shown as an empty string.
		if (roomName == null) {
			roomName = "";
		}
		int lightNo = deviceItem.getDeviceNo();
		int status = deviceItem.getStatus();
		int offline = deviceItem.getOnLine();
		if (type == 0) {
			// Only online values 0 and 1 change the offline marker; any other value leaves
			// whatever visibility a recycled view already had.
			if (offline == 0) {
				lightHolder.offline_iv.setVisibility(View.VISIBLE);
				lightHolder.offline_ly.setVisibility(View.VISIBLE);
			} else if (offline == 1) {
				lightHolder.offline_iv.setVisibility(View.GONE);
				lightHolder.offline_ly.setVisibility(View.GONE);
			}
			lightHolder.lightName_tv.setText(name);
			lightHolder.lightRoomname_tv.setText(roomName + "");
			// Any positive status counts as on and picks the lit image.
			lightHolder.switch_cb.setChecked(status > 0 ? true : false);
			if (status > 0) {
				lightHolder.light_iv.setImageResource(R.drawable.lightc);
			} else {
				lightHolder.light_iv.setImageResource(R.drawable.lighta);
			}
			lightHolder.switch_cb.setContentDescription("" + lightNo);
		} else if (type == 1) {
			if (offline == 0) {
				dimingHolder.offline_iv.setVisibility(View.VISIBLE);
				dimingHolder.offline_ly.setVisibility(View.VISIBLE);
			} else if (offline == 1) {
				dimingHolder.offline_iv.setVisibility(View.GONE);
				dimingHolder.offline_ly.setVisibility(View.GONE);
			}
			// setMax runs before setProgress so a status above the bar's previous maximum is not
			// clamped, e.g. status 200 against a maximum of 100 would show as 100.
			dimingHolder.diming_seekbar.setMax(255);
			dimingHolder.dimingName_tv.setText(name);
			dimingHolder.dimingroomName_tv.setText(roomName + "");
			dimingHolder.diming_seekbar.setProgress(status);
			// The listener and device number are set again on each bind because a recycled seekbar
			// may still carry the previous row's number.
			dimingHolder.diming_seekbar.setOnSeekBarChangeListener(seekbarListener);
			dimingHolder.diming_seekbar.setContentDescription(lightNo + "");
			if (status > 0) {
				dimingHolder.dim_light_iv
						.setImageResource(R.drawable.dim_light_open);
			} else {
				dimingHolder.dim_light_iv
						.setImageResource(R.drawable.dim_light_close);
			}
		} else if (type == 2) {
			if (offline == 0) {
				rgbHolder.offline_iv.setVisibility(View.VISIBLE);
				rgbHolder.offline_ly.setVisibility(View.VISIBLE);
			} else if (offline == 1) {
				rgbHolder.offline_iv.setVisibility(View.GONE);
				rgbHolder.offline_ly.setVisibility(View.GONE);
			}
			rgbHolder.rgbName_tv.setText(name);
			rgbHolder.rgbroomName_tv.setText(roomName + "");
			rgbHolder.switch_cb.setChecked(status > 0 ? true : false);
			if (status > 0) {
				rgbHolder.rgblight_iv.setImageResource(R.drawable.rgb);
			} else {
				rgbHolder.rgblight_iv.setImageResource(R.drawable.rgboff);
			}
			rgbHolder.switch_cb.setContentDescription("" + lightNo);

			// RGB rows also tag the whole row with the number and name joined by a bar, e.g.
			// device 5 named Lamp gives "5|Lamp".
			convertView.setContentDescription(lightNo + "|"
					+ deviceItem.getDeviceName());
		}

		return convertView;
	}

	/**
	 * Cached children of a switch-layout row, stored as its tag.
	 */
	private class LightHolder {
		private TextView lightName_tv;
		private TextView lightRoomname_tv;
		private CheckBox switch_cb;
		private ImageView offline_iv;
		private LinearLayout offline_ly;
		private ImageView light_iv;
	}

	/**
	 * Cached children of a seekbar-layout row, stored as its tag.
	 */
	private class DimingHolder {
		private TextView dimingName_tv;
		private TextView dimingroomName_tv;
		private SeekBar diming_seekbar;
		private ImageView offline_iv;
		private ImageView dim_light_iv;
		private LinearLayout offline_ly;
	}

	/**
	 * Cached children of an RGB-layout row, stored as its tag.
	 */
	private class RgbHolder {
		private TextView rgbName_tv;
		private TextView rgbroomName_tv;
		private CheckBox switch_cb;
		private ImageView offline_iv;

		private LinearLayout offline_ly;
		private ImageView rgblight_iv;
	}

}
