/*
 * Stores and reads smart-home scenes in the "scene" table of the database opened through DBHelder,
 * and scopes every insert, query, update and delete to the gateway id of BoYunApplication's
 * current gateway. Each method takes the shared DBHelder.LOCK monitor, opens a database handle,
 * runs its statement or query, and closes the handle before it releases the lock. Read methods
 * copy each row into a new Scene field by field. Where writes return a code, 0 means success and 1
 * means failure. The onOffFlag column splits rows into per-room entries with flag 0 or 1 and flag
 * 2 entries, which the list, paging and count methods select.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.db.DBHelder;

import java.util.ArrayList;
import java.util.List;

public class SceneDao {

	/**
	 * Built from the constructor's context; each method asks it for a fresh readable or writable
	 * database and closes that database afterwards.
	 */
	private DBHelder helper;
	private String TAG = "SceneDao";
	/**
	 * Resource string array whose first two entries name the two fixed entries at the head of
	 * selAllSceneByUserOrderBySceneNoReversed's list, so it needs at least two entries.
	 */
	private String[] cheandshe;

	/**
	 * The resource array is loaded once here, so the context's resources must be reachable at
	 * construction time.
	 */
	public SceneDao(Context context) {
		helper = new DBHelder(context);
		cheandshe = context.getResources().getStringArray(R.array.cheandshe);
	}

	/**
	 * Inserts every scene of the list inside one transaction for the current gateway and returns
	 * nothing; a failed insert is not reported, because SQLiteDatabase.insert returns -1 rather
	 * than throwing.
	 */
	public void insScenes(List<Scene> list) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			// One ContentValues is reused for all rows; every column is put again on each pass, so
			// no value carries over from the previous scene.
			for (Scene model : list) {
				cv.put("sceneNo", model.getSceneNo());
				cv.put("sceneName", model.getSceneName());
				cv.put("roomNo", model.getRoomNo());
				cv.put("onOffFlag", model.getOnOffFlag());
				cv.put("sceneId", model.getSceneId());
				cv.put("groupId", model.getGroupId());
				cv.put("picId", model.getPicId());
				cv.put("bak", model.getBak());
				// gatewayId comes from the application's current gateway, not from the Scene, so
				// rows land under whichever gateway is active at call time.
				cv.put("gatewayId",
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId());
				db.insert("scene", null, cv);
			}
			// Marking success before endTransaction commits all rows together; an empty list
			// commits an empty transaction.
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 添加一个场景
	 * 
	 * @param model
	 * @return 1：添加失败 ，0：添加成功
	 */
	public int insScene(Scene model) {
		// If an exception is thrown, result keeps its initial value 1, so callers see failure
		// without a throw.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			int result = 1;
			try {
				db = helper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("sceneNo", model.getSceneNo());
				cv.put("sceneName", model.getSceneName());
				cv.put("roomNo", model.getRoomNo());
				cv.put("onOffFlag", model.getOnOffFlag());
				cv.put("sceneId", model.getSceneId());
				cv.put("groupId", model.getGroupId());
				cv.put("picId", model.getPicId());
				cv.put("bak", model.getBak());
				cv.put("gatewayId",
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId());
				// insert returns the new row id, or -1 on failure; any negative value maps to 1
				// and any other to 0, so row id 7 gives 0.
				result = (int) db.insert("scene", null, cv);
				if (result < 0) {
					result = 1;
					Log.e(TAG, "insScene(),添加情景失败");
				} else {
					result = 0;
					Log.i(TAG, "insScene(),添加情景成功" + model.getSceneNo()
							+ "--" + model.getSceneName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != db)
					db.close();
			}
			return result;
		}

	}

	/**
	 * 根据SceneNo返回 该情景
	 * 
	 * @param sceneNo
	 */
	public Scene selSceneBySceneNo(int sceneNo) {
		// Returns the first row matching sceneNo on the current gateway, or null when nothing
		// matches or the query throws.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			Scene model = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery(
						"select * from scene where sceneNo=? and gatewayId=? ",
						new String[] { sceneNo + "",
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				// Only the first matching row is read; further rows with the same sceneNo on one
				// gateway are ignored.
				if (c.moveToFirst()) {
					model = new Scene();
					model.setSceneNo(c.getInt(c.getColumnIndex("sceneNo")));
					model.setSceneName((c.getString(c
							.getColumnIndex("sceneName"))));
					model.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					model.setOnOffFlag(c.getInt(c.getColumnIndex("onOffFlag")));
					model.setSceneId(c.getInt(c.getColumnIndex("sceneId")));
					model.setGroupId(c.getInt(c.getColumnIndex("groupId")));
					model.setPicId(c.getInt(c.getColumnIndex("picId")));
					model.setBak(c.getInt(c.getColumnIndex("bak")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != c)
					c.close();
				if (null != db)
					db.close();
			}
			return model;
		}
	}

	/**
	 * 根据SceneName返回 该情景
	 * 
	 * @param sceneName
	 * @throws Exception
	 */
	public Scene selSceneBySceneName(String sceneName) throws Exception {
		// Unlike selSceneBySceneNo, exceptions from opening or querying reach the caller, which is
		// why this method declares throws Exception.
		synchronized (DBHelder.LOCK) {
			Scene model = new Scene();
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = db.rawQuery(
					"select * from scene where sceneName=? and gatewayId=? ",
					new String[] {
							sceneName,
							BoYunApplication.getInstance().getGateway()
									.getUdpGatewayId() });
			if (c.moveToFirst()) {
				model.setSceneNo(c.getInt(c.getColumnIndex("sceneNo")));
				model.setSceneName(c.getString(c.getColumnIndex("sceneName")));
				model.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
				model.setOnOffFlag(c.getInt(c.getColumnIndex("onOffFlag")));
				model.setSceneId(c.getInt(c.getColumnIndex("sceneId")));
				model.setGroupId(c.getInt(c.getColumnIndex("groupId")));
				model.setPicId(c.getInt(c.getColumnIndex("picId")));
				model.setBak(c.getInt(c.getColumnIndex("bak")));
				c.close();
				db.close();
			} else {
				c.close();
				db.close();
				// The Scene created at the top is dropped, so no match yields null rather than an
				// empty object.
				model = null;
			}
			return model;
		}
	}

	/**
	 * 根据SceneId返回 该情景
	 * 
	 * @param sceneId
	 * @throws Exception
	 */
	public Scene selSceneBySceneId(int sceneId) throws Exception {
		// Same shape as selSceneBySceneName but keyed on sceneId, passed as its decimal string;
		// returns null when nothing matches and lets exceptions propagate.
		synchronized (DBHelder.LOCK) {
			Scene model = new Scene();
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = db.rawQuery(
					"select * from scene where sceneId=? and gatewayId=? ",
					new String[] {
							sceneId + "",
							BoYunApplication.getInstance().getGateway()
									.getUdpGatewayId() });
			if (c.moveToFirst()) {
				model.setSceneNo(c.getInt(c.getColumnIndex("sceneNo")));
				model.setSceneName(c.getString(c.getColumnIndex("sceneName")));
				model.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
				model.setOnOffFlag(c.getInt(c.getColumnIndex("onOffFlag")));
				model.setSceneId(c.getInt(c.getColumnIndex("sceneId")));
				model.setGroupId(c.getInt(c.getColumnIndex("groupId")));
				model.setPicId(c.getInt(c.getColumnIndex("picId")));
				model.setBak(c.getInt(c.getColumnIndex("bak")));
				c.close();
				db.close();
			} else {
				c.close();
				db.close();
				model = null;
			}
			return model;
		}
	}

	/**
	 * 返回onOffFlag为开或关的 情景列表
	 */
	public List<Scene> selOnOffScene(int roomNo) {
		// Lists all scenes of one room whose onOffFlag is 0 or 1 on the current gateway; no match
		// gives an empty list, and an exception gives the rows read so far.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Scene> list = new ArrayList<Scene>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery("select * from scene "
						+ "where roomNo=? and onOffFlag in (0,1) and gatewayId=? ",
						new String[] {
								String.valueOf(roomNo),
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				// The cursor starts before the first row, so calling moveToNext alone visits every
				// row and no moveToFirst is needed.
				while (c.moveToNext()) {
					Scene model = new Scene();
					model.setSceneNo(c.getInt(c.getColumnIndex("sceneNo")));
					model.setSceneName((c.getString(c
							.getColumnIndex("sceneName"))));
					model.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					model.setOnOffFlag(c.getInt(c.getColumnIndex("onOffFlag")));
					model.setSceneId(c.getInt(c.getColumnIndex("sceneId")));
					model.setGroupId(c.getInt(c.getColumnIndex("groupId")));
					model.setPicId(c.getInt(c.getColumnIndex("picId")));
					model.setBak(c.getInt(c.getColumnIndex("bak")));
					list.add(model);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != c)
					c.close();
				if (null != db)
					db.close();
			}
			return list;
		}
	}

	/**
	 * Returns the first scene for the given room and flag on the current gateway. It returns null
	 * when nothing matches, and a fresh Scene with no fields set when an exception is thrown.
	 */
	public Scene selOnOffSceneByRoomNoAndOnOffFlag(int roomNo, int onOffFlag) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Scene model = new Scene();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery("select * from scene "
						+ "where roomNo=? and onOffFlag = ? and gatewayId=? ",
						new String[] {
								String.valueOf(roomNo),
								String.valueOf(onOffFlag),
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				if (c.moveToFirst()) {
					model.setSceneNo(c.getInt(c.getColumnIndex("sceneNo")));
					model.setSceneName((c.getString(c
							.getColumnIndex("sceneName"))));
					model.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					model.setOnOffFlag(c.getInt(c.getColumnIndex("onOffFlag")));
					model.setSceneId(c.getInt(c.getColumnIndex("sceneId")));
					model.setGroupId(c.getInt(c.getColumnIndex("groupId")));
					model.setPicId(c.getInt(c.getColumnIndex("picId")));
					model.setBak(c.getInt(c.getColumnIndex("bak")));
					// Returning here still runs the finally block, which closes the cursor and the
					// database.
					return model;
				}
				if (null != c)
					c.close();
				if (null != db)
					db.close();
			} catch (Exception e) {
				e.printStackTrace();
				// The catch returns the Scene created at the top, so callers must tell an error
				// result from a real one by its fields, not by null.
				return model;
			} finally {
				if (null != c)
					c.close();
				if (null != db)
					db.close();
			}
			return null;
		}
	}

	/**
	 * 返回onOffFlag为2 的 情景列表
	 */
	public List<Scene> selAllSceneByUser() {
		// Lists every scene with onOffFlag 2 on the current gateway, in the order SQLite returns
		// them.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Scene> list = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// The list is created only after the database opens, so a failure in
				// getReadableDatabase returns null, while later failures return the rows collected
				// so far.
				list = new ArrayList<Scene>();
				c = db.rawQuery("select * from scene "
						+ " where  onOffFlag =2 and " + "gatewayId=? ",
						new String[] { BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId() });
				// The count check skips the loop for an empty result; moveToFirst followed by
				// isAfterLast covers every row.
				if (c.getCount() > 0) {
					for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
						Scene model = new Scene();
						model.setSceneNo(c.getInt(c.getColumnIndex("sceneNo")));
						model.setSceneName((c.getString(c
								.getColumnIndex("sceneName"))));
						model.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
						model.setOnOffFlag(c.getInt(c
								.getColumnIndex("onOffFlag")));
						model.setSceneId(c.getInt(c.getColumnIndex("sceneId")));
						model.setGroupId(c.getInt(c.getColumnIndex("groupId")));
						model.setPicId(c.getInt(c.getColumnIndex("picId")));
						model.setBak(c.getInt(c.getColumnIndex("bak")));
						list.add(model);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != c)
					c.close();
				if (null != db)
					db.close();
			}
			return list;
		}
	}

	/**
	 * 得到onOffFlag为2的场景并按照sceneNo降序排列
	 */
	public List<Scene> selAllSceneByUserOrderBySceneNoReversed() {
		// Builds a list that starts with two fixed entries, followed by all onOffFlag 2 scenes of
		// the current gateway with the highest sceneNo first. For example, sceneNos 3, 7 and 5
		// give the two fixed entries, then 7, 5, 3.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Scene> list = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				list = new ArrayList<Scene>();
				// two fixed entries at the head of the list, marked by picId -11 and -12
				Scene chescene = new Scene();
				chescene.setPicId(-11);
				// The fixed entries get only a picId and a name; sceneNo, roomNo and the other
				// fields are not set here.
				chescene.setSceneName(cheandshe[0]);

				Scene shescene = new Scene();
				shescene.setPicId(-12);
				shescene.setSceneName(cheandshe[1]);

				// Both fixed entries are added before the query runs, so they are still returned
				// if the query fails or finds nothing.
				list.add(chescene);
				list.add(shescene);
				c = db.rawQuery(
						"select * from scene "
								+ "where  onOffFlag =2 and  "
								+ "gatewayId=?  order by sceneNo desc",
						new String[] { BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId() });
				if (c.getCount() > 0) {
					for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
						Scene model = new Scene();
						model.setSceneNo(c.getInt(c.getColumnIndex("sceneNo")));
						model.setSceneName((c.getString(c
								.getColumnIndex("sceneName"))));
						model.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
						model.setOnOffFlag(c.getInt(c
								.getColumnIndex("onOffFlag")));
						model.setSceneId(c.getInt(c.getColumnIndex("sceneId")));
						model.setGroupId(c.getInt(c.getColumnIndex("groupId")));
						model.setPicId(c.getInt(c.getColumnIndex("picId")));
						model.setBak(c.getInt(c.getColumnIndex("bak")));
						list.add(model);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != c)
					c.close();
				if (null != db)
					db.close();
			}
			return list;
		}
	}

	/**
	 * 取9条scene的数据
	 * 
	 * @param currentPager
	 */
	public List<Scene> selPagerScene(int currentPager) {
		// Returns one page of up to 9 onOffFlag 2 scenes for the current gateway. Page
		// currentPager skips currentPager*9 rows, so page 2 skips 18 rows and returns the 19th
		// through 27th.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Scene> list = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				list = new ArrayList<Scene>();
				// The offset is built into the SQL text, and only the gateway id is bound. With no
				// ORDER BY, page contents follow SQLite's row order, and a page past the end gives
				// an empty list.
				c = db.rawQuery(
						"select * from scene "
								+ "where  gatewayId=? and "
								+ " onOffFlag = 2 limit 9 offset "
								+ (currentPager * 9),
						new String[] { BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId() });
				if (c.getCount() > 0) {
					for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
						Scene model = new Scene();
						model.setSceneNo(c.getInt(c.getColumnIndex("sceneNo")));
						model.setSceneName((c.getString(c
								.getColumnIndex("sceneName"))));
						model.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
						model.setOnOffFlag(c.getInt(c
								.getColumnIndex("onOffFlag")));
						model.setSceneId(c.getInt(c.getColumnIndex("sceneId")));
						model.setGroupId(c.getInt(c.getColumnIndex("groupId")));
						model.setPicId(c.getInt(c.getColumnIndex("picId")));
						model.setBak(c.getInt(c.getColumnIndex("bak")));
						list.add(model);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != c)
					c.close();
				if (null != db)
					db.close();
			}
			return list;
		}
	}

	/**
	 * 返回所有的情景
	 */
	public List<Scene> selAllSceneWithRoomOnOffScene() {
		// Returns every scene of the current gateway whatever its onOffFlag, including the
		// per-room flag 0 and 1 rows.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Scene> list = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				list = new ArrayList<Scene>();
				c = db.rawQuery("select * from scene where gatewayId=?  ",
						new String[] { BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId() });
				if (c.getCount() > 0) {
					for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
						Scene model = new Scene();
						model.setSceneNo(c.getInt(c.getColumnIndex("sceneNo")));
						model.setSceneName((c.getString(c
								.getColumnIndex("sceneName"))));
						model.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
						model.setOnOffFlag(c.getInt(c
								.getColumnIndex("onOffFlag")));
						model.setSceneId(c.getInt(c.getColumnIndex("sceneId")));
						model.setGroupId(c.getInt(c.getColumnIndex("groupId")));
						model.setPicId(c.getInt(c.getColumnIndex("picId")));
						model.setBak(c.getInt(c.getColumnIndex("bak")));
						list.add(model);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != c)
					c.close();
				if (null != db)
					db.close();
			}
			return list;
		}
	}

	/**
	 * 返回所有id号 升序排列
	 */
	public List<Integer> selAllSceneId() {
		// Collects the sceneId values of the current gateway in ascending order; the list is empty
		// when there are none or the query fails.
		synchronized (DBHelder.LOCK) {
			List<Integer> list = new ArrayList<Integer>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				c = db.rawQuery(
						"select sceneId from scene where gatewayId=? order by sceneId",
						new String[] { BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId() });
				while (c.moveToNext()) {
					list.add(c.getInt(c.getColumnIndex("sceneId")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != c)
					c.close();
				if (null != db)
					db.close();
			}
			return list;
		}
	}

	/**
	 * 返回所有no号
	 */
	public List<Integer> selAllSceneNo() {
		// Same as selAllSceneId but for sceneNo in ascending order; a value appears as many times
		// as it occurs in the table.
		synchronized (DBHelder.LOCK) {
			List<Integer> list = null;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				list = new ArrayList<Integer>();
				db = helper.getReadableDatabase();
				c = db.rawQuery(
						"select sceneNo from scene where gatewayId=? order by sceneNo",
						new String[] { BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId() });
				while (c.moveToNext()) {
					list.add(c.getInt(c.getColumnIndex("sceneNo")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != c)
					c.close();
				if (null != db)
					db.close();
			}
			return list;
		}
	}

	/**
	 * 返回用户常用的情景数量
	 * 
	 * @throws Exception
	 */
	public int selCommonSceneNum() throws Exception {
		// Counts the onOffFlag 2 scenes of the current gateway; exceptions reach the caller
		// instead of producing 0.
		synchronized (DBHelder.LOCK) {
			int num = 0;
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = db.rawQuery("select count(*) from scene "
					+ "where onOffFlag = 2 and " + "gatewayId=? ",
					new String[] { BoYunApplication.getInstance().getGateway()
							.getUdpGatewayId() });
			// count(*) yields exactly one row, so the loop runs once and num takes that count.
			while (c.moveToNext()) {
				num = c.getInt(0);
			}
			c.close();
			db.close();
			return num;
		}
	}

	/**
	 * Renames the scene with the given sceneNo on the current gateway. Returns 0 when at least one
	 * row changed, and 1 when no row matched or the update threw.
	 */
	public int updSceneName(int sceneNo, String sceneName) {
		synchronized (DBHelder.LOCK) {

			// The database is opened outside the try, so a failure here propagates instead of
			// returning 1; the finally relies on db being set.
			SQLiteDatabase db = helper.getWritableDatabase();
			int result = 1;
			try {
				ContentValues cv = new ContentValues();
				cv.put("sceneName", sceneName);
				String where = "sceneNo=? and gatewayId=? ";
				String[] whereValue = {
						Integer.toString(sceneNo),
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				result = db.update("scene", cv, where, whereValue);
				// update returns the number of changed rows, so zero means no row had this sceneNo
				// on this gateway.
				if (result <= 0) {
					result = 1;
					Log.e(TAG, "updSceneName(),情景修改失败");
				} else {
					result = 0;
					Log.i(TAG, "updSceneName(),情景修改成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
			return result;
		}
	}

	/**
	 * Like updSceneName but also sets picId, with the same 0 for success and 1 for failure; its
	 * log messages carry the updSceneName label.
	 */
	public int updSceneNameAndPicId(int sceneNo,String sceneName, int picId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			int result = 1;
			try {
				ContentValues cv = new ContentValues();
				cv.put("sceneName", sceneName);
				cv.put("picId", picId);
				String where = "sceneNo=? and gatewayId=? ";
				String[] whereValue = {
						Integer.toString(sceneNo),
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				result = db.update("scene", cv, where, whereValue);
				if (result <= 0) {
					result = 1;
					Log.e(TAG, "updSceneName(),情景修改失败");
				} else {
					result = 0;
					Log.i(TAG, "updSceneName(),情景修改成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
			return result;
		}
	}

	/**
	 * Writes the scene's name and picId to the row with its sceneNo on the current gateway and
	 * leaves other columns untouched. No result is reported, so a missing row goes unnoticed.
	 */
	public void updScene(Scene model) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("sceneName", model.getSceneName());
				cv.put("picId", model.getPicId());
				String where = "sceneNo=? and gatewayId=?";
				String[] whereValue = {
						Integer.toString(model.getSceneNo()),
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				db.update("scene", cv, where, whereValue);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != db)
					db.close();
			}
		}
	}

	/**
	 * 根据sceneNo删除场景
	 * 
	 * @param sceneNo
	 */
	public void delSceneBySceneNo(int sceneNo) {
		// Deletes the rows with this sceneNo on the current gateway; only SQLException is caught,
		// so other runtime exceptions reach the caller.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				db.execSQL("delete from scene "
						+ "where sceneNo = ? and gatewayId=?", new Object[] {
						sceneNo,
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() });
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (null != db)
					db.close();
			}
		}
	}

	/**
	 * Deletes the scenes of one room that have the given onOffFlag on the current gateway. For
	 * example, flag 0 leaves that room's flag 1 and flag 2 rows in place.
	 */
	public void delScene(int roomNo, int onOffFlag) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				db.execSQL(
						"delete from scene "
								+ "where roomNo = ? and onOffFlag = ?  and gatewayId=?",
						new Object[] {
								roomNo,
								onOffFlag,
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != db)
					db.close();
			}
		}
	}
}
