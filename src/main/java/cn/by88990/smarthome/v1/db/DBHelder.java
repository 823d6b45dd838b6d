/*
 * Builds and opens the app's main SQLite database, boyunv.db at schema version 1, through one
 * shared helper. getInstance creates that helper on first use under a class-wide lock.
 * SQLiteOpenHelper then calls onCreate the first time a database is opened with no stored version,
 * and onCreate issues one create statement per table in a fixed order. getR11eadDb and getWriteDb
 * wrap the framework open calls in a three-attempt retry and return null if every attempt fails.
 * Most tables carry a gatewayId text column, and only the tables that declare an id primary key
 * get unique row keys.
 */
package cn.by88990.smarthome.v1.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelder extends SQLiteOpenHelper {
    private static String TAG = "DBHelder";

    /**
     * The file name passed to SQLiteOpenHelper. SdCardDBHelper uses the same name, so both helpers
     * reach one file whenever their contexts resolve database names the same way.
     */
    private static final String DATABASE_NAME = "boyunv.db";
    /**
     * As long as this stays 1, SQLiteOpenHelper has no reason to call onUpgrade for a file it
     * created. Raising it makes the framework call onUpgrade on existing files, and onUpgrade here
     * only logs.
     */
    private static final int DATABASE_VERSION = 1;

    public static String LOCK = "lock";

    // 实例化唯一单例
    private static DBHelder mInstance = null;
    private static int connectCount = 0;

    /**
     * 获取单例
     *
     * @param context
     * @return
     */
    public synchronized static DBHelder getInstance(Context context) {
        // Only the first call builds the helper, so the Context from that first call is the one
        // kept and contexts passed later are ignored. Because the method is static synchronized,
        // it locks the class, so two threads cannot both see null and build two helpers.
        if (mInstance == null) {
            mInstance = new DBHelder(context);
        }
        connectCount++;
        return mInstance;
    }

    /**
     * The constructor opens nothing. SQLiteOpenHelper defers the actual open, and any call to
     * onCreate, until getReadableDatabase or getWritableDatabase is first called.
     */
    public DBHelder(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside its own transaction. If any statement throws, every table
     * made so far is rolled back and the open fails. Each statement uses if not exists, so a file
     * that already holds some of these tables keeps those tables untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate()-创建数据库表");
        // No column here is declared a primary key, so SQLite keeps only its hidden rowid and
        // accepts duplicate deviceJoinInNo values. The same holds for every table below that lacks
        // an id primary key.
        String str_sql0 = "create table if not exists deviceJoinIn ("
                + "deviceJoinInNo integer ,"
                + "extAddr text " + " ,"
                + "capabilities integer ,"
                + "activeType integer" + ","
                + " endpointNum integer" + ","
                + " actualNum integer" + ","
                + " gatewayId text"
                + ",deviceVersion integer );";
        db.execSQL(str_sql0);

        // inClusters and outClusters are text columns, so any list they hold has to be packed into
        // one string by the writer and split again by the reader.
        String str_sql1 = "create table  if not exists deviceInfo ("
                + "deviceInfoNo integer ,"
                + "extAddr text " + " ,"
                + "endPoint integer ,"
                + "deviceName text " + " ,"
                + "appDeviceId integer ,"
                + "deviceType integer ,"
                + "roomNo integer ,"
                + "minRange integer ,"
                + "maxRange integer ,"
                + "standardIrNo integer,"
                + " inClusters text,"
                + "gatewayId text,"
                + "outClusters text"
                + " );";
        db.execSQL(str_sql1);

        // floorIndex is appended after gatewayId. Inserts that give values by position instead of
        // by column name must follow this exact column order.
        String str_sql2 = "create table if not exists floorAndRoom ("
                + "floorAndRoomNo integer " + " ,"
                + "type integer ,"
                + "bak integer ,"
                + "name text " + " ,"
                + "gatewayId text"
                + ",floorIndex integer"
                + " );";

        db.execSQL(str_sql2);

        String str_sql3 = "create table if not exists scene ("
                + "sceneNo integer " + " ,"
                + "sceneName text " + " ,"
                + "roomNo integer ,"
                + "onOffFlag integer ,"
                + "sceneId integer ,"
                + "groupId integer,"
                + " picId integer ,"
                + "gatewayId text"
                + ",bak integer"
                + " );";
        db.execSQL(str_sql3);

        // The controlCommand text, value integer and direction integer set recurs in remoteBind
        // and crontab. linkage repeats it twice, under arm and disarm prefixes.
        String str_sql4 = "create table if not exists  sceneBind ("
                + "sceneBindNo integer ,"
                + "sceneIndex integer ,"
                + "deviceIndex integer ,"
                + "controlCommand text " + " ,"
                + "value integer ,"
                + "direction integer,"
                + " gatewayId text"
                + ",delayTime integer"
                + " );";
        db.execSQL(str_sql4);

        // keyNo and keyAction sit beside two device indexes, deviceIndex and bindDeviceIndex. The
        // schema does not check either index against any other table.
        String str_sql5 = "create table if not exists remoteBind ("
                + "remoteBindNo integer " + " ,"
                + "deviceIndex integer ,"
                + "keyNo integer ,"
                + "keyAction integer ,"
                + "bindDeviceIndex integer ,"
                + "controlCommand text ,"
                + "value integer,"
                + "direction integer ,"
                + "gatewayId text"
                + ",bak integer"
                + " );";
        db.execSQL(str_sql5);

        // ir is a blob, so its bytes are stored unchanged. length is a separate integer that
        // SQLite never compares with the blob's actual size.
        String str_sql6 = "create table if not exists deviceInfrared ("
                + "deviceInfraredNo integer " + " ,"
                + "deviceIndex integer ,"
                + "controlCommand text ,"
                + "deviceAddress text ,"
                + "length integer ,"
                + "gatewayId text"
                + ",ir blob"
                + " );";
        db.execSQL(str_sql6);

        // The schedule is split into year, month, day, hour, minute and second integers plus week,
        // not one timestamp. Any range query on time has to combine several columns.
        String str_sql7 = "create table if not exists crontab ("
                + "crontabNo integer " + " ,"
                + "name text ,"
                + "deviceIndex integer ,"
                + "controlCommand text ,"
                + "value integer ,"
                + "direction integer ,"
                + "year integer ,"
                + "month integer ,"
                + "day integer ,"
                + "hour integer ,"
                + "minute integer ,"
                + "second integer ,"
                + "gatewayId text"
                + ",week integer"
                + " );";
        db.execSQL(str_sql7);

        // SQLite reads type names case-insensitively, so INTEGER and integer give these columns
        // the same affinity. snapshot is a blob column, stored byte for byte.
        String str_sql8 = "create table if not exists camera ("
                + "cameraNo integer " + " ,"
                + "url text ,"
                + "ip text ,"
                + "port integer ,"
                + "type integer ,"
                + "uid text ,"
                + "user text ,"
                + "password text,"
                + " roomNo integer,"
                + " name text,"
                + " gatewayId text,"
                + " event_notification INTEGER,"
                + " ask_format_sdcard INTEGER,"
                + " camera_channel INTEGER,"
                + " snapshot BLOB,"
                + " sync INTEGER ,"
                + "state integer"
                + " );";
        db.execSQL(str_sql8);

        String str_sql9 = "create table if not exists company ("
                + "companyNo integer " + " ,"
                + "deviceNo integer ,"
                + "company text ,"
                + "gatewayId text"
                + ",modelCode text"
                + " );";
        db.execSQL(str_sql9);

        // The column is spelled senceId here, while the scene table uses sceneId. SQL against this
        // table must use this exact spelling.
        String str_sql10 = "create table if not exists sceneInfrared ("
                + "sceneInfraredNo integer " + " ,"
                + "groupId integer ,"
                + "senceId integer ,"
                + "reservedField integer ,"
                + "irIndex integer ,"
                + "gatewayId text"
                + ",delay integer"
                + " );";
        db.execSQL(str_sql10);

        String str_sql11 = "create table  if not exists remoteInfrared ("
                + "remoteInfraredNo integer " + " ,"
                + "deviceAddress text ," // 设备地址
                + "key integer ,"
                + "action integer ,"
                + "bak integer ,"
                + "gatewayId text"
                + ",irIndex integer"
                + " );";
        db.execSQL(str_sql11);

        // Rows are tied to devices only by a matching deviceInfoNo value. The same column name
        // appears in deviceInfo, linkage, alarm and clicktimestable, and no foreign key enforces
        // the link.
        String str_sql12 = "create table if not exists deviceStatus ("
                + "deviceInfoNo integer " + " ,"
                + "status integer"
                + ", saturation integer "
                + ",hue integer"
                + ", offline integer"
                + ",linkQuality integer"
                + ", gatewayId text"
                + ",batteryValue integer"
                + " );";
        db.execSQL(str_sql12);

        // There is no primary key, so several rows for the same tableNo and gatewayId pair are
        // accepted. Readers have to decide which tableVersion applies.
        String str_sql13 = "create table if not exists version ("
                + "tableNo integer"
                + ",gatewayId text"
                + ",tableVersion integer"
                + ");";
        db.execSQL(str_sql13);

        // Under SQLite's type rules, a declared type of long contains none of INT, CHAR, CLOB,
        // TEXT, BLOB, REAL, FLOA or DOUB, so it gets NUMERIC affinity. A Java long written to
        // createTime is stored as an integer.
        String str_sql15 = "create table  if not exists deviceLearning ("
                + "deviceIndex integer " + " ,"
                + "orderId text"
                + ", gatewayId text"
                + ",createTime long"
                + " );";
        db.execSQL(str_sql15);

        // This table has no gatewayId column; udpGatewayId is the column with a gateway id in its
        // name. Server, network, login-flag and query-flag fields all share one row shape, and
        // time is a long with NUMERIC affinity.
        String str_sql16 = "create table if not exists  gateway ("
                + "gatewayNo integer ,"
                + "versionID integer ,"
                + "hardwVersion integer ,"
                + "softwareVersion integer"
                + ", staticServerPort integer "
                + ",staticServerIP text ,"
                + "domainServerPort integer ,"
                + "domainName text ,"
                + "localStaticIP text ,"
                + "localGateway text ,"
                + "localNetMask text ,"
                + "DHCPmode integer ,"
                + "userName text ,"
                + "password text ,"
                + "model text ,"
                + "myName text" + ","
                + " udpGatewayId text" + ","
                + "  udpPassword text" + ","
                + "  udpIp text" + ","
                + "  udpPort integer" + ","
                + "  iRemember integer ,"
                + "iAutoLogin integer ,"
                + "zigbeeNetTime integer" + ","
                + " lastLoginFlag integer" + ","
                + " time long" + ","
                + " queryAllGatewayFlag integer"
                + " );";
        db.execSQL(str_sql16);

        // Holds two parallel command sets, arm and disarm, each made of a device index, an order
        // text, a value and a direction. alarmTime and disalarmTime are separate integers.
        String str_sql17 = "create table  if not exists linkage ("
                + "linkageNo integer ,"
                + "linkageName text " + " ,"
                + "deviceInfoNo integer ,"
                + "bak integer ,"
                + "linkageFactor integer ,"
                + "linkageValue integer ,"
                + "armDeviceIndex integer ,"
                + "armOrder text " + " ,"
                + "armValue integer ,"
                + "armDirection integer ,"
                + "disarmDeviceIndex integer ,"
                + "disarmOrder text " + " ,"
                + "disarmValue integer "
                + ",alarmTime   integer "
                + ",disalarmTime integer"
                + ", gatewayId text"
                + ",disarmDirection integer"
                + " );";
        db.execSQL(str_sql17);

        // zoneStaues must be written with this exact spelling. time is a long with NUMERIC
        // affinity, like createTime above.
        String str_sql18 = "create table if not exists alarm ("
                + "alarmNo integer " + " ,"
                + "deviceInfoNo integer ,"
                + "alarmStatus integer ,"
                + "zoneStaues integer ,"
                + "time long ,"
                + "disarmFlag integer "
                + ",gatewayId text,"
                + "bak integer"
                + " );";
        db.execSQL(str_sql18);

        String str_sql_19 = "create table if not exists iaszone ("
                + "iaszoneNo integer " + " ,"
                + "linkageFlag integer "
                + ",gatewayId text"
                + ",bak integer"
                + " );";
        db.execSQL(str_sql_19);

        // onTime is declared datetime, which also gets NUMERIC affinity. An integer timestamp
        // stays an integer, while a date string that does not read as a number is kept as text.
        String str_sql_20 = "create table if not exists energysave ("
                + "deviceNo integer " + " ,"
                + "notice integer"
                + ",gatewayId text"
                + ",onTime datetime"
                + ");";
        db.execSQL(str_sql_20);

        // 摄像头拍照视频表
        String pic_video = "create table if not exists cameravidpic("
                + "id integer primary key autoincrement, "
                + "did text not null, "
                + "filepath text not null, "
                + "createtime text not null, "
                + "gatewayId text,"
                + "type text not null "
                + ");";
        // From here on several tables declare an autoincrement id primary key, so SQLite never
        // reuses an id even after rows are deleted. Their not null columns make an insert fail
        // when one of those values is missing.
        db.execSQL(pic_video);
        // 摄像头报警信息表
        String camera_log = "create table if not exists alarmlog("
                + "id integer primary key autoincrement, "
                + "did text not null, "
                + "content text not null, "
                + "gatewayId text,"
                + "createtime text not null "
                + ");";
        db.execSQL(camera_log);

        // 摄像头存储本地配置信息
        String camera_settings = "create table if not exists present("
                + "id integer primary key autoincrement,"
                + "did text not null, "
                + "position text not null, "
                + "gatewayId text, "
                + "filepath text not null "
                + ");";
        db.execSQL(camera_settings);

        // 摄像头所在id
        String camera_channel = "create table if not exists device_channel_to_monitor("
                + "_id integer primary key autoincrement,"
                + "dev_uid text not null, "
                + "dev_uuid text , "
                + "dev_channel_index integer ,"
                + "monitor_index integer ,"
                + "monitor_page integer ,"
                + "gatewayId text"
                + ");";
        // device_channel_to_monitor names its key _id, the column name Android's CursorAdapter
        // requires. The neighbouring camera tables use id instead.
        db.execSQL(camera_channel);

        String str_sql_member = "create table if not exists member ("
                + "memberNo integer " + "  ,"
                + "name text ,"
                + "height integer ,"
                + "birthYear integer ,"
                + "birthMonth integer ,"
                + "birthDay integer ,"
                + "imgNo integer,"
                + " role integer,"
                + "gatewayId text,"
                + "sex integer"
                + ");";
        db.execSQL(str_sql_member);

        // The table and two of its columns are spelled booldPressure, booldHigh and booldLow,
        // while the key column is bloodPressureNo. SQL against this table must use each spelling
        // exactly as written.
        String str_sql_21 = "create table if not exists booldPressure ("
                + "bloodPressureNo integer " + "  ,"
                + "memberNo integer ,"
                + "booldHigh integer ,"
                + "booldLow integer ,"
                + "pulse integer ,"
                + "gatewayId text"
                + ",time long"
                + " );";

        db.execSQL(str_sql_21);
        String str_sql_22 = "create table if not exists weightRecord ("
                + "weightNo integer" + ","
                + "memberNo integer ,"
                + "weightData integer ,"
                + "gatewayId text"
                + ",time long"
                + " );";

        db.execSQL(str_sql_22);

        // alarmTime and alarmRepeat are plain text, so their format is set entirely by the code
        // that writes and parses them.
        String str_sql_23 = "create table if not exists healthremind ("
                + "id integer primary key autoincrement,"
                + "type integer ,"
                + "sports text ,"
                + "name text ,"
                + "alarmTime text ,"
                + "gatewayId text"
                + ",alarmRepeat text"
                + " );";
        db.execSQL(str_sql_23);

        // 健康提醒 (HealthtixingDao): the reminder of HealthHintyundongDetail
        String str_sql_23_hint = "create table if not exists healthhint ("
                + "type integer ,"
                + "sports text ,"
                + "name text ,"
                + "year integer, month integer, day integer,"
                + "hour integer, minute integer, second integer,"
                + "week integer"
                + " );";
        // Unlike the tables around it, healthhint has no gatewayId column and no id or numbered
        // key column. Its rows are not separated per gateway and can be told apart only by their
        // content.
        db.execSQL(str_sql_23_hint);

        // 临时存放体重血压的表
        String str_sql_24 = "create table if not exists weightAndPressureTempData("
                + "id integer primary key autoincrement, "
                + "operTime long,"
                + "deviceNo integer, "
                + " weight integer, "
                + " booldHigh integer, "
                + " booldLow integer, "
                + "type integer, "
                + "gatewayId text,"
                + "pulse integer "
                + ");";
        db.execSQL(str_sql_24);

        // 存放程序配置信息
        String str_sql_25 = "create table if not exists settings("
                + "id integer primary key autoincrement, "
                + "gatewayId text,"
                + "isStartRoot integer, "
                + "isRunningExit integer,"
                + "isAlarmVoice integer,"
                + "isVibrate integer,"
                + "isnotification integer,"
                + "isspread integer"
                + ");";
        // Each option is its own integer flag column. gatewayId has no unique constraint, so
        // nothing stops several settings rows from existing for one gateway.
        db.execSQL(str_sql_25);

        // 存放场景通知信息
        String str_sql_26 = "create table if not exists scenenotification("
                + "id integer primary key autoincrement, "
                + "gatewayId text,"
                + "sceneNo integer"
                + ");";
        db.execSQL(str_sql_26);

        // 存放健康设备的信息
        String str_sql_27 = "create table if not exists healthDevices ("
                + "deviceNo , "
                + "deviceName text , "
                + "extAddr text , "
                + "gatewayId text, "
                + "deviceType integer );";

        // deviceNo in healthDevices is declared with no type, so it has no affinity and keeps
        // whatever storage class each insert supplies. For example, the integer 1 and the text '1'
        // then compare as different values.
        db.execSQL(str_sql_27);

        // userHealthRecord matches, column for column and in the same order, the table of that
        // name that SdCardDBHelper creates.
        String str_sql_28 = "create table if not exists userHealthRecord ( " +
                "id integer primary key autoincrement, " +
                " memberNo integer , " +
                "type integer , " +
                "weight integer, " +
                " booldHigh integer, " +
                " booldLow integer, " +
                "pulse integer, " +
                " operTime long, " +
                "operTimeShow text, " +
                "gatewayId text, " +
                "isAuto integer, " +
                "historyTime long);";
        db.execSQL(str_sql_28);

        // sensorArmStatus is keyed by the device's extAddr text rather than a deviceInfoNo, with
        // armStatus as an integer.
        String str_sql_29 = "create table if not exists sensorArmStatus ( " +
                "sensorArmStatusNo integer   , " +
                "extAddr text , " +
                "gatewayId text, " +
                "armStatus integer );";
        db.execSQL(str_sql_29);
        
        String str_sql_30 = "create table if not exists clicktimestable ( " +
        		"deviceInfoNo integer  , " +
        		"gatewayId text , " +
        		"clicktimes integer );";
        db.execSQL(str_sql_30);
    }

    /**
     * Does nothing but log. An existing file keeps its current tables, and a table that is in
     * onCreate but missing from an older file is not added here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade()-数据库升级");
    }

    /**
     * 实例化只读数据库
     *
     * @return SQLiteDatabase
     */
    public SQLiteDatabase getR11eadDb() {
        // 重连机制
        SQLiteDatabase db = null;
        // Makes up to three attempts and sleeps 200 ms after each failure, including the third. A
        // database that never opens therefore costs about 600 ms before null is returned, so
        // callers must check the result for null.
        int connectTimes = 3;
        for (int i = 0; i < connectTimes; i++) {
            try {
                db = this.getReadableDatabase();
                // Leaves the loop on the first successful open, so the remaining attempts are
                // skipped.
                break;
            } catch (Exception e) {
                // An interrupt during the pause only ends that pause early; the loop then goes on
                // to its next attempt.
                try {
                    // 休眠200毫秒再尝试
                    Thread.sleep(200);
                } catch (InterruptedException inte) {
                }
                e.printStackTrace();
            }
        }
        return db;
    }

    /**
     * 实例化可写数据库
     *
     * @return SQLiteDatabase
     */
    public SQLiteDatabase getWriteDb() {
        // 重连机制
        SQLiteDatabase db = null;
        // Uses the same three-attempt, 200 ms retry as getR11eadDb, but calls getWritableDatabase.
        // A null result means all three calls threw.
        int connectTimes = 3;
        for (int i = 0; i < connectTimes; i++) {
            try {
                db = this.getWritableDatabase();
                break;
            } catch (Exception e) {
                try {
                    // 休眠200毫秒再尝试
                    Thread.sleep(200);
                } catch (InterruptedException inte) {
                }
                e.printStackTrace();
            }
        }
        return db;
    }
}
