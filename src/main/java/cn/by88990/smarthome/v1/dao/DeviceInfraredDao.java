/*
 * Reads and writes the deviceInfraredNo, deviceIndex, controlCommand, deviceAddress, length and ir
 * columns of the deviceInfrared table, limited to the current gateway. Each method gets a database
 * from its own helper and runs one query or statement. Lookups copy the cursor columns into
 * DeviceInfrared objects, and writes fill ContentValues from them; the method closes the database
 * before it returns. No match is reported in different ways: the two single-row command lookups
 * and selDeviceInfraredByIrNo return null, selectDeviceInfraredByOrder returns an empty list, and
 * selAllDeviceInfrared returns null. Writes return a 0/1 status or nothing, and the two deletes
 * print and swallow SQLException.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfrared;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the deviceInfrared table. Each method holds the static DBHelder.LOCK for its
 * whole body, so calls from every instance of this class open, use and close the database one at a
 * time. All filters and inserts use the current gateway's UDP gateway id.
 */
public class DeviceInfraredDao {

    /**
     * Built once in the constructor. Each method opens and closes its own database through this
     * helper, so no connection stays open between calls.
     */
    private DBHelder helper;
    private String TAG = "DeviceInfraredDao";

    public DeviceInfraredDao(Context context) {
        helper = new DBHelder(context);
    }

    /**
     * Returns the first row that matches the device index, the exact command and the current
     * gateway, with all six columns copied. Returns null when no row matches. Returns a
     * DeviceInfrared with default field values when the query or a column read throws, so a caller
     * sees null and a blank object as different outcomes.
     */
    public DeviceInfrared selectDeviceInfoByDeviceInfoNo(int deviceIndex, String order) {
        synchronized (DBHelder.LOCK) {

            DeviceInfrared deviceInfrared = new DeviceInfrared();

            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = null;
            try {
                String sql = "select * from deviceInfrared where deviceIndex=? and controlCommand = ? and gatewayId=?";
                // The gateway id is read at call time, so after the application switches gateway
                // every later query sees only that gateway's rows.
                c = db.rawQuery(sql, new String[]{String.valueOf(deviceIndex), order, BoYunApplication.getInstance().getGateway().
                        getUdpGatewayId()});
                // When several rows share the same index and command, only the first row the
                // cursor yields is used.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    deviceInfrared.setDeviceInfraredNo(c.getInt(c.getColumnIndex("deviceInfraredNo")));
                    deviceInfrared.setDeviceIndex(c.getInt(c.getColumnIndex("deviceIndex")));
                    deviceInfrared.setOrder(c.getString(c.getColumnIndex("controlCommand")));
                    deviceInfrared.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
                    deviceInfrared.setLength(c.getInt(c.getColumnIndex("length")));
                    deviceInfrared.setIr(c.getBlob(c.getColumnIndex("ir")));
                    return deviceInfrared;
                } else {
                    // After this message the code closes the cursor and database and leaves the
                    // try, so the method returns null.
                    System.out.println("\u4e0d\u5b58\u5728deviceIndex=" + deviceIndex + ",order=" + order + "\u7684\u7ea2\u5916");
                }
                if (c != null) c.close();
                db.close();

            } catch (Exception e) {
                e.printStackTrace();
                // The finally block still closes the cursor and the database before this return
                // completes.
                return deviceInfrared;
            } finally {
                if (c != null) c.close();
                db.close();
            }
            return null;
        }
    }

    /**
     * Collects every row with exactly this command, across all device indexes of the current
     * gateway, in cursor order. No match gives an empty list, never null. An exception part-way
     * through keeps the rows already added, prints the trace and returns that partial list.
     */
    public List<DeviceInfrared> selectDeviceInfraredByOrder(String order) {
        synchronized (DBHelder.LOCK) {
            List<DeviceInfrared> list = new ArrayList<DeviceInfrared>();
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = null;
            try {
                String sql = "select * from deviceInfrared where controlCommand = ? and gatewayId=? ";
                c = db.rawQuery(sql, new String[]{order, BoYunApplication.getInstance().getGateway().
                        getUdpGatewayId()});
                while (c.moveToNext()) {
                    DeviceInfrared deviceInfrared = new DeviceInfrared();
                    deviceInfrared.setDeviceInfraredNo(c.getInt(c.getColumnIndex("deviceInfraredNo")));
                    deviceInfrared.setDeviceIndex(c.getInt(c.getColumnIndex("deviceIndex")));
                    deviceInfrared.setOrder(c.getString(c.getColumnIndex("controlCommand")));
                    deviceInfrared.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
                    deviceInfrared.setLength(c.getInt(c.getColumnIndex("length")));
                    deviceInfrared.setIr(c.getBlob(c.getColumnIndex("ir")));
                    list.add(deviceInfrared);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
                db.close();
            }
            return list;
        }
    }

    /**
     * Works like selectDeviceInfoByDeviceInfoNo, but matches the command by prefix through LIKE.
     * For example, order "12" matches "12", "123" and "12ab". SQLite LIKE ignores ASCII case by
     * default, and a % or _ inside order also acts as a wildcard.
     */
    public DeviceInfrared selectAcCloseByDeviceInfoNo(int deviceIndex, String order) {
        synchronized (DBHelder.LOCK) {
            DeviceInfrared deviceInfrared = new DeviceInfrared();

            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = null;
            try {
                // matches every command that starts with the given order
                String sql = "select * from deviceInfrared where deviceIndex=? and gatewayId=? and controlCommand like ?";
                c = db.rawQuery(sql, new String[]{String.valueOf(deviceIndex), BoYunApplication.getInstance().getGateway().
                        getUdpGatewayId(), order + "%"});
                // When several commands share the prefix, the first row the cursor yields is
                // returned. The query has no order by, so which row that is depends on SQLite.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    deviceInfrared.setDeviceInfraredNo(c.getInt(c.getColumnIndex("deviceInfraredNo")));
                    deviceInfrared.setDeviceIndex(c.getInt(c.getColumnIndex("deviceIndex")));
                    deviceInfrared.setOrder(c.getString(c.getColumnIndex("controlCommand")));
                    deviceInfrared.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
                    deviceInfrared.setLength(c.getInt(c.getColumnIndex("length")));
                    deviceInfrared.setIr(c.getBlob(c.getColumnIndex("ir")));
                    return deviceInfrared;
                } else {
                    // Unlike the exact lookup, this message goes to standard error. The method
                    // then returns null.
                    System.err.println("\u4e0d\u5b58\u5728deviceIndex=" + deviceIndex + ",order=" + order + "\u7684\u7ea2\u5916");
                }
                if (c != null) c.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
                return deviceInfrared;
            } finally {
                if (c != null) c.close();
                db.close();
            }
            return null;
        }
    }

    /**
     * @return List<DeviceInfrared>, or null if the current gateway has none
     */
    public List<DeviceInfrared> selAllDeviceInfrared() {
        // Unlike the lookups above, there is no try block, so an exception from rawQuery or a
        // column read reaches the caller directly.
        synchronized (DBHelder.LOCK) {
            List<DeviceInfrared> list = new ArrayList<DeviceInfrared>();
            SQLiteDatabase db = helper.getReadableDatabase();
            String sql = "select * from deviceInfrared where gatewayId=? ";
            Cursor c = db.rawQuery(sql, new String[]{BoYunApplication.getInstance().getGateway().
                    getUdpGatewayId()});
            // moveToFirst returns false only when there are no rows. The do-while then reads the
            // first row before advancing, so no row is skipped.
            if (c.moveToFirst()) {
                do {
                    DeviceInfrared deviceInfrared = new DeviceInfrared();
                    deviceInfrared.setDeviceInfraredNo(c.getInt(c.getColumnIndex("deviceInfraredNo")));
                    deviceInfrared.setDeviceIndex(c.getInt(c.getColumnIndex("deviceIndex")));
                    deviceInfrared.setOrder(c.getString(c.getColumnIndex("controlCommand")));
                    deviceInfrared.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
                    deviceInfrared.setLength(c.getInt(c.getColumnIndex("length")));
                    deviceInfrared.setIr(c.getBlob(c.getColumnIndex("ir")));
                    list.add(deviceInfrared);
                } while (c.moveToNext());
                c.close();
                db.close();
            } else {
                c.close();
                db.close();
                list = null;
            }
            return list;
        }
    }

    /**
     * @return DeviceInfrared, or null if not found
     */
    public DeviceInfrared selDeviceInfraredByIrNo(int irNo) {
        // Every matching row is copied into the same object, so if several rows share this number
        // under the gateway, the last row read wins. insDeviceInfrared updates an existing number
        // instead of adding a second row.
        synchronized (DBHelder.LOCK) {
            DeviceInfrared deviceInfrared = new DeviceInfrared();
            SQLiteDatabase db = helper.getReadableDatabase();
            String sql = "select * from deviceInfrared where deviceInfraredNo = ? and gatewayId=? ";
            // irNo + "" binds the int as its decimal text; for example, 7 becomes "7".
            Cursor c = db.rawQuery(sql, new String[]{irNo + "", BoYunApplication.getInstance().getGateway().
                    getUdpGatewayId()});
            if (c.moveToFirst()) {
                do {
                    deviceInfrared.setDeviceInfraredNo(c.getInt(c.getColumnIndex("deviceInfraredNo")));
                    deviceInfrared.setDeviceIndex(c.getInt(c.getColumnIndex("deviceIndex")));
                    deviceInfrared.setOrder(c.getString(c.getColumnIndex("controlCommand")));
                    deviceInfrared.setDeviceAddress(c.getString(c.getColumnIndex("deviceAddress")));
                    deviceInfrared.setLength(c.getInt(c.getColumnIndex("length")));
                    deviceInfrared.setIr(c.getBlob(c.getColumnIndex("ir")));
                } while (c.moveToNext());
                c.close();
                db.close();
            } else {
                c.close();
                db.close();
                deviceInfrared = null;
            }
            return deviceInfrared;
        }
    }

    /**
     * @return List<Integer>
     * @throws Exception
     */
    public List<Integer> selAllDeviceInfraredNos() throws Exception {

        // The query sorts the numbers ascending, so rows stored as 9, 2, 5 come back as [2, 5, 9].
        // A gateway with no rows gives an empty list.
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getReadableDatabase();
            List<Integer> list = new ArrayList<Integer>();
            Cursor cursor = db.rawQuery("select deviceInfraredNo from deviceInfrared  where gatewayId=?  order by deviceInfraredNo", new String[]{BoYunApplication.getInstance().getGateway().
                    getUdpGatewayId()});
            while (cursor.moveToNext()) {
                list.add(cursor.getInt(cursor.getColumnIndex("deviceInfraredNo")));
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * Inserts every item under the current gateway in one transaction. Unlike insDeviceInfrared,
     * it does not check whether a number already exists.
     */
    public void insDeviceInfrareds(List<DeviceInfrared> deviceInfrareds) {
        synchronized (DBHelder.LOCK) {
            LogUtil.e(TAG, "insDeviceInfrareds()");
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                db.beginTransaction();
                // One ContentValues is reused for every item. Each pass puts all seven keys again,
                // so no value from the previous item carries over.
                ContentValues cv = new ContentValues();
                for (DeviceInfrared deviceInfrared : deviceInfrareds) {
                    cv.put("deviceInfraredNo", deviceInfrared.getDeviceInfraredNo());
                    cv.put("deviceIndex", deviceInfrared.getDeviceIndex());
                    cv.put("controlCommand", deviceInfrared.getOrder());
                    cv.put("deviceAddress", deviceInfrared.getDeviceAddress());
                    cv.put("length", deviceInfrared.getLength());
                    cv.put("ir", deviceInfrared.getIr());
                    cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
                    // The row id from insert is ignored, so a row that fails to insert (-1) is
                    // neither counted nor reported.
                    db.insert("deviceInfrared", null, cv);
                }

            } catch (Exception e) {
                LogUtil.e("insDeviceInfrareds", e.getMessage() + "error");
                e.printStackTrace();
            } finally {
                // rows inserted before an error are committed as well
                if (db != null) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }

    /**
     * Updates the entry if the deviceInfraredNo already exists, otherwise inserts it.
     *
     * @return int 0 on success, 1 on failure
     * @throws Exception
     */
    public int insDeviceInfrared(DeviceInfrared deviceInfrared) throws Exception {
        // The existence check and the update match on deviceInfraredNo under the current
        // gateway only, so rows stored under other gateways are left untouched.
        synchronized (DBHelder.LOCK) {
            // Holds either the update's changed-row count or the insert's new row id. insert
            // returns -1 on failure, so both cases are tested below with value < 0.
            long value = 0;
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();

            int deviceInfraredNo = deviceInfrared.getDeviceInfraredNo();
            cv.put("deviceInfraredNo", deviceInfraredNo);
            cv.put("deviceIndex", deviceInfrared.getDeviceIndex());
            cv.put("controlCommand", deviceInfrared.getOrder());
            cv.put("deviceAddress", deviceInfrared.getDeviceAddress());
            cv.put("length", deviceInfrared.getLength());
            cv.put("ir", deviceInfrared.getIr());
            cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
            Log.d("insert DeviceInfrared", deviceInfrared.toString());

            int count = 0;
            // All methods hold the same static lock, so no other call on this class can add the
            // same number between this count and the write that follows.
            Cursor c = db.rawQuery("select * from deviceInfrared where deviceInfraredNo=? and gatewayId=? ", new String[]{String.valueOf(deviceInfraredNo), BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
            count = c.getCount();
            if (c != null) c.close();
            if (count > 0) {
                Log.d(TAG, "\u7ea2\u5916\u7801\u5e93\u5df2\u7ecf\u5b58\u5728" + deviceInfrared + ",\u5c06\u8fdb\u884c\u66f4\u65b0\u64cd\u4f5c");

                String where = "deviceInfraredNo=? and gatewayId=?";
                String[] whereValue = {String.valueOf(deviceInfraredNo), BoYunApplication.getInstance().getGateway().getUdpGatewayId()};
                // update returns the number of rows changed, which is zero or more, so this branch
                // always ends with sign 0. A result of 1 comes only from a failed insert.
                value = db.update("deviceInfrared", cv, where, whereValue);
            } else {
                Log.d(TAG, "\u7ea2\u5916\u7801\u5e93\u4e0d\u5b58\u5728" + deviceInfrared + ",\u5c06\u8fdb\u884c\u6dfb\u52a0\u64cd\u4f5c");

                // Uses the same values as the update, including deviceInfraredNo, so the new row
                // keeps the caller's number instead of a generated one.
                value = db.insert("deviceInfrared", null, cv);
            }

            int sign = 0;
            if (value < 0) {
                sign = 1;
                Log.e(TAG, "insDeviceInfrared(),\u6dfb\u52a0DeviceInfrared\u5931\u8d25");
            } else {
                sign = 0;
                Log.i(TAG, "insDeviceInfrared(),\u6dfb\u52a0DeviceInfrared\u6210\u529f");
            }
            db.close();
            return sign;
        }
    }

    /**
     * @return int 0 on success, 1 if no row was updated
     * @throws IOException
     */
    public int updDeviceInfrared(int deviceInfraredNo, int length, byte[] ir) throws IOException {
        // Changes only the length and ir columns of the row that matches the number and current
        // gateway. For example, an unknown number 42 makes update return 0, so sign becomes 1 and
        // the caller sees a failure.
        synchronized (DBHelder.LOCK) {
            int value = 0;

            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("length", length);
            cv.put("ir", ir);
            String where = "deviceInfraredNo=? and gatewayId=? ";
            String[] whereValue = {Integer.toString(deviceInfraredNo), BoYunApplication.getInstance().getGateway().getUdpGatewayId()};
            value = db.update("deviceInfrared", cv, where, whereValue);
            int sign = 0;
            if (value <= 0) {
                sign = 1;
                Log.e(TAG, "updDeviceInfrared(),\u7ea2\u5916\u7801\u4fee\u6539\u5931\u8d25");
            } else {
                sign = 0;
                Log.i(TAG, "updDeviceInfrared(),\u7ea2\u5916\u7801\u4fee\u6539\u6210\u529f");
            }
            db.close();

            return sign;
        }
    }

    /**
     * Deletes every command row for the device index under the current gateway. A SQLException is
     * printed and swallowed, so the caller cannot tell whether the delete ran.
     */
    public void delDeviceInfraredByDeviceNo(int deviceIndex) {

        synchronized (DBHelder.LOCK) {

            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                String sql = "delete from deviceInfrared where deviceIndex = ? and gatewayId=?";
                // execSQL binds these as Objects, so deviceIndex stays an Integer rather than
                // being turned into text as in the queries above.
                Object[] bindArgs = {deviceIndex, BoYunApplication.getInstance().getGateway().
                        getUdpGatewayId()};
                db.execSQL(sql, bindArgs);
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
     * @param deviceIndex
     * @param order
     */
    public void delDeviceInfraredByDeviceNoandCoder(int deviceIndex, String order) {
        // Narrows the delete to one exact command, so the device's other command rows remain.
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                String sql = "delete from deviceInfrared where deviceIndex = ? and controlCommand = ? and gatewayId=? ";
                Object[] bindArgs = {deviceIndex, order, BoYunApplication.getInstance().getGateway().
                        getUdpGatewayId()};
                db.execSQL(sql, bindArgs);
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
