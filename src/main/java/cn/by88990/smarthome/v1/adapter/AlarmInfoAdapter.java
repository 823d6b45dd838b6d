/*
 * Drives an expandable list in which each group is an AlarmList showing one device's icon, name,
 * room name and alarm total, and each child is one of that device's alarms. Group rows are bound
 * from the list alone. Child rows query AlarmDao for their group's device on every bind and keep
 * the result in the shared alarms field, which getChild then reads. getAlarmNo runs its own query,
 * so it does not depend on that field.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.Alarm;
import cn.by88990.smarthome.v1.bo.AlarmList;
import cn.by88990.smarthome.v1.dao.AlarmDao;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class AlarmInfoAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<AlarmList> alarmLists;
	private List<Alarm> alarms;
	private int itemW, itemH, itemChildH;
	private AlarmDao alarmDao;

	public AlarmInfoAdapter(Activity context, List<AlarmList> alarmLists) {
		this.context = context;
		this.alarmLists = alarmLists;
		int[] r = PhoneTool.obtainResolution(context);
		// Widths scale against 640 and heights against 1136. On a 1080x1920 screen, itemW is
		// 1080*611/640 = 1031, itemH is 1920*154/1136 = 260 and itemChildH is 1920*100/1136 = 169.
		itemW = r[0] * 611 / 640;
		itemH = r[1] * 154 / 1136;
		itemChildH = r[1] * 100 / 1136;
		// The DAO is created once here and queried on each child bind and in getAlarmNo.
		this.alarmDao = new AlarmDao(context);
	}

	public void setData(List<AlarmList> alarmLists) {
		this.alarmLists = alarmLists;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the alarms field filled by the latest getChildView call. groupPosition is not
		// used here.
		return alarms.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		AlarmChildHolder childHolder;
		int type = getGroupType(groupPosition);
		if (convertView == null) {
			childHolder = new AlarmChildHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.alarm_child_item, null);
			childHolder.alarmChlidName = (TextView) convertView
					.findViewById(R.id.alarmChlidName);
			childHolder.alarmTime = (TextView) convertView
					.findViewById(R.id.alarm_time);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemChildH);
			convertView.setLayoutParams(lp);
			convertView.setTag(childHolder);
		} else {
			childHolder = (AlarmChildHolder) convertView.getTag();
		}

		// The child list is reloaded from the database on every child bind. If the query throws,
		// the trace is printed and alarms keeps whatever the previous bind left in it.
		try {
			alarms = alarmDao.selAllAlarmsByDeviceInfoNo(alarmLists.get(
					groupPosition).getDeviceInfoNo());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The child count comes from the group's total, which can exceed the loaded list. Rows
		// past its end are returned with their text cleared.
		if (childPosition < alarms.size()) {
			String time = DateUtil
					.millisecondToDateStr((alarms.get(childPosition).getTime() - 2208988800L) * 1000);
			childHolder.alarmTime.setText(time);
			// type chooses the child label: 0 gives red_alert, 1 gives the magnetic intrusion
			// text, 2 gives the infrared intrusion text, and any other value gives the generic
			// alarm string.
			if (type == 0) {
				childHolder.alarmChlidName.setText(R.string.red_alert);
			} else if (type == 1) {
				childHolder.alarmChlidName
						.setText(R.string.w_d_magnetic_Invade);
			} else if (type == 2) {
				childHolder.alarmChlidName.setText(R.string.infrared_Invade);
			} else {
				childHolder.alarmChlidName.setText(R.string.alarm);
			}
			// The content description joins the device name and the label just set with '|', for
			// example a device named Door yields "Door|" followed by the label text.
			convertView.setContentDescription(alarmLists.get(groupPosition)
					.getDeviceName()+"|"+childHolder.alarmChlidName.getText().toString());
		} else {
			childHolder.alarmTime.setText("");
			childHolder.alarmChlidName.setText("");
			convertView.setContentDescription(null);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// The child count comes from the stored total, not from the database query made in
		// getChildView.
		return alarmLists.get(groupPosition).getTotal();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return alarmLists.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return alarmLists.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		AlarmHolder alarmHolder;
		if (convertView == null) {
			alarmHolder = new AlarmHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.alarm_group_item, null);
			alarmHolder.Alarmdeviceicon = (ImageView) convertView
					.findViewById(R.id.Alarmdeviceicon);
			alarmHolder.alarmGroupName = (TextView) convertView
					.findViewById(R.id.alarmGroupName);
			alarmHolder.alarmGroupRoomName = (TextView) convertView
					.findViewById(R.id.alarmGroupRoomName);
			alarmHolder.alarmCount = (TextView) convertView
					.findViewById(R.id.alarmCount);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
			convertView.setLayoutParams(lp);
			convertView.setTag(alarmHolder);
		} else {
			alarmHolder = (AlarmHolder) convertView.getTag();
		}
		// DeviceTool maps the group's device type to the icon resource shown.
		alarmHolder.Alarmdeviceicon
				.setImageResource(DeviceTool
						.getSecurityIcon(alarmLists.get(groupPosition)
								.getDeviceType()));
		alarmHolder.alarmGroupName.setText(alarmLists.get(groupPosition)
				.getDeviceName());
		alarmHolder.alarmGroupRoomName.setText(alarmLists.get(groupPosition)
				.getName());
		alarmHolder.alarmCount.setText(String.valueOf(alarmLists
				.get(groupPosition).getTotal()));

		// The group position as content description lets code holding only the View find its
		// group.
		convertView.setContentDescription(groupPosition+"");

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The alarm number of the child at index in the group at groupPosition, read from that
	 * group's own alarms rather than the list last loaded in getChildView.
	 */
	public int getAlarmNo(int groupPosition, int index) {
		return alarmDao.selAllAlarmsByDeviceInfoNo(alarmLists.get(groupPosition).getDeviceInfoNo()).get(index).getAlarmNo();

	}

	/**
	 * Maps a group position to its device number, for callers that hold only the position.
	 */
	public int getDeviceInfoNo(int index) {
		return alarmLists.get(index).getDeviceInfoNo();
	}

	private class AlarmHolder {
		private ImageView Alarmdeviceicon;
		private TextView alarmGroupName, alarmGroupRoomName, alarmCount;

	}

	private class AlarmChildHolder {
		private TextView alarmChlidName, alarmTime;

	}

}
