/*
 * Stores floors in the shared floorAndRoom table and reads back floors and rooms from it. Rows
 * with type 0 are floors, and rows with type 1 are rooms tied to a floor through their floorIndex
 * column. Every method holds the DBHelder.LOCK monitor for the whole call, opens its own handle
 * from the helper and closes it before returning, so no connection is kept between calls. Every
 * query and write is scoped to the current gateway through BoYunApplication's gateway id, so a
 * gateway must be set before any method is called.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Floor;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.db.DBHelder;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:楼层号数据库操作类
 */
public class FloorDao {
	private String TAG = "FloorDao";

	/**
	 * Each DAO instance owns one helper, and each method asks it for a fresh database handle that
	 * the method itself closes.
	 */
	private DBHelder helper = null;
	public FloorDao(Context mContext) {
		helper = new DBHelder(mContext);
	} 
	// 添加一排楼层
	public void insFloors(List<Floor> floors) {
		// All rows go into one transaction, so they are committed together only after the loop
		// completes; an empty list commits an empty transaction.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// 打开事物处理
			db.beginTransaction();
			// One ContentValues is reused for every row, which works because each pass puts the
			// same four keys and so overwrites the previous row's values.
			ContentValues values = new ContentValues();
			for (Floor floor : floors) {
				values.put("floorAndRoomNo",floor.getFloorNo());
				// Type 0 marks the row as a floor, which is what the floor queries below filter
				// on.
				values.put("type", 0);
				values.put("name", floor.getName());
				values.put("gatewayId",BoYunApplication.getInstance().getGateway().getUdpGatewayId());
				db.insert("floorAndRoom", null, values);
			}
			// Marking the transaction successful before endTransaction is what makes the inserts
			// commit instead of rolling back.
			db.setTransactionSuccessful();
			db.endTransaction();
			if (db != null) {
				db.close();
				db = null;
			}
			values = null;
		}
	}

	// 添加一个楼层
	public void insFloor(Floor floor) {
		// Inserts one floor row without a transaction; exceptions are printed and not rethrown,
		// and the result of insert is not returned.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("floorAndRoomNo", floor.getFloorNo());
				values.put("type", 0);
				values.put("name", floor.getName());
				values.put("gatewayId",BoYunApplication.getInstance().getGateway().getUdpGatewayId());
				db.insert("floorAndRoom", null, values);
				values = null;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
					db = null;
				}
			}
		}
	}
	// 查询楼层
	public Floor selFloorByFloorNo(int floorNo) {
		// Returns the first floor row with this number for the current gateway, or null when none
		// exists. If an exception is caught, the blank Floor created below is returned instead of
		// null.
		synchronized (DBHelder.LOCK) {
			Floor floor= new Floor();
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("floorAndRoom", null,
						"floorAndRoomNo=? and type = 0 and gatewayId=? ", new String[] {
								String.valueOf(floorNo),BoYunApplication.getInstance().getGateway().getUdpGatewayId() }, null, null, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					floor.setFloorNo(cursor.getInt(cursor.getColumnIndex("floorAndRoomNo")));
					floor.setName(cursor.getString(cursor.getColumnIndex("name")));
					return floor;
				} else {
					// Setting the cursor and handle to null after closing them keeps the finally
					// block from closing them a second time.
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
					if (db != null) {
						db.close();
						db = null;
					}
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				if (db != null) {
					db.close();
					db = null;
				}
			}
			// Reached only after an exception, so the caller gets an empty Floor object here
			// rather than null.
			return floor;
		}
	}

	// 根据楼层号查询房间号
	public List<Room> selRoomByFloor(int floorNo) {
		// Collects the rooms (type 1 rows) whose floorIndex equals floorNo. It returns null when
		// the floor has no rooms, and returns whatever was collected so far if an exception is
		// caught.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Room> rooms_list = new ArrayList<Room>();
			try {
				db = helper.getReadableDatabase();
				Cursor cursor = db
						.query("floorAndRoom",
								null,
								"floorIndex=? and type = 1 and gatewayId=?",
								new String[] { String.valueOf(floorNo),BoYunApplication.getInstance().getGateway().getUdpGatewayId()},
								null, null, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						Room room = new Room();
						// A room's number is stored in the same floorAndRoomNo column that holds
						// floor numbers.
						room.setRoomNo(cursor.getInt(cursor.getColumnIndex("floorAndRoomNo")));
						room.setName(cursor.getString(cursor.getColumnIndex("name")));
						// The floor index is taken from the argument, which equals the column
						// value because the query filtered on it.
						room.setFloorIndex(floorNo);
						rooms_list.add(room);
						cursor.moveToNext();
					}
				} else {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
					if (db != null) {
						db.close();
						db = null;
					}
					// Callers must check for null here, because an empty floor yields null and not
					// an empty list.
					return null;
				}
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
					db = null;
				}
			}
			return rooms_list;
		}
	}
	// 查询所有楼层号
	public List<Integer> selAllFloorNos() {
		// Returns numbers sorted ascending by the ORDER BY clause; no rows or a caught exception
		// give an empty list.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Integer> list = new ArrayList<Integer>();
			try {
				db = helper.getReadableDatabase();
				Cursor cursor = db.rawQuery("select floorAndRoomNo from floorAndRoom where gatewayId=?  order by floorAndRoomNo", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				while (cursor.moveToNext()) {
					list.add(cursor.getInt(cursor.getColumnIndex("floorAndRoomNo")));
				}
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
					db = null;
				}
			}
			return list;
		}

	}
	
	// 查询所有楼层
	public List<Floor> selAllFloor() {
		// Lists every floor row of the current gateway as a Floor with number and name.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			List<Floor> list = null;
			try {
				// 最多尝试三次打开数据库，每次失败后等待200毫秒
				for (int i = 0; i < 3; i++) {
					try {
						db = helper.getReadableDatabase();
						// Leaves the retry loop on the first handle obtained.
						break;
					} catch (Exception e) {
						try {
							Thread.sleep(200);
						} catch (Exception e1) {
						}
						e.printStackTrace();
					}
				}
				// If all three attempts failed, db is still null, the rawQuery call below throws,
				// and the catch leaves this empty list as the result.
				list = new ArrayList<Floor>();
				c = db.rawQuery("select * from floorAndRoom where type = 0 and gatewayId=?", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				while (c.moveToNext()) {
					Floor floor = new Floor();
					floor.setFloorNo(c.getInt(c.getColumnIndex("floorAndRoomNo")));
					floor.setName(c.getString(c.getColumnIndex("name")));
					list.add(floor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
				if (db != null) {
					db.close();
					db = null;
				}
			}
			return list;
		}

	}
	// 查询所有楼层名称
	public List<String> selAllFloorNames() {
		// Returns floor names for the current gateway, with a null or empty name replaced by "--".
		// For example, a floor saved with name "" shows as "--". The result is null only if
		// opening the database throws, since the list is created afterwards.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			List<String> list = null;
			try {
				db = helper.getReadableDatabase();
				list = new ArrayList<String>();
				c = db .rawQuery("select * from floorAndRoom where type = 0 and gatewayId=?", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						String floorName = c.getString(c.getColumnIndex("name"));
						if(floorName == null || floorName.equals("")){
							floorName = "--";
						}
						list.add(floorName);
						c.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
				if (db != null) {
					db.close();
					db = null;
				}
			}
		// The cast always holds because list is either the ArrayList created above or null.
		return (ArrayList<String>) list;
	}
	}
	
	
	
	// 更新楼层
	public void updFloor(int floorNo,String floorName) {
		// Changes only the name column; when no row matches, the update changes nothing and
		// reports nothing.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("name", floorName);
				String where = "floorAndRoomNo=? and gatewayId=?";
				String[] whereValue = { Integer.toString(floorNo),BoYunApplication.getInstance().getGateway().getUdpGatewayId() };
				db.update("floorAndRoom", values, where, whereValue);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
					db = null;
				}
			}
		}
	}
	// 删除楼层
	public void delFloor(int floorId){
		// Only SQLException is caught here, so any other exception, such as one from the gateway
		// lookup, reaches the caller after finally closes the handle.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				// The floorId argument is compared with the floorAndRoomNo column.
				db.execSQL("delete from floorAndRoom where floorAndRoomNo = ? and gatewayId=?",new Object[]{floorId,BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
					db = null;
				}
			}
		}
	}
	// 查询楼层数量
	public int selFloorNum() {
		// Counts the floor rows of the current gateway; it returns 0 when there are none or when
		// an exception is caught.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			int num = 0;
			try {
				db = helper.getReadableDatabase();
				c = db .rawQuery("select count(*) from floorAndRoom where type = 0 and gatewayId=? ", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()} );
				// count(*) always yields exactly one row, so this loop reads the value once.
				while (c.moveToNext()) {
					num = c.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
				if (db != null) {
					db.close();
					db = null;
				}
			}
			return num;
		}
	}

}
