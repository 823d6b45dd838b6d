/*
 * Passes the activity, the HealthInformation list, the grid view, the cache file name and the
 * cache limit straight to CrowdDietaryAdapter and adds no behaviour of its own.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.GridView;

import cn.by88990.smarthome.v1.healthy.bo.HealthInformation;

import java.util.List;

/**
 * 人群膳食的图片墙，就是CrowdDietaryAdapter（context和textViewResourceId不用）
 */
public class PhotoWallAdapter extends CrowdDietaryAdapter {

	public PhotoWallAdapter(Activity activity, Context context, int textViewResourceId,
			List<HealthInformation> healthInformations, GridView mphotowall,
			String filename, int imageHashMapLimit) {
		super(activity, healthInformations, mphotowall, filename, imageHashMapLimit);
	}
}
