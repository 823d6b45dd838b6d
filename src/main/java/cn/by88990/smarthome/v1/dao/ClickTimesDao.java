/*
 * Keeps a per-device click counter in the clicktimestable table, with every query, insert, update
 * and delete scoped to the gateway id of the application's current gateway. insertOrUpdate is the
 * counting entry point: it reads the stored count through selectclicktimesbydi, then either adds a
 * row starting at 1 or writes the count plus one. selectdevices ranks the stored counts to return
 * the most-clicked devices. Every method holds DBHelder.LOCK while it opens and closes its own
 * database handle, so access is serialized with other holders of that lock.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.db.DBHelder;

import java.util.ArrayList;
import java.util.List;

public class ClickTimesDao {

	private DBHelder helper;


	private final String TAG = "ClickTimesDao";

	private final String TABLENAME = "clicktimestable";

	public ClickTimesDao(Context context) {
		helper = new DBHelder(context);

	}

	/**
	 * Returns the row id from insert, or -1 when SQLite rejects the row; a new device always
	 * starts at a count of 1.
	 */
	public int insClickTimes(int deviceInfoNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			int flag = 1;
			try {
				ContentValues values = new ContentValues();
				values.put("deviceInfoNo", deviceInfoNo);
				values.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
				values.put("clicktimes", 1);
				flag = (int) db.insert(TABLENAME, null, values);
				Log.e(TAG, String.valueOf(flag));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
			return flag;
		}

	}
	public List<Integer> selectdevices() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			List<Integer> devices = new ArrayList<Integer>();
			// limit 0,4 means offset 0 and at most four rows, so the result holds up to four
			// device numbers, highest count first, and is empty when the gateway has none.
			String sql = "select deviceInfoNo from clicktimestable where gatewayId=? order by clicktimes desc limit 0,4";
			try {
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(sql, new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				if (cursor != null) {
					while (cursor.moveToNext()) {
						int deviceNo = cursor.getInt(cursor.getColumnIndex("deviceInfoNo"));
						devices.add(deviceNo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
			return devices;
		}

	}

	/**
	 * 查询设备的点击次数
	 */
	public int selectclicktimesbydi(int deviceInfoNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			int clicktimes = 0;
			try {
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(
						"select * from " + TABLENAME + " where gatewayId=? and deviceInfoNo = "
								+ deviceInfoNo, new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				if (cursor != null) {
					while (cursor.moveToNext()) {
						clicktimes = cursor.getInt(cursor.getColumnIndex("clicktimes"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
			return clicktimes;
		}

	}

	/**
	 * Only the command codes 1, 3, 4, 32 and 100 are counted; any other code returns -1 untouched.
	 * Example: a stored count of 3 leads to updateByDeviceinfo writing 4 and returning the
	 * affected row count, while a count of 0 (no row) inserts a row with 1. The nested calls lock
	 * DBHelder.LOCK again, which works because Java monitors are reentrant.
	 */
	public long insertOrUpdate(int deviceInfo,int deviceBackcmd){
		synchronized (DBHelder.LOCK){
			long success = -1;
			if(deviceBackcmd == 1 || deviceBackcmd == 3 || deviceBackcmd == 4
					|| deviceBackcmd == 32 || deviceBackcmd == 100){
				int clicktimes = selectclicktimesbydi(deviceInfo);
				try {
					helper.getWritableDatabase();
					if(clicktimes > 0){
						success = updateByDeviceinfo(deviceInfo,clicktimes);
					}else {
						success = insClickTimes(deviceInfo);
					}
				} catch (Exception e) {
				}
			}
			return success;
		}

	}
	/**
	 * The new value is computed here as clciks + 1 from the caller's read, not incremented in SQL;
	 * the return is the number of rows changed, 0 when nothing matched.
	 */
	public long  updateByDeviceinfo(int deviceInfoNo,int clciks) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			ContentValues clicktimes = new ContentValues();
			clicktimes.put("clicktimes", clciks+1);
			int update = 0;
			try {
				db = helper.getWritableDatabase();
				update = db.update(TABLENAME, clicktimes, "gatewayId=? and deviceInfoNo = " + deviceInfoNo, new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
			return update;
		}

	}
	/**
	 * Removes the counter rows of this device for the current gateway only; rows under other
	 * gateways stay.
	 */
	public void delClicktimesBydeviceInfoNo(int deviceInfoNo){
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.execSQL("delete from " + TABLENAME + " where deviceInfoNo = ? and gatewayId=? ", new Object[] { deviceInfoNo,BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				if(db != null)db.close();
			}
		}

	}
}
