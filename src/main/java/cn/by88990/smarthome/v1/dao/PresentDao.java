/*
 * Stores and looks up camera preset records in the "present" table, keyed by device id, position
 * and the current gateway's UDP gateway id. insPresent first calls queryAllPositionByid for the
 * same key and writes a row only when that lookup returns null. Both methods hold DBHelder.LOCK
 * for their whole body and open and close their own database handle on each call.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.camera.bo.Position;
import cn.by88990.smarthome.v1.db.DBHelder;

public class PresentDao {
    private final String TAG = "PresentDao";
    private final String TABLENAME = "present";
    private DBHelder helper;

    public PresentDao(Context context) {
        helper = new DBHelder(context);
    }

    /**
     * Returns 1 when a filepath is already stored and nothing is written, the new row id from
     * db.insert when the insert runs (-1 if SQLite rejects the row), or -1 if an exception is
     * thrown.
     */
    public int insPresent(Position position) {
        synchronized (DBHelder.LOCK) {
            int back = 1;
            // Java monitors are reentrant, so this nested call takes DBHelder.LOCK again without
            // blocking; it closes its handle before the writable one below is opened.
            String tempFilepath = queryAllPositionByid(position.getDid(), position.getPosition());
            // Only insert when no preset is stored yet for this device and position
            if (tempFilepath == null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("did", position.getDid());
                    cv.put("position", position.getPosition());
                    cv.put("filepath", position.getFilepath());
                    // The gateway id is stored with the row so the lookup, which filters on it,
                    // finds only presets saved under the same gateway.
                    cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
                    back = (int) db.insert(TABLENAME, null, cv);
                    Log.e(TAG, back + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    back = -1;
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
            }
            return back;
        }
    }

    public String queryAllPositionByid(String did, String position) {
        synchronized (DBHelder.LOCK) {
            String result = null;
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = null;
            try {
                // The third bound argument limits matches to the current gateway; if several rows
                // match, only the first row's filepath is read.
                cursor = db.rawQuery("select filepath from " + TABLENAME + " where did = ? and position = ? and gatewayId=?", new String[]{did, position, BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("filepath"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return result;

        }
    }

}
