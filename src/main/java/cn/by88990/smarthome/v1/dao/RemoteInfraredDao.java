/*
 * Persists remote-control infrared bindings in the remoteInfrared table, with every row scoped to
 * the UDP gateway id of BoYunApplication's current gateway. The batched and single inserts stamp
 * that id, while the delete, update and read-all methods filter on it, so only rows saved under
 * the current gateway are reached. Each method holds DBHelder.LOCK for its whole body, opens its
 * own database handle from the helper and closes it before returning.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.RemoteInfrared;
import cn.by88990.smarthome.v1.db.DBHelder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RemoteInfraredDao {
    private DBHelder helper;
    private String TAG = "RemoteInfraredDao";

    public RemoteInfraredDao(Context context) {
        this.helper = new DBHelder(context);
    }

    /**
     * Inserts the whole list inside one transaction so the rows commit together. One ContentValues
     * is reused, which is fine because every key is overwritten on each pass. The result of each
     * insert is ignored, so a row SQLite rejects with -1 is simply absent while the others still
     * commit. An empty list commits an empty transaction.
     */
    public void insRemoteBinds(List<RemoteInfrared> remoteInfrareds) {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            for (RemoteInfrared remoteInfrared : remoteInfrareds) {
                cv.put("remoteInfraredNo", remoteInfrared.getRemoteInfraredNo());
                cv.put("deviceAddress", remoteInfrared.getDeviceAddress());
                cv.put("key", remoteInfrared.getKey());
                cv.put("action", remoteInfrared.getAction());
                cv.put("bak", remoteInfrared.getBak());
                cv.put("irIndex", remoteInfrared.getIrIndex());
                cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
                db.insert("remoteInfrared", null, cv);
            }
            // endTransaction commits only if this call came first; without it the batch would roll
            // back.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }


    /**
     * Collapses the insert result to 0 on success and -1 on failure, so the new row id is not
     * returned to the caller.
     */
    public int insRemoteInfrared(RemoteInfrared remoteInfrared) throws Exception {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("remoteInfraredNo", remoteInfrared.getRemoteInfraredNo());
            cv.put("deviceAddress", remoteInfrared.getDeviceAddress());
            cv.put("key", remoteInfrared.getKey());
            cv.put("action", remoteInfrared.getAction());
            cv.put("bak", remoteInfrared.getBak());
            cv.put("irIndex", remoteInfrared.getIrIndex());
            cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
            long insertSuccess = db.insert("remoteInfrared", null, cv);
            if (insertSuccess < 0) {
                Log.e(TAG, "insRemoteInfrared()-添加遥控器红外失败");
                insertSuccess = -1;
            } else {
                Log.i(TAG, "insRemoteInfrared()-添加遥控器红外成功");
                insertSuccess = 0;
            }
            db.close();
            return (int) (insertSuccess);
        }
    }

    public void delRemoteInfraredByRemoteInfraredNo(int remoteInfraredNo) throws IOException {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = "delete from remoteInfrared where remoteInfraredNo = ? and  gatewayId=? ";
            db.execSQL(sql, new Object[]{remoteInfraredNo, BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
            db.close();
        }
    }

    /**
     * Overwrites all six data columns of rows with this remoteInfraredNo under the current
     * gateway, leaving gatewayId unchanged. It returns 0 when at least one row changed and 1
     * otherwise, unlike the -1 failure code of the insert. For example, if no row has number 7 for
     * this gateway, update returns 0 rows and this method returns 1.
     */
    public int updRemoteInfrared(int remoteInfraredNo, String deviceAddress, int key, int action, int bak, int irIndex) {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("remoteInfraredNo", remoteInfraredNo);
            cv.put("deviceAddress", deviceAddress);
            cv.put("key", key);
            cv.put("action", action);
            cv.put("bak", bak);
            cv.put("irIndex", irIndex);
            String where = "remoteInfraredNo=? and gatewayId=? ";
            // The selection arguments are strings, so the numeric remoteInfraredNo is converted
            // before binding.
            String[] whereValue = new String[]{String.valueOf(remoteInfraredNo), BoYunApplication.getInstance().getGateway().getUdpGatewayId()};
            long updateSuccess = db.update("remoteInfrared", cv, where, whereValue);
            if (updateSuccess <= 0) {
                Log.e(TAG, "updRemoteInfrared()-修改遥控器红外码失败");
                updateSuccess = 1;
            } else {
                Log.i(TAG, "updRemoteInfrared()-修改遥控器红外码成功");
                updateSuccess = 0;
            }
            db.close();
            return (int) (updateSuccess);
        }
    }

    /**
     * Returns an empty list when the current gateway has no rows; the gatewayId column is not
     * copied into the returned objects.
     */
    public List<RemoteInfrared> selAllRemoteInfrared() throws IOException {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getReadableDatabase();
            List<RemoteInfrared> list = new ArrayList<RemoteInfrared>();
            String sql = "select * from remoteInfrared where gatewayId=? ";
            Cursor c = db.rawQuery(sql, new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
            // The cursor starts before the first row, so moveToNext visits each row once and ends
            // the loop after the last.
            while (c.moveToNext()) {
                RemoteInfrared remoteInfrared = new RemoteInfrared();
                int remoteInfraredNo = c.getInt(c.getColumnIndex("remoteInfraredNo"));
                String deviceAddress = c.getString(c.getColumnIndex("deviceAddress"));
                int key = c.getInt(c.getColumnIndex("key"));
                int action = c.getInt(c.getColumnIndex("action"));
                int bak = c.getInt(c.getColumnIndex("bak"));
                int irIndex = c.getInt(c.getColumnIndex("irIndex"));
                remoteInfrared.setRemoteInfraredNo(remoteInfraredNo);
                remoteInfrared.setDeviceAddress(deviceAddress);
                remoteInfrared.setKey(key);
                remoteInfrared.setAction(action);
                remoteInfrared.setBak(bak);
                remoteInfrared.setIrIndex(irIndex);
                list.add(remoteInfrared);
            }
            c.close();
            db.close();
            return list;
        }
    }

}
