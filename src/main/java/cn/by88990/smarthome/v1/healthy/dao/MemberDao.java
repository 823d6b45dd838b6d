/*
 * Reads and writes rows of the member table through a DBHelder, keeping queries scoped to one
 * gateway. Except for delMember(int, String), which takes the gateway as an argument, each method
 * reads the gateway id from BoYunApplication's current gateway at call time. Inserted rows are
 * therefore tagged with that gateway, and lookups only see that gateway's members. Every method
 * holds DBHelder.LOCK for its whole run, opens a database from the helper and closes it before
 * returning, so calls from different threads run one at a time. The int-returning write methods
 * report 0 for success and 1 for failure rather than row counts.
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
import cn.by88990.smarthome.v1.healthy.bo.Member;

import java.util.ArrayList;
import java.util.List;

public class MemberDao{
	private static final String TAG = "MemberDao";
	/**
	 * Created once per DAO instance; each method opens a fresh database handle from it and closes
	 * that handle itself.
	 */
	private DBHelder helder;
	
	public MemberDao(Context context) {
		helder=new DBHelder(context);
	}
	
	/**
	 * 批量插入成员
	 * @param members
	 * @throws java.lang.Exception
	 */
	public void insMembers(List<Member> members) throws Exception {
		// Held across the whole transaction so no other call using the same lock can open or close
		// the database mid-batch.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db=helder.getWritableDatabase();
			db.beginTransaction(); //手动设置开始事务
			try {
			//批量插入处理
			ContentValues cv=new ContentValues();
			for (Member member : members) {
				cv.put("memberNo",member.getMemberNo());
				cv.put("name",member.getName());
				cv.put("height",member.getHeight());
				cv.put("birthYear",member.getBirthYear());
				cv.put("birthMonth",member.getBirthMonth());
				cv.put("birthDay",member.getBirthDay());
				cv.put("imgNo", member.getImgNo());
				cv.put("role", member.getRole());
				cv.put("sex", member.getSex());
				// The gateway id is read again for each row, so every member in the batch is
				// tagged with the gateway that is current at insert time.
				cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
				// insert reports an error by returning -1 without throwing, and this loop ignores
				// the result, so a rejected member is skipped while the others still commit.
				db.insert("member", null, cv);
			}
			if(db!=null){
				db.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
				db.endTransaction();
				db.close();
			}
			} finally {
				// The transaction is still open here only when something in the try threw. Ending
				// it without setTransactionSuccessful rolls back every insert of this batch, and
				// the exception still reaches the caller.
				if (db.isOpen() && db.inTransaction()) {
					db.endTransaction();
					db.close();
				}
			}
		}
	}
	
	/**
	 * 添加成员
	 * @param member
	 */
	public int insMember(Member member){
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db=helder.getWritableDatabase();
			ContentValues cv=new ContentValues();
			cv.put("memberNo",member.getMemberNo());
			cv.put("name",member.getName());
			cv.put("height",member.getHeight());
			cv.put("birthYear",member.getBirthYear());
			cv.put("birthMonth",member.getBirthMonth());
			cv.put("birthDay",member.getBirthDay());
			cv.put("imgNo", member.getImgNo());
			cv.put("role", member.getRole());
			cv.put("sex", member.getSex());
			cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
			// insert yields the new row id or -1; for example, id 5 maps to 0 (success) and -1
			// maps to 1 (failure).
			int row=(int) db.insert("member", null, cv);
			if(row<0){
				row=1;
				Log.e(TAG, "insMember(),添加成员失败  ");
			}else{
				row=0;
				Log.i(TAG, "insMember(),添加成员成功 row="+row);
			}
			if(db!=null){
				db.close();
			}
			return row;
		}
		
	}

	/**
	 * 根据成员编号更新成员信息
	 * @param member
	 * @return
	 */
	public int updMember(Member member){
		synchronized (DBHelder.LOCK) {
			// Starts as the failure code, so an exception thrown before update completes leaves
			// the method returning 1.
			int row=1;
			SQLiteDatabase db=null;
			try {
				db=helder.getWritableDatabase();
				ContentValues cv=new ContentValues();
				cv.put("memberNo",member.getMemberNo());
				cv.put("name",member.getName());
				cv.put("height",member.getHeight());
				cv.put("birthYear",member.getBirthYear());
				cv.put("birthMonth",member.getBirthMonth());
				cv.put("birthDay",member.getBirthDay());
				cv.put("imgNo", member.getImgNo());
				cv.put("role", member.getRole());
				cv.put("sex", member.getSex());
				// Rows are matched on memberNo plus the current gateway; memberNo is also written
				// back through cv with the same value.
				String where="memberNo=? and gatewayId=?";
				String[] whereValue={member.getMemberNo()+"",BoYunApplication.getInstance().getGateway().getUdpGatewayId()};
				row=db.update("member", cv, where, whereValue);
				// update returns the number of matched rows; zero means no member with this number
				// exists in the current gateway, which is reported as 1.
				if(row<=0){
					Log.e(TAG, "updMember(),成员更新失败");
					row=1;
				}else{
					Log.i(TAG, "updMember(),成员更新成功");
					row=0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(db!=null){
					db.close();
				}
			}
		
			return row;
		}
		
	}
	
	/**
	 * 根据memberNo与gatewayId删除成员
	 * @param memberNo
	 * @param gatewayId
	 */
	public void delMember(int memberNo,String gatewayId){
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db=null;
			try {
				db=helder.getWritableDatabase();
				// This overload deletes the member rows with this number in the given gateway, or in
				// every gateway when gatewayId is empty.
				// History rows are removed only when gatewayId is non-empty, and then only for
				// that gateway.
				String sql="delete from member where memberNo = ?";
				if(gatewayId!=null && !"".equals(gatewayId)){
					db.execSQL(sql+" and gatewayId=?", new Object[]{memberNo,gatewayId});
				}else{
					db.execSQL(sql, new Object[]{memberNo});
				}
				//删除成员对应的所有成员历史数据
				if(gatewayId!=null && !"".equals(gatewayId)){
					String sql_history="delete from userHealthRecord where memberNo = ? and gatewayId=? ";
					db.execSQL(sql_history, new Object[]{memberNo,gatewayId});
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				if(db!=null){
					db.close();
				}
			}
			
		}
	}
	
	/**
	 * 根据成员No删除成员
	 * @param memberNo
	 */
	public void delMember(int memberNo){
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db=null;
			try {
				db=helder.getWritableDatabase();
				String sql="delete from member where memberNo = ? and gatewayId=?";
				// Unlike the two-argument overload, this one removes only the member row in the
				// current gateway and leaves its userHealthRecord rows in place.
				db.execSQL(sql, new Object[]{memberNo,BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				if(db!=null){
					db.close();
				}
			}
			
		}
	}
	
	/**
	 * 查询所有成员信息
	 */
	public List<Member> selAllMember(){
		synchronized (DBHelder.LOCK) {
			List<Member> members=new ArrayList<Member>();
			SQLiteDatabase db=helder.getReadableDatabase();
			Cursor cursor=null;
			try {
				db=helder.getReadableDatabase();
				String sql="select * from member where gatewayId=?";
				cursor=db.rawQuery(sql, new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				// Each row becomes a fresh Member, and the gatewayId column is not copied into it.
				// An exception stops the loop and returns the members read so far.
				while(cursor.moveToNext()){
					Member member=new Member();
					member.setMemberNo(cursor.getInt(cursor.getColumnIndex("memberNo")));
					member.setBirthYear(cursor.getInt(cursor.getColumnIndex("birthYear")));
					member.setBirthMonth(cursor.getInt(cursor.getColumnIndex("birthMonth")));
					member.setBirthDay(cursor.getInt(cursor.getColumnIndex("birthDay")));
					member.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
					member.setImgNo(cursor.getInt(cursor.getColumnIndex("imgNo")));
					member.setName(cursor.getString(cursor.getColumnIndex("name")));
					member.setRole(cursor.getInt(cursor.getColumnIndex("role")));
					member.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
					members.add(member);
				}
			} catch (Exception e){
				e.printStackTrace();
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				if(db!=null){
					db.close();
				}
			}
		
			
			return members;
		}
		
	}
	
	/**
	 * 根据成员编号查询成员
	 * @param memberNo
	 * @return
	 */
	public Member selMemberByMemberNo(int memberNo){
		synchronized (DBHelder.LOCK) {
			Member member=new Member();
			SQLiteDatabase db=helder.getReadableDatabase();
			Cursor cursor=null;
			try {
				String sql="select * from member where memberNo=? and gatewayId=?  ";
				cursor=db.rawQuery(sql, new String[]{String.valueOf(memberNo),BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				// With no match the method returns null; the finally block still closes the cursor
				// and database before that return completes.
				if(cursor.getCount()>0){
					cursor.moveToFirst();
					member.setMemberNo(cursor.getInt(cursor.getColumnIndex("memberNo")));
					member.setBirthYear(cursor.getInt(cursor.getColumnIndex("birthYear")));
					member.setBirthMonth(cursor.getInt(cursor.getColumnIndex("birthMonth")));
					member.setBirthDay(cursor.getInt(cursor.getColumnIndex("birthDay")));
					member.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
					member.setImgNo(cursor.getInt(cursor.getColumnIndex("imgNo")));
					member.setName(cursor.getString(cursor.getColumnIndex("name")));
					member.setRole(cursor.getInt(cursor.getColumnIndex("role")));
					member.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				}else{
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				if(db!=null){
					db.close();
				}
			}
				
		
			return member;
		}
		
	}
	
	/**
	 * 查询成员人数
	 * @return
	 */
	public int  selMemberNum(){
		synchronized (DBHelder.LOCK) {
			int n=0;
			SQLiteDatabase db=null;
			Cursor c =null;
			try {
				db=helder.getReadableDatabase();
				String sql="select count(*) from member where gatewayId=?  ";
				c=db.rawQuery(sql, new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				// count(*) yields exactly one row, so the loop runs once; if the query throws, n
				// stays 0.
				while (c.moveToNext()) {
					n=c.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(c!=null){
					c.close();
				}
				if(db!=null){
					db.close();
				}
			}
				
			return n;
		}
		
	}
	

	/***
	 * 查询数据库中所有相同网关下成员的编号(按照成员编号升序)
	 * @return
	 */
	public List<Integer> selAllMemberNos(){
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db=null;
			Cursor cursor=null;
			List<Integer> list=new ArrayList<Integer>();
			try {
				db=helder.getReadableDatabase();
				// Results come back in ascending memberNo order, e.g. stored numbers 3, 1, 2
				// return as [1, 2, 3]. The list is empty when the gateway has no members or the
				// query fails.
				String sql="select memberNo from member where gatewayId=?  order by memberNo";
				cursor=db.rawQuery(sql, new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				while(cursor.moveToNext()){
					int memberNo=cursor.getInt(cursor.getColumnIndex("memberNo"));
					list.add(memberNo);
				}
				
			} catch (Exception e) {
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
	
	
}
