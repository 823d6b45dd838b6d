/*
 * Creates, modifies and removes rooms by building table-management requests with operations 0, 1
 * and 2 on "floorAndRoom" and sending them through MinaService. Only createRoom reads RoomDao. It
 * refuses a new room once 30 exist, returning a room numbered -1 after a toast, and otherwise
 * takes a free number from the existing ones. Each method returns null with a toast when send
 * returns nonzero. None of them writes the local room table.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

public class RoomAction extends BoYunAction{
	private String TAG = "ZCLAction";
	private Context context;
	/** 最多的房间数 */
	private final int MaxRoomCount = 30;
	
	public RoomAction(Context context) {
		this.context = context;
	}
	
	/**
	 * <p>Description: 创建房间</p>
	 * @param roomName 房间名
	 * @param floorIndex  楼层
	 * @param currentCmd
	 * @return
	 * @throws Exception
	 */
	public Room createRoom(String roomName, int floorIndex,byte[] currentCmd) throws Exception {
		RoomDao roomDao = new RoomDao(context);
		Room room = new Room();
		int roomNum = roomDao.selRoomNum();
		//如果房间数已达MaxRoomCount个，则不能再添加
		if (roomNum >=MaxRoomCount) {
			Log.e(TAG, "创建的房间数量达到最大值");
			String tip = context.getResources().getString(R.string.room_max_error);
			String sFinal = String.format(tip, String.valueOf(MaxRoomCount));
			ToastUtil.showToast(context, sFinal);
			room.setRoomNo(-1);
		} else {
			List<Integer> roomNos = roomDao.selAllRoomNos();
			int roomNo = StringUtil.getAvailableIndex(roomNos);
			//设置新增加的roomNo
			room.setRoomNo(roomNo);
			//设置房间名
			room.setName(roomName);
			//设置floorIndex
			room.setFloorIndex(floorIndex);
			byte[] buf = new TableManagementReq().getTableManagementReq(0,room,"floorAndRoom");
			// Callers must handle three outcomes: null on a failed send, room number -1 at the
			// limit, or the new room.
			if(MinaService.send(buf)!=0){
				Log.e(TAG, "createRoom-添加房间-发送请求失败");
				ToastUtil.showToast(context, R.string.sendCmd_fail);
				room = null;
			}
		}
		return room;
	}
	
	/**
	 * <p>Description: 修改房间</p>
	 * @param room 房间 
	 * @param roomName 房间名 
	 * @param floorIndex 楼层索引
	 * @throws Exception 
	 */
	public Room modifyRoom(Room room ,String roomName, int floorIndex) throws Exception {
		//设置修改后的房间名
		room.setName(roomName);
		//设置修改后的floorIndex
		room.setFloorIndex(floorIndex);
		// The caller's Room already carries the new name and floor here, so a failed send returns
		// null while that object keeps the changes.
		byte[] buf = new TableManagementReq().getTableManagementReq(1,room,"floorAndRoom");
		if(MinaService.send(buf)!=0){
			Log.e(TAG, "modifyRoom-修改房间-发送请求失败");
			ToastUtil.showToast(context, "发送请求失败");
			room = null;
		}else{
			Log.e(TAG, "modifyRoom-修改房间-发送请求成功");
		}
		return room;
	}
	
	/**
	 * <p>Description: 删除房间</p>
	 *  
	 * @param room
	 * @throws Exception 
	 */
	public Room removeRoom(Room room) throws Exception {
		TableManagementReq tableManagementReq = new TableManagementReq();
		// Removal sends only the room number, not the whole room.
		byte[] buf = tableManagementReq.getTableManagementReq(2,room.getRoomNo(),"floorAndRoom");
		if(MinaService.send(buf)!=0){
			Log.e(TAG, "removeRoom-删除房间-发送请求失败");
			ToastUtil.showToast(context, "发送请求失败");
			room = null;
		} 
		return room;
	}

}
