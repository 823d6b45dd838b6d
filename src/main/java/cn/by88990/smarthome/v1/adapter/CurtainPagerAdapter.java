/*
 * Reuses ClockAdapter's paging unchanged: the given views become pages in list order.
 */
package cn.by88990.smarthome.v1.adapter;

import android.view.View;

import java.util.List;

/**
 * 窗帘界面的ViewPager适配器，一个窗帘一页
 */
public class CurtainPagerAdapter extends ClockAdapter {

	public CurtainPagerAdapter(List<View> views) {
		super(views);
	}
}
