/*
 * Wraps a Context so that database files are resolved and opened inside a byunv folder on external
 * storage instead of the app's private database directory. getDatabasePath checks that external
 * storage is mounted and creates the folder and an empty file when they are absent. It returns
 * null when storage is unmounted or the file cannot be made. Both openOrCreateDatabase overrides
 * go through getDatabasePath and return null in that case instead of opening anything.
 */
package cn.by88990.smarthome.v1.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 指定数据库存储路径
 *
 */
public class DatabaseContext extends ContextWrapper {
    private final String TAG = "DatabaseContext";

    public DatabaseContext(Context base) {
        super(base);
    }

    /**
     * 重载这个方法，是用来打开SD卡上的数据库的
     *
     * @param name
     * @param mode
     * @param factory
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        Log.e(TAG, "name" + name);
        SQLiteDatabase result = null;
        File file = getDatabasePath(name);
        // A null path means storage is unmounted or the file could not be created. The caller then
        // gets null rather than an exception.
        if (file != null) {
            result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }
        return result;
    }
    /**
     * 打开SD卡上的数据库（带错误处理参数的版本）
     *
     * @param name
     * @param mode
     * @param factory
     * @param errorHandler
     * @see android.content.ContextWrapper#openOrCreateDatabase(java.lang.String,
     * int, android.database.sqlite.SQLiteDatabase.CursorFactory,
     * android.database.DatabaseErrorHandler)
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        Log.e(TAG, "name" + name);
        SQLiteDatabase result = null;
        File file = getDatabasePath(name);
        // Takes the same null-path check as the three-argument version above, with the same null
        // result.
        if (file != null) {
            result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name),
                    null);
        }
        return result;
    }

    @Override
    public File getDatabasePath(String name) {
        File file = null;
        // 目录
        String dbDir = null;
        // 判断SD卡是否存在
        boolean sdExist = android.os.Environment.MEDIA_MOUNTED
                .equals(android.os.Environment.getExternalStorageState());
        // 如果不存在，记录错误日志。如果存在就加载
        if (!sdExist) {
            Log.e(TAG, "SD卡不存在，请加载SD卡");
            return null;
        } else {
            // 获取SDCard的路径以及名称
            dbDir = android.os.Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            // For example, a storage root of /sdcard and the name boyunv.db give the path
            // /sdcard/byunv/boyunv.db.
            dbDir += "/byunv";
            // 数据库文件路径
            String dbPath = dbDir + "/" + name;

            // 判断文件夹byunv是否存在
            File dirFile = new File(dbDir);
            // mkdirs also creates any missing parent folders. If the folder still cannot be made,
            // createNewFile below throws, the exception is logged, and the method returns null.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // 判断数据库文件是否存在，若不存在则创建空文件
            boolean isFileCreateSuccess = false;
            file = new File(dbPath);
            // An existing file counts as success, so a database already on the card is reused, not
            // replaced.
            if (!file.exists()) {
                try {
                    isFileCreateSuccess = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                isFileCreateSuccess = true;
            }
            if (isFileCreateSuccess) {
                Log.e(TAG, "创建成功");
            } else {

                Log.e(TAG, "创建失败");
                return null;
            }
        }
        return file;
    }
}
