/*
 * List adapter for curtains, door locks and windows. getItemViewType maps each DeviceItem's device
 * type to one of three row kinds, and getView inflates or recycles a row of that kind and fills in
 * its icon, device name and room name. Each kind keeps its views in its own holder, stored as the
 * row's tag, so a recycled row is cast back to the holder that matches its kind. Window rows pass
 * open and close clicks to the WindowOperListener given to the constructor, with the device number
 * as the button tag. setData and setDeviceInfos only replace the list reference, so callers must
 * call notifyDataSetChanged themselves.
 */
package cn.by88990.smarthome.v1.security.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.security.activity.MenchuangListActivity;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class MenchuangAdapter extends BaseAdapter {
		private final String TAG = "MenchuangAdapter";
		private Context context;
		private List<DeviceItem> deviceInfos;
		private MenchuangListActivity.OpenClock openclock = null;
		private MenchuangListActivity.WindowOperListener windowOperListener = null;
		private int itemW;
		private int itemH;
		private Resources res;
		private LayoutInflater inflater;

		public MenchuangAdapter(Context context, List<DeviceItem> deviceInfos,MenchuangListActivity.OpenClock openclock,
				MenchuangListActivity.WindowOperListener windowOperListener) {
			this.context = context;
			this.openclock=openclock;
			this.deviceInfos = deviceInfos;
			this.windowOperListener = windowOperListener;
			this.inflater = LayoutInflater.from(context);
			
			// Row size scales the screen from a 640 by 1136 design. On a 1080 by 1920 screen,
			// 1080*611/640 gives 1031 and 1920*154/1136 gives 260 pixels. Multiplying before
			// dividing keeps integer division from losing the scale.
			int[] r = PhoneTool.obtainResolution(context);
			itemW = r[0]*611/640;
			itemH = r[1]*154/1136;
			this.res = context.getResources();
		}

		public void setData(List<DeviceItem> deviceInfos) {
			this.deviceInfos = deviceInfos;
		}

		public void setDeviceInfos(List<DeviceItem> deviceInfos) {
			this.deviceInfos = deviceInfos;
		}
		@Override
		public int getItemViewType(int position) {
			DeviceItem deviceInfo = deviceInfos.get(position);
			int deviceType = deviceInfo.getDeviceType();
			int type = 0;
			// Types 8 and 34 both give curtain rows, 36 gives a lock row and 71 a window row. Any
			// other type stays 0 and is drawn as a curtain.
			if (deviceType == 8 || deviceType == 34) {
				//窗帘
				type = 0;
			}else if (deviceType == 36) {
				//门锁
				type = 1;
			}else if (deviceType == 71) {
				//窗户
				type = 2;
			}
			return type;
		}
		
		@Override
		public int getViewTypeCount() {
			// This must equal the number of row kinds, because ListView only recycles a view into
			// a position of the same type, which keeps the holder casts below valid.
			return 3;
		}
		
		@Override
		public int getCount() {
			return deviceInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			DeviceItem deviceInfo = deviceInfos.get(position);
			ChuanglianHolder chuanglianholder = null;
			ClockHolder clockholder = null;
			WindowHolder windowHolder =null;
			// A new row is inflated with a null parent, so the layout's own size params are
			// dropped; the AbsListView params set below give it its size.
			if (convertView==null) {
				if (type==0) {
					chuanglianholder =new ChuanglianHolder();
					convertView =inflater.inflate(R.layout.camera_item, null);
					chuanglianholder.chuanlian_im =(ImageView) convertView.findViewById(R.id.videocamera_iv);
					chuanglianholder.chuanlian_name =(TextView) convertView.findViewById(R.id.videocamera_tv);
					chuanglianholder.chuanlian_room =(TextView) convertView.findViewById(R.id.videocamera_room);
					convertView.setTag(chuanglianholder);
				}else if (type==1) {
					clockholder = new ClockHolder();
					convertView =inflater.inflate(R.layout.doorlock_item, null);
					clockholder.clock_im= (ImageView) convertView.findViewById(R.id.doorlock_iv);
					clockholder.clock_name= (TextView) convertView.findViewById(R.id.doorlock_tv);
					clockholder.clock_room= (TextView) convertView.findViewById(R.id.doorlock_room);
					clockholder.clock= (ImageButton) convertView.findViewById(R.id.openbtn);
					convertView.setTag(clockholder);
				}else if (type==2) {
					windowHolder = new WindowHolder();
					convertView = inflater.inflate(R.layout.window_item, null);
					windowHolder.window_im = (ImageView) convertView.findViewById(R.id.window_im);
					windowHolder.window_name = (TextView) convertView.findViewById(R.id.window_name);
					windowHolder.room_name = (TextView) convertView.findViewById(R.id.room_name);
					windowHolder.open = (Button) convertView.findViewById(R.id.windowopenbtn);
					windowHolder.close = (Button) convertView.findViewById(R.id.windowclosebtn);
					convertView.setTag(windowHolder);
				}
				
			}else{
				if (type==0) {
					chuanglianholder= (ChuanglianHolder) convertView.getTag();
				}else if (type==1) {
					clockholder= (ClockHolder) convertView.getTag();
					
				}else if (type==2) {
					windowHolder = (WindowHolder) convertView.getTag();
				}
				
			}
			// These params are applied to new and recycled rows alike, so every row takes the
			// scaled size.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW,
					itemH);
			convertView.setLayoutParams(lp);
			if (type==0) {
				chuanglianholder.chuanlian_im.setImageResource(DeviceTool
						.getSecurityIcon(8));
				chuanglianholder.chuanlian_name.setText(deviceInfo.getDeviceName());
				chuanglianholder.chuanlian_room.setText(deviceInfo.getRoomName());
			}else if (type==1) {
				clockholder.clock_im.setImageResource(DeviceTool
						.getSecurityIcon(36));
				clockholder.clock_name.setText(deviceInfo.getDeviceName());
				clockholder.clock_room.setText(deviceInfo.getRoomName());
				// A new listener is set on every bind, replacing the one left from the row's
				// previous device.
				clockholder.clock.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.e("点击了、、、、","id、、、、、" );
						
					}
				});
				// The device number is stored as a String, so whatever reads this tag gets text,
				// not an Integer.
				clockholder.clock.setTag(deviceInfo.getDeviceNo()+"");
			}else if (type==2) {
				windowHolder.window_im.setImageResource(DeviceTool
						.getSecurityIcon(71));
				windowHolder.window_name.setText(deviceInfo.getDeviceName());
				windowHolder.room_name.setText(deviceInfo.getRoomName());
				// Both buttons share one listener, which tells devices apart only by the tag. The
				// tag is reset on each bind because recycled rows still carry the previous
				// device's number.
				windowHolder.open.setOnClickListener(windowOperListener);
				windowHolder.open.setTag(deviceInfo.getDeviceNo()+"");
				windowHolder.close.setOnClickListener(windowOperListener);
				windowHolder.close.setTag(deviceInfo.getDeviceNo()+"");
			}
			
			return convertView;
		}
		
		private class ChuanglianHolder{
			private ImageView chuanlian_im;
			private TextView chuanlian_name;
			private TextView chuanlian_room;
		}
		private class ClockHolder{
			private ImageView clock_im;
			private TextView clock_name;
			private TextView clock_room;
			private ImageButton clock;
		}
		private class WindowHolder {
			private ImageView window_im;
			private TextView window_name;
			private TextView room_name;
			private Button open;
			private Button close;
		}
}
