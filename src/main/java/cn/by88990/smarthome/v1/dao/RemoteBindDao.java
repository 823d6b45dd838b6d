/*
 * Reads and writes the remoteBind table, where each row ties a key and key action on a remote
 * (deviceIndex, keyNo, keyAction) to a bound target (bindDeviceIndex) with a control command,
 * value and direction. Every method takes DBHelder.LOCK, opens the database through the shared
 * helper and closes it before returning. Every write or lookup is tied to the current gateway's
 * id, read from the application singleton at call time. So rows stored under one gateway stay
 * invisible to the others. The display query selRemoteBindByRemoteNo2 builds rows for bound
 * devices, then calls selRemoteBindByRemoteNo3 to append rows for bound scenes to the same list.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.RemoteBind;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoteBindDao {
	private String TAG = "RemoteBindDao";
	/**
	 * Opens the database for every method; each call gets a database from it and closes that
	 * database before leaving.
	 */
	private DBHelder helper;
	/**
	 * Needed only by the display queries, which read the key-action labels from string resources.
	 */
	private Context context;

	public RemoteBindDao(Context context) {
		this.context = context;
		helper = new DBHelder(context);
	}


	/**
	 * Inserts all given bindings inside one transaction, each stamped with the current gateway id.
	 * An empty list commits an empty transaction. The return value of insert is not checked, so a
	 * row that fails to insert is skipped without notice while the rest commit.
	 */
	public void insRemoteBinds(List<RemoteBind> remoteBinds) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			// One ContentValues is reused for every row; each put overwrites the same nine keys,
			// so each insert carries only the current binding's values.
			ContentValues cv = new ContentValues();
			for (RemoteBind remoteBind : remoteBinds) {
				cv.put("remoteBindNo", remoteBind.getRemoteBindNo());
				cv.put("deviceIndex", remoteBind.getDeviceIndex());
				cv.put("keyNo", remoteBind.getKeyNo());
				cv.put("keyAction", remoteBind.getKeyAction());
				cv.put("bindDeviceIndex", remoteBind.getBindDeviceIndex());
				cv.put("controlCommand", remoteBind.getOrder());
				cv.put("value", remoteBind.getValue());
				cv.put("direction", remoteBind.getDirection());
				cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());// 插入gatewayid
				db.insert("remoteBind", null, cv);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}

	}

	/**
	 * Inserts one binding for the current gateway. Returns 0 when SQLite gives back a row id, or
	 * -1 when insert reports failure.
	 */
	public int insRemoteBind(RemoteBind remoteBind) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("remoteBindNo", remoteBind.getRemoteBindNo());
			cv.put("deviceIndex", remoteBind.getDeviceIndex());
			cv.put("keyNo", remoteBind.getKeyNo());
			cv.put("keyAction", remoteBind.getKeyAction());
			cv.put("bindDeviceIndex", remoteBind.getBindDeviceIndex());
			cv.put("controlCommand", remoteBind.getOrder());
			cv.put("value", remoteBind.getValue());
			cv.put("direction", remoteBind.getDirection());
			cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
			long r = db.insert("remoteBind", null, cv);// 返回新插入的行的id
			int code;
			if (r < 0) {// 表示这一行数据存储失败
				code = -1;
				Log.e(TAG, "insRemoteBind()-添加遥控器绑定失败");
			} else {
				code = 0;
				Log.i(TAG, "insRemoteBind()-添加遥控器绑定成功");
			}
			db.close();

			return code;// =-1代表插入失败
		}

	}


	/**
	 * Deletes the binding with this number for the current gateway only; an SQLException is
	 * printed and swallowed, so callers cannot tell whether anything was removed.
	 */
	public void delRemoteBindByRemoteBindNo(int remoteBindNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.execSQL("delete from remoteBind where remoteBindNo = ? and gatewayId=?",
						new Object[]{remoteBindNo, BoYunApplication.getInstance().getGateway().getUdpGatewayId()});// 带入gatewayid
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}


	/**
	 * Removes every binding whose target is this device index within the current gateway, for
	 * example when that device goes away; errors are printed and not rethrown.
	 */
	public void delRemoteBindByDeviceInfoNo(int bindDeviceIndex) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.execSQL("delete from remoteBind where bindDeviceIndex = ? and gatewayId=? ", new Object[]{
						bindDeviceIndex, BoYunApplication.getInstance().getGateway().getUdpGatewayId()});// 带入gatewayid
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
	 * Overwrites all columns of the binding whose number and gateway match; the number is both in
	 * the values and in the where clause, so the key itself does not change.
	 */
	public int updRemoteBind(int remoteBindNo, int deviceIndex, int keyNo,
							 int keyAction, int bindDeviceIndex, String controlCommand,
							 int value, int direction) throws IOException {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("remoteBindNo", remoteBindNo);
			cv.put("deviceIndex", deviceIndex);
			cv.put("keyNo", keyNo);
			cv.put("keyAction", keyAction);
			cv.put("bindDeviceIndex", bindDeviceIndex);
			cv.put("controlCommand", controlCommand);
			cv.put("value", value);
			cv.put("direction", direction);
			// gatewayId is only in the filter and not in the values, so an update never moves a
			// row to another gateway.
			String where = "remoteBindNo=? and gatewayId=?";
			String[] whereValue = {Integer.toString(remoteBindNo),BoYunApplication.getInstance().getGateway().getUdpGatewayId()};
			int code;
			long r = db.update("remoteBind", cv, where, whereValue);
			// update returns the count of changed rows; 0 means no row matched this number under
			// the current gateway, and it is reported as 1 rather than -1 as in insRemoteBind.
			if (r <= 0) {
				code = 1;
				Log.e(TAG, "updRemoteBind()-修改遥控器绑定表失败");
			} else {
				code = 0;
				Log.i(TAG, "updRemoteBind()-修改遥控器绑定表成功");
			}
			db.close();

			return code;// 返回1，代表失败
		}

	}

	/**
	 * Returns every binding of the current gateway as RemoteBind objects, or an empty list when
	 * there are none; exceptions from the query reach the caller.
	 */
	public List<RemoteBind> selAllRemoteBind() throws IOException {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getReadableDatabase();
			List<RemoteBind> list = new ArrayList<RemoteBind>();
			Cursor c = db.rawQuery("select * from remoteBind where gatewayId=? ", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});// 带入gatewayid
			// moveToFirst is false on an empty result, so the do-while body only runs when at
			// least one row exists.
			if (c.moveToFirst()) {
				do {
					RemoteBind remoteBind = new RemoteBind();
					remoteBind.setRemoteBindNo(c.getInt(c
							.getColumnIndex("remoteBindNo")));
					remoteBind.setDeviceIndex(c.getInt(c
							.getColumnIndex("deviceIndex")));
					remoteBind.setKeyNo(c.getInt(c.getColumnIndex("keyNo")));
					remoteBind.setKeyAction(c.getInt(c
							.getColumnIndex("keyAction")));
					remoteBind.setBindDeviceIndex(c.getInt(c
							.getColumnIndex("bindDeviceIndex")));
					// The controlCommand column is carried in the object's order field, mirroring
					// the inserts, which write getOrder() into controlCommand.
					remoteBind.setOrder(c.getString(c
							.getColumnIndex("controlCommand")));
					remoteBind.setValue(c.getInt(c.getColumnIndex("value")));
					remoteBind.setDirection(c.getInt(c
							.getColumnIndex("direction")));
					list.add(remoteBind);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
			return list;
		}

	}


	/**
	 * Returns the bindings of one remote (rows whose deviceIndex equals remoteNo) in the current
	 * gateway. Any exception is printed and the list read so far is returned, possibly empty.
	 */
	public List<RemoteBind> selAllRemoteBind(int remoteNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<RemoteBind> list = new ArrayList<RemoteBind>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery(
						"select * from remoteBind where deviceIndex=? and gatewayId=? ",
						new String[]{remoteNo + "", BoYunApplication.getInstance().getGateway().getUdpGatewayId()});// gatewayid
				while (c.moveToNext()) {
					RemoteBind remoteBind = new RemoteBind();
					remoteBind.setRemoteBindNo(c.getInt(c
							.getColumnIndex("remoteBindNo")));
					remoteBind.setDeviceIndex(c.getInt(c
							.getColumnIndex("deviceIndex")));
					remoteBind.setKeyNo(c.getInt(c.getColumnIndex("keyNo")));
					remoteBind.setKeyAction(c.getInt(c
							.getColumnIndex("keyAction")));
					remoteBind.setBindDeviceIndex(c.getInt(c
							.getColumnIndex("bindDeviceIndex")));
					remoteBind.setOrder(c.getString(c
							.getColumnIndex("controlCommand")));
					remoteBind.setValue(c.getInt(c.getColumnIndex("value")));
					remoteBind.setDirection(c.getInt(c
							.getColumnIndex("direction")));
					list.add(remoteBind);
				}
			} catch (Exception e) {
				// A failure mid-loop leaves the rows already added in the list; the finally block
				// still closes the cursor and database.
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
	 * Looks up one binding by its number within the current gateway; returns null when no row
	 * matches or the query fails.
	 */
	public RemoteBind selRemoteBindByRemoteBindNo(int remoteBindNo) {
		synchronized (DBHelder.LOCK) {

			SQLiteDatabase db = null;
			Cursor c = null;
			RemoteBind remoteBind = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery(
						"select * from remoteBind where remoteBindNo =? and gatewayId=? ",
						new String[]{remoteBindNo + "", BoYunApplication.getInstance().getGateway().getUdpGatewayId()});// 带入gatewayid
				if (c.moveToFirst()) {
					remoteBind = new RemoteBind();
					remoteBind.setRemoteBindNo(c.getInt(c
							.getColumnIndex("remoteBindNo")));
					remoteBind.setDeviceIndex(c.getInt(c
							.getColumnIndex("deviceIndex")));
					remoteBind.setKeyNo(c.getInt(c.getColumnIndex("keyNo")));
					remoteBind.setKeyAction(c.getInt(c
							.getColumnIndex("keyAction")));
					remoteBind.setBindDeviceIndex(c.getInt(c
							.getColumnIndex("bindDeviceIndex")));
					remoteBind.setOrder(c.getString(c
							.getColumnIndex("controlCommand")));
					remoteBind.setValue(c.getInt(c.getColumnIndex("value")));
					remoteBind.setDirection(c.getInt(c
							.getColumnIndex("direction")));
					// Returning here still runs the finally block, so the cursor and database are
					// closed on the found path too.
					return remoteBind;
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
			return remoteBind;
		}

	}


	/**
	 * Counts bindings on one key of one remote regardless of key action, for example to tell
	 * whether the key is already in use; returns 0 if the query fails.
	 */
	public int selCountByKeyNo(int remoteNo, int keyNo) {
		synchronized (DBHelder.LOCK) {

			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = null;
			int s = 0;
			try {
				c = db.rawQuery(
						"select count(*) from remoteBind where deviceIndex = ? and keyNo =? and gatewayId=?  ",
						new String[]{remoteNo + "", keyNo + "", BoYunApplication.getInstance().getGateway().getUdpGatewayId()});// 带入gatewayid
				// A count(*) query always yields exactly one row, so the result is read without
				// checking moveToNext.
				c.moveToNext();
				s = c.getInt(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
			return s;
		}

	}

	/**
	 * 统计remoteBind表中绑定到指定设备的记录数
	 *
	 * @param bindDeviceIndex 被绑定设备的编号
	 * @return 记录数
	 */

	public int selCountByBindedDeviceInfoNo(int bindDeviceIndex) {
		// Same pattern as selCountByKeyNo, but it counts by target: how many bindings, across all
		// remotes of this gateway, point at the given device index.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = null;
			int s = 0;
			try {
				c = db.rawQuery(
						"select count(*) from remoteBind where bindDeviceIndex =? and gatewayId=? ",
						new String[]{bindDeviceIndex + "", BoYunApplication.getInstance().getGateway().getUdpGatewayId()});// 带入gatewayid
				c.moveToNext();
				s = c.getInt(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
			return s;
		}

	}

	/***
	 * 通过keyNo和keyAction查询出count
	 * 外部根据remoteNo
	 *
	 * @param keyNo
	 * @param keyAction
	 * @return
	 */
	public int selCountByKeyNoAndKeyAction(int remoteNo, int keyNo,
										   int keyAction) {
		synchronized (DBHelder.LOCK) {

			SQLiteDatabase db = null;
			Cursor c = null;
			int s = 0;
			// Opening the database is attempted up to three times, with a 200 ms sleep after each
			// failure; a success breaks out before sleeping.
			int tryTimes = 0;// 最多尝试3次数据库连接
			// Trace: if attempts one and two throw and the third succeeds, tryTimes goes 1, 2, 3
			// and db is set. If all three throw, db stays null.
			while (tryTimes < 3) {
				try {
					db = helper.getReadableDatabase();
					break;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					tryTimes++;
				}
				try {
					Thread.sleep(200);
				} catch (Exception ex) {
				}
			}
			// With db null the rawQuery call throws, the catch prints it, and the method returns 0
			// as if there were no matching binding.
			try {
				c = db.rawQuery(
						"select count(*) from remoteBind where deviceIndex =? and keyNo = ? and keyAction=? and gatewayId=? ",
						new String[]{remoteNo + "", keyNo + "", keyAction + "",
								BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				// Counts bindings for one exact remote, key and key action; a non-zero result
				// means that combination is taken.
				if (c.getCount() > 0) {
					c.moveToFirst();
					s = c.getInt(0);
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
				// After every call, whether it succeeded or not, a garbage collection and
				// finalization run is requested.
				System.gc();
				System.runFinalization();
			}
			return s;
		}

	}

	/***
	 * 获取remoteBind表中所有的remoteBindNo
	 *
	 * @return
	 */
	public List<Integer> selAllRemoteBindNos() {
		synchronized (DBHelder.LOCK) {

			SQLiteDatabase db = helper.getReadableDatabase();
			List<Integer> list = new ArrayList<Integer>();
			Cursor cursor = null;
			try {
				// Returns only the binding numbers of the current gateway, sorted ascending; an
				// empty list on no rows or on a query error.
				cursor = db.rawQuery(
						"select remoteBindNo from remoteBind where gatewayId=? order by remoteBindNo",
						new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});// 带入gatewayid
				while (cursor.moveToNext()) {
					list.add(cursor.getInt(cursor.getColumnIndex("remoteBindNo")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}

			return list;
		}

	}


	/**
	 * Returns the target device indexes bound to one remote in the current gateway; exceptions
	 * from opening or querying reach the caller.
	 */
	public List<Integer> selRemoteBindByRemoteNo(int deviceIndex) throws Exception {
		synchronized (DBHelder.LOCK) {

			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = db
					.rawQuery(
							"select bindDeviceIndex from remoteBind where deviceIndex=? and gatewayId=? ",
							new String[]{deviceIndex + "",
									BoYunApplication.getInstance().getGateway().getUdpGatewayId()});// 带入gatewayid只选择自己网关的
			List<Integer> list = new ArrayList<Integer>();
			// Every matching row is read, so the list holds each bindDeviceIndex of the remote.
			if (c.moveToFirst()) {
				do {
					int deviceInfoNo = c.getInt(c
							.getColumnIndex("bindDeviceIndex"));
					list.add(deviceInfoNo);
				} while (c.moveToNext());
				c.close();
				db.close();
			} else {
				// No matching rows gives null rather than an empty list, so callers must check for
				// null before iterating.
				list = null;
				c.close();
				db.close();
			}
			return list;
		}

	}

	/**
	 * 查询遥控器绑定的设备及情景
	 *
	 * @param key_map       自定义的按键名称
	 * @param deviceIndex   遥控器节点
	 * @return
	 */
	public List<ArrayList<Object>> selRemoteBindByRemoteNo2(
			Map<Integer, String> key_map, int deviceIndex) {


		synchronized (DBHelder.LOCK) {

			// Builds display rows for one remote's device bindings. The join keeps only bindings
			// whose target index matches a deviceInfoNo in the same gateway. Each row becomes a
			// six-element list: binding number, key label, action label, device name, device
			// number and a RemoteBind. Scene rows are appended afterwards by
			// selRemoteBindByRemoteNo3.
			SQLiteDatabase db = helper.getWritableDatabase();
			List<ArrayList<Object>> list = new ArrayList<ArrayList<Object>>();
			Cursor c = null;
			try {
				c = db.rawQuery("select remoteBind.remoteBindNo,remoteBind.deviceIndex,remoteBind.keyNo,remoteBind.keyAction,remoteBind.bindDeviceIndex,remoteBind.controlCommand,remoteBind.value,remoteBind.direction,remoteBind.bak,deviceInfo.deviceName,deviceInfo.deviceInfoNo from remoteBind,deviceInfo where remoteBind.gatewayId=deviceInfo.gatewayId " +
								" and remoteBind.bindDeviceIndex=deviceInfo.deviceInfoNo and remoteBind.deviceIndex =? and remoteBind.gatewayId=? ",
						new String[]{deviceIndex + "",
								BoYunApplication.getInstance().getGateway().getUdpGatewayId()}); // 带入gatewayid只选择自己网关的
				// Indexed directly by the stored keyAction; slot 1 is never filled, so an action
				// of 1 gets a null label, and a value of 4 or more throws and ends the method with
				// the rows gathered so far.
				String[] keyActions = new String[4];
				/** 0x00：单击，0x02：长按，0x03：释放 */
				keyActions[0] = context.getResources().getString( R.string.single_click);
				keyActions[2] = context.getResources().getString(R.string.long_press);
				keyActions[3] = context.getResources().getString(R.string.release);

				final String SCENE_CONTROL_COMMAND = "020000";//情景的控制命令.
				if (c.moveToFirst()) {
					LogUtil.d(TAG,"存在遥控器绑定设备");
					do {
						int remoteBindNo = c.getInt(c
								.getColumnIndex("remoteBindNo"));//绑定的序号
						int keyNo = c.getInt(c.getColumnIndex("keyNo"));//按键值
						// A non-empty key_map supplies custom names and yields null for keys it
						// lacks; an empty map gives a two-digit label, so key 7 becomes "07" and
						// key 12 stays "12".
						final String keyNo_str = key_map.size() > 0 ? key_map.get(keyNo) : ( (keyNo < 10)?"0"+keyNo:keyNo+"");//按键序号
						int keyAction = c.getInt(c.getColumnIndex("keyAction"));//用户的操作
						final String keyAction_str = keyActions[keyAction];//用户的操作值
						String deviceName = c.getString(c
								.getColumnIndex("deviceName"));//设备名称
						int infoNo = c.getInt(c
								.getColumnIndex("deviceInfoNo"));//设备编号
						int bindDeviceIndex = c.getInt(c
								.getColumnIndex("bindDeviceIndex"));
						int value = c.getInt(c
								.getColumnIndex("value"));
						int direction = c.getInt(c.getColumnIndex("direction"));

						String controlCommand_str = c.getString(c
								.getColumnIndex("controlCommand"));
						// Rows with the scene command are skipped here even if their index also
						// matches a device, because the scene pass adds them; a null
						// controlCommand throws here and is caught below.
						if(!controlCommand_str.equals(SCENE_CONTROL_COMMAND )){
							RemoteBind remoteBind = new RemoteBind();
							remoteBind.setRemoteBindNo(remoteBindNo);
							// The remote index comes from the parameter, which equals the row's
							// deviceIndex because of the where clause.
							remoteBind.setDeviceIndex(deviceIndex);
							remoteBind.setKeyNo(keyNo);
							remoteBind.setKeyAction(keyAction);
							remoteBind.setBindDeviceIndex(bindDeviceIndex);
							remoteBind.setOrder(controlCommand_str);
							remoteBind.setValue(value);
							remoteBind.setDirection(direction);


							ArrayList<Object> objects = new ArrayList<Object>();
							objects.add(remoteBindNo);
							objects.add(keyNo_str);
							objects.add(keyAction_str);
							objects.add(deviceName);
							objects.add(infoNo);
							objects.add(remoteBind);

							list.add(objects);
							System.out.println("---------" + remoteBind);
							System.out.println("---------objects = " + objects);
						}

					} while (c.moveToNext());

				}else{
					LogUtil.e(TAG,"不存在遥控器绑定设备");
				}

				// Appends scene bindings to the same list. Java monitors are reentrant, so taking
				// DBHelder.LOCK again inside the held lock does not block. An exception earlier in
				// the try skips this call.
				selRemoteBindByRemoteNo3(key_map, deviceIndex,list);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}

			return list;
		}
	}//function end


	/**
	 * 选出scene数据表中，在此遥控节点链接的情景信息
	 * @param key_map	自定义的key
	 * @param deviceIndex	遥控节点deviceNo
	 * @return
	 */
	public List<ArrayList<Object>> selRemoteBindByRemoteNo3(
			Map<Integer, String> key_map, int deviceIndex, List<ArrayList<Object>> list) {


		synchronized (DBHelder.LOCK) {

			// Appends display rows for the scenes bound to one remote to the caller's list and
			// returns that same list. The join matches bindDeviceIndex against sceneNo in the same
			// gateway, and the row layout matches selRemoteBindByRemoteNo2, with the scene name
			// and number in the name and number slots.
			SQLiteDatabase db = helper.getWritableDatabase();

			Cursor c = null;
			try {

				String[] keyActions = new String[4];
				/** 0x00：单击，0x02：长按，0x03：释放 */
				keyActions[0] = context.getResources().getString(R.string.single_click);
				keyActions[2] = context.getResources().getString(R.string.long_press);
				keyActions[3] = context.getResources().getString(R.string.release);


				//从remoteBind和scene两个表中获取数据，即遥控节点已经绑定的情景信息


				c = db.rawQuery("select remoteBind.remoteBindNo,remoteBind.deviceIndex,remoteBind.keyNo,remoteBind.keyAction,remoteBind.bindDeviceIndex,remoteBind.controlCommand,remoteBind.value,remoteBind.direction,remoteBind.bak," +
								"scene.sceneName, " +
								" scene.sceneNo "

								+ " from  remoteBind,scene "
								+ " where remoteBind.gatewayId=scene.gatewayId  "
								+ " and remoteBind.bindDeviceIndex=scene.sceneNo and remoteBind.deviceIndex =? and  remoteBind.gatewayId=? "
						, new String[]{deviceIndex + "",
								BoYunApplication.getInstance().getGateway().getUdpGatewayId()}); // 带入gatewayid只选择自己网关的

				final String SCENE_CONTROL_COMMAND = "020000";//表示情景的绑定控制方式.
				if (c.moveToFirst()) {
					LogUtil.d(TAG,"存在绑定情景");
					do {
						int remoteBindNo = c.getInt(c
								.getColumnIndex("remoteBindNo"));
						int keyNo = c.getInt(c.getColumnIndex("keyNo"));
						// Same labelling rule as in the device pass: a custom name from a
						// non-empty key_map, else a two-digit key number such as "03".
						String keyNo_str = key_map.size() > 0 ? key_map.get(keyNo) : ( (keyNo < 10)?"0"+keyNo:keyNo+"");
						int keyAction = c.getInt(c.getColumnIndex("keyAction"));
						// An action of 1 gives a null label and 4 or more throws, which ends the
						// pass with the rows added so far left in the list.
						String keyAction_str = keyActions[keyAction];
						String name = c.getString(c
								.getColumnIndex("sceneName"));
						int infoNo = c.getInt(c
								.getColumnIndex("sceneNo"));
						int bindDeviceIndex = c.getInt(c
								.getColumnIndex("bindDeviceIndex"));
						int value = c.getInt(c
								.getColumnIndex("value"));
						int direction = c.getInt(c.getColumnIndex("direction"));
						String controlCommand_str = c.getString(c
								.getColumnIndex("controlCommand"));


						// Only rows carrying the scene command are kept, the exact complement of
						// the device pass's filter, so no binding appears in both passes.
						if(controlCommand_str.equals(SCENE_CONTROL_COMMAND)){
							RemoteBind remoteBind = new RemoteBind();
							remoteBind.setRemoteBindNo(remoteBindNo);
							remoteBind.setDeviceIndex(deviceIndex);
							remoteBind.setKeyNo(keyNo);
							remoteBind.setKeyAction(keyAction);
							remoteBind.setBindDeviceIndex(bindDeviceIndex);
							remoteBind.setOrder(controlCommand_str);
							remoteBind.setValue(value);
							remoteBind.setDirection(direction);


							ArrayList<Object> objects = new ArrayList<Object>();
							objects.add(remoteBindNo);
							objects.add(keyNo_str);
							objects.add(keyAction_str);
							objects.add(name);
							objects.add(infoNo);
							objects.add(remoteBind);

							// Rows are added to the list the caller passed in, so the device rows
							// come first and the scene rows after them.
							list.add(objects);
							System.out.println("2---------" + remoteBind);
							System.out.println("2---------objects = " + objects);
						}


					} while (c.moveToNext());

				}else{
					LogUtil.e(TAG,"不存在绑定情景");
				}


			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}

			// The caller's list comes back even when the query fails, holding the rows that were
			// added before the exception.
			return list;
		}
	}


}
