/*
 * Reads and writes the userHealthRecord table, where each row is one measurement for a family
 * member under a gateway. Type 0 is blood pressure (booldHigh/booldLow), type 1 is weight (stored
 * in tenths and divided by 10.0 where read as a decimal) and type 2 is heart rate (pulse). Every
 * method except the constructor and copyfromsd holds the shared DBHelder.LOCK, opens a database
 * from this instance's DBHelder and closes it before leaving, so each call is self-contained and
 * calls need no particular order. Writers insert single rows, insert batches inside a transaction,
 * or delete by id or by member. Readers return the newest record, each member's last value, the
 * six most recent readings, or daily and monthly averages packed into a map under "max" and
 * "object". Most readers catch and print exceptions and return whatever they had built, so an
 * error shows up as an empty or partial result rather than a thrown failure.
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
import cn.by88990.smarthome.v1.healthy.bo.HealthAvgValue;
import cn.by88990.smarthome.v1.healthy.bo.UserHealthRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 用户健康记录表相关操作
 */
public class UserHealthRecordDao {

	/**
	 * Log tag for insDataUserHealthRecord's success and failure messages.
	 */
	private final static String TAG = "UserHealthRecordDao";
	/**
	 * Each method opens a readable or writable SQLiteDatabase from this helper and closes it
	 * before returning, so no connection is kept between calls.
	 */
	private DBHelder helder;

	/**
	 * Each dao gets its own DBHelder. Calls from different dao instances are serialized by the
	 * static DBHelder.LOCK, not by this helper.
	 */
	public UserHealthRecordDao(Context context) {
		helder = new DBHelder(context);
	}

	// 统计当前网关下尚未归属到用户健康记录的测量数据条数（0:血压 1:体重）
	public long selunsaveHealthData(String gatewayId, int type) {
		// Stays 0 when the query fails or yields no row.
		long result = 0;
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helder.getReadableDatabase();
				Cursor cursor = null;
				// Type 0 counts booldPressure rows and type 1 counts weightRecord rows. The left
				// join with the "memberNo is null" filter keeps only measurements that have no
				// userHealthRecord row with the same time (as historyTime) and the same gateway.
				// For example, 5 booldPressure rows for the gateway, 3 of them matched, gives 2.
				// The gateway filter takes the UDP id of BoYunApplication's current gateway.
				if (type == 0) {
					cursor = db.rawQuery(
							" select count (*) from ( select * from booldPressure left"
									+ " join userHealthRecord on booldPressure.time=userHealthRecord.historyTime "
									+ " and booldPressure.gatewayId=userHealthRecord.gatewayId "
									+ " where userHealthRecord.memberNo is null and booldPressure.gatewayId=? ) a",
							new String[] { BoYunApplication.getInstance()
									.getGateway().getUdpGatewayId() });
				} else if (type == 1) {
					cursor = db.rawQuery(
							" select count (*) from ( select * from weightRecord left "
									+ "join userHealthRecord on weightRecord.time=userHealthRecord.historyTime"
									+ " and weightRecord.gatewayId=userHealthRecord.gatewayId "
									+ " where userHealthRecord.memberNo is null and weightRecord.gatewayId=? ) a",
							new String[] { BoYunApplication.getInstance()
									.getGateway().getUdpGatewayId() });
				}
				// Any type other than 0 or 1 leaves cursor null, so this line throws. The catch
				// below turns that into a result of 0.
				if (cursor.moveToFirst()) {
					result = cursor.getLong(0);
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return result;
		}
	}

	/**
	 * @Description 批量插入用户的历史健康记录信息 1.同步
	 * @param healthRecords
	 *            用户的健康记录列表（包含体重、血压、心率）
	 * @return void 异常抛出
	 */
	public void insDataUserHealthRecords(List<UserHealthRecord> healthRecords)
			throws Exception {
		// All inserts run in one transaction under the lock. On the success path the batch is
		// committed. If an exception escapes the loop, the finally block ends the transaction
		// without marking it successful, so no row of the batch is kept, and the exception
		// propagates to the caller.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			db.beginTransaction();
			try {
			// A single ContentValues is reused. Each record puts the same eleven keys, overwriting
			// the previous record's values before its insert. The id column is never set here.
			ContentValues cv = new ContentValues();
			// 循环遍历
			for (UserHealthRecord healthRecord : healthRecords) {
				cv.put("memberNo", healthRecord.getMemberNo());
				cv.put("type", healthRecord.getType());
				cv.put("weight", healthRecord.getWeight());
				cv.put("booldHigh", healthRecord.getBooldHigh());
				cv.put("booldLow", healthRecord.getBooldLow());
				cv.put("pulse", healthRecord.getPulse());
				cv.put("operTime", healthRecord.getOperTime());
				cv.put("operTimeShow", healthRecord.getOperTimeShow());
				cv.put("gatewayId", healthRecord.getGatewayId());
				cv.put("historyTime", healthRecord.getHistoryTime());
				cv.put("isAuto", healthRecord.getIsAuto());
				// insert reports a rejected row by returning -1 rather than throwing. Such a row
				// is skipped silently and the rest of the batch still commits.
				db.insert("userHealthRecord", null, cv);
			}
			if (db != null) {
				// Commit path: mark success, end the transaction, then close. After the close,
				// isOpen() is false, so the finally check does nothing more.
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
			}
			} finally {
				// An open transaction is still present here only when the loop threw. Ending it
				// without setTransactionSuccessful rolls back every insert of the batch.
				if (db.isOpen() && db.inTransaction()) {
					db.endTransaction();
					db.close();
				}
			}
		}
	}

	/**
	 * @Description 批量插入用户的历史健康记录信息（包含id） 1.同步
	 * @param healthRecords
	 *            用户的健康记录列表（包含体重、血压、心率）
	 * @return void
	 */
	public void insUserHealthRecorddatas(List<UserHealthRecord> healthRecords)
			throws Exception {
		// Same batch insert as insDataUserHealthRecords, but each row also carries the caller's
		// id. Records are therefore written with their existing ids, as copyfromsd does.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			try {
				db.beginTransaction();
				ContentValues cv = new ContentValues();
				// 循环遍历
				for (UserHealthRecord healthRecord : healthRecords) {
					cv.put("id", healthRecord.getId());
					cv.put("memberNo", healthRecord.getMemberNo());
					cv.put("type", healthRecord.getType());
					cv.put("weight", healthRecord.getWeight());
					cv.put("booldHigh", healthRecord.getBooldHigh());
					cv.put("booldLow", healthRecord.getBooldLow());
					cv.put("pulse", healthRecord.getPulse());
					cv.put("operTime", healthRecord.getOperTime());
					cv.put("operTimeShow", healthRecord.getOperTimeShow());
					cv.put("gatewayId", healthRecord.getGatewayId());
					cv.put("historyTime", healthRecord.getHistoryTime());
					cv.put("isAuto", healthRecord.getIsAuto());
					db.insert("userHealthRecord", null, cv);
				}
				// Reached only after every insert has run. A thrown exception skips this, so the
				// endTransaction in finally rolls back the whole list.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				// The exception is printed and then rethrown, so callers still see the failure.
				throw e;
			} finally {
				// Whether committed or not, the transaction is ended before the database is
				// closed.
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
		}
	}

	/**
	 * @Description 插入用户的历史健康记录信息
	 * @param healthRecord
	 *            用户的健康记录
	 * @return int 0成功，1失败
	 */
	public int insDataUserHealthRecord(UserHealthRecord healthRecord) {
		// Single-row insert with no transaction. It returns 1 when insert reports -1 and 0
		// otherwise. Exceptions from opening the database are not caught and reach the caller.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues cv = new ContentValues();
			int res = 0;
			cv.put("memberNo", healthRecord.getMemberNo());
			cv.put("type", healthRecord.getType());
			cv.put("weight", healthRecord.getWeight());
			cv.put("booldHigh", healthRecord.getBooldHigh());
			cv.put("booldLow", healthRecord.getBooldLow());
			cv.put("pulse", healthRecord.getPulse());
			cv.put("operTime", healthRecord.getOperTime());
			cv.put("operTimeShow", healthRecord.getOperTimeShow());
			cv.put("gatewayId", healthRecord.getGatewayId());
			cv.put("isAuto", healthRecord.getIsAuto());
			cv.put("historyTime", healthRecord.getHistoryTime());
			// A negative row id is how insert signals that the row was not added.
			if (db.insert("userHealthRecord", null, cv) < 0) {
				res = 1;
				Log.e(TAG, "insUserHealthRecord()," + "添加失败  ");
			} else {
				Log.i(TAG, "insUserHealthRecord()," + "添加成功 " + "row=" + res);
			}
			if (db != null) {
				db.close();
			}
			return res;
		}

	}

	/**
	 * @Description 根据用户编号（memberNo）查询最新的体重 1.同步
	 * @param memberNo
	 * @param gatewayId
	 * @return float 体重
	 */

	public float selNewestWeight(int memberNo, String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			// Returned as 0 when the member has no weight row on this gateway or the query fails.
			float newestWeightValue = 0;
			try {
				db = helder.getReadableDatabase();
				StringBuilder sql = new StringBuilder();
				// Dividing by 10.0 turns stored tenths into a decimal, so 655 becomes 65.5.
				// Ordering by id desc makes the first row the one with the highest id. memberNo is
				// appended as an int; gatewayId is bound as a parameter.
				sql.append("select weight/10.0 from userHealthRecord where memberNo = ");
				sql.append(memberNo);
				sql.append(" and type = 1 ");
				sql.append(" and gatewayId = ?");
				sql.append(" order by id desc");

				Cursor cursor = db.rawQuery(sql.toString(),
						new String[] { String.valueOf(gatewayId) });

				if (cursor.moveToNext()) {
					newestWeightValue = cursor.getFloat(0);
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return newestWeightValue;
		}
	}

	/**
	 * @Description 根据用户编号（memberNo）查询最新的体重记录 1.同步
	 * @param memberNo
	 * @param gatewayId
	 * @return UserHealthRecord 最新的记录，没有时为null
	 */

	public UserHealthRecord selUserNewestRecord(int memberNo, String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			// Stays null when no row matches or an exception occurs.
			UserHealthRecord healthRecord = null;
			try {
				db = helder.getReadableDatabase();
				StringBuilder sql = new StringBuilder();
				// Same selection as selNewestWeight (type 1, highest id first), but the whole row
				// is returned. Here weight stays in raw tenths, historyTime and isAuto are not
				// read, and memberNo and gatewayId come from the arguments rather than from the
				// row.
				sql.append("select * from userHealthRecord where memberNo = ");
				sql.append(memberNo);
				sql.append(" and type = 1 ");
				sql.append(" and gatewayId = ?");
				sql.append(" order by id desc");

				Cursor cursor = db.rawQuery(sql.toString(),
						new String[] { String.valueOf(gatewayId) });

				if (cursor.moveToNext()) {
					healthRecord = new UserHealthRecord();
					healthRecord.setMemberNo(memberNo);
					healthRecord
							.setType(cursor.getInt(cursor.getColumnIndex("type")));
					healthRecord.setGatewayId(gatewayId);
					healthRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
					healthRecord.setBooldHigh(cursor.getInt(cursor
							.getColumnIndex("booldHigh")));
					healthRecord.setBooldLow(cursor.getInt(cursor
							.getColumnIndex("booldLow")));
					healthRecord.setPulse(cursor.getInt(cursor
							.getColumnIndex("pulse")));
					healthRecord.setWeight(cursor.getInt(cursor
							.getColumnIndex("weight")));
					healthRecord.setOperTime(cursor.getLong(cursor
							.getColumnIndex("operTime")));
					healthRecord.setOperTimeShow(cursor.getString(cursor
							.getColumnIndex("operTimeShow")));
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return healthRecord;
		}
	}

	/**
	 * @Description 根据用户编号（memberNo）和类型查询最新的健康记录 1.同步
	 * @param memberNo
	 * @param gatewayId
	 * @param type
	 *            0->血压; 1->体重; 2->心率
	 * @return UserHealthRecord 最新的记录，没有时为null
	 */

	public UserHealthRecord selnewUserNewestRecord(int memberNo,
	                                               String gatewayId, int type) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			UserHealthRecord healthRecord = null;
			try {
				db = helder.getReadableDatabase();
				StringBuilder sql = new StringBuilder();
				sql.append("select * from userHealthRecord where memberNo = ");
				sql.append(memberNo);
				// Generalizes selUserNewestRecord to any type. The int is concatenated into the
				// SQL, so type 2 yields "type =2" and returns the member's highest-id heart rate
				// row.
				sql.append(" and type =" + type);
				sql.append(" and gatewayId = ?");
				sql.append(" order by id desc");

				Cursor cursor = db.rawQuery(sql.toString(),
						new String[] { String.valueOf(gatewayId) });

				if (cursor.moveToNext()) {
					healthRecord = new UserHealthRecord();
					healthRecord.setMemberNo(memberNo);
					healthRecord
							.setType(cursor.getInt(cursor.getColumnIndex("type")));
					healthRecord.setGatewayId(gatewayId);
					healthRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
					healthRecord.setBooldHigh(cursor.getInt(cursor
							.getColumnIndex("booldHigh")));
					healthRecord.setBooldLow(cursor.getInt(cursor
							.getColumnIndex("booldLow")));
					healthRecord.setPulse(cursor.getInt(cursor
							.getColumnIndex("pulse")));
					healthRecord.setWeight(cursor.getInt(cursor
							.getColumnIndex("weight")));
					healthRecord.setOperTime(cursor.getLong(cursor
							.getColumnIndex("operTime")));
					healthRecord.setOperTimeShow(cursor.getString(cursor
							.getColumnIndex("operTimeShow")));
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return healthRecord;
		}
	}

	/**
	 * @Description 根据用户编号,类型查询所有的健康记录 1.同步
	 * @param memberNo
	 * @param type
	 * @param gatewayId
	 * @return List<UserHealthRecord> 用户一种健康类型相关记录
	 */

	public List<UserHealthRecord> selUserAllRecordByType(int memberNo,
	                                                     int type, String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			// The list stays empty when nothing matches. It holds the rows read so far if an
			// exception occurs mid-loop.
			List<UserHealthRecord> healthRecords = new ArrayList<UserHealthRecord>();
			try {
				db = helder.getReadableDatabase();
				StringBuilder sql = new StringBuilder();
				sql.append("select * from userHealthRecord where memberNo = ");
				sql.append(memberNo);
				sql.append(" and type = ");
				sql.append(type);
				sql.append(" and gatewayId = ?");
				// Rows come newest id first. Every record's type, memberNo and gatewayId are
				// filled from the arguments, and weight is left in stored tenths.
				sql.append(" order by id desc");

				Cursor cursor = db.rawQuery(sql.toString(),
						new String[] { String.valueOf(gatewayId) });

				while (cursor.moveToNext()) {
					UserHealthRecord healthRecord = new UserHealthRecord();
					healthRecord.setMemberNo(memberNo);
					healthRecord.setType(type);
					healthRecord.setGatewayId(gatewayId);
					healthRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
					healthRecord.setBooldHigh(cursor.getInt(cursor
							.getColumnIndex("booldHigh")));
					healthRecord.setBooldLow(cursor.getInt(cursor
							.getColumnIndex("booldLow")));
					healthRecord.setPulse(cursor.getInt(cursor
							.getColumnIndex("pulse")));
					healthRecord.setWeight(cursor.getInt(cursor
							.getColumnIndex("weight")));
					healthRecord.setOperTime(cursor.getLong(cursor
							.getColumnIndex("operTime")));
					healthRecord.setOperTimeShow(cursor.getString(cursor
							.getColumnIndex("operTimeShow")));

					healthRecords.add(healthRecord);
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return healthRecords;
		}
	}

	/**************************************************************/
	/**
	 * @Description 得到所有的用户上次测量的体重值 1.同步
	 * @return Map<Integer,Integer> 家庭所有成员编号对应的体重值
	 */

	public Map<Integer, Integer> selAllUserLastWeightValue(String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();

			try {
				db = helder.getReadableDatabase();
				// 每个用户取id最大的一条记录
				StringBuilder sql = new StringBuilder();
				// The subquery picks each member's highest id among type 1 rows across all
				// gateways; the outer where then keeps only rows on the given gateway. A member
				// therefore appears only when their highest-id weight row belongs to this gateway.
				// Each member appears at most once.
				sql.append("select userHealthRecord.memberNo ,userHealthRecord.weight from userHealthRecord  inner join");
				sql.append(" (select max(id) as id from userHealthRecord where type = 1 group by memberNo) B on userHealthRecord.id =B.id ");
				sql.append(" where gatewayId = ?");
				Cursor cursor = db.rawQuery(sql.toString(),
						new String[] { String.valueOf(gatewayId) });

				while (cursor.moveToNext()) {
					// Key is memberNo and value is the weight in stored tenths, not divided by 10.
					map.put(cursor.getInt(0), cursor.getInt(1));
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return map;
		}
	}

	/**
	 * @Description 得到所有的用户上次测量的血压值 1.同步
	 * @return Map<Integer,String> 家庭所有成员编号对应的值 [booldHigh / booldLow]
	 */

	public Map<Integer, String> selAllUserLastBPValue(String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Map<Integer, String> map = new HashMap<Integer, String>();

			try {
				db = helder.getReadableDatabase();
				// 每个用户取id最大的一条记录
				StringBuilder sql = new StringBuilder();
				// Same per-member newest-row join as the weight query, restricted to type 0 rows.
				sql.append("select userHealthRecord.memberNo ,userHealthRecord.booldHigh ,userHealthRecord.booldLow from userHealthRecord  inner join");
				sql.append(" (select max(id) as id from userHealthRecord where type = 0 group by memberNo) B on userHealthRecord.id =B.id ");
				sql.append(" where gatewayId = ?");
				Cursor cursor = db.rawQuery(sql.toString(),
						new String[] { String.valueOf(gatewayId) });

				while (cursor.moveToNext()) {
					// Value is formatted as high/low, so 120 and 80 give "120/80".
					map.put(cursor.getInt(0),
							cursor.getInt(1) + "/" + cursor.getInt(2));
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return map;
		}
	}

	/**
	 * @Description 得到所有的用户上次测量的心率值 1.同步
	 * @return Map<Integer,Integer> 家庭所有成员编号对应的心率值
	 */

	public Map<Integer, Integer> selAllUserLastHRValue(String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();

			try {
				db = helder.getReadableDatabase();
				// 每个用户取id最大的一条记录
				StringBuilder sql = new StringBuilder();
				// Same per-member newest-row join, restricted to type 2 rows, returning pulse.
				sql.append("select userHealthRecord.memberNo ,userHealthRecord.pulse from userHealthRecord  inner join");
				sql.append(" (select max(id) as id from userHealthRecord where type = 2 group by memberNo) B on userHealthRecord.id =B.id ");
				sql.append(" where gatewayId = ?");
				Cursor cursor = db.rawQuery(sql.toString(),
						new String[] { String.valueOf(gatewayId) });

				while (cursor.moveToNext()) {
					map.put(cursor.getInt(0), cursor.getInt(1));

				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return map;
		}
	}

	/**
	 * @Description 根据用户编号得到用户最近几次体重值 1.同步
	 * @return Map<String,Object> "max"为最大值（至少100），"object"为最近6条记录
	 */
	public Map<String, Object> selUserLastFiveValueWeight(int memberNo,
	                                                      String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Map<String, Object> map = new HashMap<String, Object>();
			// Starts at 100, so the returned "max" is at least 100. Readings of 65.5 and 70.2 give
			// 100; a reading of 120.0 gives 120.0. It is stored as a Float.
			float maxvalue = 100f;
			List<HealthAvgValue> healthAvgValues = new ArrayList<HealthAvgValue>();

			try {
				db = helder.getReadableDatabase();

				StringBuilder sql = new StringBuilder();
				// SUBSTR(operTimeShow,6,5) takes characters 6 through 10 of the display time as
				// each point's label.
				sql.append("select (weight/ 10.0) ,SUBSTR(operTimeShow,6,5)"
						+ " from userHealthRecord ");
				sql.append(" where  gatewayId = ?");
				sql.append(" and memberNo = " + memberNo);
				sql.append(" and type = 1 order by id desc ");

				Cursor cursor = db.rawQuery(sql.toString(),
						new String[] { String.valueOf(gatewayId) });
				// Rows arrive newest first. The counter keeps the first six and skips the rest
				// while still reading to the end, so 10 records yield the 6 newest, and max is
				// taken over those six only.
				int latestIndex = 0;
				while (cursor.moveToNext()) {
					latestIndex++;
					if (latestIndex > 6) {
						continue;
					}
					HealthAvgValue healthAvgValue = new HealthAvgValue();
					healthAvgValue.setAvgValue(cursor.getFloat(0));
					healthAvgValue.setDateTime(cursor.getString(1));

					healthAvgValues.add(healthAvgValue);
					if (cursor.getFloat(0) > maxvalue) {
						maxvalue = cursor.getFloat(0);
					}
				}

				// These puts run only if the query succeeded. On an exception the returned map is
				// empty and has neither key.
				map.put("max", maxvalue);
				map.put("object", healthAvgValues);

				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return map;
		}
	}

	/**
	 * @Description 根据用户编号得到用户最近几次血压值 1.同步
	 * @return Map<String,Object> "max"为最大值（至少100），"object"为最近6条记录
	 */
	public Map<String, Object> selUserLastFiveValueBP(int memberNo,
	                                                  String gatewayId) {
		synchronized (DBHelder.LOCK) {
			Map<String, Object> map = new HashMap<String, Object>();
			SQLiteDatabase db = null;
			// Starts at 100 and only booldHigh of the six newest readings can raise it. Readings
			// of 130/85 and 118/76 give 130.0.
			float maxvalue = 100f;
			List<HealthAvgValue> healthAvgValues = new ArrayList<HealthAvgValue>();
			try {
				db = helder.getReadableDatabase();
				StringBuilder sql = new StringBuilder();

				sql.append("select  booldHigh,booldLow,SUBSTR(operTimeShow,6,5)"
						+ " from userHealthRecord ");
				sql.append(" where  gatewayId = ?");
				sql.append(" and memberNo = " + memberNo);
				sql.append(" and type = 0  order by id desc ");

				Cursor cursor = db.rawQuery(sql.toString(),
						new String[] { String.valueOf(gatewayId) });
				// Same six-newest cutoff as the weight variant. Rows beyond the sixth are read but
				// ignored.
				int latestIndex = 0;
				while (cursor.moveToNext()) {
					latestIndex++;
					if (latestIndex > 6) {
						continue;
					}
					HealthAvgValue healthAvgValue = new HealthAvgValue();
					healthAvgValue.setAvgbloodHValue(cursor.getInt(0));
					healthAvgValue.setAvgbloodLValue(cursor.getInt(1));
					healthAvgValue.setDateTime(cursor.getString(2));
					healthAvgValues.add(healthAvgValue);

					if (cursor.getInt(0) > maxvalue) {
						maxvalue = cursor.getInt(0);
					}
				}
				// Missing from the map when the query throws, as in the weight variant.
				map.put("max", maxvalue);
				map.put("object", healthAvgValues);
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return map;
		}

	}

	/**
	 * @Description 根据用户编号得到用户最近几次心率值 1.同步
	 * @return Map<String,Object> "max"为最大值（至少100），"object"为最近6条记录
	 */
	public Map<String, Object> selUserLastSevenValueHR(int memberNo,
	                                                   String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Map<String, Object> map = new HashMap<String, Object>();
			// Starts at 100, so pulses of 72 and 88 give max 100.0. A pulse of 110 gives 110.0.
			float maxvalue = 100f;
			List<HealthAvgValue> healthAvgValues = new ArrayList<HealthAvgValue>();
			try {
				db = helder.getReadableDatabase();
				StringBuilder sql = new StringBuilder();

				sql.append("select pulse ,SUBSTR(operTimeShow,6,5)"
						+ " from userHealthRecord ");
				sql.append(" where  gatewayId = ?");
				sql.append(" and memberNo = " + memberNo);
				sql.append(" and type = 2 order by id desc ");

				Cursor cursor = db.rawQuery(sql.toString(),
						new String[] { String.valueOf(gatewayId) });
				// Keeps the six newest pulse readings, newest first.
				int latestIndex = 0;
				while (cursor.moveToNext()) {
					latestIndex++;
					if (latestIndex > 6) {
						continue;
					}
					HealthAvgValue healthAvgValue = new HealthAvgValue();
					healthAvgValue.setAvgHeartRateValue(cursor.getInt(0));
					healthAvgValue.setDateTime(cursor.getString(1));
					healthAvgValues.add(healthAvgValue);
					// The pulse is stored as an int but compared and kept as a float, so "max" is
					// a Float here.
					if (cursor.getFloat(0) > maxvalue) {
						maxvalue = cursor.getFloat(0);
					}
				}
				map.put("max", maxvalue);
				map.put("object", healthAvgValues);
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return map;
		}

	}

	/*****************************************************************/
	/**
	 * @Description 按天统计用户在该段时间内的平均体重 1.同步
	 * @param memberNo
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param gatewayId
	 * @return Map<String,Object> "max"为最大值，"object"为每天的平均值列表
	 */

	public Map<String, Object> selUserAllWeekOrMonthWeightValue(int memberNo,
	                                                            String beginTime, String endTime, String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Map<String, Object> map = new HashMap<String, Object>();
			// Starts at 1.0, so a range with no rows returns max 1.0 and an empty list.
			float maxvalue = 1.0f;
			List<HealthAvgValue> healthAvgValues = new ArrayList<HealthAvgValue>();
			try {
				db = helder.getReadableDatabase();
				/**
				 * 保证精度,(weight/10.0)得到1位小数
				 */
				StringBuilder sql = new StringBuilder();
				// Groups on the first 10 characters of operTimeShow, giving one row per distinct
				// prefix (per day, as the description above states). A day with stored weights 650
				// and 660 averages 655 and returns 65.5.
				sql.append("select (avg(weight)/10.0),SUBSTR(operTimeShow,1,10)"
						+ " from userHealthRecord ");
				// The bounds are compared as text against that 10-character prefix, inclusive at
				// both ends. beginTime and endTime must use the same fixed-width layout as the
				// prefix, or the text comparison will select the wrong days.
				sql.append(" where  SUBSTR(operTimeShow,1,10) >= ?");
				sql.append(" and SUBSTR(operTimeShow,1,10) <= ?");
				sql.append(" and memberNo = " + memberNo);
				sql.append(" and gatewayId = ?");
				sql.append(" and type = 1 ");
				sql.append(" group by SUBSTR(operTimeShow,1,10)");

				Cursor cursor = db.rawQuery(sql.toString(), new String[] {
						String.valueOf(beginTime), String.valueOf(endTime),
						String.valueOf(gatewayId) });

				while (cursor.moveToNext()) {
					HealthAvgValue healthAvgValue = new HealthAvgValue();
					healthAvgValue.setDateTime(cursor.getString(1));
					healthAvgValue.setAvgValue(cursor.getFloat(0));
					healthAvgValues.add(healthAvgValue);
					if (cursor.getFloat(0) > maxvalue) {
						maxvalue = cursor.getFloat(0);
					}
				}
				map.put("max", maxvalue);
				map.put("object", healthAvgValues);

				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return map;
		}
	}

	/**
	 * @Description 按月统计用户在该段时间内的平均体重 1.同步
	 * @param memberNo
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param gatewayId
	 * @return Map<String,Object> "max"为最大值，"object"为每月的平均值列表
	 */

	public Map<String, Object> selUserAllYearWeightValue(int memberNo,
	                                                     String beginTime, String endTime, String gatewayId) {

		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Map<String, Object> map = new HashMap<String, Object>();
			// Starts at 1.0, giving max 1.0 and an empty list when nothing is in range.
			float maxvalue = 1.0f;
			List<HealthAvgValue> healthAvgValues = new ArrayList<HealthAvgValue>();

			try {
				db = helder.getReadableDatabase();
				/**
				 * 保证精度,(weight/10.0)得到1位小数
				 */
				StringBuilder sql = new StringBuilder();
				// Groups on the first 7 characters, one row per month. Stored weights 600, 640 and
				// 680 in one month average 640 and return 64.0.
				sql.append("select (avg(weight)/10.0),SUBSTR(operTimeShow,1,7)"
						+ " from userHealthRecord ");
				// beginTime and endTime are compared as text with the 7-character prefix,
				// inclusive, so they must have that same layout.
				sql.append(" where  SUBSTR(operTimeShow,1,7) >= ?");
				sql.append(" and SUBSTR(operTimeShow,1,7) <= ?");
				sql.append(" and memberNo = " + memberNo);
				sql.append(" and gatewayId = ?");
				sql.append(" and type = 1 ");
				sql.append(" group by SUBSTR(operTimeShow,1,7)");
				Cursor cursor = db.rawQuery(sql.toString(), new String[] {
						String.valueOf(beginTime), String.valueOf(endTime),
						String.valueOf(gatewayId) });

				while (cursor.moveToNext()) {
					HealthAvgValue healthAvgValue = new HealthAvgValue();
					healthAvgValue.setDateTime(cursor.getString(1));
					healthAvgValue.setAvgValue(cursor.getFloat(0));

					if (cursor.getFloat(0) > maxvalue) {
						maxvalue = cursor.getFloat(0);
					}
					healthAvgValues.add(healthAvgValue);
				}
				map.put("max", maxvalue);
				map.put("object", healthAvgValues);

				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return map;
		}
	}

	/**
	 * @Description 按天统计用户在该段时间内的平均血压 1.同步
	 * @param memberNo
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param gatewayId
	 * @return Map<String,Object> "max"为高压和低压中的最大值，"object"为每天的平均值列表
	 */
	public Map<String, Object> selUserAllWeekOrMonthBloodPressureValue(
			int memberNo, String beginTime, String endTime, String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Map<String, Object> map = new HashMap<String, Object>();
			// An int here, so "max" is put as an Integer, while the weight methods put a Float.
			// Callers must cast to match. With no rows it stays 1.
			int maxvalue = 1;
			List<HealthAvgValue> healthAvgValues = new ArrayList<HealthAvgValue>();
			try {
				db = helder.getReadableDatabase();
				StringBuilder sql = new StringBuilder();

				// avg of each column per 10-character day prefix. Bounds are inclusive text
				// comparisons with that prefix.
				sql.append("select avg(booldHigh),avg(booldLow),SUBSTR(operTimeShow,1,10)"
						+ " from userHealthRecord ");
				sql.append(" where  SUBSTR(operTimeShow,1,10) >= ?");
				sql.append(" and SUBSTR(operTimeShow,1,10) <= ?");
				sql.append(" and memberNo = " + memberNo);
				sql.append(" and gatewayId = ?");
				sql.append(" and type = 0 ");
				sql.append(" group by SUBSTR(operTimeShow,1,10)");
				Cursor cursor = db.rawQuery(sql.toString(), new String[] {
						String.valueOf(beginTime), String.valueOf(endTime),
						String.valueOf(gatewayId) });

				while (cursor.moveToNext()) {
					HealthAvgValue healthAvgValue = new HealthAvgValue();
					// avg returns a real that getInt truncates, so an average of 121.5 is read as
					// 121.
					healthAvgValue.setAvgbloodHValue(cursor.getInt(0));
					healthAvgValue.setAvgbloodLValue(cursor.getInt(1));
					healthAvgValue.setDateTime(cursor.getString(2));
					healthAvgValues.add(healthAvgValue);

					// Both the high and the low averages can raise max. selUserLastFiveValueBP
					// checks only the high value.
					if (cursor.getInt(0) > maxvalue) {
						maxvalue = cursor.getInt(0);
					}
					if (cursor.getInt(1) > maxvalue) {
						maxvalue = cursor.getInt(1);
					}
				}
				map.put("max", maxvalue);
				map.put("object", healthAvgValues);

				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}

			return map;
		}
	}

	/**
	 * @Description 按月统计用户在该段时间内的平均血压 1.同步
	 * @param memberNo
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param gatewayId
	 * @return Map<String,Object> "max"为高压和低压中的最大值，"object"为每月的平均值列表
	 */

	public Map<String, Object> selUserAllYearBloodPressureValue(int memberNo,
	                                                            String beginTime, String endTime, String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Map<String, Object> map = new HashMap<String, Object>();
			// Integer max starting at 1, as in the daily blood pressure method.
			int maxvalue = 1;
			List<HealthAvgValue> healthAvgValues = new ArrayList<HealthAvgValue>();
			try {
				db = helder.getReadableDatabase();
				StringBuilder sql = new StringBuilder();

				// Monthly version: groups and compares on the first 7 characters of operTimeShow.
				sql.append("select avg(booldHigh),avg(booldLow),SUBSTR(operTimeShow,1,7)"
						+ " from userHealthRecord ");
				sql.append(" where  SUBSTR(operTimeShow,1,7) >= ?");
				sql.append(" and SUBSTR(operTimeShow,1,7) <= ?");
				sql.append(" and memberNo = " + memberNo);
				sql.append(" and gatewayId = ?");
				sql.append(" and type = 0 ");
				sql.append(" group by SUBSTR(operTimeShow,1,7)");

				Cursor cursor = db.rawQuery(sql.toString(), new String[] {
						String.valueOf(beginTime), String.valueOf(endTime),
						String.valueOf(gatewayId) });

				while (cursor.moveToNext()) {
					HealthAvgValue healthAvgValue = new HealthAvgValue();
					// Averages are truncated to int when read, e.g. 79.7 becomes 79.
					healthAvgValue.setAvgbloodHValue(cursor.getInt(0));
					healthAvgValue.setAvgbloodLValue(cursor.getInt(1));
					healthAvgValue.setDateTime(cursor.getString(2));
					healthAvgValues.add(healthAvgValue);

					// The larger of the high and low averages over all months is the returned max.
					if (cursor.getInt(0) > maxvalue) {
						maxvalue = cursor.getInt(0);
					}
					if (cursor.getInt(1) > maxvalue) {
						maxvalue = cursor.getInt(1);
					}
				}
				map.put("max", maxvalue);
				map.put("object", healthAvgValues);

				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}

			return map;
		}
	}

	/**
	 * @Description 按天统计用户在该段时间内的平均心率 1.同步
	 * @param memberNo
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param gatewayId
	 * @return Map<String,Object> "max"为最大值，"object"为每天的平均值列表
	 */

	public Map<String, Object> selUserAllWeekOrMonthHeartRateValue(
			int memberNo, String beginTime, String endTime, String gatewayId) {
		synchronized (DBHelder.LOCK) {
			Map<String, Object> map = new HashMap<String, Object>();
			SQLiteDatabase db = null;
			// Integer max starting at 1, so an empty range returns 1 and an empty list.
			int maxvalue = 1;
			List<HealthAvgValue> healthAvgValues = new ArrayList<HealthAvgValue>();
			try {
				db = helder.getReadableDatabase();
				StringBuilder sql = new StringBuilder();

				// One average pulse per 10-character day prefix within the inclusive text bounds.
				sql.append("select avg(pulse),SUBSTR(operTimeShow,1,10)"
						+ " from userHealthRecord ");
				sql.append(" where  SUBSTR(operTimeShow,1,10) >= ?");
				sql.append(" and SUBSTR(operTimeShow,1,10) <= ?");
				sql.append(" and memberNo = " + memberNo);
				sql.append(" and gatewayId = ?");
				sql.append(" and type = 2 ");
				sql.append(" group by SUBSTR(operTimeShow,1,10)");

				Cursor cursor = db.rawQuery(sql.toString(), new String[] {
						String.valueOf(beginTime), String.valueOf(endTime),
						String.valueOf(gatewayId) });

				while (cursor.moveToNext()) {
					HealthAvgValue healthAvgValue = new HealthAvgValue();
					healthAvgValue.setDateTime(cursor.getString(1));
					// The real average is truncated by getInt before it is stored as the avg
					// value. Pulses of 70 and 75 average 72.5 and are stored as 72.
					healthAvgValue.setAvgValue(cursor.getInt(0));
					healthAvgValues.add(healthAvgValue);

					if (cursor.getInt(0) > maxvalue) {
						maxvalue = cursor.getInt(0);
					}
				}
				map.put("max", maxvalue);
				map.put("object", healthAvgValues);

				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return map;
		}
	}

	/**
	 * @Description 按月统计用户在该段时间内的平均心率 1.同步
	 * @param memberNo
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param gatewayId
	 * @return Map<String,Object> "max"为最大值，"object"为每月的平均值列表
	 */

	public Map<String, Object> selUserAllYearHeartRateValue(int memberNo,
	                                                        String beginTime, String endTime, String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Map<String, Object> map = new HashMap<String, Object>();

			// Integer max starting at 1, put into the map as an Integer.
			int maxvalue = 1;
			List<HealthAvgValue> healthAvgValues = new ArrayList<HealthAvgValue>();
			try {
				db = helder.getReadableDatabase();
				StringBuilder sql = new StringBuilder();

				// Monthly variant: groups and bounds on the first 7 characters of operTimeShow.
				sql.append("select avg(pulse),SUBSTR(operTimeShow,1,7)"
						+ " from userHealthRecord ");
				sql.append(" where  SUBSTR(operTimeShow,1,7) >= ?");
				sql.append(" and SUBSTR(operTimeShow,1,7) <= ?");
				sql.append(" and memberNo = " + memberNo);
				sql.append(" and gatewayId = ?");
				sql.append(" and type = 2 ");
				sql.append(" group by SUBSTR(operTimeShow,1,7)");

				Cursor cursor = db.rawQuery(sql.toString(), new String[] {
						String.valueOf(beginTime), String.valueOf(endTime),
						String.valueOf(gatewayId) });

				while (cursor.moveToNext()) {

					HealthAvgValue healthAvgValue = new HealthAvgValue();
					healthAvgValue.setDateTime(cursor.getString(1));
					// Truncated like the daily heart rate average.
					healthAvgValue.setAvgValue(cursor.getInt(0));
					healthAvgValues.add(healthAvgValue);

					if (cursor.getInt(0) > maxvalue) {
						maxvalue = cursor.getInt(0);
					}
				}
				map.put("max", maxvalue);
				map.put("object", healthAvgValues);

				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}

			return map;
		}
	}

	/**
	 * @Description 批量删除用户的历史健康记录信息 1.同步
	 * @param healthRecords
	 * @return void
	 */
	public void delDataUserHealthRecords(List<UserHealthRecord> healthRecords) {
		// Deletes one row per record, matched on both id and gatewayId, each as its own statement
		// with no transaction. A record that matches nothing is a no-op. An SQLException ends the
		// loop and leaves earlier deletions in place.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helder.getWritableDatabase();
				for (UserHealthRecord healthRecord : healthRecords) {
					String where = "id= ?  and gatewayId=?  ";
					String[] whereValue = {String.valueOf(healthRecord.getId()),
							healthRecord.getGatewayId()};
					db.delete("userHealthRecord", where, whereValue);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/****
	 * 把传入的健康记录批量写入数据库
	 **/

	public void copyfromsd(List<UserHealthRecord> userHealthRecordsds) {
		// Null or empty lists are skipped. Any exception from the transactional insert is printed
		// and swallowed, so on failure nothing from the list is kept and the caller is not told.
		if (userHealthRecordsds != null && userHealthRecordsds.size() > 0) {

			try {
				insUserHealthRecorddatas(userHealthRecordsds);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * @Description 查询所有健康记录
	 * @return List<UserHealthRecord> 出错时为null
	 */
	public List<UserHealthRecord> selUserAllRecordfromdata() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			// Null is returned only when the failure happens before the list is created, such as
			// when opening the database or running the query. An exception later in the loop
			// returns the rows read so far.
			List<UserHealthRecord> healthRecords = null;
			Cursor cursor = null;
			try {
				db = helder.getWritableDatabase();
				StringBuilder sql = new StringBuilder();
				// Reads every row across all gateways and members, newest id first. All fields are
				// filled, including historyTime and isAuto.
				sql.append("select * from userHealthRecord order by id desc");
				cursor = db.rawQuery(sql.toString(), null);
				healthRecords = new ArrayList<UserHealthRecord>();
				while (cursor.moveToNext()) {
					UserHealthRecord healthRecord = new UserHealthRecord();
					healthRecord.setMemberNo(cursor.getInt(cursor
							.getColumnIndex("memberNo")));
					healthRecord.setType(cursor.getInt(cursor
							.getColumnIndex("type")));
					healthRecord.setGatewayId(cursor.getString(cursor
							.getColumnIndex("gatewayId")));
					healthRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
					healthRecord.setBooldHigh(cursor.getInt(cursor
							.getColumnIndex("booldHigh")));
					healthRecord.setBooldLow(cursor.getInt(cursor
							.getColumnIndex("booldLow")));
					healthRecord.setPulse(cursor.getInt(cursor
							.getColumnIndex("pulse")));
					healthRecord.setWeight(cursor.getInt(cursor
							.getColumnIndex("weight")));
					healthRecord.setOperTime(cursor.getLong(cursor
							.getColumnIndex("operTime")));
					healthRecord.setOperTimeShow(cursor.getString(cursor
							.getColumnIndex("operTimeShow")));
					healthRecord.setHistoryTime(cursor.getLong(cursor
							.getColumnIndex("historyTime")));
					healthRecord.setIsAuto(cursor.getInt(cursor
							.getColumnIndex("isAuto")));
					healthRecords.add(healthRecord);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			return healthRecords;
		}
	}

	/**
	 * Returns the historyTime of every record of the given type across all gateways and members,
	 * in the order SQLite yields them. Duplicates are kept, and an error returns whatever was read
	 * before it.
	 */
	public List<Long> selAllHistoryTime(int type) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			List<Long> list = new ArrayList<Long>();
			try {
				db = helder.getWritableDatabase();
				StringBuilder sql = new StringBuilder();
				// The int type is concatenated into the SQL and no gateway filter is applied.
				sql.append("select historyTime from userHealthRecord where type =" + type);
				cursor = db.rawQuery(sql.toString(), null);
				while (cursor.moveToNext()) {
					list.add(cursor.getLong(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}
	}

	/**
	 * Deletes every record of the member under that gateway, whatever its type. Both values are
	 * bound as text, and an SQLException is printed and ignored.
	 */
	public void delDataUserHealthRecordsbymemberno(String gatewayid,
	                                               int memberno) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			String where = "gatewayId= ?  and memberNo=?  ";
			String[] whereValue;
			try {
				db = helder.getWritableDatabase();
				whereValue = new String[]{gatewayid, String.valueOf(memberno)};
				db.delete("userHealthRecord", where, whereValue);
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
