/*
 * Lists OCamera entries in rows whose size is scaled from a 640x1136 reference screen. Rows of
 * type 4 show a door-camera icon and the fixed texts 可视对讲 and 监控. Other rows get their room name
 * from RoomDao by room number. They get their connection state from the application's state map by
 * uid, which setCamersStatus turns into a string resource. Every row's content description holds a
 * comma-joined record of its camera. getItemContent reads from the public listItems, which nothing
 * in this class assigns, so it must be set before that call.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.camera.VstcCameraListActivity;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VstcCameraAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<OCamera> oCameras;
	public static List statuslist = new ArrayList();
	private Resources res;
	private int itemW;
	private int itemH;
	
	private VstcCameraListActivity ipcamClientActivity;
	public ArrayList listItems;
	
	private  RoomDao roomDao;
	public VstcCameraAdapter(Activity activity, List<OCamera> oCameras){
		this.oCameras = oCameras;
		res = activity.getResources();
		inflater = LayoutInflater.from(activity);
		
		int[] resolution = PhoneTool.obtainResolution(activity);
		// On a 720x1280 screen a row is 720*611/640=687 (687.375 truncated) wide and
		// 1280*154/1136=173 (173.5) high.
		itemW = resolution[0] * 611 / 640;
		itemH = resolution[1] * 154 / 1136;
		// The DAO gets the application context, not the activity itself.
		roomDao = new RoomDao(activity.getApplicationContext());
	}
	
	private boolean CheckCameraInfo(String uid){
		boolean flag = false;
		
		
		return flag;
	}
	
	public void setData(List<OCamera> oCameras) {
		this.oCameras = oCameras;
		
		// Unlike a bare field swap, this redraws the list at once with the new cameras.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return oCameras.size();
	}

	@Override
	public Object getItem(int arg0) {
		return oCameras.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	public Map getItemContent(int index) {
		Map map=null;
		// For an index outside 0..size-1, map stays null and null is returned.
		if (index < 0 || index >= listItems.size()) {// 如果更新的Item项不在当前页面的Item项就不需要更新界面
			
		} else {
			map = (Map) listItems.get(index);
		

		String name = (String) map.get("camera_name");
		String id = (String) map.get("cameraid");
		String user = (String) map.get("camera_user");
		String pwd = (String) map.get("camera_pwd");
		// camera_type and pppp_status must be stored as Integer. A missing value fails on unboxing
		// with a NullPointerException, and another type fails with a ClassCastException.
		int ctype = (Integer) map.get("camera_type");
	
		int mode = (Integer) map.get("pppp_status");
		
		Map<String,Object> con_map = new HashMap<String,Object>();
		con_map.put("camera_name",name);
		con_map.put("cameraid", id);
		con_map.put("camera_user", user);
		con_map.put("camera_pwd", pwd);
		con_map.put("camera_type", ctype);
		con_map.put("pppp_status", mode);

		}
		return map;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LightHolder lightHolder;
		
		if(convertView == null){
			lightHolder = new LightHolder();
			convertView = inflater.inflate(R.layout.vstc_camera_item, null);
			lightHolder.vstc_camera_tv = (TextView) convertView.findViewById(R.id.vstc_camera_tv);
			lightHolder.vstc_camera_room = (TextView) convertView.findViewById(R.id.vstc_camera_room);
			lightHolder.vstc_camera_status = (TextView) convertView.findViewById(R.id.vstc_camera_status);
			lightHolder.vstc_camera_iv = (ImageView) convertView.findViewById(R.id.vstc_camera_iv);
			
			convertView.setTag(lightHolder);
			
			// The row size is set only when the view is first inflated; recycled rows keep it.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW,itemH);
			convertView.setLayoutParams(lp);
		}else {
			lightHolder = (LightHolder) convertView.getTag();
		}
		
		OCamera oCamera = oCameras.get(position);
		// Type 4 rows skip both the room lookup and the state map and show fixed texts.
		if (oCamera.getType() == 4) {
			lightHolder.vstc_camera_iv.setImageResource(R.drawable.door_camera);
			lightHolder.vstc_camera_tv.setText(oCamera.getName());
			lightHolder.vstc_camera_room.setText(
					"可视对讲");
			lightHolder.vstc_camera_status.setText(
					 "监控");
		
			// The tag joins name, uid, an empty password field, state, user, room number, index
			// and type with commas. Both branches build it in the same field order. The password
			// stays out, as accessibility services read the description out; the list screens
			// take it from their camera list.
			String tag = oCamera.getName() + 
					"," + oCamera.getUid() + "," + 
				
					"," + String.valueOf(oCamera.getState()) + 
			       "," + oCamera.getUser() + "," + oCamera.getRoomNo() + "," + 
			     oCamera.getIndex() + "," + String.valueOf(oCamera.getType());
			convertView.setContentDescription(tag);
			
			
		}else {
			String name = oCamera.getName();
			String room = "";
			Room r = null;
			// If the room number has no match, r stays null and the room text is left empty.
			if (roomDao != null) {
				r = roomDao.selRoomByRoomNo(oCamera.getRoomNo());
			}
			if (r != null) {
				room = r.getName();
			}
			
			
			String uid = oCamera.getUid();
			lightHolder.vstc_camera_tv.setText(name);
			lightHolder.vstc_camera_room.setText(room);
			
			int state = -1;
			// A uid missing from the state map leaves state at -1. setCamersStatus shows that as
			// unknown for types 1 and 2.
			if (BoYunApplication.getInstance().getStatemap().get(uid)!= null) {
				 state = (Integer) BoYunApplication.getInstance().getStatemap().get(uid);
			}
			
			
			Log.e("连接state", String.valueOf(state));
			lightHolder.vstc_camera_status.setText(setCamersStatus(state,oCamera.getType()));
			// Built in the same field order as the type-4 tag.
			String tag = oCamera.getName() + 
					"," + oCamera.getUid() + "," + 
					
					"," + String.valueOf(oCamera.getState()) + 
			       "," + oCamera.getUser() + "," + oCamera.getRoomNo() + "," + 
			     oCamera.getIndex() + "," + String.valueOf(oCamera.getType());
			convertView.setContentDescription(tag);
		}
		return convertView;
	}
	private class LightHolder{
		private TextView vstc_camera_tv;
		private TextView vstc_camera_room;
		private TextView vstc_camera_status;
		private ImageView vstc_camera_iv;
	}
	
	/**
	 * Returns a string resource id, not text. Type 1 maps states 0 to 8 to their own messages.
	 * Type 2 recognises only 100 (connecting), 2 (online) and 8 (password error). Any other camera
	 * type keeps the initial connecting value whatever the state. For example, state 0 reads
	 * connecting for type 1 but unknown for type 2.
	 */
	private int setCamersStatus(int status,int cameratype){
		int str_status = R.string.pppp_status_connecting;
		if (cameratype == 1) {
			switch (status) {
				case 0:
					str_status = R.string.pppp_status_connecting;
					break;
				case 1:
					str_status = R.string.pppp_status_initialing;
					break;		
				case 2:
					str_status = R.string.pppp_status_online;
					break;
				case 3:
					str_status = R.string.pppp_status_connect_failed;
					break;		
				case 4:
					str_status = R.string.pppp_status_disconnect;
					break;
				case 5:
					str_status = R.string.pppp_status_invalid_id;
					break;		
				case 6:
					str_status = R.string.pppp_status_offline;
					break;	
				case 7:
					str_status = R.string.pppp_status_connect_timeout;
					break;		
				case 8:
					str_status = R.string.pppp_status_pwd_error;
					break;	
				default:
					str_status = R.string.pppp_status_unknown;
					break;
				}
			
		}else if(cameratype == 2){
			switch (status) {
			case 100:
				str_status = R.string.pppp_status_connecting;
				break;
			
			case 2:
				str_status = R.string.pppp_status_online;
				break;		
			
			case 8:
				str_status = R.string.pppp_status_pwd_error;
				break;	
			
			default:
				str_status = R.string.pppp_status_unknown;
				break;
			}
		}
		
		return str_status;

	}
	
}
