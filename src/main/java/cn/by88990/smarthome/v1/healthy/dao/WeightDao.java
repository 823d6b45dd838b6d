/*
 * Keeps weight records in the weightRecord table, each tagged with the UDP gateway id of the
 * application's current gateway. Inserts write that id, and updates, deletes, counts and selects
 * filter on it, so a call sees only the rows of the gateway that is current at that moment. Every
 * method takes DBHelder.LOCK, gets a database handle from the helper and closes it at the end.
 * Status-returning writes give 0 for success and 1 for failure. Reads return 0, an empty list or
 * null when nothing matches.
 */
package cn.by88990.smarthome.v1.healthy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.healthy.bo.Weight;

import java.util.ArrayList;
import java.util.List;

public class WeightDao {
	private static final String TAG="WeightDao";
	private DBHelder helder;

	public WeightDao(Context context) {
		helder= new DBHelder(context);
	}

	/**
	 * 批量插入成员对应的体重信息 
	 */
	public void insWeights(List<Weight> weights) throws Exception {
		// All inserts share one transaction. If any statement throws, the finally block ends the
		// transaction without the success mark, so none of the batch is kept and the exception
		// reaches the caller.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			db.beginTransaction();
			try {
			// Reused for every row, with all five keys rewritten on each pass. A failed insert
			// returns -1 instead of throwing, so it does not undo the batch.
			ContentValues cv = new ContentValues();
			for (Weight weight : weights) {
				cv.put("weightNo", weight.getWeightNo());
				cv.put("memberNo", weight.getMemberNo());
				cv.put("weightData", weight.getWeight());
				cv.put("time", weight.getTime());
				cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
				db.insert("weightRecord", null, cv);
			}
			db.setTransactionSuccessful();
			} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			}
		}
	}


	/**
	 * 插入成员对应的体重信息 
	 * @return 0 成功, 1 失败
	 */
	public int insWeight(Weight weight) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			int state;
			ContentValues cv = new ContentValues();
			cv.put("weightNo", weight.getWeightNo());
			cv.put("memberNo", weight.getMemberNo());
			cv.put("weightData", weight.getWeight());
			cv.put("time", weight.getTime());
			cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
			// insert returns the new row id or -1. The result is mapped to 0 for success or 1 for
			// failure, unlike the -1 failure code used for temporary measurement data.
			state = (int)db.insert("weightRecord", null, cv);
			if (state < 0) {
				state = 1;
				Log.e(TAG, "insWeight(),添加体重失败  ");
			} else {
				state = 0;
				Log.i(TAG, "insWeight(),添加体重成功"+" row="+state);
			}
			if(db!=null){
				db.close();
			}			
			return state;
		}
	}

	/**
	 * 更新成员体重信息
	 * @return 0 成功, 1 失败
	 */
	public int updWeight(Weight weight){
		synchronized(DBHelder.LOCK){
			SQLiteDatabase db=null;
			// Defaults to 1 so that a caught exception reports failure.
			int state=1;
			try{
				db = helder.getWritableDatabase(); 
				ContentValues cv = new ContentValues();
				cv.put("weightNo", weight.getWeightNo());
				cv.put("memberNo", weight.getMemberNo());
				cv.put("weightData", weight.getWeight());
				cv.put("time", weight.getTime());
				// Only the row with this weightNo under the current gateway is changed, and cv has
				// no gatewayId, so the row keeps its gateway. update returns the number of rows
				// changed, so 0 means no row matched and is reported as 1.
				String where="weightNo=? and gatewayId=? ";//查询用的条件语句
				String whereValue[]={weight.getWeightNo()+"",BoYunApplication.getInstance().getGateway().getUdpGatewayId()};//查询用条件内容数组
				state=db.update("weightRecord", cv, where, whereValue);

				if (state<=0) {
					Log.e(TAG, "updWeight(),成员体重失败");
					state=1;
				} else {
					Log.i(TAG, "updWeight(),成员体重成功");
					state=0;
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(db!=null){
					db.close();
				}			
			}
			return state;
		}

	}

	/**
	 * 根据weightNo删除某条体重信息
	 */
	public void delWeight(int weightNo){
		synchronized(DBHelder.LOCK){
			SQLiteDatabase db=null;
			try{
				db = helder.getWritableDatabase(); 
				// Deletes only this weightNo for the current gateway. A weightNo with no matching
				// row deletes nothing and raises no error.
				db.execSQL("delete from weightRecord where weightNo = ? and gatewayId=?", new Object[]{weightNo,BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			}
			catch (SQLException e)  
			{  
				e.printStackTrace();
			}
			finally{
				if(db!=null){
					db.close();
				}		
			}
		}
	}


	/**
	 * 删除所有体重信息
	 */
	public void delAllWeight(){
		synchronized(DBHelder.LOCK){
			SQLiteDatabase db=null;
			try{
				db = helder.getWritableDatabase(); 
				// Clears the records of the current gateway only, leaving rows of other gateways
				// in place.
				db.execSQL("delete from weightRecord where gatewayId=? ", new Object[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			}
			catch (SQLException e)  
			{  
				e.printStackTrace();
			}
			finally{
				if(db!=null){
					db.close();
				}			
			}
		}
	}

	/**
	 *  获取体重记录条数
	 */
	public int  selWeightNum() {
		synchronized(DBHelder.LOCK){
			SQLiteDatabase db =null;
			Cursor cursor = null;
			int weightNum=0;
			try{
				db = helder.getReadableDatabase();
				// count(*) returns exactly one row, so the loop runs once and weightNum becomes
				// that count. It is 0 when the gateway has no records.
				cursor = db.rawQuery("select count(*) from weightRecord where  gatewayId=? ", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});

				while (cursor.moveToNext()) {
					weightNum=cursor.getInt(0);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				if(db!=null){
					db.close();
				}		
			}
			return weightNum;
		}
	}

	/**
	 *  显示所有体重信息对应的weightNo
	 */
	public List<Integer> selAllWeightNos() {
		synchronized(DBHelder.LOCK){
			SQLiteDatabase db =null;
			Cursor cursor = null;
			List<Integer> list = new ArrayList<Integer>();
			try{
				db = helder.getReadableDatabase();
				// Numbers come back in ascending weightNo order. If an error is caught, the list
				// holds only the numbers read before it.
				cursor = db.rawQuery("select weightNo from weightRecord  where gatewayId=? order by weightNo", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				while (cursor.moveToNext()) {
					int weightNo=cursor.getInt(cursor.getColumnIndex("weightNo"));
					list.add(weightNo);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				if(db!=null){
					db.close();
				}		
			}
			return list;
		}
	}

	/**
	 *  显示所有体重信息
	 */
	public List<Weight> selAllWeights() {
		synchronized(DBHelder.LOCK){
			SQLiteDatabase db =null;
			Cursor cursor = null;
			List<Weight> list = new ArrayList<Weight>();
			try{
				db = helder.getReadableDatabase();
				// Rows come back newest first by time. gatewayId is not copied into the Weight
				// objects.
				cursor = db.rawQuery("select * from weightRecord where gatewayId=?  order by time desc", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});

				while (cursor.moveToNext()) {
					Weight weight=new Weight();
					weight.setWeightNo(cursor.getInt(cursor.getColumnIndex("weightNo")));
					weight.setMemberNo(cursor.getInt(cursor.getColumnIndex("memberNo")));
					weight.setWeight(cursor.getInt(cursor.getColumnIndex("weightData")));
					weight.setTime(cursor.getLong(cursor.getColumnIndex("time")));
					list.add(weight);						
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				if(db!=null){
					db.close();
				}		
			}
			return list;
		}
	}


	/**
	 *  获取最后一条体重数据
	 */
	public Weight selLastedWeights() {
		synchronized(DBHelder.LOCK){
			SQLiteDatabase db =null;
			Cursor cursor= null;
			Weight weight = null;
			try{
				db = helder.getReadableDatabase();
				// limit 0,1 means offset 0 and one row, so with the descending sort this reads the
				// record with the greatest time. weight stays null when the gateway has no
				// records.
				cursor = db.rawQuery("select * from weightRecord where gatewayId=?  order by time desc limit 0,1", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				if(cursor.getCount()>0){
					//定位第一笔数据
					cursor.moveToFirst();
					weight = new Weight();
					weight.setWeightNo(cursor.getInt(cursor.getColumnIndex("weightNo")));
					weight.setMemberNo(cursor.getInt(cursor.getColumnIndex("memberNo")));
					weight.setWeight(cursor.getInt(cursor.getColumnIndex("weightData")));
					weight.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				if(db!=null){
					db.close();
				}		
			}
			return weight;
		}
	}
}
