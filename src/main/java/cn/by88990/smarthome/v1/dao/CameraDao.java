/*
 * Stores and reads camera records in the local SQLite "camera" table, tied to the gateway id that
 * the application singleton reports at the time of each call. Every method that touches the
 * database holds the static DBHelder.LOCK monitor, opens a database through its own helper, runs
 * one statement or one transaction, and normally closes the database before returning. Callers
 * therefore never share an open connection with this class. Apart from the snapshot update and the
 * fixed default-camera list, every read, write and delete is filtered by or stamped with the
 * current gateway id. Results change whenever that gateway changes.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.db.DBHelder;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns a private helper, but all instances lock on the same DBHelder.LOCK, so calls
 * from different instances and threads are serialized against each other and against any other
 * code that locks it.
 */
public class CameraDao {

    /**
     * Opened and closed anew by every database method; no connection is kept between calls.
     */
    private DBHelder helper;
    private String TAG = "CameraDao";

    /**
     * Creating the helper here does not open the database; that happens lazily inside each method.
     */
    public CameraDao(Context context) {
        helper = new DBHelder(context);
    }

    /**
     * 添加摄像头
     **/
    @SuppressWarnings("unused")
    public int insCamera(OCamera oCamera) throws Exception {
        // The monitor is held across open, insert and close, so no other locked DAO call can close
        // the database while this one is using it.
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("cameraNo", oCamera.getIndex());
            cv.put("url", oCamera.getUrl());
            cv.put("ip", oCamera.getIp());
            cv.put("port", oCamera.getPort());
            cv.put("type", oCamera.getType());
            cv.put("uid", oCamera.getUid());
            cv.put("user", oCamera.getUser());
            cv.put("password", oCamera.getPassword());
            cv.put("roomNo", oCamera.getRoomNo());
            cv.put("name", oCamera.getName());
            // The gateway id is read at insert time, so the row belongs to whichever gateway is
            // current when this call runs.
            cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());

            long row = 0;
            // SQLiteDatabase.insert returns -1 when the row can't be written, so the result maps
            // to -1 for failure and 0 for success; the new row id itself is not returned.
            if (0 > (db.insert("camera", null, cv))) {
                row = -1;
                Log.e(TAG, "insCamera()-添加摄像头失败");
            } else {
                row = 0;
                Log.i(TAG, "insCamera()-添加摄像头成功");
            }
            if (db != null)
                db.close();
            return (int) row;
        }
    }

    /**
     * 更新摄像头密码
     */
    @SuppressWarnings("unused")
    public long updCameraPassword(OCamera oCamera) {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Starts at 1 so a caught exception is reported the same as "no row matched"; only a
            // successful update that touches at least one row turns it into 0.
            long row = 1;
            try {
                cv.put("uid", oCamera.getUid());
                cv.put("name", oCamera.getName());
                cv.put("password", oCamera.getPassword());

                // Rows are matched by uid within the current gateway, so a camera with the same
                // uid under another gateway is left unchanged.
                String whereClause = "uid=? and gatewayId=?";
                String[] whereArgs = {String.valueOf(oCamera.getUid()), BoYunApplication.getInstance().getGateway().getUdpGatewayId()};
                // update returns the number of rows changed; 0 means no camera with this uid
                // exists for the current gateway.
                if (0 >= db.update("camera", cv, whereClause, whereArgs)) {
                    row = 1;
                    Log.e(TAG, "updCamera()-修改摄像头表失败");
                } else {
                    row = 0;
                    Log.i(TAG, "updCamera()-修改摄像头表成功");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null)
                    db.close();
            }
            return row;
        }
    }

    /**
     * 修改摄像头信息
     */
    @SuppressWarnings("unused")
    public long updCamera(OCamera oCamera) {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Same 0/1 result rule as updCameraPassword: 0 when at least one row changed, 1 when
            // none matched or an exception was caught.
            long row = 1;
            try {
                cv.put("cameraNo", oCamera.getIndex());
                cv.put("url", oCamera.getUrl());
                cv.put("ip", oCamera.getIp());
                cv.put("port", oCamera.getPort());
                cv.put("type", oCamera.getType());
                cv.put("uid", oCamera.getUid());
                cv.put("user", oCamera.getUser());
                cv.put("password", oCamera.getPassword());
                cv.put("roomNo", oCamera.getRoomNo());
                cv.put("name", oCamera.getName());

                // The uid is both written and used to match, so this method can't change a
                // camera's uid; a new uid would simply match no row.
                String whereClause = "uid=? and gatewayId=?";
                String[] whereArgs = {String.valueOf(oCamera.getUid()), BoYunApplication.getInstance().getGateway().getUdpGatewayId()};
                if (0 >= db.update("camera", cv, whereClause, whereArgs)) {
                    row = 1;
                    Log.e(TAG, "updCamera()-修改摄像头表失败");
                } else {
                    row = 0;
                    Log.i(TAG, "updCamera()-修改摄像头表成功");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null)
                    db.close();
            }
            return row;
        }
    }


    public void insCameras(List<OCamera> oCameras) {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Every insert in the list runs inside one transaction, so either the whole batch
            // commits or nothing does.
            db.beginTransaction();
            try {
                ContentValues cv = new ContentValues();
                // The same ContentValues object is reused for every camera; all eleven keys are
                // put again on each pass, so no value carries over from the previous camera.
                for (OCamera oCamera : oCameras) {
                    cv.put("cameraNo", oCamera.getIndex());
                    cv.put("url", oCamera.getUrl());
                    cv.put("ip", oCamera.getIp());
                    cv.put("port", oCamera.getPort());
                    cv.put("type", oCamera.getType());
                    cv.put("user", oCamera.getUser());
                    cv.put("password", oCamera.getPassword());
                    cv.put("roomNo", oCamera.getRoomNo());
                    cv.put("uid", oCamera.getUid());
                    cv.put("name", oCamera.getName());
                    cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
                    // The insert's return value is ignored, so a row that fails with -1 does not
                    // stop the batch or undo the camera rows already inserted.
                    db.insert("camera", null, cv);
                }
                // Reached only when the loop finishes without throwing; an empty list still
                // commits an empty transaction.
                db.setTransactionSuccessful();
            } finally {
                // Ends the transaction and closes the database even when a camera throws; then
                // nothing is committed.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 根据cameraNo删除摄像头
     **/
    @SuppressWarnings("unused")
    public void delCameraByCameraNo(int cameraNo) {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                // The values are bound as arguments, so the camera number and gateway id are not
                // spliced into the SQL text. Only SQLException is caught; other exceptions reach
                // the caller after the database is closed.
                db.execSQL("delete from camera where cameraNo = ? and gatewayId=? ", new Object[]{cameraNo, BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (db != null)
                    db.close();
            }
        }
    }

    /**
     * 根据uid删除摄像头
     **/
    @SuppressWarnings("unused")
    public void delCameraByCameraUid(String uid) {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                // Deletes every row with this exact uid in the current gateway; unlike
                // selCameraByUid, the uid is not uppercased first, so the stored case must match.
                db.execSQL("delete from camera where uid = ? and gatewayId=? ", new Object[]{uid, BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (db != null)
                    db.close();
            }
        }
    }

    /**
     * 修改门口机的门口机用户名
     */
    @SuppressWarnings("unused")
    public void updataDoorHomeCameraUser() {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                String test = "test";
                // Sets the user column to one fixed value on every type-3 camera of the current
                // gateway; cameras of other types are not touched.
                db.execSQL(" UPDATE  camera set user='" + test + "' where  type=3 and gatewayId='" + BoYunApplication.getInstance().getGateway().getUdpGatewayId() + "'");
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (db != null)
                    db.close();
            }
        }
    }

    /**
     * 修改摄像头缓存图片
     */
    @SuppressWarnings("unused")
    public void updatacamerasnapshot(String dev_uid, byte[] snapshot) {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("snapshot", snapshot);
                // The filter is uid alone with no gateway condition, so matching rows under every
                // gateway get the same snapshot bytes; the row count is not checked.
                db.update("camera", values, "uid = ?", new String[]{String.valueOf(dev_uid)});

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
     * 返回固定的默认摄像头
     **/
    @SuppressWarnings("unused")
    public List<OCamera> selAllCamera() {
        // Builds one camera in memory and never opens the database; the lock is taken even though
        // no table is read.
        synchronized (DBHelder.LOCK) {
            List<OCamera> list = new ArrayList<OCamera>();
            OCamera oCamera = new OCamera();
            oCamera.setIndex(0);
            oCamera.setUrl("");
            oCamera.setIp("");
            oCamera.setPort(0);
            oCamera.setType(6);
            oCamera.setUid("3JZ23JUTBHDCF95R111A");
            oCamera.setUser("admin");
            oCamera.setPassword("admin");
            oCamera.setRoomNo(0);
            oCamera.setName("camera");
            list.add(oCamera);
            return list;
        }
    }

    /**
     * 查询摄像头及其所在房间，每项为一个设备信息列表
     **/
    @SuppressWarnings("unused")
    public List<ArrayList<Object>> selAllCameraAndRoom() {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = null;
            List<ArrayList<Object>> list = new ArrayList<ArrayList<Object>>();
            Cursor c = null;

            try {
                db = helper.getReadableDatabase();
                // The inner join keeps only cameras whose roomNo matches a floorAndRoom entry in
                // the same gateway; a camera pointing at a missing room is left out of the result.
                c = db.rawQuery("select camera.cameraNo,camera.roomNo,camera.name as camname,floorAndRoom.name as roomname,floorAndRoom.floorAndRoomNo from camera,floorAndRoom where camera.gatewayId = floorAndRoom.gatewayId  and  camera.roomNo = floorAndRoom.floorAndRoomNo  and  floorAndRoom.gatewayId='" + BoYunApplication.getInstance().getGateway().getUdpGatewayId() + "'", null);
                // moveToFirst returns false on an empty result, so the do-while runs only when
                // there is at least one row and returns an empty list otherwise.
                if (c.moveToFirst()) {
                    do {
                        int cameraNo = c.getInt(c.getColumnIndex("cameraNo"));
                        String cameraName = c.getString(c.getColumnIndex("camname"));
                        int roomNo = c.getInt(c.getColumnIndex("roomNo"));
                        String roomName = c.getString(c.getColumnIndex("roomname"));

                        ArrayList<Object> oCamera = new ArrayList<Object>();
                        // Each entry is a seven-item list in this fixed order: cameraNo plus
                        // 10000, the constants 1 and 14, camera name, room name, the constant 255,
                        // and roomNo. For example, camera 3 in room 5 gives [10003, 1, 14, name,
                        // room, 255, 5].
                        oCamera.add(cameraNo + 10000);
                        oCamera.add(1);
                        oCamera.add(14);
                        oCamera.add(cameraName);
                        oCamera.add(roomName);
                        oCamera.add(255);
                        oCamera.add(roomNo);
                        list.add(oCamera);
                    } while (c.moveToNext());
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
            // Any exception is caught above, so the caller gets the rows built before the failure,
            // or an empty list.
            return list;

        }
    }

    /**
     * 查询所有摄像头编号cameraNo
     **/
    @SuppressWarnings("unused")
    public List<Integer> selAllCameraNos() {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getReadableDatabase();
            List<Integer> list = new ArrayList<Integer>();

            // Numbers come back in ascending order for the current gateway only; there is no try
            // block, so a query error reaches the caller.
            Cursor cursor = db.rawQuery("select cameraNo from camera  where gatewayId=? order by cameraNo", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
            // A new cursor starts before the first row, so moveToNext both advances and handles
            // the empty case without a separate moveToFirst.
            while (cursor.moveToNext()) {
                list.add(cursor.getInt(cursor.getColumnIndex("cameraNo")));
            }
            if (cursor != null)
                cursor.close();
            db.close();

            return list;
        }
    }

    /**
     * 根据房间编号roomNo查询摄像头
     **/
    @SuppressWarnings("unused")
    public List<OCamera> selCameraFromRoomNo(int roomNo) {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getReadableDatabase();
            List<OCamera> list = new ArrayList<OCamera>();
            Cursor c = null;
            try {
                // roomNo is bound as text; the result holds only cameras in that room for the
                // current gateway.
                c = db.rawQuery("select * from camera where roomNo = ? and gatewayId=? ", new String[]{roomNo + "", BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
                // getCount guards the loop so an empty result skips moveToFirst and returns an
                // empty list.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        OCamera oCamera = new OCamera();
                        oCamera.setIndex(c.getInt(c.getColumnIndex("cameraNo")));
                        oCamera.setUrl(c.getString(c.getColumnIndex("url")));
                        oCamera.setIp(c.getString(c.getColumnIndex("ip")));
                        oCamera.setPort(c.getInt(c.getColumnIndex("port")));
                        oCamera.setType(c.getInt(c.getColumnIndex("type")));
                        oCamera.setUid(c.getString(c.getColumnIndex("uid")));
                        oCamera.setUser(c.getString(c.getColumnIndex("user")));
                        oCamera.setPassword(c.getString(c.getColumnIndex("password")));
                        oCamera.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
                        oCamera.setName(c.getString(c.getColumnIndex("name")));
                        list.add(oCamera);
                        c.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null)
                    c.close();
                db.close();
            }
            return list;
        }
    }

    /**
     * 根据cameraNo查询该摄像头所有信息
     **/
    @SuppressWarnings("unused")
    public OCamera selCameraByCameraNo(int cameraNo) {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getReadableDatabase();
            OCamera oCamera = null;
            Cursor c = null;
            try {
                // If several rows share this camera number in the gateway, only the first one the
                // cursor returns is used.
                c = db.rawQuery("select * from camera where cameraNo = ? and gatewayId=?", new String[]{cameraNo + "", BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
                // oCamera stays null when no row matches or when an exception is caught, so
                // callers must handle a null result.
                if (c.moveToFirst()) {
                    oCamera = new OCamera();
                    oCamera.setIndex(c.getInt(c.getColumnIndex("cameraNo")));
                    oCamera.setUrl(c.getString(c.getColumnIndex("url")));
                    oCamera.setIp(c.getString(c.getColumnIndex("ip")));
                    oCamera.setPort(c.getInt(c.getColumnIndex("port")));
                    oCamera.setType(c.getInt(c.getColumnIndex("type")));
                    oCamera.setUid(c.getString(c.getColumnIndex("uid")));
                    oCamera.setUser(c.getString(c.getColumnIndex("user")));
                    oCamera.setPassword(c.getString(c.getColumnIndex("password")));
                    oCamera.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
                    oCamera.setName(c.getString(c.getColumnIndex("name")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null)
                    c.close();
                db.close();
            }
            return oCamera;
        }
    }

    /**
     * 根据uid查询该摄像头所有信息
     **/
    @SuppressWarnings("unused")
    public OCamera selCameraByUid(String uid) {
        OCamera oCamera = null;
        // A null uid returns null straight away without taking the lock or opening the database.
        if (uid != null) {
            // The lookup value is uppercased, so it matches only stored uids that are uppercase; a
            // mixed-case stored uid is not found.
            uid = uid.toUpperCase();
            synchronized (DBHelder.LOCK) {
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor c = null;
                try {
                    c = db.rawQuery("select * from camera where uid = ? and gatewayId=? ", new String[]{uid + "", BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
                    if (c.moveToFirst()) {
                        oCamera = new OCamera();
                        oCamera.setIndex(c.getInt(c.getColumnIndex("cameraNo")));
                        oCamera.setUrl(c.getString(c.getColumnIndex("url")));
                        oCamera.setIp(c.getString(c.getColumnIndex("ip")));
                        oCamera.setPort(c.getInt(c.getColumnIndex("port")));
                        oCamera.setType(c.getInt(c.getColumnIndex("type")));
                        oCamera.setUid(c.getString(c.getColumnIndex("uid")));
                        oCamera.setUser(c.getString(c.getColumnIndex("user")));
                        oCamera.setPassword(c.getString(c.getColumnIndex("password")));
                        oCamera.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
                        oCamera.setName(c.getString(c.getColumnIndex("name")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null)
                        c.close();
                    db.close();
                }
                // Returns null on no match or a caught exception, as selCameraByCameraNo does.
                return oCamera;
            }
        } else {
            return null;
        }
    }

    /**
     * 根据类型查询摄像头
     */
    public List<OCamera> selTypeCamera(int type) {

        synchronized (DBHelder.LOCK) {
            List<OCamera> oCameras = new ArrayList<>();
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                // Only url and snapshot are not copied from each row; type comes from the
                // parameter, which equals the column value for every matched row.
                Cursor c = db.rawQuery("select * from camera where type = ? and gatewayId=? ", new String[]{type + "", BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
                int no;
                String name;
                int roomno;
                String user;
                String password;
                String uid;
                OCamera oCamera;
                String ip;
                int port;
                // moveToNext from the initial position covers the empty result: the loop body
                // never runs and the list stays empty.
                while (c.moveToNext()) {
                    no = c.getInt(c.getColumnIndex("cameraNo"));
                    name = c.getString(c.getColumnIndex("name"));
                    roomno = c.getInt(c.getColumnIndex("roomNo"));
                    user = c.getString(c.getColumnIndex("user"));
                    password = c.getString(c.getColumnIndex("password"));
                    uid = c.getString(c.getColumnIndex("uid"));
                    ip = c.getString(c.getColumnIndex("ip"));
                    port = c.getInt(c.getColumnIndex("port"));
                    oCamera = new OCamera();
                    oCamera.setIndex(no);
                    oCamera.setPassword(password);
                    oCamera.setUser(user);
                    oCamera.setUid(uid);
                    oCamera.setRoomNo(roomno);
                    oCamera.setName(name);
                    oCamera.setType(type);
                    oCamera.setIp(ip);
                    oCamera.setPort(port);
                    oCameras.add(oCamera);
                }
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
            }
            // The catch above discards exceptions without logging, so a failed query looks the
            // same as a gateway with no cameras of this type.
            return oCameras;
        }
    }


    //根据用户名修改当前网关下摄像头的在离线状态
    public void updataCameraStateByUser(int state, String user) {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                // The user is wrapped in % wildcards, so "cam" also matches "mycam1"; any % or _
                // inside the user value also acts as a wildcard. The state is bound as a string.
                db.execSQL(" UPDATE  camera set state=? where  user like ? and gatewayId=?", new Object[]{String.valueOf(state), "%" + user + "%", BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (db != null)
                    db.close();
            }
        }
    }

    //根据网关Id修改所有摄像头在离线状态
    public void updataCameraState(int state) {
        synchronized (DBHelder.LOCK) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                // Sets the same state on every camera of the current gateway, whatever its user or
                // type.
                db.execSQL(" UPDATE  camera set state='" + state + "' where   gatewayId='" + BoYunApplication.getInstance().getGateway().getUdpGatewayId() + "'");
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (db != null)
                    db.close();
            }
        }
    }
}
