/*
 * Stores health measurement records in a userHealthRecord table that SdCardDBHelper opens through
 * a DatabaseContext, created only when external storage is mounted at construction time. When
 * storage was not mounted, dbHelper stays null and every method does nothing: the single insert
 * returns 1, the query returns null, and the batch insert and deletes return silently. Calls hold
 * the same DBHelder.LOCK as MemberDao, so they never overlap with member-table work, and each call
 * opens and closes its own database handle. Unlike MemberDao, records carry their own gatewayId
 * instead of reading the current gateway.
 */
package cn.by88990.smarthome.v1.healthy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.db.DatabaseContext;
import cn.by88990.smarthome.v1.db.SdCardDBHelper;
import cn.by88990.smarthome.v1.healthy.bo.UserHealthRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户测量记录
 */
public class UserHealthRecordSDDao {
	private static final String TAG = "UserHealthRecordSDDao";
	private DatabaseContext dbContext;
	private SdCardDBHelper dbHelper;
	
	public UserHealthRecordSDDao(Context context) {
		//判断SD卡是否存在

		boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
		if (sdExist) {
		dbContext = new DatabaseContext(context);
		dbHelper = new cn.by88990.smarthome.v1.db.SdCardDBHelper(dbContext);
		}
	
	}

	/**
	 * 批量插入成员历史测量记录
	 * @param healthRecords
	 * @throws java.lang.Exception
	 */
	public void insSDUserHealthRecords(List<UserHealthRecord> healthRecords) throws Exception {
		if (null!= dbHelper) {
		synchronized (DBHelder.LOCK) {
			dbHelper.getWritableDatabase();
			//创建或者打开一个可写数据库
			SQLiteDatabase sdmysql = dbHelper.getWritableDatabase();
			// All rows commit together. insert returns -1 on a rejected row without throwing, so
			// that row is skipped while the rest are kept.
			sdmysql.beginTransaction();  //手动设置开始事务
			ContentValues cv=new ContentValues();
			for (UserHealthRecord healthRecord : healthRecords) {
				cv.put("memberNo",healthRecord.getMemberNo());
				cv.put("type",healthRecord.getType());
				cv.put("weight",healthRecord.getWeight());
				cv.put("booldHigh",healthRecord.getBooldHigh());
				cv.put("booldLow", healthRecord.getBooldLow());
				cv.put("pulse", healthRecord.getPulse());
				cv.put("operTime", healthRecord.getOperTime());
				cv.put("operTimeShow", healthRecord.getOperTimeShow());
				cv.put("gatewayId", healthRecord.getGatewayId());
				cv.put("historyTime", healthRecord.getHistoryTime());
				cv.put("isAuto", healthRecord.getIsAuto());
				sdmysql.insert("userHealthRecord", null, cv);
			}
			if(sdmysql!=null){
				sdmysql.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
				sdmysql.endTransaction();
				sdmysql.close();
			}	
		}
	  }

		
	}
	
	/**
	 * 添加成员历史测量记录
	 * @param healthRecord
	 * @return 1代表失败 0 代表成功状态码 
	 */
	public int insSDUserHealthRecord(UserHealthRecord healthRecord){
		// Preset to the success code, then overwritten by the insert result, or set to 1 when
		// there is no SD helper.
		int row = 0;   //成功状态码 
		if (null == dbHelper) {
			row = 1;  //错误状态码
		}else {
			synchronized (DBHelder.LOCK) {
				SQLiteDatabase mysql=dbHelper.getWritableDatabase();
				ContentValues cv=new ContentValues();
				cv.put("memberNo",healthRecord.getMemberNo());
				cv.put("type",healthRecord.getType());
				cv.put("weight",healthRecord.getWeight());
				cv.put("booldHigh",healthRecord.getBooldHigh());
				cv.put("booldLow", healthRecord.getBooldLow());
				cv.put("pulse", healthRecord.getPulse());
				cv.put("operTime", healthRecord.getOperTime());
				cv.put("operTimeShow", healthRecord.getOperTimeShow());
				cv.put("gatewayId", healthRecord.getGatewayId());
				cv.put("isAuto", healthRecord.getIsAuto());
				cv.put("historyTime", healthRecord.getHistoryTime());
				row=(int) mysql.insert("userHealthRecord", null, cv);
				// insert yields the new row id or -1; for example, id 42 maps to 0 and -1 maps to
				// 1.
				if(row<0){
					row=1;
					Log.e(TAG, "insUserHealthRecord(),添加失败  ");
				}else{
					row=0;
					Log.i(TAG, "insUserHealthRecord(),添加成功 row="+row);
				}
				if(mysql!=null){
					mysql.close();
				}
			}
		}
		
		return row;
	}
	
	
	/**
	 * 根据healthRecords删除成员测量记录
	 * @param healthRecords
	 */
	public void delSDUserHealthRecords(List<UserHealthRecord> healthRecords){
		if (null != dbHelper) {
			synchronized (DBHelder.LOCK) {
				SQLiteDatabase sdmysql = dbHelper.getWritableDatabase();
				try {
					for(UserHealthRecord healthRecord:healthRecords){
						// Each record is matched by its id together with its own gatewayId.
						// Deletes run one statement at a time outside a transaction, so an
						// SQLException stops the loop while earlier deletes stay applied.
						String where="id= ?  and gatewayId=?  ";
						String[] whereValue={String.valueOf(healthRecord.getId()),healthRecord.getGatewayId()};
						sdmysql.delete("userHealthRecord", where, whereValue);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}finally{
					if(sdmysql!=null){
						sdmysql.close();
					}
				}
			}
		}
		
		
	}
	
	/**
	 * 查询所有用户的测量记录
	 */
	public List<UserHealthRecord> selUserAllRecordfromsd(){
		List<UserHealthRecord> list = null;
		if (null!= dbHelper) {
			synchronized (DBHelder.LOCK) {
				dbHelper.getWritableDatabase();
				SQLiteDatabase sdmysql = dbHelper.getWritableDatabase();
				Cursor cursor=null;
				try {
					// Rows come back highest id first. The list is created only after the query
					// returns, so a failure before that leaves the result null, while a table with
					// no rows gives an empty list.
					String sql="select * from userHealthRecord order by id desc";
					cursor = sdmysql.rawQuery(sql, null);
					list=new ArrayList<UserHealthRecord>();
					while (cursor.moveToNext()) {
						UserHealthRecord userHealthRecord=new UserHealthRecord();
						userHealthRecord.setMemberNo(cursor.getInt(cursor.getColumnIndex("memberNo")));
						userHealthRecord.setType(cursor.getInt(cursor.getColumnIndex("type")));
						userHealthRecord.setGatewayId(cursor.getString(cursor.getColumnIndex("gatewayId")));
						userHealthRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
						userHealthRecord.setBooldHigh(cursor.getInt(cursor.getColumnIndex("booldHigh")));
						userHealthRecord.setBooldLow(cursor.getInt(cursor.getColumnIndex("booldLow")));
						userHealthRecord.setPulse(cursor.getInt(cursor.getColumnIndex("pulse")));
						userHealthRecord.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
						userHealthRecord.setOperTime(cursor.getLong(cursor.getColumnIndex("operTime")));
						userHealthRecord.setOperTimeShow(cursor.getString(cursor.getColumnIndex("operTimeShow")));
						userHealthRecord.setHistoryTime(cursor.getLong(cursor.getColumnIndex("historyTime")));	
						userHealthRecord.setIsAuto(cursor.getInt(cursor.getColumnIndex("isAuto")));	
						list.add(userHealthRecord);
					
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(sdmysql!=null){
						sdmysql.close();
					}
					if(cursor!=null){
						cursor.close();
					}
				}
				
			}
		}
		return list;
	}
	
	/**
	 * 根据网关编号与成员编号删除测量记录
	 * @param gatewayid
	 * @param memberno
	 */
	public void delSDUserHealthRecordsbymemberno(String gatewayid,int memberno){
		if (null!= dbHelper) {
			synchronized (DBHelder.LOCK) {
				SQLiteDatabase sdmysql = dbHelper.getWritableDatabase();
				// Removes every record of this member within the given gateway, whatever its id.
				String where="gatewayId= ?  and memberNo=?  ";
				String[] whereValue={gatewayid,String.valueOf(memberno)};
				try {
					sdmysql.delete("userHealthRecord", where, whereValue);
				} catch (SQLException e) {
					e.printStackTrace();
				}finally{
					if(sdmysql!=null){
						sdmysql.close();
					}
				}				
			}
		}
	}
		
}
