/*
 * Stores gateway records in the SQLite table "gateway", reads them back as Gateway objects, and
 * deletes the rows other tables hold for a gateway id. Every method takes DBHelder.LOCK, opens the
 * database through the helper, runs one statement, one query or one transaction, and closes the
 * database on the way out. Writers build ContentValues either from a Gateway or from plain
 * parameters; the UDP password goes through AESutil.Encode2str on the way in and
 * AESutil.Decode2str on the way out, and a null or empty password is kept as an empty string. Rows
 * are matched by udpGatewayId, userName or gatewayNo, and several setters have no where clause, so
 * they rewrite every row. The last-login flow expects updLastLoginFlag() to clear lastLoginFlag on
 * all rows before updLastLoginFlag(Gateway) sets it on one row, which selLastLoginUser then reads.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.db.DBHelder;

import com.by88990.microsmart.util.AESutil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: GatewayDao <br>
 * @Description: 网关数据库访问.<br>
 */
public class GatewayDao
{

    /**
     * Helper for this instance; each method fetches a database from it and closes that database
     * before returning, so no connection is kept between calls.
     */
    private DBHelder helper;
    /**
     * Tag given to Log for most messages in this class; a few log calls in selLastLoginUser use
     * their own tag instead.
     */
    private String TAG = "GatewayDao";

    /**
     * Builds a new DBHelder from the given context, so each GatewayDao has its own helper. The
     * lock the methods take is reached through the DBHelder class rather than the helper, so it is
     * shared by every GatewayDao instance.
     */
    public GatewayDao(Context context)
    {
        super();
        this.helper = new DBHelder(context);
    }

    /**
     * 修改Zigbee组网持续时间
     *
     * @param zigbeeDuration
     * @return
     * @throws IOException
     */
    public int updZigbeeDurationByGatewayNo(int zigbeeDuration) throws IOException
    {
        // Holding DBHelder.LOCK across the open, update and close keeps any other code that takes
        // the same lock from opening or closing the database partway through this call. The method
        // has no try block, so an exception from getWritableDatabase or update leaves the method
        // and reaches the caller before the status mapping.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("zigbeeDuration", Integer.valueOf(zigbeeDuration));

            // A null where clause targets every row in gateway, and update returns how many rows
            // it changed, so zero here means the table holds no rows.
            int i = db.update("gateway", cv, null, null);

            // Maps the row count to a status code: any positive count gives 0 and zero gives 1.
            // For example, three stored gateways return 0 and an empty table returns 1.
            if (i <= 0)
            {
                Log.e(TAG, "updZigbeeDurationByGatewayNo()," + "组网持续时间修改失败");
                i = 1;
            }
            else
            {
                Log.i(TAG, "updZigbeeDurationByGatewayNo()," + "组网持续时间修改成功");
                i = 0;
            }
            if (db != null)
            {
                db.close();
            }
            return i;
        }

    }

    /**
     * Blanks the saved login password and sets iRemember and iAutoLogin to 0 on every row whose
     * userName equals the argument. When no row matches, nothing changes and only an error is
     * logged. Exceptions are printed and swallowed, and finally closes the database whether or not
     * update ran, so the caller gets no sign of success or failure.
     */
    public void updTcppiRiA(String userName)
    {
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            try
            {
                db = helper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("password", "");
                cv.put("iRemember", 0);
                cv.put("iAutoLogin", 0);

                String whereClause = "userName=?";
                // The user name is bound as a parameter to the placeholder in userName=?, so its
                // characters never become part of the SQL text.
                String[] whereArgs = {userName};
                Log.d(TAG, "更新网关信息");
                int operationCode = db.update("gateway", cv, whereClause, whereArgs);
                if (operationCode <= 0)
                {
                    Log.e(TAG, "updGateway()," + "网关更新失败");
                }
                else
                {
                    Log.i(TAG, "updGateway()," + "网关更新成功");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
        }
    }

    /**
     * 通过用户名修改网关GatewayId
     *
     * @param userName
     * @param gatewayID
     */
    public void updGatewayId(String userName, String gatewayID)
    {
        // Sets udpGatewayId on each row whose userName matches. If several rows share that
        // userName, all of them receive the same id, and lookups by udpGatewayId then return
        // whichever of those rows SQLite yields first.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            try
            {
                db = helper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("udpGatewayId", gatewayID);

                String whereClause = "userName=?";
                String[] whereArgs = {userName};
                Log.d(TAG, "更新网关信息");
                int operationCode = db.update("gateway", cv, whereClause, whereArgs);
                if (operationCode <= 0)
                {
                    Log.e(TAG, "updGateway()," + "网关更新失败");
                }
                else
                {
                    Log.i(TAG, "updGateway()," + "网关更新成功");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
        }
    }

    /**
     * 修改GatewayId的密码
     *
     * @param pwd
     * @param udpGatewayId
     */
    public void updGatewayPwd(String pwd, String udpGatewayId)
    {
        // Replaces only the stored UDP password of the row or rows whose udpGatewayId matches;
        // every other column keeps its value. Exceptions, including any thrown by AESutil, are
        // printed and swallowed.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            try
            {
                db = helper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                String udpPassword = "";

                // A null or empty pwd is stored as an empty string without encoding. The readers
                // below skip decoding when the stored value is empty, so an empty password is read
                // back as empty.
                if (pwd != null && !"".equals(pwd))
                {
                    udpPassword = AESutil.Encode2str(pwd, "");
                }

                cv.put("udpPassword", udpPassword);

                String whereClause = "udpGatewayId=?";
                String[] whereArgs = {udpGatewayId};
                Log.d(TAG, "更新网关信息");
                int operationCode = db.update("gateway", cv, whereClause, whereArgs);
                if (operationCode <= 0)
                {
                    Log.e(TAG, "updGateway()," + "网关更新失败");
                }
                else
                {
                    Log.i(TAG, "updGateway()," + "网关更新成功");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
        }
    }

    /**
     * 修改Zigbee
     *
     * @param zigbeeFlag
     * @return
     * @throws IOException
     */
    public int updZigbeeFlag(int zigbeeFlag) throws IOException
    {
        // Works the same way as updZigbeeDurationByGatewayNo but writes zigbeeFlag on every row.
        // It returns 0 when any row changed and 1 for an empty table, and database exceptions
        // propagate to the caller.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("zigbeeFlag", Integer.valueOf(zigbeeFlag));

            int i = db.update("gateway", cv, null, null);

            if (i <= 0)
            {
                Log.e(TAG, "updZigbeeFlag()," + "组网持续时间修改失败");
                i = 1;
            }
            else
            {
                Log.i(TAG, "updZigbeeFlag()," + "组网持续时间修改成功");
                i = 0;
            }
            if (db != null)
            {
                db.close();
            }
            return i;
        }

    }

    /**
     * 修改是否上次登录过该网关
     *
     * @return
     */
    public int updLastLoginFlag()
    {
        // Sets lastLoginFlag to 0 on every row, so that a following updLastLoginFlag(Gateway)
        // leaves exactly one row flagged for selLastLoginUser to find.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            // Starts at -1 and keeps that value only when getWritableDatabase or update throws,
            // which lets a caller tell an error (-1) apart from an empty table (1) and from
            // success (0).
            int flag = -1;
            try
            {
                db = helper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("lastLoginFlag", Integer.valueOf(0));

                int i = db.update("gateway", cv, null, null);

                if (i <= 0)
                {
                    Log.e(TAG, "updLastLoginFlag()," + "最后登录标志修改失败");
                    flag = 1;
                }
                else
                {
                    Log.i(TAG, "updLastLoginFlag()," + "最后登录标志修改成功");
                    flag = 0;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
            return flag;
        }
    }

    /**
     * 将查询网关
     *
     * @return 标志-1：异常
     */
    public int updQueryAllGatewayFlag()
    {
        // Sets queryAllGatewayFlag to 0 on every row, with the same status codes as
        // updLastLoginFlag(): 0 when any row changed, 1 for an empty table, and -1 when an
        // exception was caught before the count was mapped.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            int flag = -1;
            try
            {
                db = helper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("queryAllGatewayFlag", Integer.valueOf(0));

                int i = db.update("gateway", cv, null, null);

                if (i <= 0)
                {
                    Log.e(TAG, "updQueryAllGatewayFlag()-修改失败");
                    flag = 1;
                }
                else
                {
                    Log.i(TAG, "updQueryAllGatewayFlag()-修改成功");
                    flag = 0;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
            return flag;
        }
    }

    /**
     * 更新用户的最后登录使用设备信息
     *
     * @param gateway
     */
    public void updLastLoginFlag(Gateway gateway)
    {
        // Writes every field of the gateway onto the row with the same udpGatewayId and forces
        // lastLoginFlag to 1. queryAllGatewayFlag is not put, so that column keeps its stored
        // value. If no row has this udpGatewayId, update changes nothing and no row is inserted,
        // and the count is not checked.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            try
            {

                db = helper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                // A null gateway throws NullPointerException here, after the database is open.
                // Only SQLException is caught below, so that exception reaches the caller once
                // finally has closed the database.
                cv.put("gatewayNo", gateway.getGatewayNo());
                cv.put("versionID", gateway.getVersionID());
                cv.put("hardwVersion", gateway.getHardwareVersion());
                cv.put("softwareVersion", gateway.getSoftwareVersion());
                cv.put("staticServerPort", Integer.valueOf(gateway.getStaticServerPort()));
                cv.put("staticServerIP", gateway.getStaticServerIP());
                cv.put("domainServerPort", Integer.valueOf(gateway.getDomainServerPort()));
                cv.put("domainName", gateway.getDomainName());
                cv.put("localStaticIP", gateway.getLocalStaticIP());
                cv.put("localGateway", gateway.getLocalGateway());
                cv.put("localNetMask", gateway.getLocalNetMask());
                cv.put("DHCPmode", Integer.valueOf(gateway.getDHCPmode()));
                cv.put("userName", gateway.getUserName());
                cv.put("password", gateway.getPassword());
                cv.put("model", gateway.getModel());
                cv.put("myName", gateway.getMyName());
                cv.put("udpGatewayId", gateway.getUdpGatewayId());
                // The stored UDP password stays empty unless the gateway carries a non-empty one,
                // in which case the encoded form is saved; readers decode it only when the stored
                // value is non-empty.
                String udpPassword = "";

                if (gateway.getUdpPassword() != null && !"".equals(gateway.getUdpPassword()))
                {
                    udpPassword = AESutil.Encode2str(gateway.getUdpPassword(), "");
                }

                cv.put("udpPassword", udpPassword);
                cv.put("udpIp", gateway.getUdpIp());
                cv.put("udpPort", gateway.getUdpPort());
                cv.put("iRemember", gateway.getiRemember());
                cv.put("iAutoLogin", gateway.getiAutoLogin());
                cv.put("zigbeeNetTime", Long.valueOf(gateway.getZigbeeNetTime()));
                // Fixed at 1 regardless of gateway.getLastLoginFlag(), so the value in the
                // caller's object does not decide which row counts as the last login.
                cv.put("lastLoginFlag", 1);
                cv.put("time", gateway.getTime());
                // udpGatewayId is both written and used as the match key, so this call can refresh
                // a gateway's row but cannot move it to a different id.
                String whereClause = "udpGatewayId=?";
                String[] whereArgs = {gateway.getUdpGatewayId()};
                db.update("gateway", cv, whereClause, whereArgs);
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
        }
    }

    /**
     * 按用户名更新用户的最后登录使用设备信息
     *
     * @param gateway
     */
    public void updTcpLastLoginFlag(Gateway gateway)
    {
        // Writes the same set of fields as updLastLoginFlag(Gateway) but chooses rows by userName.
        // Every row holding that userName therefore receives these values, including the same
        // udpGatewayId and a lastLoginFlag of 1.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            try
            {

                db = helper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("gatewayNo", gateway.getGatewayNo());
                cv.put("versionID", gateway.getVersionID());
                cv.put("hardwVersion", gateway.getHardwareVersion());
                cv.put("softwareVersion", gateway.getSoftwareVersion());
                cv.put("staticServerPort", Integer.valueOf(gateway.getStaticServerPort()));
                cv.put("staticServerIP", gateway.getStaticServerIP());
                cv.put("domainServerPort", Integer.valueOf(gateway.getDomainServerPort()));
                cv.put("domainName", gateway.getDomainName());
                cv.put("localStaticIP", gateway.getLocalStaticIP());
                cv.put("localGateway", gateway.getLocalGateway());
                cv.put("localNetMask", gateway.getLocalNetMask());
                cv.put("DHCPmode", Integer.valueOf(gateway.getDHCPmode()));
                cv.put("userName", gateway.getUserName());
                cv.put("password", gateway.getPassword());
                cv.put("model", gateway.getModel());
                cv.put("myName", gateway.getMyName());
                cv.put("udpGatewayId", gateway.getUdpGatewayId());
                String udpPassword = "";

                if (gateway.getUdpPassword() != null && !"".equals(gateway.getUdpPassword()))
                {
                    udpPassword = AESutil.Encode2str(gateway.getUdpPassword(), "");
                }

                cv.put("udpPassword", udpPassword);
                cv.put("udpIp", gateway.getUdpIp());
                cv.put("udpPort", gateway.getUdpPort());
                cv.put("iRemember", gateway.getiRemember());
                cv.put("iAutoLogin", gateway.getiAutoLogin());
                cv.put("zigbeeNetTime", Long.valueOf(gateway.getZigbeeNetTime()));
                cv.put("lastLoginFlag", 1);
                cv.put("time", gateway.getTime());
                // Because every matched row is also given gateway.getUdpGatewayId(), two rows
                // sharing a userName end up with the same udpGatewayId after this update.
                String whereClause = "userName=?";
                String[] whereArgs = {gateway.getUserName()};
                db.update("gateway", cv, whereClause, whereArgs);
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
        }
    }

    /**
     * Writes serverPort and serverIP on every row, since there is no where clause. It returns 0
     * when any row changed and 1 when the table is empty, and database exceptions propagate to the
     * caller.
     */
    public int updServerPortAndServerIP(int serverPort, String serverIP) throws IOException
    {
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("serverPort", Integer.valueOf(serverPort));
            cv.put("serverIP", serverIP);

            int i = db.update("gateway", cv, null, null);

            if (i <= 0)
            {
                Log.e(TAG, "updServerPortAndServerIP()," + "服务器IP修改失败");
                i = 1;
            }
            else
            {
                Log.i(TAG, "updServerPortAndServerIP()," + "服务器IP修改成功");
                i = 0;
            }
            if (db != null)
            {
                db.close();
            }
            return i;
        }

    }

    /**
     * Writes domainPort and serverDomain on every row. The status mapping is the same as in the
     * other bulk setters: a positive row count gives 0 and zero rows give 1.
     */
    public int updDomainPortAndServerDomain(int domainPort, String serverDomain)
            throws IOException
    {
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("domainPort", Integer.valueOf(domainPort));
            cv.put("serverDomain", serverDomain);

            int i = db.update("gateway", cv, null, null);

            if (i <= 0)
            {
                Log.e(TAG, "updDomainPortAndServerDomain()," + "服务器IP修改失败");
                i = 1;
            }
            else
            {
                Log.i(TAG, "updDomainPortAndServerDomain()," + "服务器IP修改成功");
                i = 0;
            }
            if (db != null)
            {
                db.close();
            }
            return i;
        }

    }

    /**
     * Overwrites the login password column on every row with the value exactly as given. Unlike
     * udpPassword, this value is not passed through AESutil. The return is 0 when any row changed
     * and 1 for an empty table.
     */
    public int updPassword(String password) throws IOException
    {
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("password", password);

            int i = db.update("gateway", cv, null, null);

            if (i <= 0)
            {
                Log.e(TAG, "updDomainPortAndServerDomain()," + "服务器IP修改失败");
                i = 1;
            }
            else
            {
                Log.i(TAG, "updDomainPortAndServerDomain()," + "服务器IP修改成功");
                i = 0;
            }
            if (db != null)
            {
                db.close();
            }
            return i;
        }

    }

    /**
     * Writes the localIP, localGateway and localMask columns on every row. The Gateway-based
     * writers store their local address and mask under localStaticIP and localNetMask instead, and
     * share only localGateway with this method.
     */
    public int updLocalIP(String localIP, String localGateway, String localMask) throws IOException
    {
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("localIP", localIP);
            cv.put("localGateway", localGateway);
            cv.put("localMask", localMask);

            int i = db.update("gateway", cv, null, null);

            if (i <= 0)
            {
                Log.e(TAG, "updLocalIP()," + "网关固定IP修改失败");
                i = 1;
            }
            else
            {
                Log.i(TAG, "updLocalIP()," + "网关固定IP修改成功");
                i = 0;
            }
            if (db != null)
            {
                db.close();
            }
            return i;
        }

    }

    /**
     * Stores the given value in the netType column on every row, returning 0 when any row changed
     * and 1 for an empty table; database exceptions reach the caller.
     */
    public int updNetWork(int netWork) throws IOException
    {
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("netType", Integer.valueOf(netWork));

            int i = db.update("gateway", cv, null, null);

            if (i <= 0)
            {
                Log.e(TAG, "updNetWork()," + "网关的网络模式修改失败");
                i = 1;
            }
            else
            {
                Log.i(TAG, "updNetWork()," + "网关的网络模式修改成功");
                i = 0;
            }
            if (db != null)
            {
                db.close();
            }
            return i;
        }

    }

    /**
     * 修改网关信息
     *
     * @param hardwVersion
     * @param softwareVersion
     * @param zigbeeFlag
     * @param netType
     * @param localIP
     * @param localGateway
     * @param localMask
     * @param serverPort
     * @param serverIP
     * @param domainPort
     * @param serverDomain
     * @return
     * @throws IOException
     */
    public int updGateway(String hardwVersion, String softwareVersion, int zigbeeFlag, int netType,
                          String localIP, String localGateway, String localMask, int serverPort,
                          String serverIP, int domainPort, String serverDomain) throws IOException
    {
        // Writes the eleven given version, Zigbee, network and server values on every row in one
        // update. No row is matched by id or user, so all stored gateways receive the same values.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("hardwVersion", hardwVersion);
            cv.put("softwareVersion", softwareVersion);
            cv.put("zigbeeFlag", Integer.valueOf(zigbeeFlag));
            cv.put("netType", Integer.valueOf(netType));
            cv.put("localIP", localIP);
            cv.put("localGateway", localGateway);
            cv.put("localMask", localMask);
            cv.put("serverPort", Integer.valueOf(serverPort));
            cv.put("serverIP", serverIP);
            cv.put("domainPort", Integer.valueOf(domainPort));
            cv.put("serverDomain", serverDomain);

            // A null where clause changes all rows; as in the single-field setters, a positive
            // count is reported as 0 and an empty table as 1.
            int i = db.update("gateway", cv, null, null);

            if (i <= 0)
            {
                Log.e(TAG, "updGateway()," + "网关更新失败");
                i = 1;
            }
            else
            {
                Log.i(TAG, "updGateway()," + "网关更新成功");
                i = 0;
            }
            if (db != null)
            {
                db.close();
            }
            return i;
        }
    }

    /**
     * 修改网关信息
     *
     * @param gateway 网关对象
     * @return
     */
    public int updGateway(Gateway gateway)
    {
        // Rewrites the whole row matched by udpGatewayId, taking lastLoginFlag and
        // queryAllGatewayFlag from the object rather than fixing them. It returns 0 when at least
        // one row changed and 1 when no row matched.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            // Starts at 1, so a caught exception is reported exactly like an unmatched
            // udpGatewayId; the caller cannot tell the two apart.
            int flag = 1;
            try
            {
                db = helper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("gatewayNo", gateway.getGatewayNo());
                cv.put("versionID", gateway.getVersionID());
                cv.put("hardwVersion", gateway.getHardwareVersion());
                cv.put("softwareVersion", gateway.getSoftwareVersion());
                cv.put("staticServerPort", gateway.getStaticServerPort());
                cv.put("staticServerIP", gateway.getStaticServerIP());
                cv.put("domainServerPort", gateway.getDomainServerPort());
                cv.put("domainName", gateway.getDomainName());
                cv.put("localStaticIP", gateway.getLocalStaticIP());
                cv.put("localGateway", gateway.getLocalGateway());
                cv.put("localNetMask", gateway.getLocalNetMask());
                cv.put("DHCPmode", gateway.getDHCPmode());
                cv.put("userName", gateway.getUserName());
                cv.put("password", gateway.getPassword());
                cv.put("model", gateway.getModel());
                cv.put("myName", gateway.getMyName());
                cv.put("udpGatewayId", gateway.getUdpGatewayId());
                // The encoding step is the same as in the other writers: empty or null stays an
                // empty string, and anything else is stored encoded.
                String udpPassword = "";

                if (gateway.getUdpPassword() != null && !"".equals(gateway.getUdpPassword()))
                {
                    udpPassword = AESutil.Encode2str(gateway.getUdpPassword(), "");
                }

                cv.put("udpPassword", udpPassword);
                cv.put("udpIp", gateway.getUdpIp());
                cv.put("udpPort", gateway.getUdpPort());
                cv.put("iRemember", gateway.getiRemember());
                cv.put("iAutoLogin", gateway.getiAutoLogin());
                cv.put("zigbeeNetTime", Long.valueOf(gateway.getZigbeeNetTime()));
                cv.put("lastLoginFlag", gateway.getLastLoginFlag());
                cv.put("time", gateway.getTime());
                cv.put("queryAllGatewayFlag", gateway.getQueryAllGatewayFlag());
                String whereClause = "udpGatewayId=?";
                String[] whereArgs = {gateway.getUdpGatewayId()};
                Log.d(TAG, "更新网关信息");
                int operationCode = db.update("gateway", cv, whereClause, whereArgs);
                if (operationCode <= 0)
                {
                    flag = 1;
                    Log.e(TAG, "updGateway()," + "网关更新失败");
                }
                else
                {
                    flag = 0;
                    Log.i(TAG, "updGateway()," + "网关更新成功");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }

            return flag;
        }

    }

    /**
     * 添加网关信息
     *
     * @param gateway 网关对象
     * @return
     */
    public int insGateway(Gateway gateway)
    {
        // Inserts one row holding every field of the gateway, including both flags from the
        // object. It does not check for an existing row with the same udpGatewayId first;
        // insGateways is the method that does that check.
        synchronized (DBHelder.LOCK)
        {
            // Starts at 1, so an exception caught before the insert result is checked returns
            // failure.
            int flag = 1;
            SQLiteDatabase db = null;
            try
            {
                db = helper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("gatewayNo", gateway.getGatewayNo());
                cv.put("versionID", gateway.getVersionID());
                cv.put("hardwVersion", gateway.getHardwareVersion());
                cv.put("softwareVersion", gateway.getSoftwareVersion());
                cv.put("staticServerPort", gateway.getStaticServerPort());
                cv.put("staticServerIP", gateway.getStaticServerIP());
                cv.put("domainServerPort", gateway.getDomainServerPort());
                cv.put("domainName", gateway.getDomainName());
                cv.put("localStaticIP", gateway.getLocalStaticIP());
                cv.put("localGateway", gateway.getLocalGateway());
                cv.put("localNetMask", gateway.getLocalNetMask());
                cv.put("DHCPmode", gateway.getDHCPmode());
                cv.put("userName", gateway.getUserName());
                cv.put("password", gateway.getPassword());
                cv.put("model", gateway.getModel());
                cv.put("myName", gateway.getMyName());
                cv.put("udpGatewayId", gateway.getUdpGatewayId());
                String udpPassword = "";

                if (gateway.getUdpPassword() != null && !"".equals(gateway.getUdpPassword()))
                {
                    udpPassword = AESutil.Encode2str(gateway.getUdpPassword(), "");
                }

                cv.put("udpPassword", udpPassword);
                cv.put("udpIp", gateway.getUdpIp());
                cv.put("udpPort", gateway.getUdpPort());
                cv.put("iRemember", gateway.getiRemember());
                cv.put("iAutoLogin", gateway.getiAutoLogin());
                cv.put("zigbeeNetTime", Long.valueOf(gateway.getZigbeeNetTime()));
                cv.put("lastLoginFlag", gateway.getLastLoginFlag());
                cv.put("queryAllGatewayFlag", gateway.getQueryAllGatewayFlag());
                cv.put("time", gateway.getTime());
                // insert returns the new row id, or -1 when SQLite rejects the row, and the id is
                // narrowed to int before the sign test.
                int i = (int) db.insert("gateway", null, cv);

                // For example, a new row id of 7 returns 0, and a rejected row returns 1.
                if (i < 0)
                {
                    flag = 1;
                    // The gateway object is concatenated into the log line, so whatever its
                    // toString produces is written to the log on both outcomes.
                    Log.e(TAG, "insGateway()," + "添加网关信息失败" + "  gateway = " + gateway);
                }
                else
                {
                    flag = 0;
                    Log.i(TAG, "insGateway()," + "添加网关信息成功" + "  gateway = " + gateway);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
            return flag;
        }

    }

    /**
     * 判断网关信息是否已经存在,存在则更新,否则添加.
     *
     * @param gateways
     */
    public void insGateways(List<Gateway> gateways)
    {
        // Upserts the list inside one transaction. For each gateway it counts the rows that have
        // the same udpGatewayId, updates them when the count is positive and inserts a new row
        // otherwise. An empty list runs no statements and commits an empty transaction.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            try
            {
                db = helper.getWritableDatabase();
                // The transaction covers all the per-item queries, updates and inserts, so the
                // whole list is written in one commit.
                db.beginTransaction();
                // One ContentValues is reused for all gateways. Each pass puts the same set of
                // keys, so every value from the previous gateway is overwritten before the next
                // update or insert uses the object.
                ContentValues cv = new ContentValues();
                for (Gateway gateway : gateways)
                {
                    cv.put("gatewayNo", gateway.getGatewayNo());
                    cv.put("versionID", gateway.getVersionID());
                    cv.put("hardwVersion", gateway.getHardwareVersion());
                    cv.put("softwareVersion", gateway.getSoftwareVersion());
                    cv.put("staticServerPort", gateway.getStaticServerPort());
                    cv.put("staticServerIP", gateway.getStaticServerIP());
                    cv.put("domainServerPort", gateway.getDomainServerPort());
                    cv.put("domainName", gateway.getDomainName());
                    cv.put("localStaticIP", gateway.getLocalStaticIP());
                    cv.put("localGateway", gateway.getLocalGateway());
                    cv.put("localNetMask", gateway.getLocalNetMask());
                    cv.put("DHCPmode", gateway.getDHCPmode());
                    cv.put("userName", gateway.getUserName());
                    cv.put("password", gateway.getPassword());
                    cv.put("model", gateway.getModel());
                    cv.put("myName", gateway.getMyName());
                    String gatewayId = gateway.getUdpGatewayId();
                    cv.put("udpGatewayId", gatewayId);
                    String udpPassword = "";
                    if (gateway.getUdpPassword() != null && !"".equals(gateway.getUdpPassword()))
                    {
                        udpPassword = AESutil.Encode2str(gateway.getUdpPassword(), "");
                    }
                    cv.put("udpPassword", udpPassword);
                    cv.put("udpIp", gateway.getUdpIp());
                    cv.put("udpPort", gateway.getUdpPort());
                    cv.put("iRemember", gateway.getiRemember());
                    cv.put("iAutoLogin", gateway.getiAutoLogin());
                    cv.put("zigbeeNetTime", Long.valueOf(gateway.getZigbeeNetTime()));
                    // queryAllGatewayFlag is never put in this loop, so updated rows keep their
                    // stored value and inserted rows get the column's default.
                    cv.put("lastLoginFlag", gateway.getLastLoginFlag());
                    cv.put("time", gateway.getTime());

                    int rateNum = 0;
                    Cursor cursor = null;
                    try
                    {
                        // This query runs on the same connection inside the open transaction, so
                        // it sees rows inserted earlier in this loop. If the list holds the same
                        // udpGatewayId twice, the first entry inserts a row and the second entry
                        // updates it.
                        cursor = db.rawQuery("select * from gateway where udpGatewayId=?",
                                new String[]{gatewayId});
                        if (cursor != null)
                        {
                            rateNum = cursor.getCount();
                        }
                    }
                    catch (Exception e)
                    {
                        // 查询失败时按不存在处理
                    }
                    finally
                    {
                        if (cursor != null)
                        {
                            cursor.close();
                        }
                    }

                    // For example, with ids A and B in the list and only A already stored, A's row
                    // is updated in place and B gets a new row, both in the same commit.
                    if (rateNum > 0)
                    {
                        String whereClause = "udpGatewayId=?";
                        String[] whereArgs = {gatewayId};
                        Log.d(TAG, "更新网关信息");
                        db.update("gateway", cv, whereClause, whereArgs);
                        // Skips the insert below, so a gateway that already has a row never gets a
                        // second one from this method.
                        continue;
                    }

                    Log.d(TAG, "添加网关信息");
                    db.insert("gateway", null, cv);
                }
                // Reached only after every gateway has been written. Any exception in the loop
                // jumps past this line to the catch block.
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    // The transaction is marked successful only after the loop completes, so when
                    // an exception stops the loop, the gateways already written are rolled back.
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }

    /**
     * @return Gateway
     * @Title: selLastLoginUser
     * @Description: 查询最后登录的使用者. <br>
     */
    public Gateway selLastLoginUser()
    {
        // Returns the first row with lastLoginFlag=1 as a Gateway, or null when no row matches or
        // an exception is caught. The query has no ORDER BY, so if several rows carry the flag,
        // the row returned is whichever one SQLite yields first.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            Gateway gateway = null;
            try
            {
                db = helper.getWritableDatabase();
                // Relies on updLastLoginFlag() having cleared the flag on the other rows before
                // updLastLoginFlag(Gateway) set it on the current one.
                cursor = db.rawQuery("select * from gateway where lastLoginFlag=1", null);
                if (cursor == null || cursor.getCount() <= 0){
                    Log.e("log", "cursor.getcount()<=0");
                }
                if (cursor.getCount() > 0)
                {
                    Log.e("log", "cursor.getcount()>0");
                    gateway = new Gateway();
                    // Only the first matching row is read; any further flagged rows are ignored.
                    cursor.moveToFirst();
                    gateway.setGatewayNo(cursor.getInt(cursor.getColumnIndex("gatewayNo")));
                    gateway.setVersionID(cursor.getInt(cursor.getColumnIndex("versionID")));
                    gateway.setHardwareVersion(cursor.getInt(cursor.getColumnIndex("hardwVersion")));
                    gateway.setSoftwareVersion(cursor.getInt(cursor.getColumnIndex("softwareVersion")));
                    gateway.setStaticServerIP(cursor.getString(cursor.getColumnIndex("staticServerIP")));
                    gateway.setStaticServerPort(cursor.getInt(cursor.getColumnIndex("staticServerPort")));
                    gateway.setDomainName(cursor.getString(cursor.getColumnIndex("domainName")));
                    gateway.setDomainServerPort(cursor.getInt(cursor.getColumnIndex("domainServerPort")));
                    gateway.setLocalGateway(cursor.getString(cursor.getColumnIndex("localGateway")));
                    gateway.setLocalNetMask(cursor.getString(cursor.getColumnIndex("localNetMask")));
                    gateway.setLocalStaticIP(cursor.getString(cursor.getColumnIndex("localStaticIP")));
                    gateway.setDHCPmode(cursor.getInt(cursor.getColumnIndex("DHCPmode")));
                    gateway.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                    gateway.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    gateway.setModel(cursor.getString(cursor.getColumnIndex("model")));
                    gateway.setMyName(cursor.getString(cursor.getColumnIndex("myName")));
                    gateway.setUdpGatewayId(cursor.getString(cursor.getColumnIndex("udpGatewayId")));
                    gateway.setUdpIp(cursor.getString(cursor.getColumnIndex("udpIp")));
                    // The column holds the encoded form written by the insert and update methods,
                    // so it is decoded here and the plain value is returned to callers.
                    String udpPassword = cursor.getString(cursor.getColumnIndex("udpPassword"));
                    String de_udpPassword = "";

                    // Decoding is skipped when the stored value is null or empty, so a gateway
                    // saved without a password comes back with an empty string rather than null.
                    if (udpPassword != null && !"".equals(udpPassword))
                    {
                        de_udpPassword = AESutil.Decode2str(udpPassword, "");
                    }

                    gateway.setUdpPassword(de_udpPassword);
                    gateway.setUdpPort(cursor.getInt(cursor.getColumnIndex("udpPort")));
                    gateway.setiAutoLogin(cursor.getInt(cursor.getColumnIndex("iAutoLogin")));
                    gateway.setiRemember(cursor.getInt(cursor.getColumnIndex("iRemember")));
                    gateway.setZigbeeNetTime(cursor.getInt(cursor.getColumnIndex("zigbeeNetTime")));
                    gateway.setLastLoginFlag(cursor.getInt(cursor.getColumnIndex("lastLoginFlag")));
                    gateway.setQueryAllGatewayFlag(cursor.getInt(cursor
                            .getColumnIndex("queryAllGatewayFlag")));
                    gateway.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (db != null)
                {
                    db.close();
                }
            }
            return gateway;
        }

    }

    /**
     * Reads every row and keeps one Gateway for each distinct user name that is not blank, taking
     * the first row met for each name. Rows whose userName is null or only whitespace are dropped.
     */
    public List<Gateway> selAllTcpUser()
    {
        synchronized (DBHelder.LOCK)
        {
            List<Gateway> gateways = new ArrayList<Gateway>();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try
            {
                db = helper.getReadableDatabase();
                cursor = db.rawQuery("select * from gateway", null);
                // On an empty table the list is returned empty; otherwise the cursor is walked
                // from the first row until it passes the last.
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    // Used only as a set of user names already seen; both the key and the value
                    // are the user name.
                    Map<String, String> map = new HashMap<String, String>();
                    while (!cursor.isAfterLast())
                    {
                        Gateway gateway = new Gateway();
                        gateway.setGatewayNo(cursor.getInt(cursor.getColumnIndex("gatewayNo")));
                        gateway.setVersionID(cursor.getInt(cursor.getColumnIndex("versionID")));
                        gateway.setHardwareVersion(cursor.getInt(cursor.getColumnIndex("hardwVersion")));
                        gateway.setSoftwareVersion(cursor.getInt(cursor.getColumnIndex("softwareVersion")));
                        gateway.setStaticServerIP(cursor.getString(cursor.getColumnIndex("staticServerIP")));
                        gateway.setStaticServerPort(cursor.getInt(cursor.getColumnIndex("staticServerPort")));
                        gateway.setDomainName(cursor.getString(cursor.getColumnIndex("domainName")));
                        gateway.setDomainServerPort(cursor.getInt(cursor.getColumnIndex("domainServerPort")));
                        gateway.setLocalGateway(cursor.getString(cursor.getColumnIndex("localGateway")));
                        gateway.setLocalNetMask(cursor.getString(cursor.getColumnIndex("localNetMask")));
                        gateway.setLocalStaticIP(cursor.getString(cursor.getColumnIndex("localStaticIP")));
                        gateway.setDHCPmode(cursor.getInt(cursor.getColumnIndex("DHCPmode")));
                        String UserName = cursor.getString(cursor.getColumnIndex("userName"));
                        gateway.setUserName(UserName);
                        gateway.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                        gateway.setModel(cursor.getString(cursor.getColumnIndex("model")));
                        gateway.setMyName(cursor.getString(cursor.getColumnIndex("myName")));
                        gateway.setUdpGatewayId(cursor.getString(cursor.getColumnIndex("udpGatewayId")));
                        gateway.setUdpIp(cursor.getString(cursor.getColumnIndex("udpIp")));
                        String udpPassword = cursor.getString(cursor.getColumnIndex("udpPassword"));
                        String de_udpPassword = "";
                        if (udpPassword != null && !"".equals(udpPassword))
                        {
                            de_udpPassword = AESutil.Decode2str(udpPassword, "");
                        }
                        gateway.setUdpPassword(de_udpPassword);
                        gateway.setUdpPort(cursor.getInt(cursor.getColumnIndex("udpPort")));
                        gateway.setiAutoLogin(cursor.getInt(cursor.getColumnIndex("iAutoLogin")));
                        gateway.setiRemember(cursor.getInt(cursor.getColumnIndex("iRemember")));
                        gateway.setZigbeeNetTime(cursor.getInt(cursor.getColumnIndex("zigbeeNetTime")));
                        gateway.setLastLoginFlag(cursor.getInt(cursor.getColumnIndex("lastLoginFlag")));
                        gateway.setQueryAllGatewayFlag(cursor.getInt(cursor.getColumnIndex("queryAllGatewayFlag")));
                        gateway.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                        // For example, userName values "a", "a", "b" and three spaces give two
                        // entries: the first "a" row and the "b" row.
                        if (UserName != null && UserName.trim().length() > 0 && !map.containsKey(UserName))
                        {
                            map.put(UserName, UserName);
                            gateways.add(gateway);
                        }
                        cursor.moveToNext();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (db != null)
                {
                    db.close();
                }
            }
            return gateways;
        }

    }

    /**
     * 查询所有网关
     */
    public List<Gateway> selAllUser()
    {
        // Reads every row but returns only gateways that have both a non-empty udpGatewayId and a
        // non-empty decoded UDP password. myName is trimmed when it is not NULL.
        synchronized (DBHelder.LOCK)
        {
            List<Gateway> gateways = new ArrayList<Gateway>();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try
            {
                db = helper.getWritableDatabase();
                cursor = db.rawQuery("select * from gateway", null);
                // An empty result skips the loop and returns an empty list; a caught exception
                // also returns whatever was collected before it.
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        Gateway gateway = new Gateway();
                        gateway.setGatewayNo(cursor.getInt(cursor.getColumnIndex("gatewayNo")));
                        gateway.setVersionID(cursor.getInt(cursor.getColumnIndex("versionID")));
                        gateway.setHardwareVersion(cursor.getInt(cursor.getColumnIndex("hardwVersion")));
                        gateway.setSoftwareVersion(cursor.getInt(cursor.getColumnIndex("softwareVersion")));
                        gateway.setStaticServerIP(cursor.getString(cursor.getColumnIndex("staticServerIP")));
                        gateway.setStaticServerPort(cursor.getInt(cursor.getColumnIndex("staticServerPort")));
                        gateway.setDomainName(cursor.getString(cursor.getColumnIndex("domainName")));
                        gateway.setDomainServerPort(cursor.getInt(cursor.getColumnIndex("domainServerPort")));
                        gateway.setLocalGateway(cursor.getString(cursor.getColumnIndex("localGateway")));
                        gateway.setLocalNetMask(cursor.getString(cursor.getColumnIndex("localNetMask")));
                        gateway.setLocalStaticIP(cursor.getString(cursor.getColumnIndex("localStaticIP")));
                        gateway.setDHCPmode(cursor.getInt(cursor.getColumnIndex("DHCPmode")));
                        String UserName = cursor.getString(cursor.getColumnIndex("userName"));
                        gateway.setUserName(UserName);
                        gateway.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                        gateway.setModel(cursor.getString(cursor.getColumnIndex("model")));
                        // A NULL myName is kept as null; other values are trimmed.
                        String MyName = cursor.isNull(cursor.getColumnIndex("myName")) ? null : cursor.getString(cursor.getColumnIndex("myName")).trim();
                        gateway.setMyName(MyName);
                        String UdpGatewayId = cursor.getString(cursor.getColumnIndex("udpGatewayId"));
                        gateway.setUdpGatewayId(UdpGatewayId);
                        gateway.setUdpIp(cursor.getString(cursor.getColumnIndex("udpIp")));
                        String udpPassword = cursor.getString(cursor.getColumnIndex("udpPassword"));
                        String de_udpPassword = "";
                        // Decoding runs only for a non-empty stored value, so a row without a
                        // password leaves de_udpPassword empty, and the filter below then drops
                        // that row.
                        if (udpPassword != null && !"".equals(udpPassword))
                        {
                            de_udpPassword = AESutil.Decode2str(udpPassword, "");
                        }
                        gateway.setUdpPassword(de_udpPassword);
                        gateway.setUdpPort(cursor.getInt(cursor.getColumnIndex("udpPort")));
                        gateway.setiAutoLogin(cursor.getInt(cursor.getColumnIndex("iAutoLogin")));
                        gateway.setiRemember(cursor.getInt(cursor.getColumnIndex("iRemember")));
                        gateway.setZigbeeNetTime(cursor.getInt(cursor.getColumnIndex("zigbeeNetTime")));
                        gateway.setLastLoginFlag(cursor.getInt(cursor.getColumnIndex("lastLoginFlag")));
                        gateway.setQueryAllGatewayFlag(cursor.getInt(cursor.getColumnIndex("queryAllGatewayFlag")));
                        gateway.setTime(cursor.getLong(cursor.getColumnIndex("time")));

                        //只保留同时有网关ID和密码的网关
                        if (UdpGatewayId != null && UdpGatewayId.length() > 0 && de_udpPassword != null && de_udpPassword.length() > 0)
                        {
                            gateways.add(gateway);
                        }

                        // The cursor advances whether or not the row was kept, so filtered rows do
                        // not stop the walk.
                        cursor.moveToNext();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (db != null)
                {
                    db.close();
                }
            }
            return gateways;
        }

    }

    /**
     * 查询所有网关
     *
     * @return 所有网关集合
     */
    public List<Gateway> selAllGateways()
    {
        // Returns every row as a Gateway with no filtering, and myName exactly as stored without
        // trimming. An empty table or an exception on the first read gives an empty list.
        synchronized (DBHelder.LOCK)
        {
            List<Gateway> gateways = new ArrayList<Gateway>();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try
            {
                db = helper.getReadableDatabase();
                cursor = db.rawQuery("select * from gateway", null);
                // A new cursor starts before the first row, so moveToNext visits each row once and
                // returns false at once on an empty result; no count check is needed.
                while (cursor.moveToNext())
                {
                    Gateway gateway = new Gateway();
                    gateway.setGatewayNo(cursor.getInt(cursor.getColumnIndex("gatewayNo")));
                    gateway.setVersionID(cursor.getInt(cursor.getColumnIndex("versionID")));
                    gateway.setHardwareVersion(cursor.getInt(cursor.getColumnIndex("hardwVersion")));
                    gateway.setSoftwareVersion(cursor.getInt(cursor.getColumnIndex("softwareVersion")));
                    gateway.setStaticServerIP(cursor.getString(cursor.getColumnIndex("staticServerIP")));
                    gateway.setStaticServerPort(cursor.getInt(cursor.getColumnIndex("staticServerPort")));
                    gateway.setDomainName(cursor.getString(cursor.getColumnIndex("domainName")));
                    gateway.setDomainServerPort(cursor.getInt(cursor.getColumnIndex("domainServerPort")));
                    gateway.setLocalGateway(cursor.getString(cursor.getColumnIndex("localGateway")));
                    gateway.setLocalNetMask(cursor.getString(cursor.getColumnIndex("localNetMask")));
                    gateway.setLocalStaticIP(cursor.getString(cursor.getColumnIndex("localStaticIP")));
                    gateway.setDHCPmode(cursor.getInt(cursor.getColumnIndex("DHCPmode")));
                    String UserName = cursor.getString(cursor.getColumnIndex("userName"));
                    gateway.setUserName(UserName);
                    gateway.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    gateway.setModel(cursor.getString(cursor.getColumnIndex("model")));
                    String MyName = cursor.getString(cursor.getColumnIndex("myName"));
                    gateway.setMyName(MyName);
                    String UdpGatewayId = cursor.getString(cursor
                            .getColumnIndex("udpGatewayId"));
                    gateway.setUdpGatewayId(UdpGatewayId);
                    gateway.setUdpIp(cursor.getString(cursor.getColumnIndex("udpIp")));
                    String udpPassword = cursor.getString(cursor.getColumnIndex("udpPassword"));
                    String de_udpPassword = "";

                    if (udpPassword != null && !"".equals(udpPassword))
                    {
                        de_udpPassword = AESutil.Decode2str(udpPassword, "");
                    }

                    gateway.setUdpPassword(de_udpPassword);
                    gateway.setUdpPort(cursor.getInt(cursor.getColumnIndex("udpPort")));
                    gateway.setiAutoLogin(cursor.getInt(cursor.getColumnIndex("iAutoLogin")));
                    gateway.setiRemember(cursor.getInt(cursor.getColumnIndex("iRemember")));
                    gateway.setZigbeeNetTime(cursor.getInt(cursor.getColumnIndex("zigbeeNetTime")));
                    gateway.setLastLoginFlag(cursor.getInt(cursor.getColumnIndex("lastLoginFlag")));
                    gateway.setQueryAllGatewayFlag(cursor.getInt(cursor.getColumnIndex("queryAllGatewayFlag")));
                    gateway.setTime(cursor.getLong(cursor.getColumnIndex("time")));

                    gateways.add(gateway);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (db != null)
                {
                    db.close();
                }
            }
            return gateways;
        }

    }

    /**
     * 查询所有网关Map
     */
    public Map<String, Gateway> selAllGatewayMaps()
    {
        // Builds a map from udpGatewayId to Gateway covering every row. If two rows share an id,
        // the later row replaces the earlier one. HashMap accepts null, so all rows whose id is
        // NULL collapse into a single entry under the null key.
        synchronized (DBHelder.LOCK)
        {
            Map<String, Gateway> gatewayMaps = new HashMap<String, Gateway>();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try
            {
                db = helper.getReadableDatabase();
                cursor = db.rawQuery("select * from gateway", null);
                while (cursor.moveToNext())
                {
                    Gateway gateway = new Gateway();
                    gateway.setGatewayNo(cursor.getInt(cursor.getColumnIndex("gatewayNo")));
                    gateway.setVersionID(cursor.getInt(cursor.getColumnIndex("versionID")));
                    gateway.setHardwareVersion(cursor.getInt(cursor.getColumnIndex("hardwVersion")));
                    gateway.setSoftwareVersion(cursor.getInt(cursor.getColumnIndex("softwareVersion")));
                    gateway.setStaticServerIP(cursor.getString(cursor.getColumnIndex("staticServerIP")));
                    gateway.setStaticServerPort(cursor.getInt(cursor.getColumnIndex("staticServerPort")));
                    gateway.setDomainName(cursor.getString(cursor.getColumnIndex("domainName")));
                    gateway.setDomainServerPort(cursor.getInt(cursor.getColumnIndex("domainServerPort")));
                    gateway.setLocalGateway(cursor.getString(cursor.getColumnIndex("localGateway")));
                    gateway.setLocalNetMask(cursor.getString(cursor.getColumnIndex("localNetMask")));
                    gateway.setLocalStaticIP(cursor.getString(cursor.getColumnIndex("localStaticIP")));
                    gateway.setDHCPmode(cursor.getInt(cursor.getColumnIndex("DHCPmode")));
                    String UserName = cursor.getString(cursor.getColumnIndex("userName"));
                    gateway.setUserName(UserName);
                    gateway.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    gateway.setModel(cursor.getString(cursor.getColumnIndex("model")));
                    // A NULL myName is kept as null; other values are trimmed.
                    String MyName = cursor.isNull(cursor.getColumnIndex("myName")) ? null : cursor.getString(cursor.getColumnIndex("myName")).trim();
                    gateway.setMyName(MyName);
                    // This id is both stored on the gateway and used as the map key, so a lookup
                    // in the returned map uses the same id the row was saved under.
                    String UdpGatewayId = cursor.getString(cursor.getColumnIndex("udpGatewayId"));
                    gateway.setUdpGatewayId(UdpGatewayId);
                    gateway.setUdpIp(cursor.getString(cursor.getColumnIndex("udpIp")));
                    String udpPassword = cursor.getString(cursor.getColumnIndex("udpPassword"));
                    String de_udpPassword = "";

                    if (udpPassword != null && !"".equals(udpPassword))
                    {
                        de_udpPassword = AESutil.Decode2str(udpPassword, "");
                    }

                    gateway.setUdpPassword(de_udpPassword);
                    gateway.setUdpPort(cursor.getInt(cursor.getColumnIndex("udpPort")));
                    gateway.setiAutoLogin(cursor.getInt(cursor.getColumnIndex("iAutoLogin")));
                    gateway.setiRemember(cursor.getInt(cursor.getColumnIndex("iRemember")));
                    gateway.setZigbeeNetTime(cursor.getInt(cursor.getColumnIndex("zigbeeNetTime")));
                    gateway.setLastLoginFlag(cursor.getInt(cursor.getColumnIndex("lastLoginFlag")));
                    gateway.setQueryAllGatewayFlag(cursor.getInt(cursor.getColumnIndex("queryAllGatewayFlag")));
                    gateway.setTime(cursor.getLong(cursor.getColumnIndex("time")));

                    // put replaces any earlier entry with the same key. For example, two rows with
                    // id G1 leave only the second one in the map.
                    gatewayMaps.put(UdpGatewayId, gateway);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (db != null)
                {
                    db.close();
                }
            }
            return gatewayMaps;
        }

    }

    /**
     * @param gatewayId 网关的GatewayId
     * @return
     * @Title: selGatewayByGatewayId
     * @Description: 根据网关GatewayId查询网关。
     */
    public Gateway selGatewayByGatewayId(String gatewayId)
    {
        // Returns the first row whose udpGatewayId equals the argument, or null when nothing
        // matches or an exception is caught. A null column array in query selects all columns,
        // which the getColumnIndex calls below depend on.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            Gateway gateway = null;
            try
            {
                db = helper.getWritableDatabase();
                cursor = db.query("gateway", null, "udpGatewayId=?", new String[]{gatewayId}, null,
                        null, null);
                // Only the first matching row is mapped; any further rows with the same id are
                // ignored.
                if (cursor.getCount() > 0)
                {
                    gateway = new Gateway();
                    cursor.moveToFirst();

                    gateway.setGatewayNo(cursor.getInt(cursor.getColumnIndex("gatewayNo")));
                    gateway.setVersionID(cursor.getInt(cursor.getColumnIndex("versionID")));
                    gateway.setHardwareVersion(cursor.getInt(cursor.getColumnIndex("hardwVersion")));
                    gateway.setSoftwareVersion(cursor.getInt(cursor.getColumnIndex("softwareVersion")));
                    gateway.setStaticServerIP(cursor.getString(cursor.getColumnIndex("staticServerIP")));
                    gateway.setStaticServerPort(cursor.getInt(cursor.getColumnIndex("staticServerPort")));
                    gateway.setDomainName(cursor.getString(cursor.getColumnIndex("domainName")));
                    gateway.setDomainServerPort(cursor.getInt(cursor.getColumnIndex("domainServerPort")));
                    gateway.setLocalGateway(cursor.getString(cursor.getColumnIndex("localGateway")));
                    gateway.setLocalNetMask(cursor.getString(cursor.getColumnIndex("localNetMask")));
                    gateway.setLocalStaticIP(cursor.getString(cursor.getColumnIndex("localStaticIP")));
                    gateway.setDHCPmode(cursor.getInt(cursor.getColumnIndex("DHCPmode")));
                    gateway.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                    gateway.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    gateway.setModel(cursor.getString(cursor.getColumnIndex("model")));
                    gateway.setMyName(cursor.getString(cursor.getColumnIndex("myName")));
                    gateway.setUdpGatewayId(cursor.getString(cursor.getColumnIndex("udpGatewayId")));
                    gateway.setUdpIp(cursor.getString(cursor.getColumnIndex("udpIp")));
                    String udpPassword = cursor.getString(cursor.getColumnIndex("udpPassword"));
                    String de_udpPassword = "";

                    if (udpPassword != null && !"".equals(udpPassword))
                    {
                        // Decodes the stored password only when it is non-empty, in the same way
                        // as the other readers.
                        de_udpPassword = AESutil.Decode2str(udpPassword, "");
                    }

                    gateway.setUdpPassword(de_udpPassword);
                    gateway.setUdpPort(cursor.getInt(cursor.getColumnIndex("udpPort")));
                    gateway.setiAutoLogin(cursor.getInt(cursor.getColumnIndex("iAutoLogin")));
                    gateway.setiRemember(cursor.getInt(cursor.getColumnIndex("iRemember")));
                    gateway.setZigbeeNetTime(cursor.getInt(cursor.getColumnIndex("zigbeeNetTime")));
                    gateway.setLastLoginFlag(cursor.getInt(cursor.getColumnIndex("lastLoginFlag")));
                    gateway.setQueryAllGatewayFlag(cursor.getInt(cursor.getColumnIndex("queryAllGatewayFlag")));
                    gateway.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (db != null)
                {
                    db.close();
                }
            }
            return gateway;
        }

    }

    /**
     * @param userName
     * @return
     * @Title: selGatewayByUserName
     * @Description: 根据用户名查询网关。
     */
    public Gateway selGatewayByUserName(String userName)
    {
        // Works like selGatewayByGatewayId but matches on userName. If several rows share that
        // userName, only the first one SQLite returns is read.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            Gateway gateway = null;
            try
            {
                db = helper.getWritableDatabase();
                cursor = db.query("gateway", null, "userName=?", new String[]{userName}, null, null,
                        null);
                if (cursor.getCount() > 0)
                {
                    gateway = new Gateway();
                    cursor.moveToFirst();

                    gateway.setGatewayNo(cursor.getInt(cursor.getColumnIndex("gatewayNo")));
                    gateway.setVersionID(cursor.getInt(cursor.getColumnIndex("versionID")));
                    gateway.setHardwareVersion(cursor.getInt(cursor.getColumnIndex("hardwVersion")));
                    gateway.setSoftwareVersion(cursor.getInt(cursor.getColumnIndex("softwareVersion")));
                    gateway.setStaticServerIP(cursor.getString(cursor.getColumnIndex("staticServerIP")));
                    gateway.setStaticServerPort(cursor.getInt(cursor.getColumnIndex("staticServerPort")));
                    gateway.setDomainName(cursor.getString(cursor.getColumnIndex("domainName")));
                    gateway.setDomainServerPort(cursor.getInt(cursor.getColumnIndex("domainServerPort")));
                    gateway.setLocalGateway(cursor.getString(cursor.getColumnIndex("localGateway")));
                    gateway.setLocalNetMask(cursor.getString(cursor.getColumnIndex("localNetMask")));
                    gateway.setLocalStaticIP(cursor.getString(cursor.getColumnIndex("localStaticIP")));
                    gateway.setDHCPmode(cursor.getInt(cursor.getColumnIndex("DHCPmode")));
                    gateway.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                    gateway.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    gateway.setModel(cursor.getString(cursor.getColumnIndex("model")));
                    gateway.setMyName(cursor.getString(cursor.getColumnIndex("myName")));
                    gateway.setUdpGatewayId(cursor.getString(cursor.getColumnIndex("udpGatewayId")));
                    gateway.setUdpIp(cursor.getString(cursor.getColumnIndex("udpIp")));
                    String udpPassword = cursor.getString(cursor.getColumnIndex("udpPassword"));
                    String de_udpPassword = "";

                    if (udpPassword != null && !"".equals(udpPassword))
                    {
                        // An empty stored password is returned as an empty string, not null.
                        de_udpPassword = AESutil.Decode2str(udpPassword, "");
                    }

                    gateway.setUdpPassword(de_udpPassword);
                    gateway.setUdpPort(cursor.getInt(cursor.getColumnIndex("udpPort")));
                    gateway.setiAutoLogin(cursor.getInt(cursor.getColumnIndex("iAutoLogin")));
                    gateway.setiRemember(cursor.getInt(cursor.getColumnIndex("iRemember")));
                    gateway.setZigbeeNetTime(cursor.getInt(cursor.getColumnIndex("zigbeeNetTime")));
                    gateway.setLastLoginFlag(cursor.getInt(cursor.getColumnIndex("lastLoginFlag")));
                    gateway.setQueryAllGatewayFlag(cursor.getInt(cursor.getColumnIndex("queryAllGatewayFlag")));
                    gateway.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (db != null)
                {
                    db.close();
                }
            }
            return gateway;
        }

    }

    /**
     * @param gatewayNo
     * @Title: delTcpUser
     * @Description: 删除指定编号的网关记录
     */
    public void delTcpUser(int gatewayNo)
    {
        // Deletes the gateway rows with this gatewayNo and touches no other table. Rows in the
        // related tables keyed by gatewayId are left in place, unlike in delUdpGateWay(String).
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            try
            {
                db = helper.getWritableDatabase();
                // The number is bound through the args array rather than concatenated into the SQL
                // string.
                db.execSQL("delete from gateway where gatewayNo = ?", new Object[]{gatewayNo});
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
        }
    }

    /**
     * 删除网关相关信息.
     *
     * @param gatewayId
     */
    public void delinfoByUdpGateWay(String gatewayId)
    {
        // Deletes the rows tied to this gateway id from every related table in one transaction,
        // but keeps the gateway row itself; delUdpGateWay(String) clears the same tables and also
        // removes that row. Only SQLException is caught, and finally ends the transaction and
        // closes the database.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            try
            {
                db = helper.getWritableDatabase();
                db.beginTransaction();

                // Each table is cleared with its own bound statement. This list of tables matches
                // the one in delUdpGateWay(String), so adding or renaming a related table means
                // changing both lists.
                db.execSQL("delete from alarm where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from alarmlog where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from booldPressure where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from camera where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from cameravidpic where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from clicktimestable where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from company where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from crontab where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from deviceInfo where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from deviceInfrared where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from deviceJoinIn where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from deviceLearning where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from deviceStatus where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from device_channel_to_monitor where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from energysave where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from floorAndRoom where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from healthDevices where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from healthremind where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from iaszone where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from linkage where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from member where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from present where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from remoteBind where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from remoteInfrared where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from scene where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from sceneBind where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from sceneInfrared where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from scenenotification where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from sensorArmStatus where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from settings where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from userHealthRecord where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from version where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from weightAndPressureTempData where gatewayId = ?", new Object[]{gatewayId});
                db.execSQL("delete from weightRecord where gatewayId = ?", new Object[]{gatewayId});
                db.setTransactionSuccessful();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    // Marked successful only at the end of the try, so a failing statement rolls
                    // back the tables cleared before it.
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }

    /**
     * 通过gatewwayId删除网关信息.
     *
     * @param udpGatewayId 网关的udpGatewayId
     */
    public void delUdpGateWay(String udpGatewayId)
    {
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            try
            {
                db = helper.getWritableDatabase();
                // The first statement removes the row from gateway by its udpGatewayId column, and
                // the following statements clear the related tables by their gatewayId column,
                // using the same value.
                db.beginTransaction();
                //从网关表中删除该网关.
                db.execSQL("delete from gateway where udpGatewayId = ?", new Object[]{udpGatewayId});

                //删除与该网关相关的信息.
                db.execSQL("delete from alarm where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from alarmlog where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from booldPressure where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from camera where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from cameravidpic where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from clicktimestable where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from company where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from crontab where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from deviceInfo where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from deviceInfrared where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from deviceJoinIn where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from deviceLearning where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from deviceStatus where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from device_channel_to_monitor where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from energysave where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from floorAndRoom where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from healthDevices where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from healthremind where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from iaszone where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from linkage where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from member where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from present where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from remoteBind where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from remoteInfrared where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from scene where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from sceneBind where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from sceneInfrared where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from scenenotification where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from sensorArmStatus where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from settings where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from userHealthRecord where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from version where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from weightAndPressureTempData where gatewayId = ?", new Object[]{udpGatewayId});
                db.execSQL("delete from weightRecord where gatewayId = ?", new Object[]{udpGatewayId});
                // Reached only after the gateway row and every related table have been cleared.
                db.setTransactionSuccessful();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    // Marked successful only at the end of the try. If a later table fails, the
                    // gateway row and the related rows all stay as they were.
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }


    /**
     * 修改网关 密码和保存登录 为空
     */
    public void delUdpGateWay()
    {
        // Deletes no rows. It sets udpPassword to an empty string and iRemember to 0 on every
        // gateway row. Because selAllUser keeps only rows with a non-empty decoded password, it
        // returns an empty list after this call until passwords are saved again.
        synchronized (DBHelder.LOCK)
        {
            SQLiteDatabase db = null;
            try
            {
                db = helper.getWritableDatabase();
                // There is no where clause, so every stored gateway loses its UDP password and its
                // remember setting in one statement.
                db.execSQL("update  gateway set udpPassword=?,iRemember=? ", new Object[]{"", 0});
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
        }
    }

}
