/*
 * Lists AlarmList entries one row each, showing a device name, its security icon and a formatted
 * time, and starts an animation on every bind. A row is inflated, tagged with its holder and sized
 * from the screen once, then rebound through that holder when recycled. setData swaps the list and
 * redraws.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.AlarmLogAcitvity;
import cn.by88990.smarthome.v1.bo.AlarmList;
import cn.by88990.smarthome.v1.core.SceneAnimation;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class AlarmLogAdapter extends BaseAdapter {
	private List<AlarmList> alarms;
	private Resources res;
	private LayoutInflater inflater;
	private int itemW, itemH;
	private SceneAnimation socketOne;
	private Context context;
	private int index = -1;
	private AlarmLogAcitvity.ClickListener clickListener;

	public AlarmLogAdapter(Activity activity, List<AlarmList> alarms,
			AlarmLogAcitvity.ClickListener clickListener) {
		this.context = activity;
		this.alarms = alarms;
		this.clickListener = clickListener;
		res = activity.getResources();
		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		// On a 720x1280 screen, a row is 720*611/640 = 687 wide and 1280*154/1136 = 173 high after
		// integer division.
		itemW = r[0] * 611 / 640;
		itemH = r[1] * 154 / 1136;
	}

	public void setData(List<AlarmList> alarms) {
		this.alarms = alarms;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmHolder alarmHolder;
		if (convertView == null) {
			alarmHolder = new AlarmHolder();
			convertView = inflater.inflate(R.layout.alarmlog_item, null);
			alarmHolder.alarmlog_tv = (TextView) convertView
					.findViewById(R.id.alarmlog_tv);
			alarmHolder.alarmlog_time_tv = (TextView) convertView
					.findViewById(R.id.alarmlog_time);
			alarmHolder.alarmAnim = (ImageView) convertView
					.findViewById(R.id.alarmAnim);
			alarmHolder.alarmlog_iv = (ImageView) convertView
					.findViewById(R.id.alarmlog_iv);

			// The holder and the size are set only on first inflation, and recycled rows keep
			// both.
			convertView.setTag(alarmHolder);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
			convertView.setLayoutParams(lp);
		} else {
			alarmHolder = (AlarmHolder) convertView.getTag();

		}
		AlarmList alarm = alarms.get(position);
		// Each row keeps one SceneAnimation, restarted on every bind, so a recycled row runs one
		// chain. The field keeps only the most recent one.
		if (alarmHolder.anim == null)
			alarmHolder.anim = new SceneAnimation(alarmHolder.alarmAnim, context);
		socketOne = alarmHolder.anim;
		socketOne.startAinm();
		// The time is stored in seconds. Subtracting 2208988800 and multiplying by 1000 gives the
		// millisecond value the formatter takes.
		alarmHolder.alarmlog_time_tv.setText(DateUtil
				.millisecondToDateStr((alarm.getTime() - 2208988800L) * 1000));
		alarmHolder.alarmlog_tv.setText(alarm.getDeviceName());
		alarmHolder.alarmlog_iv.setImageResource(DeviceTool
				.getSecurityIcon(alarm.getDeviceType()));
		// The device number as content description lets code holding only the row View look up its
		// device.
		convertView.setContentDescription(alarm.getDeviceInfoNo() + "");

		return convertView;
	}

	private class AlarmHolder {
		private TextView alarmlog_tv, alarmlog_time_tv;
		private ImageView alarmlog_iv, alarmAnim;
		/**
		 * The animation lives in the holder, so it follows the recycled View rather than the data
		 * position.
		 */
		private SceneAnimation anim;

	}

}
