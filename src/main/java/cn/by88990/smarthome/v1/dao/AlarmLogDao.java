/*
 * Stores and reads alarm log rows in an SQLite table, scoped to a device id and to the current
 * gateway's UDP id taken from the application. Insert, list query and delete lock on
 * DBHelder.LOCK, open a database handle for that call and close it before returning. Insert first
 * lists the device's existing rows to reject a duplicate creation time.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.camera.bo.AlarmLogBean;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AlarmLogDao {

	private final String TAG = "AlarmLogDao";
	
	private DBHelder helder;

	public AlarmLogDao(Context context) {
		helder = new DBHelder(context);
	}

	/**
	 * Returns 0 when the row is written, 1 when insert returns a negative row id or throws, and 2
	 * without writing when a row for the same did already has an equal createtime.
	 */
	public int insAlarmLog(AlarmLogBean alarmLog) {
		synchronized (DBHelder.LOCK) {
			int result = 1;
			// queryAllAlarmLog takes the same lock again, which Java monitors allow because they
			// are reentrant.
			List<AlarmLogBean> alarmLogList = queryAllAlarmLog(alarmLog.getDid());
			SQLiteDatabase db = helder.getWritableDatabase();
			int size = alarmLogList.size();
			for(int i = 0; i < size; i++){
				if(alarmLogList.get(i).getCreatetime().equals(alarmLog.getCreatetime())){
					result = 2;
					db.close();
					return result;
				}
			}
			ContentValues values = new ContentValues();
			values.put("content", alarmLog.getContent());
			values.put("createtime", alarmLog.getCreatetime());
			values.put("username", alarmLog.getUsername());
			values.put("did", alarmLog.getDid());
			// Queries filter on this column, so rows saved under another gateway are not returned.
			values.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
	
			try {
	            int rows = (int) db.insert("alarmLog", null, values);
	            if (rows < 0){
	            	LogUtil.e(TAG, "添加失败");
	            	result = 1;
	            }else{
	            	LogUtil.i(TAG, "添加成功");
	            	result = 0;
	            }
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				db.close();
			}
			return result;
		}
	}

	/**
	 * Runs without the lock and returns null if the query throws; the cursor is not closed here,
	 * so the caller must close it.
	 */
	public Cursor queryAllAlarmLogCursor(String did) {
		SQLiteDatabase db = helder.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql = "select * from alarmlog where did = ?  and gatewayId=? ";
			cursor = db.rawQuery(sql, new String[]{did, BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return cursor;
	}
	
	/**
	 * Yields an empty list when nothing matches or the query fails; the gatewayId column is not
	 * copied into the beans.
	 */
	public List<AlarmLogBean> queryAllAlarmLog(String did) {
		synchronized (DBHelder.LOCK) {
			List<AlarmLogBean> alarmLogList = new ArrayList<AlarmLogBean>();
			SQLiteDatabase db = helder.getReadableDatabase();
			Cursor cursor = null;
			try {
				String sql = "select * from alarmlog where did=? and gatewayId=?";
				cursor = db.rawQuery(sql, new String[]{did, BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				while (cursor.moveToNext()) {
					AlarmLogBean message = new AlarmLogBean();
					message.setDid(cursor.getString(cursor.getColumnIndex("did")));
					message.setContent(cursor.getString(cursor.getColumnIndex("content")));
					message.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
					message.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					alarmLogList.add(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
				db.close();
			}
			return alarmLogList;
		}
		
	}

	/**
	 * Deletes every row matching both did and createTime; errors are only printed.
	 */
	public void delAlarmLog(String did, String createTime) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getReadableDatabase();
			try {
	            db.execSQL("delete from alarmlog where did = ? and createTime = ? ", new String[]{did, createTime});
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(db != null)
					db.close();
			}
		}
	}
	
	
	
}
