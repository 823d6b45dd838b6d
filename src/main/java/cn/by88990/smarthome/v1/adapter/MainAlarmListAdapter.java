/*
 * Adapts a list of alarm records to list rows that show the device and room names, a formatted
 * time and a device icon. Row sizes are scaled from the screen resolution once, in the
 * constructor. setData swaps the list and tells the view to redraw. Rows are recycled through a
 * holder stored in each view's tag.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.AlarmList;
import cn.by88990.smarthome.v1.core.MainSceneAnimation;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class MainAlarmListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AlarmList> alarms;
	private Context context;
	private int itemW;
	private int itemH;
	private MainSceneAnimation socketOne;
	
	public MainAlarmListAdapter(Activity activity, List<AlarmList> alarms) {
		this.context = activity;
		this.alarms =alarms;
		inflater = LayoutInflater.from(activity);
		
		// Sizes are scaled from a 640x1136 reference screen. On a 1080x1920 screen a row is
		// 1080*480/640 = 810 wide and 1920*85/1136 = 143 high after integer division.
		int[] r= PhoneTool.obtainResolution(activity);
		itemW = r[0] * 480 / 640;
		itemH = r[1] * 85 / 1136; 
	}
	
	public void setData(List<AlarmList> alarms){
		this.alarms =alarms;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return this.alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmHolder alarmHolder = null;
		if(convertView==null){
			alarmHolder = new AlarmHolder();
			convertView = inflater.inflate(R.layout.mainvpalarm_item, null);
			alarmHolder.alarmmainName=(TextView)convertView.findViewById(R.id.alarmmainName);
			alarmHolder.alarmmainTime=(TextView)convertView.findViewById(R.id.alarmmainTime);
			alarmHolder.alarmmainImageView=(ImageView)convertView.findViewById(R.id.alarmmainImageView);
			alarmHolder.alarmanimvpanim=(ImageView)convertView.findViewById(R.id.alarmanimvpanim);
			convertView.setTag(alarmHolder);
			// Layout params are set only when a row is first inflated, so recycled rows keep the
			// same size.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
			convertView.setLayoutParams(lp);
		}else{
			alarmHolder = (AlarmHolder)convertView.getTag();
		}
		AlarmList alarm =this.alarms.get(position);
		// Null names fall back to an empty string, so the label never shows the text null.
		String deveicename="";
		if(alarm.getDeviceName()!=null){
			deveicename=alarm.getDeviceName();
		}
		String roomname="";
		if(alarm.getName()!=null){
			roomname=alarm.getName();
		}
		
		alarmHolder.alarmanimvpanim.setImageResource(R.drawable.mainalarmanim0004);

		// The stored time is in seconds counted from the 1900-based epoch. Subtracting 2208988800
		// seconds moves it to the Unix epoch, and multiplying by 1000 gives the milliseconds
		// DateUtil takes, so a stored 2208988800 becomes 0.
		alarmHolder.alarmmainTime.setText(DateUtil.millisecondToDateStr((alarm.getTime()-2208988800L)*1000L));
		alarmHolder.alarmmainName.setText(deveicename+"   "+roomname);
		alarmHolder.alarmmainImageView.setImageResource(DeviceTool.getoffDevicePicId(alarm.getDeviceType()));
		// The device info number is kept as a string in the row's content description, so it can
		// be read back from the row view.
		convertView.setContentDescription(alarm.getDeviceInfoNo()+"");
		return convertView;
	}
	
	private class AlarmHolder{
		private ImageView alarmmainImageView;
		private TextView alarmmainName;
		private TextView alarmmainTime;
		private ImageView alarmanimvpanim;
	}
}
