/*
 * Shows a list of Alarm records, each row with a checkbox, a formatted time and two status texts.
 * The List supplies the rows, while the SparseArray, keyed by alarm number, acts as the selection
 * set: a row is checked exactly when its alarm number has an entry. The two-argument setData
 * replaces both and redraws, and the one-argument form swaps only the selection.
 */
package cn.by88990.smarthome.v1.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.Alarm;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.util.List;

public class AlarmDetailAdapter extends BaseAdapter {
	private List<Alarm> alarms;
	/**
	 * Keyed by getAlarmNo. Only whether a key is present matters, because the checkbox state is
	 * the null test in getView.
	 */
	private SparseArray<Alarm> alarm_SA;
	private LayoutInflater inflater;
	private Context context;
	private int itemH;

	public AlarmDetailAdapter(Context context, List<Alarm> alarms,
			SparseArray<Alarm> alarm_SA) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.alarms = alarms;
		this.alarm_SA = alarm_SA;
		// Row height is 100/1136 of the screen height. For example, a 1920-pixel screen gives
		// 192000/1136 = 169 after integer division.
		itemH =  PhoneTool.obtainResolution(context)[1] * 100 /1136 ;
	}

	public void setData(List<Alarm> alarms, SparseArray<Alarm> alarm_SA) {
		this.alarms = alarms;
		this.alarm_SA = alarm_SA;
		notifyDataSetChanged();
	}

	public void setData(SparseArray<Alarm> alarm_SA) {
		this.alarm_SA = alarm_SA;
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
		ViewHolder holder;
		// A row is inflated, sized and given its holder only once. Later binds of a recycled View
		// reuse the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.alarm_detail_item, null);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,itemH);
			convertView.setLayoutParams(param);
			holder.check_cb = (CheckBox) convertView
					.findViewById(R.id.check_cb);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.alarm1_tv = (TextView) convertView
					.findViewById(R.id.alarm1_tv);
			holder.alarm2_tv = (TextView) convertView
					.findViewById(R.id.alarm2_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Alarm alarm = alarms.get(position);
		// The checkbox carries its Alarm as its tag, so code reading the tag gets back the exact
		// record the row shows.
		holder.check_cb.setTag(alarm);
		// The checked state is set on every bind because a recycled row would otherwise keep the
		// previous row's state.
		holder.check_cb.setChecked(alarm_SA.get(alarm.getAlarmNo()) != null);
		// getTime is a count of seconds. Subtracting 2208988800 and multiplying by 1000 gives the
		// millisecond value the formatter takes.
		holder.time_tv.setText(DateUtil.millisecondToDateStr((alarm.getTime() - 2208988800L) * 1000));
		String[] zoneStatusArr = parseZoneStatus(alarm.getZoneStaues());
		holder.alarm1_tv.setText(zoneStatusArr[0]+"");
		holder.alarm2_tv.setText(zoneStatusArr[1]+"");
		

		// The alarm number as content description lets code holding only the row View recover
		// which alarm it shows.
		convertView.setContentDescription(alarm.getAlarmNo() + "");
		return convertView;
	}

	private class ViewHolder {
		private TextView time_tv, alarm1_tv, alarm2_tv;
		private CheckBox check_cb;
	}

	/**
	 * Reads fixed character positions of the binary string of zoneStatus, so that string must have
	 * at least four characters. The fourth character picks the second text: '0' gives power_normal
	 * and any other character gives power_low.
	 */
	private String[] parseZoneStatus(int zoneStatus) {
		String[] zoneStatusArr = new String[2];

		String zoneStatusStr = StringUtil.intToBinaryString(zoneStatus);

		char alarm1 = zoneStatusStr.charAt(0);
		char alarm2 = zoneStatusStr.charAt(1);
		zoneStatusArr[0] = "未翻译";
		
		char power = zoneStatusStr.charAt(3);
		Resources res = context.getResources();
		if (power == '0')
			zoneStatusArr[1] = res.getString(R.string.power_normal);
		else
			zoneStatusArr[1] = res.getString(R.string.power_low);

		return zoneStatusArr;
	}

}
