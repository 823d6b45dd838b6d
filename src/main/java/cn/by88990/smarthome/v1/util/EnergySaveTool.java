/*
 * Reports how many lights the database records as on, but only during a daytime window.
 * checkNoticeEnergySave reads the current hour, queries EnergySaveDao only within the window, and
 * uses -1 for "outside the window, none on, or failure".
 */
package cn.by88990.smarthome.v1.util;

import android.content.Context;

import cn.by88990.smarthome.v1.bo.EnergySave;
import cn.by88990.smarthome.v1.dao.EnergySaveDao;

import java.util.Calendar;
import java.util.List;

public class EnergySaveTool {
	private static final String TAG = "EnergySaveTool";
	
	/***
	 * 每天9到14点检测数据库中是否有灯开着
	 */
	public final static int ENERGY_BEGIN_HOUR = 9;
	public final static int ENERGY_END_HOUR = 14;
	
	/***
	 * 每天9到14点检测灯的开关
	 * @param context
	 * @return 开着的灯的数量，没有或不在检测时段时为-1
	 */
	public static int checkNoticeEnergySave(Context context){
		LogUtil.d(TAG,"noticeEnergySave()");
		int onlightNum=-1;
		try{
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			if((hour>=ENERGY_BEGIN_HOUR)&&(hour<=ENERGY_END_HOUR)){
				EnergySaveDao dao = new EnergySaveDao(context);
				List<EnergySave> list =dao.selAllOnLights(-1);
				if((list!=null)&&(list.size()>0)){
					onlightNum =list.size();
				}
			}
			
		}catch(Exception e){
		}
		
		return onlightNum;
	}
	
}
