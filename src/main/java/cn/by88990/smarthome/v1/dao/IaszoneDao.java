/*
 * Keeps linkage records per gateway in the iaszone table, keyed by iaszoneNo with a linkageFlag
 * and a bak value. Every method holds DBHelder.LOCK, opens a handle from its helper and closes it
 * itself. Writes and reads all match on iaszoneNo together with the current gateway id. None of
 * the methods catches exceptions, so any failure reaches the caller through the declared throws
 * Exception.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Iaszone;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.List;

public class IaszoneDao {
	private static final String TAG = "IaszoneDao";
	private cn.by88990.smarthome.v1.db.DBHelder helder;

	public IaszoneDao(Context context) {
		helder = new DBHelder(context);
	}

	// 添加一个联动
	public int insIaszone(Iaszone iaszone) throws Exception {
		// Returns 0 when the row was inserted and 1 when insert reported failure with a negative
		// result.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("iaszoneNo", iaszone.getIaszoneNo());
			values.put("linkageFlag", iaszone.getLinkageFlag());
			values.put("bak", iaszone.getBak());
			values.put("gatewayId",BoYunApplication.getInstance().getGateway().getUdpGatewayId());
			int aId = (int) db.insert("iaszone", null, values);
			if (aId < 0) {
				aId = 1;
				LogUtil.e(TAG, "insIaszone()-fail");
			} else {
				aId = 0;
				LogUtil.i(TAG, "insIaszone()-success");
			}
			if (db != null) {
				db.close();
				db = null;
			}
			values = null;
			return aId;
		}
	}

	// 添加一排联动
	public void insIaszones(List<Iaszone> iaszones) throws Exception {
		// Inserts the batch in one transaction. On the normal path the commit block ends the
		// transaction and sets db to null, so the finally block does nothing. If an insert or the
		// gateway lookup throws midway, finally ends the transaction without marking it
		// successful, which rolls back every row of the batch.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			db.beginTransaction();
			// One ContentValues is reused; each pass overwrites the same four keys.
			ContentValues values = new ContentValues();
			try {
			for (Iaszone iaszone : iaszones) {
				values.put("iaszoneNo", iaszone.getIaszoneNo());
				values.put("linkageFlag", iaszone.getLinkageFlag());
				values.put("bak", iaszone.getBak());
				values.put("gatewayId",BoYunApplication.getInstance().getGateway().getUdpGatewayId());
				db.insert("iaszone", null, values);
			}
			// db is always set at this point. It is nulled after closing so the finally check
			// below is skipped on the success path.
			if (db != null) {
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
				db = null;
			}
			} finally {
				// This only runs when an exception left the transaction open.
				if (db != null && db.isOpen() && db.inTransaction()) {
					db.endTransaction();
					db.close();
				}
			}
			values = null;
		}
	}

	// 根据联动编号更新联动信息
	public void updIaszoneByIaszoneNo(Iaszone iaszone) throws Exception {
		// Rewrites iaszoneNo, linkageFlag and bak on the row of the current gateway whose
		// iaszoneNo matches the object's; iaszoneNo is written back with the value it was matched
		// on.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("iaszoneNo", iaszone.getIaszoneNo());
			values.put("linkageFlag", iaszone.getLinkageFlag());
			values.put("bak", iaszone.getBak());
			String where = "iaszoneNo=? and gatewayId=?";
			String[] whereVlaue = new String[] { String.valueOf(iaszone.getIaszoneNo()),BoYunApplication.getInstance().getGateway().getUdpGatewayId() };
			db.update("iaszone", values, where, whereVlaue);
			if (db != null) {
				db.close();
				db = null;
			}
			values = null;
		}
	}
	
	
	// 根据联动编号更新联动信息
		public void updIaszoneByIaszoneNo(int iaszoneNo,int linkageFlag) throws Exception {
			// Changes only linkageFlag. For example, (5, 1) sets the flag to 1 on iaszone 5 of the
			// current gateway and leaves bak unchanged.
			synchronized (DBHelder.LOCK) {
				SQLiteDatabase db = helder.getWritableDatabase();
				
				String sql = "update iaszone set linkageFlag = ? where iaszoneNo = ? and gatewayId=?";
				db.execSQL(sql, new Object[]{linkageFlag, iaszoneNo, BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				if (db != null) {
					db.close();
					db = null;
				}
			}
		}

	// 根据传感器编号查询联动信息
	public Iaszone selIaszoneByDeviceInfoNo(int linkageNo) throws Exception {
		// The linkageNo argument is matched against iaszoneNo. The first matching row is returned,
		// or null when none exists.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getReadableDatabase();
			Iaszone iaszone = null;
			Cursor c = db .rawQuery("select * from iaszone where iaszoneNo = ? and gatewayId=?", new String[]{String.valueOf(linkageNo), BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			if (c.moveToFirst()) {
				int iaszoneNo = c.getInt(c.getColumnIndex("iaszoneNo"));
				int linkageFlag = c.getInt(c.getColumnIndex("linkageFlag"));
				int bak = c.getInt(c.getColumnIndex("bak"));
				iaszone = new Iaszone();
				iaszone.setIaszoneNo(iaszoneNo);
				iaszone.setLinkageFlag(linkageFlag);
				iaszone.setBak(bak);
			} 
			if (c != null) {
				c.close();
				c = null;
			}
			if (db != null) {
				db.close();
				db = null;
			}
			return iaszone;
		}
	}
	 

	// 根据传感器编号删除联动信息
	public void delAlarmByAlarmNo(int iaszoneNo) throws Exception {
		// Deletes the rows with this iaszoneNo for the current gateway; a number with no rows is a
		// no-op.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			db.execSQL("delete from iaszone where iaszoneNo = ? and  gatewayId=? ",new Object[]{iaszoneNo,BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}
}
