package cn.by88990.smarthome.v1.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SdCardDBHelper extends SQLiteOpenHelper {
    public static final String TAG = "SdCardDBHelper";
    /**
     * These statics are public and not final. An assignment made before construction changes the
     * name and version this helper passes to SQLiteOpenHelper.
     */
    public static String DATABASE_NAME = "boyunv.db";
    public static int DATABASE_VERSION = 1;

    public SdCardDBHelper(Context context) {
        // 四个参数分别代表上下文、数据库名称、Cursor工厂、数据库版本号（>0）
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "开始创建数据库表");
        // The SQLException is caught here, so onCreate still returns normally. SQLiteOpenHelper
        // then commits its creation transaction and records the version even when the table was
        // not made.
        try {
            String str_sql2 = "create table if not exists userHealthRecord ( "+
                    "id integer primary key autoincrement,  "+
                    "memberNo integer, " +
                    "type integer , " +
                    "weight integer,  " +
                    "booldHigh integer,  " +
                    "booldLow integer, " +
                    "pulse integer,  " +
                    "operTime long, " +
                    "operTimeShow text, " +
                    "gatewayId text, " +
                    "isAuto integer, " +
                    "historyTime long);";
            db.execSQL(str_sql2);
            Log.e(TAG, "创建离线所需数据库表成功");
        }catch (SQLException se) {
            se.printStackTrace();
            Log.e(TAG, "创建离线所需数据库表失败");
        }
    }

    /**
     * 数据库升级
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("log", "oldVersion" + String.valueOf(oldVersion) + "newVersion"
                + String.valueOf(newVersion));
        // Branches only on the target version. With DATABASE_VERSION at 1, neither case 20 nor
        // case 22 runs unless the static version is first set to one of those values.
        switch (newVersion) {
            case 20: {
                Log.e(TAG, String.valueOf(newVersion));

            }
            break;
            case 22: {
                Log.e(TAG, String.valueOf(newVersion));
            }
            break;

        }

    }

    /**
     * Rebuilds tableName with just id and text and copies only those two columns from the renamed
     * copy. If the old table lacks either column, the insert throws, the exception is logged, and
     * endTransaction rolls back the rename.
     */
    protected void upgradetablesa(SQLiteDatabase db, String tableName) {
        try {
            db.beginTransaction();
            String tempTableName = tableName + "_temp";
            String sql = "ALTER TABLE " + tableName + " RENAME TO "
                    + tempTableName;
            db.execSQL(sql);
            String str_sql2 = "CREATE TABLE " + tableName + " ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "text text" + ");";
            db.execSQL(str_sql2);
            String loadsql = "INSERT INTO " + tableName + " SELECT " + "id,text" +
                    " FROM " + tempTableName;
            db.execSQL(loadsql);
            String droptable = "DROP TABLE IF EXISTS " + tempTableName;
            db.execSQL(droptable);
            // Success is marked only after all four statements have run; without this mark,
            // endTransaction would undo every one of them.
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Runs the same rename, create, copy and drop sequence as upgradetablesa, but the new table
     * gains a third column, test.
     */
    protected void upgradeTables(SQLiteDatabase db, String tableName) {

        try {
            db.beginTransaction();
            String tempTableName = tableName + "_temp";
            String sql = "ALTER TABLE " + tableName + " RENAME TO "
                    + tempTableName;
            db.execSQL(sql);

            String str_sql2 = "CREATE TABLE " + tableName + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "text text ," + "test text" + ");";
            db.execSQL(str_sql2);

            // SELECT * followed by '' fills the new last column with an empty string. The old
            // table must therefore have exactly two columns, in the order id, text. For example,
            // an old row (5, 'a') becomes (5, 'a', '').
            String loadsql = "INSERT INTO " + tableName + " SELECT *,''" +
                    " FROM " + tempTableName;
            db.execSQL(loadsql);
            // 删除旧表
            String droptable = "DROP TABLE IF EXISTS " + tempTableName;
            db.execSQL(droptable);
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Returns column names in table_info order. It returns null when the cursor has no name
     * column, and the partly filled array if reading fails midway. The finally block closes the
     * cursor on every path, including the early return.
     */
    protected String[] getColumnNames(SQLiteDatabase db, String tableName) {
        String[] result = null;
        String[] columnNames = null;
        Cursor c = null;
        try {
            c = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (null != c) {
                int columnIndex = c.getColumnIndex("name");
                if (-1 == columnIndex) {
                    return null;
                }
                int index = 0;
                // The array is sized from getCount, so each row of table_info fills exactly one
                // slot.
                columnNames = new String[c.getCount()];
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    columnNames[index] = c.getString(columnIndex);
                    index++;
                }
            }
            result = columnNames;
        } catch (Exception e) {
            e.printStackTrace();
            // 出错时返回已读取的列名
            result = columnNames;
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return result;
    }
}
