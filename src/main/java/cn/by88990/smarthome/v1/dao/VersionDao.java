/*
 * Keeps a per-gateway version table that maps numbered data tables to version counters, and clears
 * the rows of those data tables. Every row read or written is filtered by the current gateway's
 * UDP gateway id, so each gateway's versions and data stay apart. Each method takes DBHelder.LOCK,
 * opens a database from the helper, and closes it before returning. selVersions fills a map of
 * table number to an inner map whose key 0 holds the version, and updVersions reads that same
 * shape back. Table numbers 14 and 16 are skipped by most methods, and selVersions always reports
 * them as version 0.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Version;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: VersionDao.java
 * @Description: 版本数据表操作类
 */
public class VersionDao {
	
	/**
	 * Log tag passed to every LogUtil call in this class.
	 */
	private final static String TAG="VersionDao";
	
	/**
	 * Each method opens its own database handle from this helper and closes it in its finally
	 * block, so no handle outlives a single call.
	 */
	private DBHelder helper;

	public VersionDao(Context context) {

		helper = new DBHelder(context);
	}

	/**
	 * 
	 * @Title: insVersion 
	 * 
	 * @Description: 新增初始版本数据
	 */
	public void insVersion() {

		// Holding the shared DBHelder.LOCK serializes this method with every other method that
		// locks on it.
		synchronized (DBHelder.LOCK) {

			SQLiteDatabase db = null;
			
			try {
				db = helper.getWritableDatabase();
				
				// The transaction makes the 23 inserts commit together.
				db.beginTransaction();
				
				// One ContentValues is reused; each put overwrites the same three keys, so every
				// insert carries the current loop index.
				ContentValues cv = new ContentValues();
				
				// Seeds table numbers 1 to 23 at version 0; nothing here checks for rows that
				// already exist.
				for (int i = 1; i <= 23; i++) {

					cv.put("tableNo", i);
					cv.put("tableVersion", 0);
					cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());

					db.insert("version", null, cv);
					LogUtil.i(TAG, "insVersion()-"+"tableNo["+i+"],tableVersion[0]");
				}
				
				// Marking success before endTransaction is what makes endTransaction commit rather
				// than roll back.
				db.setTransactionSuccessful();
				
				db.endTransaction();

			} catch (Exception e) {
				
				// Exceptions are only printed, so the caller gets no signal that seeding failed.
				e.printStackTrace();
				
			}finally{
				
				if(null != db){
					// Reached with an open transaction only when an exception skipped the
					// endTransaction above; ending it without setTransactionSuccessful rolls back
					// every insert from this call.
					if(db.inTransaction()){
						db.endTransaction();
					}
					db.close();
				}
			}
		}

	}
	
	
	/**
	 * 
	 * @Title: delTableAllData 
	 * 
	 * @Description: 删除指定表的历史数据
	 */
	public void delTableAllData(String tableName){
		
		synchronized (DBHelder.LOCK) {
			
			SQLiteDatabase db = null;
			
			try {
				// Deletes only the current gateway's rows from the named table; tableName is
				// placed directly into the SQL text.
				db = helper.getWritableDatabase();
				//删除存在的表的数据
				db.execSQL("delete from " + tableName + "  where gatewayId=? ",new Object[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			}  catch (SQLException e) {
				
				// Only SQLException is caught here; other runtime exceptions propagate to the
				// caller after the finally block closes the database.
				e.printStackTrace();
				
			}finally{
				if(null != db){
					
					db.close();
				}
			}
		}
	}
	
	/**
	 * 
	 * @Title: delAllTable 
	 * 
	 * @Description: 删除表数据
	 */
	public void delAllTable() {

		synchronized (DBHelder.LOCK) {
			
			SQLiteDatabase db = null;
			
			try {
				
				db = helper.getWritableDatabase();
				
				db.beginTransaction();
				
				// Walks table numbers 1 to 23 but skips 14 and 16, the same numbers excluded in
				// delTables, delEmptyTable and selVersions.
				for (int i = 1; i <= 23; i++) {
					if (i == 14 || i ==16) {
						continue;
					}
					// A number with no mapped name (null or empty) produces no delete statement.
					String tableName = Constat.getTableName(i);
					
					if (tableName != null && tableName.length() > 0) {
						// 删除表
						db.execSQL("delete from " + tableName + " where gatewayId=?",new Object[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
						
						LogUtil.d(TAG, "delAllTable()-tableName["+tableName+"]");
						
					}
				}
				
				// All deletes in the loop commit together; an SQLException thrown before this
				// point leaves the transaction uncommitted.
				db.setTransactionSuccessful();
				
				db.endTransaction();

			} catch (SQLException e) {
				
				e.printStackTrace();
				
			}finally{
				
				if(null != db){
					db.close();
				}
			}
		}
	}
	
	/**
	 * 
	 * @Title: delTables 
	 * 
	 * @Description: 删除相应的表数据
	 */
	public void delTables( int[] tableNos) {

		synchronized (DBHelder.LOCK) {
			
			SQLiteDatabase db = null;
			
			try {
				
				db = helper.getWritableDatabase();
				
				db.beginTransaction();
				
				// Each number in the array is handled independently; an empty array opens and
				// commits an empty transaction.
				for (int i = 0,len=tableNos.length; i < len; i++) {
					
					
					// Besides 14 and 16, numbers 17, 19 and 20 are kept; selMaxTimes maps these to
					// the alarm, booldPressure and weightRecord tables, which are tracked by their
					// latest time rather than deleted.
					int tableNo=tableNos[i];
					
					//将表数据删除
					if(	         tableNo != 14
							&&   tableNo != 16
							&&   tableNo != 17
							&&   tableNo != 19
							&& tableNo != 20){   //跳过14、16号表及报警记录、血压和体重表
						
						String tableName=Constat.getTableName(tableNo);
						
						db.execSQL("delete from " + tableName + " where gatewayId=? ",new Object[] {BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
					}
				}
				
				db.setTransactionSuccessful();
				
				db.endTransaction();

			} catch (SQLException e) {
				
				e.printStackTrace();
				
			}finally{
				
				if(null != db){
					db.close();
				}
			}
		}
	}
	
	/**
	 * 
	 * @Title: delEmptyTable 
	 * 
	 * @Description: 删除表版本和删除表数据
	 */
	public void delEmptyTable( Map<Integer, Integer> nullTable_map) {

		synchronized (DBHelder.LOCK) {
			
			LogUtil.d(TAG, "delEmptyTable()-nullTable_map="+nullTable_map);
			
			// A null map skips all work, and the database is never opened.
			if(nullTable_map!=null){
				
				SQLiteDatabase db = null;

				try {

					db = helper.getWritableDatabase();

					db.beginTransaction();
					
					Iterator<Map.Entry<Integer, Integer>> iter = nullTable_map.entrySet().iterator();
					
					// 修改表版本
					while (iter.hasNext()) {
						
						Map.Entry<Integer, Integer> entry = iter.next();
						
						// The table number comes from the entry's value, not its key; for example,
						// an entry 3 to 5 resets and clears table 5.
						int tableNo = entry.getValue();
						
						if (tableNo == 14 || tableNo ==16) {//跳过14、16号表
							continue;
						}
						
						// Resets the version to 0, the same value insVersion seeds.
						String sql = "update version set tableVersion = 0" + " where tableNo = " + tableNo + " and gatewayId=?";
						db.execSQL(sql, new Object[] {BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
						
						// The version reset above still runs when no name is mapped; only the
						// delete is skipped.
						String tableName = Constat.getTableName(tableNo);
						// 删除表
						if (tableName != null && !"".equals(tableName)) {
							db.execSQL("delete from " + tableName + " where gatewayId=?", new Object[] {BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
						}
						
						LogUtil.i(TAG, "delEmptyTable()-"+"tableName["+tableName+"]");
					}
					
				} catch (SQLException e) {
					
					e.printStackTrace();
					
				}finally{
					
					if(null != db){
						
						db.setTransactionSuccessful();
						
						db.endTransaction();
						
						db.close();
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * @Title: initTablesVersion 
	 * 
	 * @Description: 将所有表的版本号都初始化为0
	 */
	public void initTablesVersion() {

		synchronized (DBHelder.LOCK) {

			SQLiteDatabase db = null;

			try {

				db = helper.getWritableDatabase();

				// Resets every version row for this gateway, including 14 and 16, in one
				// statement.
				String sql = "update version set tableVersion = 0" + " where gatewayId=?";

				db.execSQL(sql, new Object[] {BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				
				LogUtil.d(TAG, "updVersion()-"+"将所有表的版本号都初始化为0");
			} catch (Exception e) {

				e.printStackTrace();

			}finally {

				if (null != db) {
					db.close();
				}
			}
		}
	}
	
	/**
	 * 修改一个表的版本
	 * @param tableNo
	 * @param versionFlag
	 * @return
	 */
	public long updVersion(int tableNo,int versionFlag) {
		
		synchronized (DBHelder.LOCK) {

			SQLiteDatabase db = null;

			long rn = 1;

			try {

				db = helper.getWritableDatabase();

				// Both numbers are concatenated into the SQL text; only the gateway id is bound as
				// a parameter. An UPDATE that matches no row changes nothing.
				String sql = "update version set tableVersion = " + versionFlag + " where tableNo = " + tableNo + " and gatewayId=?";
					db.execSQL(sql, new Object[] {BoYunApplication.getInstance().getGateway().getUdpGatewayId()});

			} catch (Exception e) {
				e.printStackTrace();
			}finally {

				if (null != db) {
					db.close();
				}
			}

			return rn;
		}
	}


	/**
	 * 设置多个表的版本号
	 */
	public void updVersions(HashMap<Integer, HashMap<Integer, Integer>> tables_map) {
		
		// A null or empty map returns before taking the lock or opening the database.
		if(tables_map!=null && tables_map.size()>0){
			
			synchronized (DBHelder.LOCK) {

				SQLiteDatabase db = null;

				try {

					db = helper.getWritableDatabase();

					// 开启事务
					db.beginTransaction();

					// 修改表版本
					Iterator<Integer> iterator=tables_map.keySet().iterator();
					
					while(iterator.hasNext()){
						
						int tableNo=iterator.next();
						
						// Reads the version from inner key 0, the shape selVersions builds. If an
						// inner map lacks key 0, unboxing throws a NullPointerException, which is
						// caught below, and the remaining tables are not updated.
						HashMap<Integer, Integer> packets_map=tables_map.get(tableNo);
						
						int ver=packets_map.get(0);
						
						String sql = "update version set tableVersion = " + ver + " where tableNo = " + tableNo + " and gatewayId=?";

						db.execSQL(sql, new Object[] {BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
					}
					
				} catch (Exception e) {
					
					e.printStackTrace();
					
				}finally {

					if (null != db) {
						// 提交事务
						db.setTransactionSuccessful();
						
						db.endTransaction();
						
						db.close();
					}
				}
			}
		}
		
	}
	
	/**
	 * 将表的版本置为0
	 * @param tableNos
	 */
	public void initVersions(int[] tableNos) {

		// Unlike delTables, numbers 14 and 16 are not skipped here; a null array throws before the
		// lock is taken.
		if(tableNos.length > 0){
			
			synchronized (DBHelder.LOCK) {

				SQLiteDatabase db = null;

				try {

					db = helper.getWritableDatabase();

					db.beginTransaction();

					// Each number resets exactly one version row for the current gateway.
					for(int k=0;k<tableNos.length;k++){
						
						int tableNo=tableNos[k];
						
						String sql = "update version set tableVersion = 0" + " where tableNo = " + tableNo + " and gatewayId=?";
						
						db.execSQL(sql, new Object[] {BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
					}
					

				} catch (Exception e) {
					e.printStackTrace();
				}finally {

					if (null != db) {
						
						db.setTransactionSuccessful();
						
						db.endTransaction();
						
						db.close();
					}
				}
			}
			
		}
	}
	
	/**
	* @Title: selAllTable 
	* 
	* @Description: 查询版本所有数据

	 */
	public List<Version> selAllTable(){
	
		synchronized (DBHelder.LOCK) {
			
			SQLiteDatabase db=null;
			
			// Returned empty when no row matches or when an exception is caught.
			List<Version> list=new ArrayList<Version>();
			
			Cursor c=null;
			
			try {
				
				db = helper.getReadableDatabase();
				
				c =db.rawQuery("select * from version where gatewayId=? ",new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				
				while(c.moveToNext()){
					
					Version version=new Version();
					
					// Columns are looked up by name, so their order in the version table does not
					// matter.
					version.setTableNo(c.getInt(c.getColumnIndex("tableNo")));
					version.setTableVersion(c.getInt(c.getColumnIndex("tableVersion")));
					
					list.add(version);
				}
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}finally{
				
				if(null != c){
					c.close();
				}
				if(null != db){
					db.close();
				}
			}
			
			return list;
		}
	}
	
	/**
	 * 获取所有
	 * @return
	 */
	public HashMap<Integer, Integer> selAllTableVersions(){
		
		synchronized (DBHelder.LOCK) {
			
			SQLiteDatabase db=null;
			
			// Keyed by table number; if two rows share a number, the later row overwrites the
			// earlier one.
			HashMap<Integer , Integer> versions = new HashMap<Integer, Integer>();
			
			Cursor cursor = null;
			
			try {
				
				db = helper.getReadableDatabase();
				
				cursor = db.rawQuery("select * from version where gatewayId=? ",new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				
				while(cursor.moveToNext()){
					
					int tableNo = cursor.getInt(cursor.getColumnIndex("tableNo"));
					int tableVersion = cursor.getInt(cursor.getColumnIndex("tableVersion"));
					versions.put(tableNo, tableVersion);
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				
				if (null != cursor) {
					cursor.close();
				}
				if (null != db) {
					db.close();
				}
			}
			return versions;
			
		}
		
	}
	/**
	* @Title: selVersionByTableNo 
	* 
	* @Description: 根据表ID查询对应的版本号
	 */
	public Version selVersionByTableNo(int tableNo){
		
		synchronized (DBHelder.LOCK) {
			
			// Returned as-is when no row matches, so its fields keep whatever defaults Version
			// has.
			Version version=new Version();
			
			SQLiteDatabase db=null;
			
			Cursor c=null;
			
			try {
				
				db = helper.getReadableDatabase();

				c = db.rawQuery("select * from version where tableNo=? and gatewayId=?",new String[]{tableNo+"",BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				
				// Only the first matching row is read.
				if(c.moveToFirst()){
					
					version.setTableNo(c.getInt(c.getColumnIndex("tableNo")));
					version.setTableVersion(c.getInt(c.getColumnIndex("tableVersion")));
					
				}
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}finally{
				
				if(null != c){
					c.close();
				}
				if(null != db){
					db.close();
				}
			}
			
			return version;
		}
	}
	
	/**
	 * 查询多个表版本
	 * @param tables_map
	 * @param tableNos
	 */
	public void selVersions(HashMap<Integer, HashMap<Integer, Integer>> tables_map,int tableNos[]){
		
		synchronized (DBHelder.LOCK) {
			
			SQLiteDatabase db=null;
			
			Cursor c=null;
			
			try {
				
				db = helper.getReadableDatabase();
				
				// A transaction is opened on the readable database because the loop may insert
				// missing version rows.
				db.beginTransaction();
				
				for(int i=0,len=tableNos.length;i<len;i++){
					
					int tableNo=tableNos[i];
					
					if(	         tableNo != 14
							&&   tableNo != 16){
						
						// Closes the previous iteration's cursor before the variable is
						// reassigned.
						if(null != c){
							c.close();
						}
						c = db.rawQuery("select * from version where tableNo=? and gatewayId=? ",new String[]{tableNo+"",BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
						
						
						if(c.moveToFirst()){
							
							// Key 0 holds the table's version, the layout updVersions reads back.
							HashMap<Integer, Integer> packets_map=new HashMap<Integer, Integer>();
							
							int tableVersion=c.getInt(c.getColumnIndex("tableVersion"));
							
							packets_map.put(0, tableVersion);
							
							tables_map.put(tableNo, packets_map);
							
						}else{//没查询到版本记录
							
							// When no row exists, the table is reported as version 0 and a row is
							// inserted, so later UPDATE statements for that number have a row to
							// change.
							LogUtil.e(TAG, "selVersions()-"
									+"查询不到tableNo["+tableNo+"]版本记录");
							
							//版本置零
							HashMap<Integer, Integer> packets_map=new HashMap<Integer, Integer>();
							packets_map.put(0, 0);
							tables_map.put(tableNo, packets_map);
							
							//插入版本记录
							ContentValues cv = new ContentValues();
							cv.put("tableNo", tableNo);
							cv.put("tableVersion", 0);
							cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
							db.insert("version", null, cv);
						}
						
					}else{//14、16号表版本固定为0
						
						// Numbers 14 and 16 are never queried or inserted; they always come back
						// as version 0.
						HashMap<Integer, Integer> packets_map=new HashMap<Integer, Integer>();
						
						packets_map.put(0, 0);
						
						tables_map.put(tableNo, packets_map);
					}
					
				}
				
				// Commits any version rows inserted in the loop.
				db.setTransactionSuccessful();
				
				db.endTransaction();
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				
				if(null != c){
					c.close();
				}
				if(null != db){
					db.close();
				}
			}
		}
		
	}
	
	/**
	 * 查询所有需要同步的表的最新时间段
	 * @param timeVersion_map
	 * @param tableNos
	 */
	public void selMaxTimes(Map<Integer, String> timeVersion_map,int tableNos[]){
		
		synchronized (DBHelder.LOCK) {
			
			SQLiteDatabase db = null;
			
			Cursor c=null;
			
			try {
				
				db = helper.getReadableDatabase();
				
				db.beginTransaction();
				
				for(int i=0,len=tableNos.length;i < len ;i++){
					
					// maxTime resets to 0 for each number and stays 0 if the query returns no row.
					long maxTime=0;
					
					// Setting c to null keeps later iterations, which may not run a query, from
					// closing the same cursor again.
					if(null != c){
						c.close();
						c = null;
					}
					
					int tableNo=tableNos[i];
					//警情记录
					if(tableNo==17){
						
						// MAX over an aggregate yields at most one row, so the loop reads a single
						// value.
						c =db.rawQuery("select MAX(time) as time from alarm where gatewayId=? ",new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
						while(c.moveToNext()){
							maxTime= c.getLong(c.getColumnIndex("time"));
						}
						// Stored as a decimal string; for example, a max time of 1500 is put as
						// "1500".
						timeVersion_map.put(tableNo,maxTime +"");
					}
					//血压
					if(tableNo==19){
						
						// Same pattern as the alarm branch, reading the booldPressure table.
						c =db.rawQuery("select MAX(time) as time from booldPressure where gatewayId=? ",new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
						while(c.moveToNext()){
							maxTime= c.getLong(c.getColumnIndex("time"));

						}
						timeVersion_map.put(tableNo,maxTime +"");
					}
					//体重
					if(tableNo==20){
						
						// Same pattern again, reading the weightRecord table.
						c =db.rawQuery("select MAX(time) as time from weightRecord where  gatewayId=?  ",new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
						
						while(c.moveToNext()){
							maxTime= c.getLong(c.getColumnIndex("time"));
						}
						timeVersion_map.put(tableNo,maxTime +"");
					}
					
				}
				
				db.setTransactionSuccessful();
				
				db.endTransaction();
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				
				// Closes the cursor left by the last query, if the final number in the array ran
				// one.
				if(null != c){
					c.close();
				}
				if(null != db){
					db.close();
				}
			}
		}
		
	}
	
	/**
	 * @Title: retFactory 
	 * @Description: 还原出厂设置
	 */
	public void retFactory(){
		
		synchronized (DBHelder.LOCK) {
			
			SQLiteDatabase db = null;
			
			try {
				
				db = helper.getWritableDatabase();
				
				db.beginTransaction();
				
				db.setTransactionSuccessful();
				
				db.endTransaction();
				
			} catch (SQLException e) {
				
				e.printStackTrace();
				
			}finally{
				
				if(null != db){
					db.close();
				}
			}
		}
	}
		
}
