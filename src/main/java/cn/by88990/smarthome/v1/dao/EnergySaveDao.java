/*
 * Stores and reads per-device notice flags in the energysave table, each row keyed by device
 * number plus the gateway id returned by BoYunApplication's current gateway. Each data method
 * holds DBHelder.LOCK for its whole run, opens a database from the shared helper and closes what
 * it opened in its finally block, so calls from different threads run one at a time. Writes go
 * through insEnergySave, disNotice (one device, update or insert) or disNoticeAll (many devices in
 * one transaction). Exceptions are printed and swallowed, so callers see null, an empty or partly
 * filled list, or no change.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.EnergySave;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EnergySaveDao {

	/**
	 * Log tag passed to LogUtil by disNotice and disNoticeAll.
	 */
	private String TAG = "EnergySaveDao";
	/**
	 * Source of every database handle here; each method opens a handle from it and closes that
	 * handle before returning.
	 */
	private DBHelder helper;

	public EnergySaveDao(Context context) {
		helper = new DBHelder(context);
	}

	/**
	 * Adds a new row without checking for an existing one, so calling it twice for the same device
	 * and gateway can leave two rows; disNotice and disNoticeAll check first.
	 */
	public void insEnergySave(int deviceNo, int notice) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("deviceNo", deviceNo);
				cv.put("notice", notice);
				// Gateway id is read at call time, so rows written after the gateway changes are
				// stored under the new id.
				cv.put("gatewayId", BoYunApplication.getInstance().getGateway()
						.getUdpGatewayId());
				db.insert("energysave", null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * Returns null both when no row matches and when the query throws, so callers cannot tell the
	 * two apart.
	 */
	public EnergySave selEnergySave(int deviceNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			EnergySave energysave = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery("select * from energysave where deviceNo=? and gatewayId=? ",
						new String[] { deviceNo + "",
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				// Only the first matching row is read; if duplicates exist, later ones are
				// ignored.
				if (c.moveToFirst()) {
					int notice = c.getInt(c.getColumnIndex("notice"));
					energysave = new EnergySave();
					energysave.setDeviceInfoNo(deviceNo);
					energysave.setNotice(notice);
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
			return energysave;
		}
	}

	/**
	 * Builds one EnergySave per matching device, filling device number, name, type and room name
	 * but not the notice value.
	 */
	public List<EnergySave> selAllOnLights(int roomNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			List<EnergySave> energySaves = new ArrayList<EnergySave>();
			try {
				db = helper.getReadableDatabase();
				db.beginTransaction();
				String sql = "";
				sql += "  select ";
				sql += " deviceInfo.deviceInfoNo as deviceInfoNo, ";
				sql += "  deviceInfo.extAddr as extAddr, ";
				sql += "  deviceInfo.endPoint as endPoint, ";
				sql += " deviceInfo.deviceName as deviceName, ";
				sql += " deviceInfo.appDeviceId as appDeviceId, ";
				sql += " deviceInfo.deviceType as deviceType, ";
				sql += " deviceStatus.status as status, ";
				sql += " floorAndRoom.name as roomName ";
				// The left joins keep a device even with no room row (roomName then comes back
				// null) and even with no energysave row.
				sql += " from deviceJoinIn,deviceInfo,deviceStatus ";
				sql += " left join floorAndRoom ";
				sql += " on floorAndRoom.floorAndRoomNo=deviceInfo.roomNo and floorAndRoom.gatewayId=deviceInfo.gatewayId ";
				sql += " left join energysave ";
				sql += " on deviceInfo.deviceInfoNo=energysave.deviceNo and deviceInfo.gatewayId=energysave.gatewayId ";
				sql += " where deviceJoinIn.activeType = 3 ";
				sql += " and deviceJoinIn.gatewayId = deviceInfo.gatewayId and  deviceJoinIn.extAddr = deviceInfo.extAddr ";
				sql += " and deviceInfo.gatewayId = deviceStatus.gatewayId and  deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo ";
				sql += " and deviceStatus.status>0 ";
				sql += " and deviceStatus.offline=1 ";
				sql += " and deviceInfo.deviceType in (0,1,2,3,4,32,100)  ";
				// Keeps devices with no energysave row (notice is null after the left join) or
				// with notice 0; a device whose notice is 1 is left out.
				sql += "  and (energysave.notice is null or energysave.notice=0 )";
				// Only this gateway id is bound; the other filter values are written into the SQL
				// text.
				sql += "  and deviceInfo.gatewayId=?";

				c = db.rawQuery(sql, new String[] { String.valueOf(
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId()) });
				while (c.moveToNext()) {
					// Columns are looked up by the aliases given in the select list above, so
					// renaming an alias means changing these lookups too.
					int deviceInfoNo = c.getInt(c
							.getColumnIndex("deviceInfoNo"));
					String deviceName = c.getString(c
							.getColumnIndex("deviceName"));
					int deviceType = c
							.getInt(c.getColumnIndex("deviceType"));
					String roomName = c.getString(c
							.getColumnIndex("roomName"));
					EnergySave energysave = new EnergySave();
					energysave.setDeviceInfoNo(deviceInfoNo);
					energysave.setDeviceName(deviceName);
					energysave.setDeviceType(deviceType);
					energysave.setRoomName(roomName);
					energySaves.add(energysave);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
			}
			return energySaves;
		}
	}

	/**
	 * Runs the same filters as selAllOnLights but returns DeviceItem objects, storing deviceInfoNo
	 * through setDeviceNo.
	 */
	public List<DeviceItem> selAllOndeviceitems(int roomNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			List<DeviceItem> energySaves = new ArrayList<>();
			try {
				db = helper.getReadableDatabase();
				db.beginTransaction();
				String sql = "";
				sql += "  select ";
				sql += " deviceInfo.deviceInfoNo as deviceInfoNo, ";
				sql += "  deviceInfo.extAddr as extAddr, ";
				sql += "  deviceInfo.endPoint as endPoint, ";
				sql += " deviceInfo.deviceName as deviceName, ";
				sql += " deviceInfo.appDeviceId as appDeviceId, ";
				sql += " deviceInfo.deviceType as deviceType, ";
				sql += " deviceStatus.status as status, ";
				sql += " floorAndRoom.name as roomName ";
				sql += " from deviceJoinIn,deviceInfo,deviceStatus ";
				sql += " left join floorAndRoom ";
				sql += " on floorAndRoom.floorAndRoomNo=deviceInfo.roomNo and floorAndRoom.gatewayId=deviceInfo.gatewayId ";
				sql += " left join energysave ";
				sql += " on deviceInfo.gatewayId=energysave.gatewayId  and deviceInfo.deviceInfoNo=energysave.deviceNo";
				sql += " where deviceJoinIn.activeType = 3 ";
				sql += " and  deviceJoinIn.gatewayId = deviceInfo.gatewayId and deviceJoinIn.extAddr = deviceInfo.extAddr ";
				sql += " and  deviceInfo.gatewayId = deviceStatus.gatewayId and  deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo ";
				sql += " and deviceStatus.status>0 ";
				sql += " and deviceStatus.offline=1 ";
				sql += " and deviceInfo.deviceType in (0,1,2,3,4,32,100)  ";
				sql += "  and (energysave.notice is null or energysave.notice=0 )";
				sql += "  and deviceInfo.gatewayId=?";

				c = db.rawQuery(sql, new String[] { String.valueOf(
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId()) });
				while (c.moveToNext()) {
					int deviceInfoNo = c.getInt(c
							.getColumnIndex("deviceInfoNo"));
					String deviceName = c.getString(c
							.getColumnIndex("deviceName"));
					int deviceType = c
							.getInt(c.getColumnIndex("deviceType"));
					String roomName = c.getString(c
							.getColumnIndex("roomName"));
					DeviceItem energysave = new DeviceItem();
					energysave.setDeviceNo(deviceInfoNo);
					energysave.setDeviceName(deviceName);
					energysave.setDeviceType(deviceType);
					energysave.setRoomName(roomName);
					energySaves.add(energysave);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
			}
			return energySaves;
		}
	}

	/**
	 * Sets one device's notice for the current gateway: updates the existing row, or inserts one
	 * if none is there.
	 */
	public void disNotice(int deviceNo, int notice) {
		synchronized (DBHelder.LOCK) {
			LogUtil.d(TAG, "disNotice()-deviceNo[" + deviceNo + "],notice["
					+ notice + "]");
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getWritableDatabase();
				// The cursor is used only for its row count, to decide between update and insert.
				c = db.rawQuery(
						"select * from energysave where deviceNo = "
								+ deviceNo
								+ " and gatewayId=?",
						new String[] { String.valueOf(BoYunApplication
								.getInstance().getGateway()
								.getUdpGatewayId()) });
				ContentValues cv = new ContentValues();
				cv.put("notice", notice);
				if (c.getCount() > 0) {
					LogUtil.d(TAG, "disNotice()-存在则添加一更新");
					String where = "deviceNo=? and gatewayId=? ";
					String[] whereValue = {
							Integer.toString(deviceNo),
							BoYunApplication.getInstance().getGateway()
									.getUdpGatewayId() };
					db.update("energysave", cv, where, whereValue);
				} else {
					LogUtil.w(TAG, "disNotice()-不存在则添加");
					// insEnergySave takes DBHelder.LOCK again; Java monitors are reentrant, so the
					// thread already holding the lock does not block here.
					insEnergySave(deviceNo, notice);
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
		}
	}

	/**
	 * Same update-or-insert as disNotice for each id in the list, done inside one transaction with
	 * the insert written inline. An empty list runs no queries.
	 */
	public void disNoticeAll(List<Integer> deviceInfoNos, int notice) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getWritableDatabase();
				db.beginTransaction();
				// Example: ids [5, 7] with a row only for 5 gives one update for 5 and one insert
				// for 7, both with the given notice.
				for (int deviceNo : deviceInfoNos) {
					c = db.rawQuery(
							"select * from energysave where deviceNo = "
									+ deviceNo
									+ " and gatewayId=?",
							new String[] { String.valueOf(BoYunApplication
									.getInstance().getGateway()
									.getUdpGatewayId()) });
					if (c.getCount() > 0) {
						LogUtil.d(TAG, "disNotice()-存在则添加一更新");

						ContentValues cvUpd = new ContentValues();
						cvUpd.put("notice", notice);

						String where = "deviceNo=? and gatewayId=?";
						String[] whereValue = {
								Integer.toString(deviceNo),
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() };
						db.update("energysave", cvUpd, where, whereValue);
					} else {
						LogUtil.w(TAG, "disNotice()-不存在则添加");
						ContentValues cvIns = new ContentValues();
						cvIns.put("deviceNo", deviceNo);
						cvIns.put("notice", notice);
						cvIns.put("gatewayId", BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId());
						db.insert("energysave", null, cvIns);
					}
					// Each cursor is closed before the next loop pass reassigns c; the finally
					// block closes only the last one.
					c.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					// setTransactionSuccessful comes before endTransaction, so the changes made
					// inside the transaction are committed when it ends.
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
			}
		}
	}
}
