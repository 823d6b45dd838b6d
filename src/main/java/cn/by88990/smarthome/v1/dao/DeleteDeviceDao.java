/*
 * Removes a device, found by its extended address, together with every row that refers to it, all
 * within the current gateway. It first reads the device's deviceInfoNo values, then for each
 * number deletes the matching rows in deviceStatus, remoteBind, sceneBind and crontab, and finally
 * deletes the deviceJoinIn and deviceInfo rows keyed by the address. All statements run in one
 * transaction under DBHelder.LOCK, so on an SQLException none of the deletes take effect.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DeleteDeviceDao {
	private DBHelder helper;
	private String TAG = "DeleteDeviceDao";

	public DeleteDeviceDao(Context context) {
		helper = new DBHelder(context);
	}

	public void deleteDeviceInfo(String extAddr) {
	    LogUtil.d(TAG, "deleteDeviceInfo()-extAddr["+extAddr+"]");
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getWritableDatabase();

				db.beginTransaction();
				// The numbers are gathered before any delete because deviceInfo, their source, is
				// emptied last; with two rows for one address, both numbers have their dependent
				// rows removed.
				List<Integer> nos = new ArrayList<Integer>();
				c = db.rawQuery(
						"select deviceInfoNo from deviceInfo where extAddr=? and gatewayId=? ",
						new String[] {
								extAddr,
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				while (c.moveToNext()) {
					int deviceInfoNo = c.getInt(c
							.getColumnIndex("deviceInfoNo"));
					nos.add(deviceInfoNo);
				}

				for (int deviceInfoNo : nos) {
					db.execSQL(
							"delete from deviceStatus where deviceInfoNo = ?  and gatewayId=?",
							new Object[] {
									deviceInfoNo,
									BoYunApplication.getInstance().getGateway()
											.getUdpGatewayId() });

					db.execSQL(
							"delete from remoteBind where bindDeviceIndex = ? and gatewayId=? ",
							new Object[] {
									deviceInfoNo,
									BoYunApplication.getInstance().getGateway()
											.getUdpGatewayId() });

					db.execSQL(
							"delete from sceneBind where deviceIndex = ? and gatewayId=? ",
							new Object[] {
									deviceInfoNo,
									BoYunApplication.getInstance().getGateway()
											.getUdpGatewayId() });

					db.execSQL(
							"delete from crontab where deviceIndex = ? and gatewayId=?  ",
							new Object[] {
									deviceInfoNo,
									BoYunApplication.getInstance().getGateway()
											.getUdpGatewayId() });

				}
				db.execSQL(
						"delete from deviceJoinIn where extAddr = ? and gatewayId=? ",
						new Object[] {
								extAddr,
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });

				db.execSQL(
						"delete from deviceInfo where extAddr = ? and  gatewayId=?",
						new Object[] {
								extAddr,
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });

				// If any statement throws, this line is skipped and endTransaction in finally
				// rolls back every delete.
				db.setTransactionSuccessful();

			} catch (SQLException e) {
				e.printStackTrace();

			} finally {
				if (db != null) {
					// endTransaction runs only when a transaction was actually begun, e.g. not
					// when beginTransaction itself failed.
					if (db.inTransaction()) {
						db.endTransaction();
					}
					db.close();
				}
				if (c != null) {
					c.close();
				}
			}
		}
	}

}
