/*
 * Stores and reads linkage rules in the local SQLite table linkage, always scoped to the gateway
 * id that BoYunApplication reports for the current gateway. Every public method takes the shared
 * DBHelder.LOCK monitor and opens a database through the DAO's own DBHelder for that one call. It
 * runs a single insert, update, query or delete, and on the normal path closes the database before
 * returning, so callers hold no connection between calls. Writes copy the sixteen Linkage fields
 * into ContentValues and add the gateway id. Reads map the same columns back into Linkage objects,
 * or join deviceInfo to build LinkageItem rows for display.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Linkage;
import cn.by88990.smarthome.v1.bo.LinkageItem;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * File：LinkageDao.java<br/>
 * <p/>
 * 联动Dao
 */
public class LinkageDao {
	/**
	 * Log tag that insLinkage passes to LogUtil when it reports insert success or failure.
	 */
	private static final String TAG = "LinkageDao";
	/**
	 * Created once per DAO instance. Each method asks it for a fresh readable or writable database
	 * and closes that database itself, so no handle is kept between calls.
	 */
	private DBHelder helder;

	public LinkageDao(Context context) {
		helder = new DBHelder(context);
	}

	/**
	 * <p>
	 * Title：insLinkage
	 * </p>
	 * <p>
	 * Description:添加一条联动记录
	 * </p>
	 * 
	 * @param linkage
	 *            联动实体
	 * @return 0-添加成功
	 * @throws Exception
	 */
	public int insLinkage(Linkage linkage) throws Exception {
		// Serialises this write with every other method here, and with any other code that locks
		// DBHelder.LOCK, so the open and close calls on the database do not interleave.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			// 封装数据
			ContentValues cv = new ContentValues();
			cv.put("linkageNo", linkage.getLinkageNo());
			cv.put("linkageName", linkage.getLinkageName());
			cv.put("deviceInfoNo", linkage.getDeviceInfoNo());
			cv.put("bak", linkage.getBak());
			cv.put("linkageFactor", linkage.getLinkageFactor());
			cv.put("linkageValue", linkage.getLinkageValue());
			cv.put("armDeviceIndex", linkage.getArmDeviceIndex());
			cv.put("armOrder", linkage.getArmOrder());
			cv.put("armValue", linkage.getArmValue());
			cv.put("armDirection", linkage.getArmDirection());
			cv.put("disarmDeviceIndex", linkage.getDisarmDeviceIndex());
			cv.put("disarmOrder", linkage.getDisarmOrder());
			cv.put("disarmValue", linkage.getDisarmValue());
			cv.put("disarmDirection", linkage.getDisarmDirection());
			cv.put("alarmTime", linkage.getAlarmTime());
			cv.put("disalarmTime", linkage.getDisalarmTime());
			// The gateway id is not a Linkage field; it comes from the application's current
			// gateway. The read, update and delete queries filter on this value, so a row saved
			// here is only visible while that same gateway is current.
			cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
			// SQLiteDatabase.insert returns the new row id, or -1 when the row cannot be inserted.
			// That result is mapped to 1 for failure and 0 for success, so the caller never sees
			// the row id.
			int row = (int) db.insert("linkage", null, cv);
			if (row < 0) {
				row = 1;
				LogUtil.e(TAG, "insLinkage()-添加联动失败");
			} else {
				row = 0;
				LogUtil.i(TAG, "insLinkage()-添加联动成功");
			}
			if (db != null) {
				db.close();
			}
			return row;
		}
	}

	/**
	 * <p>
	 * Title: insLinkages
	 * </p>
	 * <p>
	 * Description:在一个事务中添加多条联动记录
	 * </p>
	 * 
	 * @param linkages
	 * @throws Exception
	 */
	public void insLinkages(List<Linkage> linkages) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			// All inserts share one transaction: either every linkage in the list is stored or, if
			// anything throws before the commit, none are.
			db.beginTransaction(); // 手动设置开始事务
			try {
			// 封装数据
			ContentValues cv = new ContentValues();
			for (Linkage linkage : linkages) {
				cv.put("linkageNo", linkage.getLinkageNo());
				cv.put("linkageName", linkage.getLinkageName());
				cv.put("deviceInfoNo", linkage.getDeviceInfoNo());
				cv.put("bak", linkage.getBak());
				cv.put("linkageFactor", linkage.getLinkageFactor());
				cv.put("linkageValue", linkage.getLinkageValue());
				cv.put("armDeviceIndex", linkage.getArmDeviceIndex());
				cv.put("armOrder", linkage.getArmOrder());
				cv.put("armValue", linkage.getArmValue());
				cv.put("armDirection", linkage.getArmDirection());
				cv.put("disarmDeviceIndex", linkage.getDisarmDeviceIndex());
				cv.put("disarmOrder", linkage.getDisarmOrder());
				cv.put("disarmValue", linkage.getDisarmValue());
				cv.put("disarmDirection", linkage.getDisarmDirection());
				cv.put("alarmTime", linkage.getAlarmTime());
				cv.put("disalarmTime", linkage.getDisalarmTime());
				cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
				// The returned row id is ignored, so a row that fails to insert neither stops the
				// loop nor rolls back the others.
				db.insert("linkage", null, cv); // 插入一行数据
			}
			if (db != null) {
				// Marking the transaction successful before endTransaction makes it commit. An
				// empty list simply commits an empty transaction.
				db.setTransactionSuccessful(); // 设置事务的标志为True
				db.endTransaction(); // 处理完成
				db.close();
			}
			} finally {
				// Reached with an open transaction only when the loop or the commit threw;
				// endTransaction without setTransactionSuccessful then rolls back every insert
				// made so far. After a normal commit the database is already closed, so this block
				// does nothing.
				if (db.isOpen() && db.inTransaction()) {
					db.endTransaction();
					db.close();
				}
			}
		}
	}

	/***
	 * <p>
	 * Title: updLinkageByLinkageNo
	 * </p>
	 * <p>
	 * Description: 根据联动linkageNo 更新linkage表
	 * </p>
	 * 
	 * @param linkage
	 *            某条linkage
	 * @throws Exception
	 */
	public void updLinkageByLinkageNo(Linkage linkage) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			// 数据库的一行数据通过ContentValues对象来存储
			ContentValues cv = new ContentValues();

			cv.put("linkageNo", linkage.getLinkageNo());
			cv.put("linkageName", linkage.getLinkageName());
			cv.put("deviceInfoNo", linkage.getDeviceInfoNo());
			cv.put("bak", linkage.getBak());
			cv.put("linkageFactor", linkage.getLinkageFactor());
			cv.put("linkageValue", linkage.getLinkageValue());
			cv.put("armDeviceIndex", linkage.getArmDeviceIndex());
			cv.put("armOrder", linkage.getArmOrder());
			cv.put("armValue", linkage.getArmValue());
			cv.put("armDirection", linkage.getArmDirection());
			cv.put("disarmDeviceIndex", linkage.getDisarmDeviceIndex());
			cv.put("disarmOrder", linkage.getDisarmOrder());
			cv.put("disarmValue", linkage.getDisarmValue());
			cv.put("disarmDirection", linkage.getDisarmDirection());
			cv.put("alarmTime", linkage.getAlarmTime());
			cv.put("disalarmTime", linkage.getDisalarmTime());
			// Matches on both linkageNo and the current gateway id, so a linkage with the same
			// number under another gateway is left alone. gatewayId itself is not put into cv, so
			// the updated row keeps its gateway.
			String where = "linkageNo=? and gatewayId=?";
			String[] whereValue = { String.valueOf(linkage.getLinkageNo()),
					BoYunApplication.getInstance().getGateway().getUdpGatewayId() };// 条件用占位符代替，对应的值放在后面的数组中
			// The affected-row count is discarded: when no row matches, nothing changes and the
			// caller is not told.
			db.update("linkage", cv, where, whereValue);
			if (db != null) {
				db.close();
			}
		}
	}

	/***
	 * <p>
	 * Title: selAllLinkages
	 * </p>
	 * <p>
	 * Description: 查询所有联动
	 * </p>
	 * 
	 * @return List<Linkage> 联动集合
	 * @throws Exception
	 */
	public List<Linkage> selAllLinkages() throws Exception {
		synchronized (DBHelder.LOCK) {
			List<Linkage> linkages = new ArrayList<Linkage>();
			SQLiteDatabase db = helder.getReadableDatabase();
			// Returns only rows of the current gateway. When there are none, the returned list is
			// empty, not null.
			Cursor c = db.rawQuery("select * from linkage where gatewayId=?",
					new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			// 遍历-将cursor中的数据转移到list
			while (c.moveToNext()) {
				Linkage linkage = new Linkage();
				linkage.setLinkageNo(c.getInt(c.getColumnIndex("linkageNo")));
				linkage.setLinkageName(c.getString(c
						.getColumnIndex("linkageName")));
				linkage.setDeviceInfoNo(c.getInt(c
						.getColumnIndex("deviceInfoNo")));
				linkage.setBak(c.getInt(c.getColumnIndex("bak")));
				linkage.setLinkageFactor(c.getInt(c
						.getColumnIndex("linkageFactor")));
				linkage.setLinkageValue(c.getInt(c
						.getColumnIndex("linkageValue")));
				linkage.setArmDeviceIndex(c.getInt(c
						.getColumnIndex("armDeviceIndex")));
				// armOrder and disarmOrder are the only fields besides linkageName read as
				// strings; all the others use getInt.
				linkage.setArmOrder(c.getString(c
						.getColumnIndex("armOrder")));
				linkage.setArmValue(c.getInt(c
						.getColumnIndex("armValue")));
				linkage.setArmDirection(c.getInt(c
						.getColumnIndex("armDirection")));
				linkage.setDisarmDeviceIndex(c.getInt(c
						.getColumnIndex("disarmDeviceIndex")));
				linkage.setDisarmOrder(c.getString(c
						.getColumnIndex("disarmOrder")));
				linkage.setDisarmValue(c.getInt(c
						.getColumnIndex("disarmValue")));
				linkage.setDisarmDirection(c.getInt(c
						.getColumnIndex("disarmDirection")));
				linkage.setAlarmTime(c.getInt(c
						.getColumnIndex("alarmTime")));
				linkage.setDisalarmTime(c.getInt(c
						.getColumnIndex("disalarmTime")));

				linkages.add(linkage);
			}
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
			return linkages;
		}
	}

	/***
	 * <p>
	 * Title: selLinkageCountByDeviceInfo
	 * </p>
	 * <p>
	 * Description: 查询设备在联动中作为联动因子个数,用于判断该设备是否可以编辑设备名称
	 * </p>
	 * 
	 * @param deviceInfoNo
	 *            联动因子设备编号
	 * @return int 记录数
	 * @throws Exception
	 */
	public int selLinkageCountByDeviceInfo(int deviceInfoNo) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getReadableDatabase();
			int num = 0;
			// count(*) yields exactly one row, so the loop runs once and num takes the count. For
			// example, num is 3 when three linkages of the current gateway use device 5 as their
			// factor device, and 0 when none do.
			Cursor c = db.rawQuery("select count(*) from linkage where deviceInfoNo =? and gatewayId=? ",
					new String[] {
					deviceInfoNo + "", BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
			while (c.moveToNext()) {
				num = c.getInt(0);
			}
			if (c != null) {
				c.close();
			}
			db.close();
			return num;
		}
	}

	/***
	 * <p>
	 * Title: selLinkageByDeviceInfoNo
	 * </p>
	 * <p>
	 * Description: 根据设备No查询联动
	 * </p>
	 * 
	 * @param deviceInfoNo
	 *            联动因子设备编号
	 * @return Linkage 符合条件的联动
	 * @throws Exception
	 */
	public Linkage selLinkageByDeviceInfoNo(int deviceInfoNo) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getReadableDatabase();
			Cursor c = db.rawQuery("select * from linkage where deviceInfoNo=? and gatewayId=?",
					new String[] { deviceInfoNo + "", BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
			// Stays null when no row matches. Each matching row replaces the object built from the
			// row before it, so when several linkages use the same device, only the last row the
			// cursor returns is kept.
			Linkage linkage = null;
			while (c.moveToNext()) {
				linkage = new Linkage();
				linkage.setLinkageNo(c.getInt(c.getColumnIndex("linkageNo")));
				linkage.setLinkageName(c.getString(c
						.getColumnIndex("linkageName")));
				linkage.setDeviceInfoNo(c.getInt(c
						.getColumnIndex("deviceInfoNo")));
				linkage.setBak(c.getInt(c.getColumnIndex("bak")));
				linkage.setLinkageFactor(c.getInt(c
						.getColumnIndex("linkageFactor")));
				linkage.setLinkageValue(c.getInt(c
						.getColumnIndex("linkageValue")));
				linkage.setArmDeviceIndex(c.getInt(c
						.getColumnIndex("armDeviceIndex")));
				linkage.setArmOrder(c.getString(c
						.getColumnIndex("armOrder")));
				linkage.setArmValue(c.getInt(c
						.getColumnIndex("armValue")));
				linkage.setArmDirection(c.getInt(c
						.getColumnIndex("armDirection")));
				linkage.setDisarmDeviceIndex(c.getInt(c
						.getColumnIndex("disarmDeviceIndex")));
				linkage.setDisarmOrder(c.getString(c
						.getColumnIndex("disarmOrder")));
				linkage.setDisarmValue(c.getInt(c
						.getColumnIndex("disarmValue")));
				linkage.setDisarmDirection(c.getInt(c
						.getColumnIndex("disarmDirection")));
				linkage.setAlarmTime(c.getInt(c
						.getColumnIndex("alarmTime")));
				linkage.setDisalarmTime(c.getInt(c
						.getColumnIndex("disalarmTime")));
			}
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
			return linkage;
		}
	}

	/***
	 * <p>
	 * Title: selLinkageByLinkageNo
	 * </p>
	 * <p>
	 * Description: 根据联动编号linkageNo查询联动信息表linkage
	 * </p>
	 * 
	 * @param linkageNo
	 *            联动编号
	 * @return Linkage 符合条件的联动
	 * @throws Exception
	 */
	public Linkage selLinkageByLinkageNo(int linkageNo) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getReadableDatabase();
			Cursor c = db.rawQuery("select * from linkage where linkageNo=? and gatewayId=? ",
					new String[] {
					linkageNo + "", BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			// Null when the number is unknown for the current gateway. If duplicate rows exist,
			// the last row read wins, as in selLinkageByDeviceInfoNo.
			Linkage linkage = null;
			while (c.moveToNext()) {
				linkage = new Linkage();
				linkage.setLinkageNo(c.getInt(c.getColumnIndex("linkageNo")));
				linkage.setLinkageName(c.getString(c
						.getColumnIndex("linkageName")));
				linkage.setDeviceInfoNo(c.getInt(c
						.getColumnIndex("deviceInfoNo")));
				linkage.setBak(c.getInt(c.getColumnIndex("bak")));
				linkage.setLinkageFactor(c.getInt(c
						.getColumnIndex("linkageFactor")));
				linkage.setLinkageValue(c.getInt(c
						.getColumnIndex("linkageValue")));
				linkage.setArmDeviceIndex(c.getInt(c
						.getColumnIndex("armDeviceIndex")));
				linkage.setArmOrder(c.getString(c
						.getColumnIndex("armOrder")));
				linkage.setArmValue(c.getInt(c
						.getColumnIndex("armValue")));
				linkage.setArmDirection(c.getInt(c
						.getColumnIndex("armDirection")));
				linkage.setDisarmDeviceIndex(c.getInt(c
						.getColumnIndex("disarmDeviceIndex")));
				linkage.setDisarmOrder(c.getString(c
						.getColumnIndex("disarmOrder")));
				linkage.setDisarmValue(c.getInt(c
						.getColumnIndex("disarmValue")));
				linkage.setDisarmDirection(c.getInt(c
						.getColumnIndex("disarmDirection")));
				linkage.setAlarmTime(c.getInt(c
						.getColumnIndex("alarmTime")));
				linkage.setDisalarmTime(c.getInt(c
						.getColumnIndex("disalarmTime")));
			}
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
			return linkage;
		}
	}

	/***
	 * <p>
	 * Title: selAllLinkageItems
	 * </p>
	 * <p>
	 * Description: 查询所有linkage两两联动关系简单信息, 包含deviceInfo的设备类型, 用于联动Item显示图标和设备类别!
	 * </p>
	 * 
	 * @return List<LinkageItem> 联动item集合
	 */
	public List<LinkageItem> selAllLinkageItems() {
		synchronized (DBHelder.LOCK) {
			List<LinkageItem> linkageItems = new ArrayList<LinkageItem>();
			SQLiteDatabase db = helder.getReadableDatabase();
			// distinct applies to the whole selected row, not only to linkageNo, so a duplicate is
			// dropped only when all four values match. The inner join on deviceInfoNo and
			// gatewayId leaves out any linkage whose device has no deviceInfo row under the same
			// gateway.
			Cursor cursor = db.rawQuery("select distinct(linkage.linkageNo) as linkageNo,"
					+ "linkage.linkageName as linkageName,"
					+ "linkage.deviceInfoNo as deviceNo,"
					+ "deviceInfo.deviceType as deviceType"
					+ " from linkage,deviceInfo"
					+ " where linkage.deviceInfoNo = deviceInfo.deviceInfoNo"
					+ " and linkage.gatewayId = deviceInfo.gatewayId"
					+ " and linkage.gatewayId=? ", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			while (cursor.moveToNext()) {
				int linkageNo = cursor.getInt(cursor
						.getColumnIndex("linkageNo"));
				// Read through the alias deviceNo given in the select, not through the table's
				// deviceInfoNo column name.
				int deviceInfoNo = cursor.getInt(cursor
						.getColumnIndex("deviceNo"));
				int deviceType = cursor.getInt(cursor
						.getColumnIndex("deviceType"));
				String linkageName = cursor.getString(cursor
						.getColumnIndex("linkageName"));
				LinkageItem linkageItem = new LinkageItem();
				linkageItem.setLinkageNo(linkageNo);
				linkageItem.setLinkageName(linkageName);
				linkageItem.setDeviceInfoNo(deviceInfoNo);// 对应联动表中设备编号deviceNo
				linkageItem.setDeviceType(deviceType);
				linkageItems.add(linkageItem);
			}
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			return linkageItems;
		}
	}
	
	/**
	 * <p>
	 * Title: selAllLinkageNos
	 * </p>
	 * <p>
	 * Description: 查询所有linkage编号
	 * </p>
	 * 
	 * @return List<Integer>
	 */
	public List<Integer> selAllLinkageNos() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Integer> list = new ArrayList<Integer>();
			Cursor cursor = null;
			try {
				db = helder.getReadableDatabase();
				// Ordered ascending by linkageNo, so callers receive the numbers in increasing
				// order.
				cursor = db.rawQuery("select linkageNo from linkage where gatewayId=? order by linkageNo",
						new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				// 遍历-将cursor中的数据转移到list
				while (cursor.moveToNext()) {
					list.add(cursor.getInt(cursor
							.getColumnIndex("linkageNo")));
				}
			} catch (Exception e) {
				// Errors are printed and swallowed. The method then returns whatever numbers were
				// read before the failure, which may be an empty list.
				e.printStackTrace();
			} finally {
				if (cursor != null) {// 避免有异常抛出的时候,会提前close掉
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}

	}
	
	
	/***
	 * <p>
	 * Title: delLinkageByLinkageNo
	 * </p>
	 * <p>
	 * Description: 删除linkage中给定linkageNo的联动记录
	 * </p>
	 * 
	 * @param linkageNo
	 *            联动编号
	 */
	public void delLinkageByLinkageNo(int linkageNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helder.getWritableDatabase();
				// The bind arguments carry the int number and the gateway id string. Deleting a
				// number that does not exist changes nothing and raises no error.
				db.execSQL("delete from linkage where linkageNo = ? and gatewayId=?",
						new Object[] { linkageNo, BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
			} catch (SQLException e) {
				// A failed delete is only printed; the caller gets no signal that it failed.
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}
}
