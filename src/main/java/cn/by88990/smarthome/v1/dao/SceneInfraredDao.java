/*
 * Stores and reads the infrared-code entries of scenes in the sceneInfrared table, always limited
 * to the gateway id of the application's current gateway. Each method takes DBHelder.LOCK and
 * opens and closes its own database handle from the helper. None of the methods catch exceptions,
 * so failures propagate to the caller. The insert and update methods report a rejected write
 * through an int status code instead of throwing.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.SceneInfrared;
import cn.by88990.smarthome.v1.db.DBHelder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SceneInfraredDao {

	private String TAG="SceneInfraredDao";
	
	private DBHelder helper;
	
	public SceneInfraredDao(Context context){
		helper = new DBHelder(context);
	}
	
	// 添加一个情景红外码
	public int insSceneInfrared(SceneInfrared sceneInfrared) throws Exception{
		// Returns 0 when the row is inserted and -1 when SQLiteDatabase.insert reports an error.
		// The update method below uses 1 for failure instead.
		long errorNo0 = 0L;
		long errorNo1 = -1L;
		synchronized(DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put("sceneInfraredNo", sceneInfrared.getSceneInfraredNo());
			cv.put("groupId", sceneInfrared.getGroupId());
			cv.put("senceId", sceneInfrared.getSenceId());
			cv.put("reservedField", sceneInfrared.getReservedField());
			cv.put("irIndex", sceneInfrared.getIrIndex());
			cv.put("delay", sceneInfrared.getDelay());
			// The gateway id is stored with the row, so the delete, update and select methods,
			// which filter on it, only see rows written for the same gateway.
			cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());

			long errorNo = db.insert("sceneInfrared", null, cv);

			if(errorNo <0){
				Log.e(TAG, "insSceneInfrared()-添加情景红外失败");
				errorNo = errorNo1;
			}else{
				Log.i(TAG, "insSceneInfrared()-添加情景红外成功");
				errorNo = errorNo0;
			}

			db.close();

			// The status is only ever 0 or -1, so narrowing the long to an int loses nothing.
			return (int)errorNo;
		}
	}

	public void delSceneInfraredBySceneInfraredNo(int sceneInfraredNo)
			throws IOException {
		synchronized(DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();

			db.execSQL("delete from sceneInfrared where sceneInfraredNo = ? and gatewayId=? ", new Object[]{
					sceneInfraredNo,BoYunApplication.getInstance().getGateway().getUdpGatewayId()});

			db.close();
		}
	}

	/**
	 * Overwrites every column except gatewayId on the row matched by number and gateway. Returns 0
	 * if a row changed and 1 if none matched.
	 */
	public int updSceneInfrared(int sceneInfraredNo,int groupId,int senceId
			,int reservedField,int irIndex,int delay){

		long errorNo0 = 0L;
		long errorNo1 = 1L;
		synchronized(DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put("sceneInfraredNo", sceneInfraredNo);
			cv.put("groupId", groupId);
			cv.put("senceId", senceId);
			cv.put("reservedField", reservedField);
			cv.put("irIndex", irIndex);
			cv.put("delay", delay);

			String where = "sceneInfraredNo=? and gatewayId=? ";
			String[] whereValue = { String.valueOf(sceneInfraredNo)
					,BoYunApplication.getInstance().getGateway().getUdpGatewayId()};

			long errorNo;

			if(db.update("sceneInfrared", cv, where, whereValue)<=0){
				Log.e(TAG, "updSceneInfrared()-修改情景红外码失败");
				errorNo = errorNo1;
			}else{
				Log.i(TAG, "updSceneInfrared()-修改情景红外码成功");
				errorNo = errorNo0;
			}

			db.close();

			return (int)errorNo;
		}
	}
	
	/**
	 * Returns all rows for the current gateway in cursor order, or an empty list when there are
	 * none.
	 */
	public List<SceneInfrared> selAllSceneInfrared() throws IOException {
		SQLiteDatabase db;
		synchronized(DBHelder.LOCK) {
			db = helper.getReadableDatabase();

			List<SceneInfrared> list = new ArrayList<SceneInfrared>();
			Cursor c = db.rawQuery("select * from sceneInfrared where gatewayId=? ", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});

			while (c.moveToNext()) {
					SceneInfrared sceneInfrared = new SceneInfrared();
					sceneInfrared.setSceneInfraredNo(c.getInt(c.getColumnIndex("sceneInfraredNo")));
					sceneInfrared.setGroupId(c.getInt(c.getColumnIndex("groupId")));
					sceneInfrared.setSenceId(c.getInt(c.getColumnIndex("senceId")));
					sceneInfrared.setReservedField(c.getInt(c.getColumnIndex("reservedField")));
					sceneInfrared.setIrIndex(c.getInt(c.getColumnIndex("irIndex")));
					sceneInfrared.setDelay(c.getInt(c.getColumnIndex("delay")));
					list.add(sceneInfrared);
			}
			c.close();
			db.close();

			return list;
		}
	}
}
