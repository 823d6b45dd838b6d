/*
 * Stores and reads device manufacturer records in the company table, each row tied to the gateway
 * id of the application's current gateway, so every lookup and delete sees only that gateway's
 * rows. Records move between the table and Company objects through the same five columns, with the
 * gateway id added on write and left off on read. Every method takes DBHelder.LOCK, the same lock
 * other DAOs use, and opens and closes its own database handle inside it. Error handling differs:
 * some methods catch and print exceptions, while insCompany, selAllCompany and selAllCompanyNos
 * let them reach the caller.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Company;
import cn.by88990.smarthome.v1.db.DBHelder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CompanyDao {

	private DBHelder helper;

	private String TAG="CompanyDao";

	public CompanyDao(Context context) {
		helper = new DBHelder(context);

	}

	/**
	 * 批量插入设备厂商
	 *
	 * @param companys
	 */
	public void insCompanys(List<Company> companys) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				// 最多尝试三次打开数据库
				for (int i = 0; i < 3; i++) {
					try {
						db = helper.getWritableDatabase();
						break;
					} catch (Exception e) {
						try {
							Thread.sleep(200);
						} catch (Exception e1) {
						}
						e.printStackTrace();
					}
				}
				db.beginTransaction();
				// One ContentValues is reused for every company; each put overwrites the same five
				// keys, so no value carries over between rows.
				ContentValues values = new ContentValues();
				for (Company company : companys) {
					values.put("companyNo", company.getCompanyNo());
					values.put("deviceNo", company.getDeviceNo());
					values.put("company", company.getCompany());
					values.put("modelCode", company.getModelCode());
					values.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
					// 加值到数据库
					db.insert("company", null, values);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
		}

	}

	/**
	 * 添加一个设备厂商
	 *
	 * @param company
	 */
	public int insCompany(Company company) throws Exception {
			synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("companyNo", company.getCompanyNo());
			values.put("deviceNo", company.getDeviceNo());
			values.put("company", company.getCompany());
			values.put("modelCode", company.getModelCode());
			values.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
			// 加值到数据库
			long l = db.insert("company", null, values);
			int row;
			if (l < 0) {
				row = -1;
				Log.e(TAG, "insCompany()-添加设备厂商失败");
			} else {
				row = 0;
				Log.i(TAG, "insCompany()-添加设备厂商成功");
			}
			db.close();
			return row;

		}
	}

	/**
	 * 根据厂商编号删除厂商信息
	 *
	 * @param companyNo
	 */
	public void delCompanyByCompanyNo(int companyNo) {
		synchronized (DBHelder.LOCK) {
				SQLiteDatabase db = null;
				try {
					db = helper.getWritableDatabase();
					db.execSQL("delete from company where companyNo = ? and gatewayId=?",
							new Object[]{companyNo, BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					if (db != null)
						db.close();
				}
			}

	}

	/**
	 * 查询所有的设备厂商
	 *
	 * @throws IOException
	 */
	public List<Company> selAllCompany() throws IOException {
			synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getReadableDatabase();
			List<Company> companys = new ArrayList<Company>();
			Cursor c = db.rawQuery("select * from company where gatewayId=? ",new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});

			while (c.moveToNext()) {
					Company company = new Company();
					company.setCompanyNo(c.getInt(c.getColumnIndex("companyNo")));
					company.setDeviceNo(c.getInt(c.getColumnIndex("deviceNo")));
					company.setCompany(c.getString(c.getColumnIndex("company")));
					company.setModelCode(c.getString(c.getColumnIndex("modelCode")));
					companys.add(company);
				}
				c.close();
				db.close();
				return companys;
			}

	}

	/**
	 * 根据deviceNo查找设备厂商
	 *
	 * @param deviceInfoNo
	 */
	public Company selCompanyByDeviceInfoNo(int deviceInfoNo) {
			synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			Company company = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery("select * from company where deviceNo=? and gatewayId=? ",new String[]{deviceInfoNo+"",BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				if (c.moveToFirst()) {
					company = new Company();
					company.setCompanyNo(c.getInt(c.getColumnIndex("companyNo")));
					company.setDeviceNo(c.getInt(c.getColumnIndex("deviceNo")));
					company.setCompany(c.getString(c.getColumnIndex("company")));
					company.setModelCode(c.getString(c.getColumnIndex("modelCode")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			return company;
		}
	}

	/**
	 * 根据厂商编号查找设备厂商
	 *
	 * @param companyNo
	 */
	public Company selCompanyByCompanyNo(int companyNo) {
			synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			Company company = null;
				try {
					db = helper.getReadableDatabase();
					c = db.rawQuery("select * from company where companyNo=? and gatewayId=? ",new String[]{companyNo +"",BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
					while (c.moveToNext()) {
						company = new Company();
						company.setCompanyNo(c.getInt(c.getColumnIndex("companyNo")));
						company.setDeviceNo(c.getInt(c.getColumnIndex("deviceNo")));
						company.setCompany(c.getString(c.getColumnIndex("company")));
						company.setModelCode(c.getString(c.getColumnIndex("modelCode")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null)
						c.close();
					if (db != null)
						db.close();
				}
				return company;
			}

	}

	/**
	 * 获取所有厂商编号
	 */
	public List<Integer> selAllCompanyNos() {
			synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getReadableDatabase();
			List<Integer> companyNos = new ArrayList<Integer>();
			Cursor c = db.rawQuery("select companyNo from company where gatewayId=? order by companyNo",new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
			while (c.moveToNext()) {
				companyNos.add(c.getInt(c.getColumnIndex("companyNo")));

			}
			c.close();
			db.close();
			return companyNos;
		}

	}

}
