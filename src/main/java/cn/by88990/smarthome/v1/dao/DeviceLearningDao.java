/*
 * Stores learning records for devices in the deviceLearning table, each holding a device index, an
 * order id and a creation time, limited to the current gateway. Each method takes the static
 * DBHelder.LOCK, opens a writable database through its own helper, runs one statement and closes
 * the database. The single-record lookup returns null when nothing matches, and the list query
 * returns an empty list. The single insert reports 0 or 1, the batch insert runs in one
 * transaction, and deletes remove either one device's records or every record of the gateway.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceLearning;
import cn.by88990.smarthome.v1.db.DBHelder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceLearningDao {

    /**
     * Created per instance; each method opens and closes its own database through it.
     */
    private DBHelder helper;
    private String TAG = "DeviceLearningDao";

    public DeviceLearningDao(Context context) {
        helper = new DBHelder(context);
    }

    /**
     * 根据设备序号查询设备学习记录
     *
     * @return DeviceLearning
     * @throws Exception
     */
    public DeviceLearning selDeviceLearningByDeviceIndex(int deviceIndex) throws Exception {
        // Only the first matching row is read, even if the device index has several learning
        // records under the gateway.
        synchronized (DBHelder.LOCK) {

            DeviceLearning deviceLearning = new DeviceLearning();

            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = "select * from deviceLearning where deviceIndex=? and gatewayId=? ";
            Cursor c = db.rawQuery(sql, new String[]{deviceIndex + "", BoYunApplication.getInstance().getGateway().
                    getUdpGatewayId()});
            if (c.moveToFirst()) {
                deviceLearning.setDeviceIndex(c.getInt(c.getColumnIndex("deviceIndex")));
                deviceLearning.setOrderId(c.getString(c.getColumnIndex("orderId")));
                deviceLearning.setCreateTime(c.getString(c.getColumnIndex("createTime")));
                c.close();
                db.close();
            } else {
                c.close();
                db.close();
                deviceLearning = null;
            }
            return deviceLearning;
        }
    }

    /**
     * 查询当前网关的所有设备学习记录
     *
     * @return
     */
    public List<DeviceLearning> selAllDeviceLearing() {
        // moveToFirst followed by the isAfterLast check visits each row once and reads nothing
        // when the table part is empty. An exception keeps the records already collected and
        // returns them.
        synchronized (DBHelder.LOCK) {

            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor c = null;
            List<DeviceLearning> deviceLearnings = new ArrayList<DeviceLearning>();

            try {
                String sql = "select * from deviceLearning where gatewayId=? ";
                c = db.rawQuery(sql, new String[]{BoYunApplication.getInstance().getGateway().
                        getUdpGatewayId()});

                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        DeviceLearning deviceLearning = new DeviceLearning();
                        deviceLearning.setDeviceIndex(c.getInt(c.getColumnIndex("deviceIndex")));
                        deviceLearning.setOrderId(c.getString(c.getColumnIndex("orderId")));
                        deviceLearning.setCreateTime(c.getString(c.getColumnIndex("createTime")));
                        deviceLearnings.add(deviceLearning);
                        c.moveToNext();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
                db.close();
            }
            return deviceLearnings;
        }
    }

    /**
     * 批量添加设备学习
     */
    public void insDeviceLearnings(List<DeviceLearning> deviceLearnings) {
        // setTransactionSuccessful is reached only if no insert throws, so an exception rolls back
        // every row of the batch and passes to the caller.
        synchronized (DBHelder.LOCK) {

            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
            ContentValues cv = new ContentValues();//存放ContentValues对象的集合，提交实际就是使用该对象中的map对象
            // One ContentValues is reused, and each pass overwrites all four keys before
            // inserting.
            for (DeviceLearning deviceLearning : deviceLearnings) {
                cv.put("deviceIndex", deviceLearning.getDeviceIndex());// key为字段名，value为该字段的值，类型要同数据库中字段类型
                cv.put("orderId", deviceLearning.getOrderId());
                cv.put("createTime", deviceLearning.getCreateTime());
                cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
                // A failed insert returns -1 instead of throwing, so it does not undo the other
                // rows, and the batch is still committed.
                db.insert("deviceLearning", null, cv);
            }

            //释放资源
            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            db.close();
            }
        }
    }

    /**
     * 添加设备学习
     *
     * @return int 0为成功，1为失败
     * @throws Exception
     */
    public int insDeviceLearning(DeviceLearning deviceLearning) throws Exception {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();//存放ContentValues对象的集合，提交实际就是使用该对象中的map对象
            cv.put("deviceIndex", deviceLearning.getDeviceIndex());// key为字段名，value为该字段的值，类型要同数据库中字段类型
            cv.put("orderId", deviceLearning.getOrderId());
            cv.put("createTime", deviceLearning.getCreateTime());
            cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
            // insert gives the new row id or -1. The cast keeps -1 as -1, which the check below
            // maps to flag 1.
            int value = (int) db.insert("deviceLearning", null, cv);
            // 添加成功？
            int flag = 0;
            if (value < 0) {
                flag = 1;
                Log.e(TAG, "insDeviceLearning(),\u6dfb\u52a0\u8bbe\u5907\u5b66\u4e60\u5931\u8d25");
            } else {
                flag = 0;
                // 0为添加成功
                Log.i(TAG, "insDeviceLearning(),\u6dfb\u52a0\u8bbe\u5907\u5b66\u4e60\u6210\u529f");
            }
            db.close();
            return flag;
        }
    }

    /**
     * 根据设备序号删除设备学习记录
     *
     * @param deviceIndex
     * @throws IOException
     */
    public void delDeviceByDeviceIndex(int deviceIndex) throws IOException {
        // There is no try block, so an exception from execSQL reaches the caller, unlike in
        // delDeviceLearning.
        synchronized (DBHelder.LOCK) {

            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = "delete from deviceLearning where deviceIndex = ? and gatewayId=? ";
            Object[] bindArgs = {deviceIndex, BoYunApplication.getInstance().getGateway().
                    getUdpGatewayId()};
            db.execSQL(sql, bindArgs);
            db.close();
        }
    }

    /**
     * Removes every learning record of the current gateway and leaves other gateways' records
     * untouched. A SQLException is printed and not rethrown.
     */
    public void delDeviceLearning() {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                // 第一步：sql语句
                String sql = "delete from deviceLearning where gatewayId=? ";
                //第二步：给问号增加对应值的数组
                Object[] bindArgs = {BoYunApplication.getInstance().getGateway().
                        getUdpGatewayId()};
                // 第三步：执行语句 1.带sql语句 2.带sql语句对应参数
                db.execSQL(sql, bindArgs);

            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();// 关闭连接
                }
            }
        }
    }
}
