/*
 * Serves a fixed list of ready-made views to a ViewPager, one page per list entry. Each page is
 * added to the container when it is instantiated and removed when it is destroyed, and the page
 * object is the view itself.
 */
package cn.by88990.smarthome.v1.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的适配器，每一页就是列表里的一个View（首页的天气/传感器、报警、设备分组页）
 */
public class ClockAdapter extends PagerAdapter {

	private List<View> views;

	public ClockAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
