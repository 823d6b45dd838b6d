/*
 * Sends floor create, rename and delete requests to the gateway through MinaService, using
 * TableManagementReq operation codes 0, 1 and 2 with the "floorAndRoom" table. Each method returns
 * the Floor when the send result is zero, and otherwise shows a toast and returns null.
 * createFloor also enforces the ten-floor limit from the local FloorDao and picks the floor number
 * from the numbers already stored. The local floor table is only read here.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.Floor;
import cn.by88990.smarthome.v1.dao.FloorDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

public class FloorAction extends BoYunAction {
	private String TAG = "ZCLAction";
	/**
	 * Compared with the stored floor count; at 10 or more floors createFloor refuses and returns
	 * null without sending.
	 */
	private final int MaxFloorCount = 10; // 楼层数量上限
	private Context context;
	public FloorAction(Context context) {
		this.context = context;
	}
	/**
	 * 新增楼层
	 * 
	 * @param floorName
	 * @param cmd
	 * @return
	 * @throws Exception
	 */
	public Floor createFloor(String floorName, byte[] cmd) throws Exception {
		FloorDao floorDao = new FloorDao(context);
		Floor floor = null;
		int flooCount = floorDao.selFloorNum();
		if (flooCount >= MaxFloorCount) {
			String string = context.getResources().getString(R.string.floor_max_error);
			// The limit is formatted as text into the resource string's placeholder.
			string = String.format(string,MaxFloorCount+"");
			Log.e(TAG, "\u521b\u5efa\u7684\u697c\u5c42\u6570\u91cf\u8fbe\u5230\u6700\u5927\u503c");
			ToastUtil.showToast(context, string);
		} else {

            List<Integer> floorNoList = floorDao.selAllFloorNos();
            int floorNo = StringUtil.getAvailableIndex(floorNoList);
			floor = new Floor();
			floor.setFloorNo(floorNo);
			floor.setName(floorName);

			TableManagementReq tableManagementtReq = new TableManagementReq();
			// Assigning cmd replaces only the local reference, so the caller's array is neither
			// filled nor changed.
			cmd = tableManagementtReq.getTableManagementReq(0, floor, "floorAndRoom");
			int re = MinaService.send(cmd);
			if (re != 0) {
				Log.e(TAG, "createFloor-\u6dfb\u52a0\u697c\u5c42-\u53d1\u9001\u8bf7\u6c42\u5931\u8d25");
				ToastUtil.showToast(context, R.string.sendCmd_fail);
				// Nothing has been written to the local floor table by this method, so returning
				// null leaves no local trace of the new floor.
				floor = null;
			}
		}
		return floor;
	}

	/**
	 * 修改楼层名称
	 * 
	 * @param floor
	 * @param cmd
	 * @return
	 * @throws Exception
	 */
	public Floor modifyFloor(Floor floor, String floorName, byte[] cmd)
			throws Exception {
		// The name is set before sending, so on a failed send the caller's Floor already carries
		// the new name while null is returned.
		floor.setName(floorName);
		TableManagementReq tableManagementtReq = new TableManagementReq();
		cmd = tableManagementtReq.getTableManagementReq(1, floor, "floorAndRoom");
		int re = MinaService.send(cmd);
		if (re != 0) {
			Log.e(TAG, "modifyFloor-\u4fee\u6539\u697c\u5c42-\u53d1\u9001\u8bf7\u6c42\u5931\u8d25");
			ToastUtil.showToast(context, "\u53d1\u9001\u8bf7\u6c42\u5931\u8d25");
			floor = null;
		}
		return floor;
	}
	

	/**
	 * 删除楼层
	 * 
	 * @param floor
	 * @param cmd
	 * @return
	 * @throws Exception
	 */
	public Floor removeFloor(Floor floor, byte[] cmd) throws Exception {
		TableManagementReq tableManagementtReq = new TableManagementReq();
		// Delete sends only the floor number, not the whole Floor.
		cmd = tableManagementtReq.getTableManagementReq(2, floor.getFloorNo(), "floorAndRoom");
		int re = MinaService.send(cmd);
		if (re != 0) {
			Log.e(TAG, "removeFloor-\u5220\u9664\u697c\u5c42-\u53d1\u9001\u8bf7\u6c42\u5931\u8d25");
			ToastUtil.showToast(context, "\u53d1\u9001\u8bf7\u6c42\u5931\u8d25");
			floor = null;
		}
		return floor;
	}

}
