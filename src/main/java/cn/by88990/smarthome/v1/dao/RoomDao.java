/*
 * Reads and writes the floorAndRoom table, which holds both rooms (type 1) and floors (any other
 * type). It maps those rows to Room, Floor and RoomItem objects. Every query and write is limited
 * to the gateway id of the application's current gateway, which is read again on each call. Each
 * method takes the shared DBHelder.LOCK, opens its own database handle from the helper and closes
 * it before returning, so calls from different threads run one at a time. Most methods catch
 * exceptions, print them, and fall back to a default result or an error code instead of throwing.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Floor;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.bo.RoomItem;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomDao {

	private String TAG="RoomDao";
	
	private DBHelder helper;
	
	public RoomDao(Context context){
		helper = new DBHelder(context);
	}
	
	/**
	 * Inserts every room as a type 1 row inside one transaction, so the inserts are committed
	 * together.
	 */
	public void insRooms(List<Room> rooms){
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				db.beginTransaction();

				// One ContentValues is reused for every room; each put replaces the previous value
				// for the same key, and all five keys are put on each pass, so no field carries
				// over from the previous room.
				ContentValues cv = new ContentValues();
				for (Room room : rooms) {
					cv.put("floorAndRoomNo", room.getRoomNo());
					cv.put("type",1);
					cv.put("name",room.getName());
					cv.put("floorIndex",room.getFloorIndex());
					cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
					db.insert("floorAndRoom", null, cv);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
			}
		}
	}

	/**
	 * Inserts one room as a type 1 row. Returns 0 on success and 1 on failure, including when an
	 * exception is thrown.
	 */
	public int insRoom(Room room){
		int errorNo1 =1;
		int errorNo0 =0;
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();

				ContentValues cv = new ContentValues();
				cv.put("floorAndRoomNo", room.getRoomNo());
				cv.put("type",1);
				cv.put("name",room.getName());
				cv.put("floorIndex",room.getFloorIndex());
				cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());

				// SQLiteDatabase.insert returns the new row id, or -1 on error; any value of 0 or
				// below is treated as a failure.
				if((int) db.insert("floorAndRoom", null, cv)<=0){
					Log.e(TAG,"insRoom(),添加失败");
					return errorNo1;
				}
				Log.i(TAG,"insRoom(),添加成功");
				return errorNo0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return errorNo1;
	}


	/**
	 * Returns null when no room with this number exists for the gateway. If an exception is
	 * thrown, it also returns null.
	 */
	public Room selRoomByRoomNo(int roomNo){
		synchronized (DBHelder.LOCK) {
			Room room = new Room();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = helper.getReadableDatabase();
				cursor = db.query("floorAndRoom", null,"floorAndRoomNo=? and type = 1 and gatewayId=?", new String[] {
						String.valueOf(roomNo),BoYunApplication.getInstance().getGateway().getUdpGatewayId() }, null, null, null);
				// Only the first matching row is read if several rows share the number.
				if (cursor.moveToFirst()) {
					room.setRoomNo(cursor.getInt(cursor.getColumnIndex("floorAndRoomNo")));
					room.setName(cursor.getString(cursor.getColumnIndex("name")));
					room.setFloorIndex(cursor.getInt(cursor.getColumnIndex("floorIndex")));
					return room;
				}else {
					if(cursor != null){
						cursor.close();
					}
					if (db != null) {
						db.close();
					}
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(cursor != null){
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return null;
		}
	}
	
	/**
	 * Returns every floorAndRoomNo for the gateway in ascending order. There is no type filter, so
	 * floor numbers appear alongside room numbers. An error leaves the list empty or partly
	 * filled.
	 */
	public List<Integer> selAllRoomNos(){
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			List<Integer> list = new ArrayList<Integer>();
			try {
				db = helper.getReadableDatabase();
				cursor = db.rawQuery("select floorAndRoomNo from floorAndRoom where " +
						"gatewayId=? "
						+ " order by floorAndRoomNo",new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				while (cursor.moveToNext()) {
					list.add(cursor.getInt(cursor.getColumnIndex("floorAndRoomNo")));
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if(cursor != null){
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}
	}
	
	//拿出所有房间名称列表
	public  Map<Integer,String> selectAllRoomNames(){
		// Maps each room number to its name. If two rows share a number, the later row's name
		// replaces the earlier one.
		synchronized (DBHelder.LOCK) {
			Map<Integer,String> rMap = new HashMap<Integer,String>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try{
				String sqlString="select * from floorAndRoom where type=1 and gatewayId=?";
				db = helper.getReadableDatabase();
				c = db.rawQuery(sqlString, new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				while(c.moveToNext()){
					rMap.put(c.getInt(c.getColumnIndex("floorAndRoomNo")),
							c.getString(c.getColumnIndex("name")));
				}
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return rMap;

		}
	}
	
	// 拿出所有的房间
	public List<Room> selAllRoom() {
		// Room rows are built in cursor order, since there is no ORDER BY. The list is empty when
		// there are no rooms or when an error occurs before any row is read.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Room> list = new ArrayList<Room>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery("select * from floorAndRoom where type=1 and gatewayId=?", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				if(c.getCount()>0){
					c.moveToFirst();
					while (!c.isAfterLast()) {
						Room room = new Room();
						room.setRoomNo(c.getInt(c.getColumnIndex("floorAndRoomNo")));
						room.setName(c.getString(c.getColumnIndex("name")));
						room.setFloorIndex(c.getInt(c.getColumnIndex("floorIndex")));
						list.add(room);
						c.moveToNext();
					}
					return list;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}
	}
	// 拿出所有的房间及其所在楼层名称
	public List<RoomItem> selAllRoomItem() {
		// Returns one RoomItem per room, sorted by floorIndex, each carrying the name of its floor
		// where one exists.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<RoomItem> list = new ArrayList<RoomItem>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// Rows of both types are read in a single pass, so floors and rooms come from the
				// same cursor.
				c = db.rawQuery("select * from floorAndRoom  where gatewayId=? order by floorIndex", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				SparseArray<String> floorNames = new SparseArray<String>();//保存楼层(floorAndRoomNo,floorName)
				while (c.moveToNext()) {
					RoomItem roomItem = new RoomItem();
					int	_type = c.getInt(c.getColumnIndex("type"));
					int _floorIndex = c.getInt(c.getColumnIndex("floorIndex"));
					int _floorAndRoomNo = c.getInt(c.getColumnIndex("floorAndRoomNo"));
					String _name = c.getString(c.getColumnIndex("name"));

					if(_type==1){//房间
						roomItem.setFloorNo(_floorIndex);
						roomItem.setRoomName(_name);
						roomItem.setRoomNo(_floorAndRoomNo);
						list.add(roomItem);
					}else{//楼层
						floorNames.put(_floorAndRoomNo, _name);
					}
				}
				// Floor names are attached only after the whole cursor is read, because a floor
				// row can come after the rooms that reference it.
				LogUtil.d(TAG, "selAllRoomItem(0)-list="+list);

				//赋值房间对应的楼层名称
				for(RoomItem roomItem:list){
					// A room's floorIndex is matched against a floor row's floorAndRoomNo. For
					// example, a floor row numbered 2 and named F2 gives the floor name F2 to
					// every room whose floorIndex is 2. Rooms with no matching floor row keep the
					// floor name that RoomItem starts with.
					String floorName = floorNames.get(roomItem.getFloorNo());
					if(floorName != null){
						roomItem.setFloorName(floorName);
					}
				}

				LogUtil.d(TAG, "selAllRoomItem(1)-list="+list);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}
	}

	/**
	 * Reads all rows for the gateway once and sorts them into three outputs: the returned room
	 * list plus the two caller-supplied maps, which are filled in place. Rooms are keyed by room
	 * number and floors by their floorAndRoomNo, and an existing entry with the same key is
	 * replaced. A null map throws on its first put; that exception is caught, and the list holds
	 * only the rooms read so far.
	 */
	public List<Room> selAllRoom(Map<Integer,Floor> floorNoToFloor_map
			,Map<Integer,Room> roomNoToRoom_map){
		synchronized (DBHelder.LOCK) {
			int roomNo,floorIndex,type;
			String name;
			SQLiteDatabase db = null;
			List<Room> list = new ArrayList<Room>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery("select * from floorAndRoom"+
						" where "
						+" gatewayId=?", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				if(c.getCount()>0){
					c.moveToFirst();
					while (!c.isAfterLast()) {
						roomNo = c.getInt(c.getColumnIndex("floorAndRoomNo"));
						name = c.getString(c.getColumnIndex("name"));
						floorIndex = c.getInt(c.getColumnIndex("floorIndex"));
						type = c.getInt(c.getColumnIndex("type"));
						if(type == 1){
							Room room = new Room();
							room.setRoomNo(roomNo);
							room.setName(name);
							room.setFloorIndex(floorIndex);
							list.add(room);
							roomNoToRoom_map.put(roomNo, room);
						}else{
							Floor floor = new Floor();
							// A floor's number is stored in the same floorAndRoomNo column that
							// holds room numbers.
							floor.setFloorNo(roomNo);
							floor.setName(name);
							floorNoToFloor_map.put(roomNo, floor);
						}
						c.moveToNext();
					}
					return list;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;

		}
	}
	// 拿出某个楼层的所有房间
	public List<Room> selAllRoomByFloorNo(int floorNo) {
		// Returns the rooms whose floorIndex equals floorNo. The list is created only after the
		// database opens, so a failure in getReadableDatabase returns null rather than an empty
		// list.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Room> list = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				list = new ArrayList<Room>();
				// floorNo is an int, so it is written into the SQL as a number, while the gateway
				// id is passed as a bound argument.
				c = db.rawQuery("select * from floorAndRoom  where type=1 and floorIndex = "+floorNo
						+" and gatewayId=?", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				if(c.getCount()>0){
					c.moveToFirst();
					while (!c.isAfterLast()) {
						Room room = new Room();
						room.setRoomNo(c.getInt(c.getColumnIndex("floorAndRoomNo")));
						room.setName(c.getString(c.getColumnIndex("name")));
						room.setFloorIndex(c.getInt(c.getColumnIndex("floorIndex")));
						list.add(room);
						c.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}
	}
	// 拿出所有的房间名称
	public List<String> selAllRoomNames() {
		// Returns room names in cursor order. If opening the database fails, the result is null.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<String> list = null;
			Cursor c = null;
			try {
				String name;
				db = helper.getReadableDatabase();
				list = new ArrayList<String>();
				c = db.rawQuery("select * from floorAndRoom where type = 1 and gatewayId=?", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				if(c.getCount()>0){
					c.moveToFirst();
					while (!c.isAfterLast()) {
						name = c.getString(c.getColumnIndex("name"));
						// Null or empty names become "--", so every room contributes exactly one
						// entry.
						if(name==null||name.equals("")){
							name = "--";
						}
						list.add(name);
						c.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}
	}
	
	/**
	 * count(*) always yields one row, so num ends up as the number of rooms for the gateway. It
	 * stays 0 on error.
	 */
	public int selRoomNum(){
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			int num = 0;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery("select count(*) from floorAndRoom where type = 1 and gatewayId=? ", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				while (c.moveToNext()) {
					num = c.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return num;
		}
	}
	
	/**
	 * Rewrites the row matched by room number and gateway. Returns 0 if at least one row changed,
	 * and 1 if none matched or an exception was thrown.
	 */
	public int updRoom(Room room){
		int errorNo0 = 0;
		int errorNo1 = 1;
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("floorAndRoomNo", room.getRoomNo());
				cv.put("type",1);
				cv.put("name",room.getName());
				cv.put("floorIndex",room.getFloorIndex());

				// The where clause matches on number and gateway only, and any matched row is
				// written with type 1. gatewayId is not among the values, so it stays as stored.
				String where = "floorAndRoomNo=? and gatewayId=? ";
				String[] whereValue = { Integer.toString(room.getRoomNo())
						,BoYunApplication.getInstance().getGateway().getUdpGatewayId()};

				if(db.update("floorAndRoom", cv, where, whereValue)<=0){
					Log.e(TAG, "updRoom(),编辑房间失败");
					return errorNo1;
				}
				Log.i(TAG, "updRoom(),编辑房间成功");
				return errorNo0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}

		}
		return errorNo1;
	}

	/**
	 * 根据传感器类型查相应的房间号
	 */
	public List<Integer> selallRoomsensor(int[] types) {
		// Returns distinct room numbers that hold at least one device meeting all of these
		// conditions: its deviceType is in types, its join record has activeType 3, and it has a
		// deviceStatus row, all for the current gateway.
		synchronized (DBHelder.LOCK) {
			List<Integer> rooms = new ArrayList<Integer>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				StringBuilder stringBuilder = new StringBuilder();
				int count = types.length;
				// Builds a comma-separated list for the IN clause; for example, types {3, 7} gives
				// "3,7".
				for (int i = 0; i < count; i++) {
					if (i == 0) {
						stringBuilder.append(types[i]);
					} else {
						stringBuilder.append("," + types[i]);
					}
				}
				String type = stringBuilder.toString();
				// floorAndRoom is left-joined but then filtered on floorAndRoom.type = 1, so
				// devices with no matching room row are dropped from the result.
				c = db.rawQuery("select DISTINCT floorAndRoom.floorAndRoomNo as roomNo from deviceJoinIn,deviceInfo,deviceStatus left outer join floorAndRoom on " +
						"deviceInfo.gatewayId = floorAndRoom.gatewayId  and  deviceInfo.roomNo = floorAndRoom.floorAndRoomNo where " +
						"deviceJoinIn.activeType = 3 and floorAndRoom.type = 1 and deviceJoinIn.gatewayId = deviceInfo.gatewayId " +
						"and deviceJoinIn.extAddr = deviceInfo.extAddr " +
						"and deviceInfo.gatewayId = deviceStatus.gatewayId " +
						"and  deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo and deviceInfo.deviceType in (" + type + ")  and deviceInfo.gatewayId=?"
						, new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				while (c.moveToNext()) {
					int roomno = c.getInt(c.getColumnIndex("roomNo"));
					rooms.add(roomno);
				}
				return rooms;
			} catch (SQLException e) {
				// Only SQLException is caught here. Other runtime exceptions reach the caller
				// after the finally block closes the cursor and the database.
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return rooms;

		}
	}
	
	/**
	 * Deletes every row with this number for the gateway, whatever its type. SQL errors are
	 * printed and are not reported to the caller.
	 */
	public void delRoom(int roomNo){
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				db.execSQL(
						"delete from floorAndRoom where floorAndRoomNo = ? and gatewayId=?",
						new Object[]{roomNo,BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}
	
}
