/*
 * Reads and writes rows of the sceneBind SQLite table, each linking a scene index to a device
 * index with a control command, value, direction and delay time. Every query, insert, update and
 * delete is filtered or stamped with the gateway id read from BoYunApplication's current gateway
 * at call time, so rows stored under other gateway ids are neither seen nor changed. Each method
 * takes the shared DBHelder.LOCK, opens a database from the one helper and closes it before
 * returning, so no connection or cursor outlives a call. Lookups copy cursor columns onto
 * SceneBind objects, while two listing methods also read deviceInfo for each binding to attach
 * device names and drop rows flagged as RGB colour. Most failures are caught and printed, leaving
 * callers with null, a partial or empty list, or a default code, while a few methods let
 * exceptions propagate.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.SceneBind;
import cn.by88990.smarthome.v1.bo.SceneBindInfo;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SceneBindDao {

	/** 日志前缀 */
	private String TAG = "SceneBindDao";

	/** 数据库管理类 */
	private DBHelder helper;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context上下文
	 */
	public SceneBindDao(Context context) {
		// Only builds the helper; no database is opened until a method runs.
		helper = new DBHelder(context);
	}

	/**
	 * 添加多条情景绑定信息
	 * 
	 * @param sceneBinds
	 *            List<SceneBind> 情景绑定信息对象列表
	 */
	public void insSceneBinds(List<SceneBind> sceneBinds) {
		// All rows go in one transaction: if any step throws, setTransactionSuccessful is skipped
		// and endTransaction in finally rolls back the whole batch. insert reports a failed row by
		// returning -1 rather than throwing, which does not stop the batch. An empty list opens,
		// commits nothing and closes.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				db.beginTransaction();
				// One ContentValues is reused; all eight keys are put again on each pass, so each
				// row fully overwrites the values of the previous one before insert.
				ContentValues cv = new ContentValues();
				for (SceneBind sceneBind : sceneBinds) {
					cv.put("sceneBindNo", sceneBind.getSceneBindNo());
					cv.put("sceneIndex", sceneBind.getSceneIndex());
					cv.put("deviceIndex", sceneBind.getDeviceIndex());
					cv.put("controlCommand", sceneBind.getOrder());
					cv.put("value", sceneBind.getValue());
					cv.put("direction", sceneBind.getDirection());
					cv.put("delayTime", sceneBind.getDelayTime());
					// The gateway id is read from the application singleton for each row; this
					// column is what scopes the row to the current gateway in every other query
					// here.
					cv.put("gatewayId", BoYunApplication.getInstance()
							.getGateway().getUdpGatewayId());
					db.insert("sceneBind", null, cv);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					// endTransaction must run before close; without the success mark it rolls the
					// batch back.
					db.endTransaction();
					db.close();
				}
			}
		}
	}

	/**
	 * 添加情景绑定信息
	 * 
	 * @param sceneBind
	 *            SceneBind 情景绑定信息对象
	 * 
	 * @return 0成功，-1添加失败，1异常
	 */
	public int insSceneBind(SceneBind sceneBind) {
		synchronized (DBHelder.LOCK) {
			// Starts at 1 so that any exception, caught below, returns 1; the insert path replaces
			// it with 0 or -1.
			int result = 1;
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("sceneBindNo", sceneBind.getSceneBindNo());
				cv.put("sceneIndex", sceneBind.getSceneIndex());
				cv.put("deviceIndex", sceneBind.getDeviceIndex());
				cv.put("controlCommand", sceneBind.getOrder());
				cv.put("value", sceneBind.getValue());
				cv.put("direction", sceneBind.getDirection());
				cv.put("delayTime", sceneBind.getDelayTime());
				cv.put("gatewayId", BoYunApplication.getInstance().getGateway()
						.getUdpGatewayId());
				// insert returns the new row id, or -1 on error; only the sign is tested, so a row
				// id of 7 gives result 0 and -1 gives result -1.
				int count = (int) db.insert("sceneBind", null, cv);
				if (count < 0) {
					result = -1;
					Log.e(TAG, "insSceneBind()-添加情景绑定失败");
				} else {
					result = 0;
					Log.i(TAG, "insSceneBind()-添加情景绑定成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return result;
		}
	}

	/**
	 * 根据情景绑定编号查询情景绑定信息
	 * 
	 * @param sceneBindNo
	 *            int 情景绑定编号
	 * 
	 * @return SceneBind 情景绑定信息对象，null表示未找到
	 */
	public SceneBind selSceneBindBySceneBindNo(int sceneBindNo) throws Exception {
		// No try/catch here, so exceptions from opening or querying reach the caller, as the
		// throws clause allows.
		synchronized (DBHelder.LOCK) {
			// Allocated up front but returned only when a row matches; otherwise null is returned.
			SceneBind sceneBind = new SceneBind();
			SQLiteDatabase db = helper.getReadableDatabase();
			// The int is turned into a string with + "" because rawQuery binds every argument as a
			// string.
			Cursor c = db
					.rawQuery(
							"select * from sceneBind where sceneBindNo=? and gatewayId=?",
							new String[] {
									sceneBindNo + "",
									BoYunApplication.getInstance().getGateway()
											.getUdpGatewayId() });

			// Only the first matching row is read; any further rows with the same number under
			// this gateway are ignored.
			if (c.moveToFirst()) {
				sceneBind.setSceneBindNo(c.getInt(c
						.getColumnIndex("sceneBindNo")));
				sceneBind.setSceneIndex(c.getInt(c.getColumnIndex("sceneIndex")));
				sceneBind.setDeviceIndex(c.getInt(c
						.getColumnIndex("deviceIndex")));
				sceneBind.setOrder(c.getString(c
						.getColumnIndex("controlCommand")));
				// Only these seven columns are mapped; gatewayId is not copied into the SceneBind.
				sceneBind.setValue(c.getInt(c.getColumnIndex("value")));
				sceneBind.setDirection(c.getInt(c.getColumnIndex("direction")));
				sceneBind.setDelayTime(c.getInt(c.getColumnIndex("delayTime")));
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
				return sceneBind;
			} else {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
				return null;
			}
		}
	}

	/**
	 * 根据情景编号和设备编号查询情景绑定
	 * 
	 * @param sceneNo
	 *            int 情景编号
	 * @param deviceNo
	 *            int 设备编号
	 * 
	 * @return SceneBind 情景绑定信息对象
	 */
	public SceneBind selSceneBindBySceneNoAndDeviceNo(int sceneNo, int deviceNo) {
		synchronized (DBHelder.LOCK) {
			SceneBind sceneBind = null;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				sceneBind = new SceneBind();
				db = helper.getReadableDatabase();
				c = db.rawQuery("select * from sceneBind where sceneIndex=? "
						+ "and deviceIndex=? " + "and gatewayId=? ",
						new String[] {
								String.valueOf(sceneNo),
								String.valueOf(deviceNo),
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				if (c.moveToFirst()) {
					sceneBind.setSceneBindNo(c.getInt(c
							.getColumnIndex("sceneBindNo")));
					sceneBind.setSceneIndex(c.getInt(c
							.getColumnIndex("sceneIndex")));
					sceneBind.setDeviceIndex(c.getInt(c
							.getColumnIndex("deviceIndex")));
					sceneBind.setOrder(c.getString(c
							.getColumnIndex("controlCommand")));
					sceneBind.setValue(c.getInt(c.getColumnIndex("value")));
					sceneBind.setDirection(c.getInt(c
							.getColumnIndex("direction")));
					sceneBind.setDelayTime(c.getInt(c
							.getColumnIndex("delayTime")));
				} else {
					// Returning inside try still runs finally, so the cursor and database are
					// closed on this path too.
					return null;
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
			return sceneBind;
		}
	}

	/**
	 * 根据情景编号和设备编号和指令查询是否有相同的绑定
	 * 
	 * @param sceneNo
	 *            int 情景编号
	 * @param deviceNo
	 *            int 设备编号
	 * @param order
	 *            String 指令
	 * 
	 * @return SceneBind 情景绑定信息对象，null表示未找到
	 */
	public SceneBind selSceneBindBySceneNoAndDeviceNoAndOrder(int sceneNo,
			int deviceNo, String order) {
		// Same lookup as the two-argument version, but the controlCommand must also match exactly.
		// Both "not found" and a caught exception give null, since the catch clears the object.
		synchronized (DBHelder.LOCK) {
			SceneBind sceneBind = null;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				sceneBind = new SceneBind();
				db = helper.getReadableDatabase();
				c = db.rawQuery("select * from sceneBind where sceneIndex=? "
						+ "and deviceIndex=? " + "and controlCommand=? "
						+ "and gatewayId=?",
						new String[] {
								String.valueOf(sceneNo),
								String.valueOf(deviceNo),
								order,
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				if (c.moveToFirst()) {
					sceneBind.setSceneBindNo(c.getInt(c
							.getColumnIndex("sceneBindNo")));
					sceneBind.setSceneIndex(c.getInt(c
							.getColumnIndex("sceneIndex")));
					sceneBind.setDeviceIndex(c.getInt(c
							.getColumnIndex("deviceIndex")));
					sceneBind.setOrder(c.getString(c
							.getColumnIndex("controlCommand")));
					sceneBind.setValue(c.getInt(c.getColumnIndex("value")));
					sceneBind.setDirection(c.getInt(c
							.getColumnIndex("direction")));
					sceneBind.setDelayTime(c.getInt(c
							.getColumnIndex("delayTime")));
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				sceneBind = null;
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return sceneBind;
		}
	}

	/**
	 * 根据情景编号、设备编号和指令查询情景绑定信息对象
	 * 
	 * @param sceneNo
	 *            int 情景编号
	 * @param deviceNo
	 *            int 设备编号
	 * @param order
	 *            String 指令
	 * 
	 * @return SceneBind
	 */
	public SceneBind selSceneBindBySceneNoAndDeviceNo(int sceneNo,
			int deviceNo, String order) {
		synchronized (DBHelder.LOCK) {
			SceneBind sceneBind = null;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				sceneBind = new SceneBind();
				db = helper.getReadableDatabase();
				c = db.rawQuery("select * from sceneBind where sceneIndex=? "
						+ "and deviceIndex=? " + "and controlCommand=? "
						+ "and gatewayId=? ",
						new String[] {
								String.valueOf(sceneNo),
								String.valueOf(deviceNo),
								order,
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				if (c.moveToFirst()) {
					sceneBind.setSceneBindNo(c.getInt(c
							.getColumnIndex("sceneBindNo")));
					sceneBind.setSceneIndex(c.getInt(c
							.getColumnIndex("sceneIndex")));
					sceneBind.setDeviceIndex(c.getInt(c
							.getColumnIndex("deviceIndex")));
					sceneBind.setOrder(c.getString(c
							.getColumnIndex("controlCommand")));
					sceneBind.setValue(c.getInt(c.getColumnIndex("value")));
					sceneBind.setDirection(c.getInt(c
							.getColumnIndex("direction")));
					sceneBind.setDelayTime(c.getInt(c
							.getColumnIndex("delayTime")));
				} else {
					return null;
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
			return sceneBind;
		}
	}

	/**
	 * 根据情景编号查询情景绑定列表
	 * 
	 * @param sceneNo
	 *            int 情景编号
	 * 
	 * @return List<SceneBind> 情景绑定信息列表
	 */
	public List<SceneBind> selAllSceneBindBySceneNo(int sceneNo) {
		synchronized (DBHelder.LOCK) {
			List<SceneBind> bindList = null;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery(
						"select * from sceneBind where sceneIndex=? and gatewayId=? ",
						new String[] {
								String.valueOf(sceneNo),
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				bindList = new ArrayList<SceneBind>();
				// The count guard lets an empty cursor skip the moveToFirst/isAfterLast loop and
				// return the empty list at the end.
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						SceneBind sceneBind = new SceneBind();
						sceneBind.setSceneBindNo(c.getInt(c
								.getColumnIndex("sceneBindNo")));
						sceneBind.setSceneIndex(c.getInt(c
								.getColumnIndex("sceneIndex")));
						sceneBind.setDeviceIndex(c.getInt(c
								.getColumnIndex("deviceIndex")));
						sceneBind.setOrder(c.getString(c
								.getColumnIndex("controlCommand")));
						sceneBind.setValue(c.getInt(c.getColumnIndex("value")));
						sceneBind.setDirection(c.getInt(c
								.getColumnIndex("direction")));
						sceneBind.setDelayTime(c.getInt(c
								.getColumnIndex("delayTime")));
						bindList.add(sceneBind);
						c.moveToNext();
					}
					return bindList;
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
			return bindList;
		}
	}

	/**
	 * 根据情景编号查询情景绑定列表（不含指令010011的绑定）
	 * 
	 * @param sceneNo
	 *            int 情景编号
	 * @param order
	 *            String 指令
	 * 
	 * @return List<SceneBind> 情景绑定列表
	 */
	public List<SceneBind> selAllSceneBindBySceneNo(int sceneNo, String order) {
		synchronized (DBHelder.LOCK) {
			List<SceneBind> bindList = null;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery(
						"select * from sceneBind where sceneIndex=? "
								+ "  and gatewayId=? ",
						new String[] {
								String.valueOf(sceneNo),
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				bindList = new ArrayList<SceneBind>();

				// moveToNext from the starting position before the first row visits each row once;
				// an empty cursor leaves the list empty.
				while (c.moveToNext()) {

					// 筛选命令
					String ss = c.getString(c.getColumnIndex("controlCommand"));
					// The literal is on the left, so a null controlCommand counts as not equal and
					// its row is kept. For example, rows with commands 010011, X and null yield
					// two bindings.
					if (!"010011".equals(ss)) {
						SceneBind sceneBind = new SceneBind();
						sceneBind.setSceneBindNo(c.getInt(c
								.getColumnIndex("sceneBindNo")));
						sceneBind.setSceneIndex(c.getInt(c
								.getColumnIndex("sceneIndex")));
						sceneBind.setDeviceIndex(c.getInt(c
								.getColumnIndex("deviceIndex")));
						sceneBind.setOrder(c.getString(c
								.getColumnIndex("controlCommand")));
						sceneBind.setValue(c.getInt(c.getColumnIndex("value")));
						sceneBind.setDirection(c.getInt(c.getColumnIndex("direction")));
						sceneBind.setDelayTime(c.getInt(c.getColumnIndex("delayTime")));
						bindList.add(sceneBind);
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
			return bindList;
		}
	}

	/**
	 * 查询所有情景绑定的列表
	 * 
	 * @return List<SceneBind> 情景绑定信息列表
	 */
	public List<SceneBind> selAllSceneBind() {
		// Lists every binding of the current gateway, with the same empty-list and null
		// conventions as selAllSceneBindBySceneNo.
		synchronized (DBHelder.LOCK) {
			List<SceneBind> bindList = null;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery("select * from sceneBind where gatewayId=? ",
						new String[] { BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId() });
				bindList = new ArrayList<SceneBind>();
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						SceneBind sceneBind = new SceneBind();
						sceneBind.setSceneBindNo(c.getInt(c
								.getColumnIndex("sceneBindNo")));
						sceneBind.setSceneIndex(c.getInt(c
								.getColumnIndex("sceneIndex")));
						sceneBind.setDeviceIndex(c.getInt(c
								.getColumnIndex("deviceIndex")));
						sceneBind.setOrder(c.getString(c
								.getColumnIndex("controlCommand")));
						sceneBind.setValue(c.getInt(c.getColumnIndex("value")));
						sceneBind.setDirection(c.getInt(c
								.getColumnIndex("direction")));
						sceneBind.setDelayTime(c.getInt(c
								.getColumnIndex("delayTime")));
						bindList.add(sceneBind);
						c.moveToNext();
					}
					return bindList;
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
			return bindList;
		}
	}

	/**
	 * 根据情景编号查询设备名称列表
	 * 
	 * @param sceneNo
	 *            int 情景编号
	 * 
	 * @return List<String> 设备名列表
	 */
	public List<String> selAllDeviceNameBySceneNo(int sceneNo) {
		// Returns the device names of the scene's bindings through a join with deviceInfo; a
		// binding with no matching device row drops out of the join, so three bindings with one
		// device missing give two names.
		synchronized (DBHelder.LOCK) {
			List<String> nameList = null;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery(
						"select deviceInfo.deviceName from sceneBind,deviceInfo "
								+ "where deviceInfo.deviceInfoNo=sceneBind.deviceIndex "
								+ "and deviceInfo.gatewayId=sceneBind.gatewayId "
								+ "and sceneIndex=? "
								+ "and sceneBind.gatewayId=? ",
						new String[] {
								String.valueOf(sceneNo),
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				nameList = new ArrayList<String>();
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						String deviceName = c.getString(c
								.getColumnIndex("deviceName"));
						// A null or empty name is shown as "--", so each remaining binding yields
						// exactly one list entry.
						if (deviceName == null || deviceName.equals("")) {
							deviceName = "--";
						}
						nameList.add(deviceName);
						c.moveToNext();
					}
					return nameList;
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
			return nameList;
		}
	}

	/**
	 * 根据情景编号查询设备编号和名称列表
	 * 
	 * @param sceneNo
	 *            int 情景编号
	 * 
	 * @return List<Object[]> 设备编号、设备名称、情景绑定编号列表
	 */
	public List<Object[]> selAllDeviceNoAndDeviceNameBySceneNo(int sceneNo) {
		// Unlike the join in selAllDeviceNameBySceneNo, a separate deviceInfo lookup per binding
		// keeps bindings whose device row is missing. Each entry is {deviceIndex, deviceName,
		// sceneBindNo}, with the ints autoboxed to Integer. The list is created up front, so it is
		// never null; after a caught exception it holds the entries built so far.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			Cursor cursor = null;
			List<Object[]> deviceInfoNos_list = new ArrayList<Object[]>();
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery("select * from sceneBind "
						+ "where sceneIndex=? "
						+ "and  gatewayId=? ",
						new String[] {
								String.valueOf(sceneNo),
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });

				if (c.moveToFirst()) {
					// 找出所有绑定的设备编号，根据设备编号获取设备名
					while (!c.isAfterLast()) {
						// This default stays when the device lookup finds no row, so such a
						// binding is still listed under that text.
						String deviceName = "设备已被删除";
						boolean isRGBColor = false;//标记查询到的是否RGB的颜色
						int sceneBindNo = c.getInt(c
								.getColumnIndex("sceneBindNo"));
						int deviceIndex = c.getInt(c
								.getColumnIndex("deviceIndex"));
						String order = c.getString(c
								.getColumnIndex("controlCommand"));
					
						cursor = db.rawQuery("select * from deviceInfo "
								+ "where deviceInfoNo=? and gatewayId=? ",
								new String[] {
										String.valueOf(deviceIndex),
										BoYunApplication.getInstance().getGateway()
												.getUdpGatewayId() }
								);
						if (cursor.moveToFirst()) {
							int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
							// Only command 010011 on a device with deviceType 32 or appDeviceId
							// 258 or 261 marks the row as RGB colour; any other command on the
							// same device is listed normally. For example, bindings (010011, type
							// 32) and (another command, type 32) on one device yield one entry.
							int appDeviceId = cursor.getInt(cursor.getColumnIndex("appDeviceId"));
							
							// 筛选命令
							if ("010011".equals(order) && (deviceType == 32
									|| appDeviceId == 258
									|| appDeviceId == 261)
							) {
								LogUtil.d(TAG, "绑定的是RGB的颜色，在绑定列表中只显示一条RGB的绑定记录(绑定RGB亮度那条)就可以了sceneBindNo["
										+ sceneBindNo 
										+ "]");
								isRGBColor = true;
							}else {
								deviceName = cursor.getString(cursor
										.getColumnIndex("deviceName"));
							}
						}
						if (cursor != null) {
							cursor.close();
						}
						// A flagged row adds nothing; every other binding adds exactly one entry.
						if (!isRGBColor) {
							Object[] objects = { 
									deviceIndex,
									deviceName,
									sceneBindNo
									};
							deviceInfoNos_list.add(objects);
						}
						c.moveToNext();
					}
					return deviceInfoNos_list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return deviceInfoNos_list;
		}
	}

	/**
	 * 根据情景编号获得设备名称，设备类型,状态列表
	 * 
	 * @param sceneNo
	 *            int 情景编号
	 * 
	 * @return List<SceneBindInfo> 绑定列表
	 */
	public List<SceneBindInfo> selSceneBindInfosBySceneNo(int sceneNo) {
		// Joins sceneBind with scene to get the scene's onOffFlag, so bindings whose scene row is
		// missing for this gateway are not returned. For each remaining binding, deviceInfo is
		// read to fill the name and type, RGB-colour rows are dropped as in
		// selAllDeviceNoAndDeviceNameBySceneNo, and curtain endpoint-2 bindings get a substituted
		// command, status and name. The list is never null.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			Cursor cursor = null;
			Cursor deviceInfoCursor = null;// 查询窗帘端点1的设备
			List<SceneBindInfo> sceneBindInfos = new ArrayList<SceneBindInfo>();
			try {
				db = helper.getReadableDatabase();
				// The reads run inside a transaction that the finally block marks successful, ends
				// and then closes with the database.
				db.beginTransaction();
				c = db.rawQuery("select "
						+ "sceneBind.sceneBindNo as sceneBindNo, "
						+ "sceneBind.deviceIndex as deviceIndex,"
						+ "sceneBind.value as value,"
						+ "sceneBind.controlCommand as controlCommand,"
						+ "scene.onOffFlag as onOffFlag "
						+ "from sceneBind,scene "
						+ "where sceneBind.gatewayId = scene.gatewayId "
						+ "and  sceneBind.sceneIndex = scene.sceneNo "
						+ "and sceneBind.sceneIndex=? "
						+ "and  scene.gatewayId=? ",
						new String[] {
								String.valueOf(sceneNo),
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				// Each pass builds one SceneBindInfo at most, from one sceneBind row and its
				// matching deviceInfo row.
				while (c.moveToNext()) {
					String deviceName = "";
					boolean isRGBColor = false;//标记查询到的是否RGB的颜色
					int sceneBindNo = c
							.getInt(c.getColumnIndex("sceneBindNo"));
					int deviceIndex = c.getInt(c
							.getColumnIndex("deviceIndex"));
					int onOffFlag = c.getInt(c.getColumnIndex("onOffFlag"));
					// The stored value column becomes the status; the curtain branch below may
					// replace it.
					int status = c.getInt(c.getColumnIndex("value"));
					// Stays -1, with an empty name, when no deviceInfo row matches the binding's
					// device.
					int deviceType = -1;
					String order = c.getString(c
							.getColumnIndex("controlCommand"));
					
					cursor = db.rawQuery("select * from deviceInfo where deviceInfo.deviceInfoNo=? and deviceInfo.gatewayId=?  ",
							new String[] {
									String.valueOf(deviceIndex),
									BoYunApplication.getInstance().getGateway()
											.getUdpGatewayId() });
					if (cursor.moveToFirst()) {
						deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
						int appDeviceId = cursor.getInt(cursor.getColumnIndex("appDeviceId"));
						int endPoint = cursor.getInt(cursor.getColumnIndex("endPoint"));

						// 筛选命令
						if (
							"010011".equals(order) && (deviceType == 32
								|| appDeviceId == 258
								|| appDeviceId == 261)
						) {
							LogUtil.d(TAG, "绑定的是RGB的颜色，在绑定列表中只显示一条RGB的绑定记录(绑定RGB亮度那条)就可以了sceneBindNo["
									+ sceneBindNo 
									+ "]");
							isRGBColor = true;
						}else {
							// 窗帘绑定的是端点2，名称取同一扩展地址下端点1的设备
							if (deviceType == 8 && endPoint == 2) {
								// For deviceType 8 on endpoint 2, the extAddr is used to find the
								// endpoint-1 device sharing that address, and the command and
								// status are overwritten so callers see 010008 with status 1
								// whatever was stored.
								String extAddr = cursor.getString(cursor.getColumnIndex("extAddr"));
								order = "010008";// 强制为打开窗帘的指令
								status = 1;// 1 表示强制为打开窗帘指令

								// The endpoint-2 device's own name is set first, so it remains if
								// no endpoint-1 row is found.
								deviceName = cursor.getString(cursor.getColumnIndex("deviceName"));

								// Looks up the endpoint-1 device under the same gateway with the
								// same extAddr; only the first match is used.
								deviceInfoCursor = db.rawQuery("select * from deviceInfo " +
												"where extAddr=? and endPoint = 1" +
												" and gatewayId=? ",
										new String[] {
												extAddr,
												BoYunApplication.getInstance().getGateway()
														.getUdpGatewayId() }
								);
								if (deviceInfoCursor.moveToFirst()) {
									deviceName = deviceInfoCursor.getString(cursor
											.getColumnIndex("deviceName"));
								}
								deviceInfoCursor.close();
							}else {
								deviceName = cursor.getString(cursor
										.getColumnIndex("deviceName"));
							}
						}
						LogUtil.d(TAG, "selSceneBindInfosBySceneNo()-deviceName[" +
								deviceName +
								"],deviceType["+
								deviceType+
								"],status["+
								status+
								"]");
					}
					if (cursor != null) {
						cursor.close();
					}
					// RGB-colour rows are skipped; every other binding, including one whose device
					// row is missing, becomes a SceneBindInfo.
					if (!isRGBColor) {
						
						SceneBindInfo sceneBindInfo = new SceneBindInfo();
						sceneBindInfo.setDeviceInfoNo(deviceIndex);
						sceneBindInfo.setDeviceInfoName(deviceName);
						sceneBindInfo.setSceneBindNo(sceneBindNo);
						sceneBindInfo.setOrder(order);
						sceneBindInfo.setDeviceType(deviceType);
						sceneBindInfo.setStatus(status);
						sceneBindInfo.setOnOffFlag(onOffFlag);
						
						sceneBindInfos.add(sceneBindInfo);
					}
				}
				// Returning inside try still runs finally, which ends the transaction and closes
				// the cursors and database.
				return sceneBindInfos;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
				if (c != null) {
					c.close();
				}
				if (cursor != null) {
					cursor.close();
				}
				if (deviceInfoCursor != null) {
					deviceInfoCursor.close();
				}
			}
			return sceneBindInfos;
		}
	}

	/**
	 * 根据设备编号查询情景绑定数
	 * 
	 * @param deviceInfoNo
	 *            int 设备编号
	 * @return int 情景绑定数
	 * @throws Exception
	 */
	public int selNumByDeviceInfoNo(int deviceInfoNo) throws Exception {
		// count(*) always yields one row, so num is read from column 0 and a device with no
		// bindings gives 0. No try/catch here, so query errors reach the caller.
		synchronized (DBHelder.LOCK) {
			int num = 0;
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = db
					.rawQuery(
							"select count(*) from sceneBind where deviceIndex=? and gatewayId=? ",
							new String[] {
									deviceInfoNo + "",
									BoYunApplication.getInstance().getGateway()
											.getUdpGatewayId() });
			if (c.moveToFirst()) {
				num = c.getInt(0);
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
				return num;
			} else {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
				return num;
			}
		}
	}

	/**
	 * 获取指定情景编号绑定设备数
	 * 
	 * @param sceneNo
	 *            int 情景编号
	 * 
	 * @return int 设备绑定数
	 */
	public int selNumBySceneNo(int sceneNo) {
		synchronized (DBHelder.LOCK) {
			int num = 0;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery(
						"select count(*) from sceneBind where sceneIndex=? "
								+ "and gatewayId=? ",
						new String[] {
								sceneNo + "",
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				if (c.moveToFirst()) {
					num = c.getInt(0);
					return num;
				} else {
					if (c != null) {
						c.close();
					}
					if (db != null) {
						db.close();
					}
					return num;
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
	 * 查询所有情景绑定信息
	 * 
	 * @return List<Integer> 情景绑定编号列表
	 */
	public List<Integer> selAllSceneBindNo() {
		// Returns binding numbers for the current gateway in ascending order from the order by
		// clause. The list is never null; after a caught exception it holds the numbers read so
		// far.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Integer> sceneBindNos = new ArrayList<Integer>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery("select sceneBindNo from sceneBind " +
						" where gatewayId=? " +
						" order by sceneBindNo",
						new String[] { BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId() });
				while (c.moveToNext()) {
					sceneBindNos.add(c.getInt(c.getColumnIndex("sceneBindNo")));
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
			return sceneBindNos;
		}
	}

	/**
	 * 根据情景绑定编号修改情景绑定信息
	 * 
	 * @param sceneBindNo
	 *            int 情景绑定编号
	 * @param sceneIndex
	 *            String 情景编号
	 * @param deviceIndex
	 *            int 设备编号
	 * @param controlCommand
	 *            String 指令名
	 * @param value
	 *            int 状态值
	 * @param direction
	 *            int 顺发/逆发标志
	 * @param delayTime
	 *            int 触发延时时长
	 * @param activeType
	 *            int 活跃类型
	 * 
	 * @return int 0成功，1失败
	 */
	public int updSceneBind(int sceneBindNo, String sceneIndex,
			int deviceIndex, String controlCommand, int value, int direction,
			int delayTime, int activeType) throws IOException {
		// Overwrites the binding matched by number and gateway id, including activeType; gatewayId
		// itself is not in the values and stays unchanged. No try/catch, so database errors reach
		// the caller. A number that does not exist under this gateway updates 0 rows and returns
		// 1.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// Set to the same number that the where clause matches, so the row keeps its number.
			cv.put("sceneBindNo", sceneBindNo);
			// sceneIndex arrives as a String and is stored through the String put.
			cv.put("sceneIndex", sceneIndex);
			cv.put("deviceIndex", deviceIndex);
			cv.put("controlCommand", controlCommand);
			cv.put("value", value);
			cv.put("direction", direction);
			cv.put("delayTime", delayTime);
			cv.put("activeType", activeType);
			String where = "sceneBindNo=? and gatewayId=?";
			String[] whereValue = { Integer.toString(sceneBindNo),
					BoYunApplication.getInstance().getGateway()
							.getUdpGatewayId() };
			int result = 0;
			int i = db.update("sceneBind", cv, where, whereValue);
			// update returns the number of rows changed; 0 means no binding with this number
			// exists for the current gateway.
			if (i <= 0) {
				result = 1;
				Log.e(TAG, "updSceneBind(),情景绑定修改失败");
			} else {
				Log.i(TAG, "updSceneBind(),情景绑定修改成功");
			}
			db.close();
			return result;
		}
	}

	/**
	 * 根据情景绑定编号删除情景绑定
	 * 
	 * @param sceneBindNo
	 *            int 情景绑定编号
	 */
	public void delSceneBindBySceneBindNo(int sceneBindNo) {
		// Deletes the one binding with this number under the current gateway; execSQL returns
		// nothing, so a number that matches no row is silently a no-op.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				db.execSQL("delete from sceneBind where sceneBindNo = ? "
						+ "and gatewayId=? "
					, new Object[] {
						sceneBindNo, BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() });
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
	 * 根据设备编号删除情景绑定
	 * 
	 * @param deviceIndex
	 *            int 设备编号
	 */
	public void delSceneByDeviceIfoNo(int deviceIndex) {
		// Removes every binding of this device across all scenes of the current gateway, with no
		// count reported.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				db.execSQL("delete from sceneBind where deviceIndex = ? "
						+ "and gatewayId=? "
						, new Object[] {
						deviceIndex, BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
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
	 * 根据情景编号和设备编号删除情景绑定
	 * 
	 * @param sceneNo
	 *            int 情景编号
	 * @param deviceInfoNo
	 *            int 设备编号
	 */
	public void removeSceneBindBySceneNoAndDeviceNo(int sceneNo, int deviceInfoNo) {
		// Deletes all bindings of the device in this scene under the current gateway, whatever
		// their command, including any 010011 rows that the listing methods hide.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				db.execSQL("delete from sceneBind where sceneIndex = ? "
						+ "and  deviceIndex = ? "
						+ "and  gatewayId=? "
					, new Object[] {
							sceneNo, deviceInfoNo, BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() });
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
