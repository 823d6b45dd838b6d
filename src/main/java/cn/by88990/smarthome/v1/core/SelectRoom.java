/*
 * Shows a drop-down popup listing all rooms and passes the picked room number to the subclass
 * through onChoice. The room list is loaded on a background thread when the object is built, or
 * synchronously on the first show if that load has not finished. The popup is built once and
 * reused, and release tears it down.
 */
package cn.by88990.smarthome.v1.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.SelectRoomAdapter;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;

import java.util.List;

public abstract class SelectRoom {

	private PopupWindow popup;
	private Activity context;
	private RoomDao roomDao;
	/**
	 * Written by the loader thread and read on the UI thread. volatile makes the finished list
	 * visible across the two threads.
	 */
	private volatile List<Room> allRooms;
	private SelectRoomAdapter selectRoomAdapter;
	/**
	 * Currently selected room number. It starts at 0 and changes only when a different row is
	 * picked.
	 */
	private int roomNo;


	public SelectRoom(Activity context) {
		this.context = context;
		roomDao = new RoomDao(context);
		new Thread(){
			@Override
			public void run() {
				init();
			}
		}.start();
	}

	
	public void showSelectRoomPopup(View dropView) {
		if(allRooms == null){
			init();// 房间还没加载完，现在加载
		}
		int[] resolution = PhoneTool.obtainResolution(context);
		// Offsets and sizes scale from a 640x1136 layout. For example, a width of 1080 gives xoff
		// 1080*391/640 = 659, using integer division.
		int xoff = resolution[0]*391/640;
		if(popup != null){
			if(popup.isShowing()){
				popup.dismiss();
			}
			// Reuses the popup built on the first call. Its adapter keeps the list it was given
			// then.
			popup.showAsDropDown(dropView, xoff, 0);
		}else if(popup==null){
			selectRoomAdapter = new SelectRoomAdapter(context, allRooms,roomNo);
			View view=LayoutInflater.from(context).inflate(R.layout.select_room, null);
			ListView room_lv= (ListView) view.findViewById(R.id.room_lv);
			room_lv.setAdapter(selectRoomAdapter);
			room_lv.setOnItemClickListener(new SelectRoomListener());
			int width = resolution[0]*239/640;
			int height = resolution[1]*467/1136;
			popup = new PopupWindow(view, width, height);
			/** 初始化弹出菜单参数 */
			PopupWindowUtil.initPopup(popup, context, 0);
			popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tra_bg));
			popup.showAsDropDown(dropView, xoff, 0);
		}
	}

	
	private void init() {
		allRooms = roomDao.selAllRoom();
	}

	
	public void release(){
		PopupWindowUtil.disPopup(popup);
		popup = null;
		if(allRooms != null){
			allRooms.clear();
			allRooms = null;
		}
		selectRoomAdapter = null;
		roomDao = null;
	}
	
	
	/*
	 * 完成选择后进行的操作 
	 */
	public abstract void onChoice(int roomNo);
	public abstract void oldChoice(int roomNo);

	/**
	 * 房间弹窗条目点击事件
	 */
	private class SelectRoomListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int newRoomNo = allRooms.get(position).getRoomNo();
			// Picking the room that is already selected only closes the popup and does not call
			// onChoice.
			if(roomNo!=newRoomNo){
				roomNo=newRoomNo;
				selectRoomAdapter.setData(roomNo);
				onChoice(roomNo);
			}
			PopupWindowUtil.disPopup(popup);
		}
	}
}
