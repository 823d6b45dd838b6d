package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.camera.bo.LocalVideoPictureBean;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoPictureDao {

	private final String TAG = "LocalVideoPictureDao";
	private DBHelder helper;

	public LocalVideoPictureDao(Context context) {
		helper = new DBHelder(context);
	}

	/**
	 * <p>
	 * Title: insLocalVideoPictureBean
	 * </p>
	 * Description: 用于插入一条数据
	 * 
	 * @param localVideoPictureBean
	 *            对象
	 * @return 0-添加成功, 1-添加失败
	 */
	public int insLocalVideoPictureBean(
			LocalVideoPictureBean localVideoPictureBean) {
		// num stays 1 unless the insert succeeds, so an exception also reports failure.
		synchronized (DBHelder.LOCK) {
			int num = 1;
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				// 封装数据
				ContentValues cv = new ContentValues();
				cv.put("did",
						localVideoPictureBean.getDid());
				cv.put("createTime",
						localVideoPictureBean.getCreateTime());
				cv.put("filePath",
						localVideoPictureBean.getFilePath());
				cv.put("type",
						localVideoPictureBean.getType());
				cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
				int row = (int) db.insert("cameravidpic",
						null, cv);
				if (row < 0) {
					num = 1;
					LogUtil.e(TAG, "添加失败");
				} else {
					num = 0;
					LogUtil.i(TAG, "添加成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return num;
		}
	}

	/***
	 * 用于查询所有的照片或者视频
	 * 
	 * @param did
	 *            当前did
	 * @param type
	 *            图片或视频
	 * @return Cursor 返回结果集
	 */
	public Cursor queryAllPictureOrVideo(String did, String type) {
		// This runs outside DBHelder.LOCK and leaves the database open, because the returned
		// cursor still reads from it. The caller owns the cursor and must close it. It returns
		// null if the query throws.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select * from cameravidpic where did = ? and type = ? and gatewayId=? ",
					new String[] { did, type, BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * <p>
	 * Title: queryLocalVideoPicture
	 * </p>
	 * <p>
	 * Description: 用于查询本地视频图片
	 * </p>
	 * 
	 * @param did
	 *            当前did
	 * @param createtime
	 *            本播放到哪分钟
	 * @param type
	 *            图片或视频
	 * @param username
	 *            当前登录的用户名
	 */
	public List<LocalVideoPictureBean> queryLocalVideoPicture(String did,
			String createtime, String type, String username) {
		synchronized (DBHelder.LOCK) {
			List<LocalVideoPictureBean> cameraList = new ArrayList<LocalVideoPictureBean>();
			Cursor cursor = null;
			SQLiteDatabase db = helper.getReadableDatabase();
			try {
				// This filters on gatewayId, like the other queries. On
				// error, the list holds whatever rows were read before the failure.
				cursor = db.rawQuery("select * from cameravidpic where  did = ? and createtime = ? and type = ? and gatewayId=? ",
						new String[] {
						did, createtime, type, BoYunApplication.getInstance().getGateway().getUdpGatewayId() });

				while (cursor.moveToNext()) {
					LocalVideoPictureBean LVPB = new LocalVideoPictureBean();
					LVPB.setDid(cursor.getString(cursor
							.getColumnIndex("did")));
					LVPB.setCreateTime(cursor
							.getString(cursor
									.getColumnIndex("createtime")));
					LVPB.setFilePath(cursor.getString(cursor
							.getColumnIndex("filepath")));
					LVPB.setType(cursor.getString(cursor
							.getColumnIndex("type")));
					cameraList.add(LVPB);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
			return cameraList;
		}
	}

	/**
	 * <p>
	 * Title: getCurrentMinPicCount
	 * </p>
	 * <p>
	 * Description: 用于获得录像图片当前分钟的数量来命名
	 * </p>
	 * 
	 * @param did
	 *            当前did
	 * @param min
	 *            本播放到哪分钟
	 * @return int 本分钟数量
	 */
	public int getCurrentMinPicCount(String did, String min) {
		synchronized (DBHelder.LOCK) {
			// This returns the picture count for this did and minute plus one, for use as the next
			// picture's number. For example, 3 stored pictures give 4. On error it returns 1. Only
			// rows with type 'picture' are counted, across all gateways.
			int current = 1;
			Cursor cursor = null;
			SQLiteDatabase db = helper.getReadableDatabase();
			try {
				String sql = "select * from cameravidpic where  type='picture' and did=? and createtime=?";

				cursor = db.rawQuery(sql, new String[] { did, min });
				if (cursor != null) {
					current = cursor.getCount() + 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
			return current;
		}
	}

	/**
	 * <p>
	 * Title: deletePics
	 * </p>
	 * <p>
	 * Description: 用于删除照片和视频
	 * </p>
	 * 
	 * @param did
	 *            设备id
	 * @param filepath
	 *            文件路径
	 * @param type
	 *            图片或视频
	 */
	public synchronized void deletePics(String did, String filepath, String type) {
		// This holds both the instance monitor and DBHelder.LOCK. All three values must match for
		// a row to be removed. gatewayId is not part of the match.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getReadableDatabase();
			try {
				db.execSQL("delete from cameravidpic where did = ? and filepath = ? and type = ?  ",
						new String[] {
						did, filepath, type });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}
	
}
