/*
 * Reads and writes blood pressure readings in the booldPressure table and scopes every row to a
 * gateway. Each method holds the static DBHelder.LOCK, opens its own database handle and closes it
 * before returning, so locked calls run one at a time and no handle lives between calls. Writes
 * copy BooldPressure fields column by column. Reads rebuild BooldPressure objects, or in
 * selAllHealthData merge unlinked weight and blood pressure readings into HealthData rows. Every
 * method except selAllHealthData reads the gateway id from BoYunApplication at call time;
 * selAllHealthData takes it as an argument.
 */
package cn.by88990.smarthome.v1.healthy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.healthy.bo.BooldPressure;
import cn.by88990.smarthome.v1.healthy.bo.HealthData;

import java.util.ArrayList;
import java.util.List;

/** 
 * <p>Title: BooldPressureDao</p>
 * <p>Description: 血压数据操作类</p>
 *
 */
public class BooldPressureDao {
	private static final String TAG = "BooldPressureDao";
	/**
	 * Made once in the constructor; every method opens its database only through this helper.
	 */
	private DBHelder helder;

	/**
	 * Only builds the helper from the context; no database is opened until a method runs.
	 */
	public BooldPressureDao(Context context) {
		helder = new DBHelder(context);
	}
 
	/**
	 * <p>
	 * Title: insBooldPressures
	 * </p>
	 * <p>
	 * Description: 批量插入
	 * </p>
	 * 
	 * @param booldPressures
	 * @throws Exception
	 */
	public void insBooldPressures(List<BooldPressure> booldPressures) throws Exception {
		// The lock is held for the whole batch, so no other locked call can open or close the
		// database in the middle of the transaction.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			db.beginTransaction();
			try {
			// One ContentValues is reused: every pass puts the same seven keys, so each row's
			// values fully replace the previous row's before the insert.
			ContentValues cv = new ContentValues();
			for (BooldPressure booldPressure : booldPressures) {
				cv.put("bloodPressureNo", booldPressure.getBloodPressureNo());
				cv.put("memberNo", booldPressure.getMemberNo());
				cv.put("booldHigh", booldPressure.getBooldHigh());
				cv.put("booldLow", booldPressure.getBooldLow());
				cv.put("pulse", booldPressure.getPulse());
				cv.put("time", booldPressure.getTime());
				// Every row is tagged with the current gateway id. The other methods filter on it.
				cv.put("gatewayId",BoYunApplication.getInstance().getGateway().getUdpGatewayId());
				// insert returns -1 on an SQL error instead of throwing, and the result is ignored
				// here, so a failed row is skipped while the rest of the batch still commits.
				db.insert("booldPressure", null, cv);
			}
			// The transaction is marked successful only after the whole loop has finished; an
			// empty list commits an empty transaction.
			if (db != null) {
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
			}
			} finally {
				// A transaction is still open here only when something in the loop threw. Ending
				// it without setTransactionSuccessful rolls back every row of this batch, and then
				// the exception propagates to the caller.
				if (db.isOpen() && db.inTransaction()) {
					db.endTransaction();
					db.close();
				}
			}
		}
	}


	/**
	 * <p>
	 * Title: insBooldPressure
	 * </p>
	 * <p>
	 * Description: 插入血压
	 * </p>
	 * 
	 * @param booldpressure
	 * @return
	 */
	public int insBooldPressure(BooldPressure booldpressure) {
		// Returns 0 on success and 1 on failure, not a row id or count.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("bloodPressureNo", booldpressure.getBloodPressureNo());
			cv.put("memberNo", booldpressure.getMemberNo());
			cv.put("booldHigh", booldpressure.getBooldHigh());
			cv.put("booldLow", booldpressure.getBooldLow());
			cv.put("pulse", booldpressure.getPulse());
			cv.put("time", booldpressure.getTime());
			cv.put("gatewayId",BoYunApplication.getInstance().getGateway().getUdpGatewayId());
			// insert yields the new rowid, or -1 on failure. For example, rowid 57 maps to 0 and
			// -1 maps to 1.
			int row = (int)db.insert("booldPressure", null, cv);
			if (row < 0) {
				row = 1;
				Log.e(TAG, "insBooldPressure(),添加血压失败  ");
			} else {
				row = 0;
				Log.i(TAG, "insBooldPressure(),添加血压成功 row=" + row);
			}
			if (db != null) {
				db.close();
			}
			return row;
		}
	}

	/**
	 * <p>
	 * Title: updBooldPressure
	 * </p>
	 * <p>
	 * Description: 更新血压
	 * </p>
	 * 
	 * @param booldpressure
	 * @return
	 */
	public int updBooldPressure(BooldPressure booldpressure) {
		synchronized (DBHelder.LOCK) {
			// Starts at the failure code, so an exception caught below still returns 1.
			int row = 1;
			SQLiteDatabase db = null;
			try {
				db = helder.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("bloodPressureNo", booldpressure.getBloodPressureNo());
				cv.put("memberNo", booldpressure.getMemberNo());
				cv.put("booldHigh", booldpressure.getBooldHigh());
				cv.put("booldLow", booldpressure.getBooldLow());
				cv.put("pulse", booldpressure.getPulse());
				cv.put("time", booldpressure.getTime());
				// Matches both the reading number and the current gateway, so a reading with the
				// same number under another gateway is untouched. gatewayId is not in cv, so the
				// row keeps its tag.
				String where = "bloodPressureNo=? and gatewayId=? ";
				String[] whereValue = { booldpressure.getBloodPressureNo() + "",BoYunApplication.getInstance().getGateway().getUdpGatewayId() };
				row = db.update("booldPressure", cv, where,whereValue);
				// update returns the number of affected rows. 0, meaning no such reading for this
				// gateway, becomes 1; for example, 1 affected row becomes 0.
				if (row <= 0) {
					row = 1;
					Log.e(TAG, "updBooldPressure(),血压失败");
				} else {
					row = 0;
					Log.i(TAG, "updBooldPressure(),成员体重成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return row;
		}
	}

	/**
	 * <p>
	 * Title: delBooldPressure
	 * </p>
	 * <p>
	 * Description: 删除血压
	 * </p>
	 * 
	 * @param bloodPressureNo
	 */
	public void delBooldPressure(int bloodPressureNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				// Removes only the rows with this number under the current gateway; a number that
				// does not exist changes nothing and reports nothing. Only SQLException is caught,
				// so other runtime exceptions reach the caller after finally closes the handle.
				db = helder.getWritableDatabase();
				db.execSQL("delete from booldPressure where bloodPressureNo = ? and gatewayId=? ", new Object[] { bloodPressureNo,BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * <p>
	 * Title: selBooldPressureByMumberno
	 * </p>
	 * <p>
	 * Description: 按成员查询血压
	 * </p>
	 * 
	 * @return
	 */
	public List<BooldPressure> selBooldPressureByMumberno(int Mumberno) {
		synchronized (DBHelder.LOCK) {
			List<BooldPressure> booldPressures = new ArrayList<BooldPressure>();
			SQLiteDatabase db = helder.getReadableDatabase();
			Cursor cursor = null;
			try {
				// Only this member's readings under the current gateway, sorted newest first by
				// bloodPressureNo rather than by time.
				cursor = db.rawQuery("select * from booldPressure where memberNo=? and gatewayId=?\torder by bloodPressureNo desc ",
								new String[] {Mumberno + "",BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				while (cursor.moveToNext()) {
					BooldPressure booldpressure = new BooldPressure();
					booldpressure.setMemberNo(cursor.getInt(cursor.getColumnIndex("memberNo")));
					booldpressure.setBloodPressureNo(cursor.getInt(cursor.getColumnIndex("bloodPressureNo")));
					booldpressure.setBooldHigh(cursor.getInt(cursor.getColumnIndex("booldHigh")));
					booldpressure.setBooldLow(cursor.getInt(cursor.getColumnIndex("booldLow")));
					booldpressure.setPulse(cursor.getInt(cursor.getColumnIndex("pulse")));
					booldpressure.setTime((long)(cursor.getLong(cursor.getColumnIndex("time"))));
					booldPressures.add(booldpressure);
				}
			} catch (Exception e) {
				// On failure, the readings collected before the error are still returned, possibly
				// as an empty list; this method never returns null.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return booldPressures;
		}
	}
	/**
	 * <p>
	 * Title: selAllBooldPressureNos
	 * </p>
	 * <p>
	 * Description: 查询所有血压编号
	 * </p>
	 * 
	 * @return
	 */
	public List<Integer> selAllBooldPressureNos() {
		synchronized (DBHelder.LOCK) {
			List<Integer> list = new ArrayList<Integer>();
			SQLiteDatabase db = null;
			try {
				db = helder.getReadableDatabase();
				// Numbers come in ascending order for the current gateway only. An exception
				// leaves the list as filled up to that point.
				Cursor cursor = db.rawQuery("select bloodPressureNo from booldPressure where  gatewayId=? order by bloodPressureNo",
								new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				while (cursor.moveToNext()) {
					list.add(cursor.getInt(cursor.getColumnIndex("bloodPressureNo")));
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return list;
		}
	}
	/**
	 * 查询所有血压
	 * **/
	public List<BooldPressure> selAllBooldPressure(){
		synchronized (DBHelder.LOCK) {
			List<BooldPressure> booldPressures = new ArrayList<BooldPressure>();
			SQLiteDatabase db = null;
			try {
				db = helder.getReadableDatabase();
				// Covers all members of the current gateway, newest time first. memberNo is not
				// read, so it stays 0 in every returned object.
				Cursor cursor = db.rawQuery("select * from booldPressure where gatewayId=? order by time desc",
								new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				while (cursor.moveToNext()) {
					BooldPressure booldpressure = new BooldPressure();
					booldpressure.setBloodPressureNo(cursor.getInt(cursor.getColumnIndex("bloodPressureNo")));
					booldpressure.setBooldHigh(cursor.getInt(cursor.getColumnIndex("booldHigh")));
					booldpressure.setBooldLow(cursor.getInt(cursor.getColumnIndex("booldLow")));
					booldpressure.setPulse(cursor.getInt(cursor.getColumnIndex("pulse")));
					booldpressure.setTime((long)(cursor.getLong(cursor.getColumnIndex("time"))));
					booldPressures.add(booldpressure);
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return booldPressures;
		}
	}
	 

	/**
	 * <p>
	 * Title: sellasttedBooldPressure
	 * </p>
	 * <p>
	 * Description:最后一条血压
	 * </p>
	 * 
	 * @return
	 */
	public BooldPressure sellasttedBooldPressure() {
		synchronized (DBHelder.LOCK) {
			// Stays null when the gateway has no readings or the query fails, so callers must
			// check for null.
			BooldPressure booldpressure = null;
			SQLiteDatabase db = null;
			try {
				Cursor cursor;
				db = helder.getReadableDatabase();
				// limit 0,1 keeps at most the single newest row by time.
				cursor = db.rawQuery("select * from booldPressure where gatewayId=? order by time desc  limit 0,1 ",
						new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					booldpressure = new BooldPressure();
					booldpressure.setBloodPressureNo(cursor.getInt(cursor.getColumnIndex("bloodPressureNo")));
					booldpressure.setBooldHigh(cursor.getInt(cursor.getColumnIndex("booldHigh")));
					booldpressure.setBooldLow(cursor.getInt(cursor.getColumnIndex("booldLow")));
					booldpressure.setPulse(cursor.getInt(cursor.getColumnIndex("pulse")));
					booldpressure.setTime((long)(cursor.getLong(cursor.getColumnIndex("time"))));
				}
				if (cursor != null){
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return booldpressure;
		}
	}
	
	/**
	 * Lists readings for the given gateway that are not yet linked to a user health record, newest
	 * time first. A reading counts as linked when some userHealthRecord has a historyTime equal to
	 * its time. The left join plus "memberNo is null" keeps only unmatched readings, so memberNo
	 * is null in every result row. The join compares time only, not member or gateway.
	 */
	public List<HealthData> selAllHealthData(String gatewayId) {
		synchronized (DBHelder.LOCK) {
			List<HealthData> healthDataList = new ArrayList<HealthData>();
			SQLiteDatabase db = null;
			try {
				db = helder.getReadableDatabase();
				// Each half fills the columns its table lacks with -1 and tags its rows with type
				// 2 for weight or 1 for blood pressure, the same codes UserHealthRecord uses.
				// Example: a weight record at time 1000 with a userHealthRecord historyTime of
				// 1000 is dropped, while an unmatched blood pressure reading at time 2000 returns
				// its booldHigh, booldLow and pulse, weightData -1 and type 1. UNION, unlike UNION
				// ALL, also merges identical rows.
				String sql=" select * from ( select -1 as booldHigh,-1 as booldLow,-1 as pulse,weightRecord.time as time,weightRecord.weightData as weightData,"+
							          "2 as type,userHealthRecord.historyTime as historyTime,userHealthRecord.memberNo as memberNo"+
									  " from weightRecord left join userHealthRecord on weightRecord.time=userHealthRecord.historyTime where userHealthRecord.memberNo is null and weightRecord.gatewayId=? "+
									  " union "+
									  " select  booldPressure.booldHigh as booldHigh,booldPressure.booldLow as booldLow,"+
									 "booldPressure.pulse as pulse,booldPressure.time as time,-1 as weightData,"+
									 "1 as type,userHealthRecord.historyTime as historyTime,userHealthRecord.memberNo as memberNo from booldPressure "+
							         " left join userHealthRecord on booldPressure.time=userHealthRecord.historyTime where userHealthRecord.memberNo is null and booldPressure.gatewayId=? "+
									") a"+
									" order by a.time desc ";
				// The same gateway id binds both placeholders, one for each half of the union.
				Cursor cursor = db.rawQuery(sql,new String[] { gatewayId, gatewayId });
				while (cursor.moveToNext()) {
					HealthData healthData = new HealthData();
					healthData.setBooldHigh(cursor.getInt(cursor.getColumnIndex("booldHigh")));
					healthData.setBooldLow(cursor.getInt(cursor.getColumnIndex("booldLow")));
					healthData.setPulse(cursor.getInt(cursor.getColumnIndex("pulse")));
					healthData.setTime(cursor.getLong(cursor.getColumnIndex("time")));
					// weightData is -1 on blood pressure rows, and booldHigh, booldLow and pulse
					// are -1 on weight rows, so callers tell the two apart by type or by these
					// markers.
					healthData.setWeight(cursor.getInt(cursor.getColumnIndex("weightData")));
					healthData.setType(cursor.getInt(cursor.getColumnIndex("type")));
					healthData.setMemberNo(cursor.getInt(cursor.getColumnIndex("memberNo")));
					healthDataList.add(healthData);
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				// The error is printed, and the partly built list is still returned.
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return healthDataList;
		}
	}
	
}
