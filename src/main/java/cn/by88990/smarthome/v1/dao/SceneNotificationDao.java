/*
 * Stores and reads rows of the scenenotification table, each pairing a gateway id with a scene
 * number. Every method holds the shared DBHelder.LOCK for its whole body, opens the database
 * through its own helper, runs one insert, query or delete, and closes the database before it
 * returns, so calls from different threads are serialized.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.db.DBHelder;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景通知数据层
 */
public class SceneNotificationDao {
	private String TAG = SceneNotificationDao.class.getSimpleName();
	private DBHelder helder;
	public SceneNotificationDao(Context context) {
		helder = new DBHelder(context);
	}
	/**
	 * 向数据库表scenenotification 添加一条情景通知
	 * @param gatewayId	网关id
	 * @param sceneNo	情景id
	 * @return 0成功，1失败
	 */
	public int insSceneNotification(String gatewayId,int sceneNo) throws Exception {
		synchronized (DBHelder.LOCK) {
			int retuinInt = 1;
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("gatewayId", gatewayId);
			cv.put("sceneNo", sceneNo);
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so a
			// negative value maps to the documented result 1 and any other value to 0.
			int isInsUser = (int) db.insert("scenenotification", null,cv);
			if (isInsUser < 0) {
				retuinInt = 1;
				Log.e(TAG, "insUser(),添加情景通知失败");
			} else {
				retuinInt = 0;
				Log.i(TAG, "insUser(),添加情景通知成功");
			}
			db.close();
			return retuinInt;
		}
	}
	/**
	 * 获取所有情景id
	 * @param gatewayId	网关id
	 * @return List<Integer> 所有情景id
	 */
	public List<Integer> selAllSceneNoByGatewayId(String gatewayId){
		synchronized (DBHelder.LOCK) {
			List<Integer> sceneNos = new ArrayList<Integer>();
			SQLiteDatabase db = helder.getWritableDatabase();
			Cursor cursor = null;
			// A null gateway id skips the query and returns an empty list, but the database is
			// still closed first.
			if (gatewayId != null) {
				try {
					cursor = db.query("scenenotification", null, "gatewayId=?", new String[] { gatewayId }, null, null, null);
					if (cursor != null) {
						// If the query or a read throws, the exception is printed and the ids
						// collected so far are returned; the finally block still closes the cursor
						// and the database.
						while (cursor.moveToNext()) {
							sceneNos.add(cursor.getInt(cursor.getColumnIndex("sceneNo")));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
				}
			} else {
				db.close();
			}
			return sceneNos;
		}
	}
	/**
	 * 删除情景通知
	 * @param gatewayId	网关id
	 * @param sceneNo	情景id
	 */
	public void delSceneNotification(String gatewayId,int sceneNo){
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			try {
				// Every row matching both the gateway id and the scene number is removed, and no
				// error occurs if none match; an SQLException is printed and not passed to the
				// caller.
				db.execSQL("delete from scenenotification where gatewayId = ? and  sceneNo = ?", new Object[] {gatewayId,sceneNo});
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
