/*
 * Feeds a ListView whose row 0 is a plain TextView holding memo, and whose later rows each show
 * one CrowdDietaryitemdetail from diet, shifted by one position. getCount, getItem,
 * getItemViewType, isEnabled and getView all split on the same rule, position 0 versus the rest,
 * so they must be changed together. Each dish row's image is requested through the inherited
 * loadBitmaps, which gets the row's LinearLayout and the same address that is set as its tag.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import VelleBex.CrowdDietaryitemdetail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.LoadImageViewAdapter;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

/**
 * 膳食的菜谱列表，异步加载图片。第一行是膳食介绍（memo），后面每行一道菜（名称、材料、图片），
 * 菜的行的tag是这道菜。
 */
public class NewVelleBexAdapter extends LoadImageViewAdapter {

	private List<CrowdDietaryitemdetail> diet;
	private String memo;
	private LayoutInflater inflater;
	private Context context;
	private int itemheight;

	public NewVelleBexAdapter(Activity activity, Context context, int textViewResourceId,
			List<CrowdDietaryitemdetail> diet, String memo, ListView listView,
			String filename, int imageHashMapLimit) {
		super(activity, listView, filename, imageHashMapLimit);
		this.context = context;
		this.diet = diet;
		this.memo = memo;
		this.inflater = LayoutInflater.from(activity);
		// Row height is 160/640 of the first value returned by PhoneTool.getViewWandH; for 720
		// that is 720 * 160 / 640 = 180 pixels. Multiplying before dividing keeps the integer
		// result from rounding to zero.
		itemheight = PhoneTool.getViewWandH(activity)[0] * 160 / 640;
	}

	@Override
	public int getCount() {
		// One extra row for the memo, so an empty diet still gives a count of 1.
		return diet.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 returns the memo String and every other row a CrowdDietaryitemdetail, so callers
		// must check the type; position 3 maps to diet.get(2).
		return position == 0 ? memo : diet.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the memo TextView and type 1 the inflated dish row, matching the count of 2
		// above, so the list never hands a memo view to a dish row or the other way round.
		return position == 0 ? 0 : 1;
	}

	/** 介绍那一行不能点击 */
	@Override
	public boolean isEnabled(int position) {
		return position != 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			TextView memo_tv = new TextView(context);
			memo_tv.setText(memo);
			return memo_tv;
		}
		Holder holder = new Holder();
		// A fresh row is inflated on each call and the passed convertView is not reused; its
		// height is fixed to itemheight.
		convertView = inflater.inflate(R.layout.crowddietarylist_item, null);
		convertView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemheight));
		holder.name = (TextView) convertView.findViewById(R.id.crowddietary_name);
		holder.material = (TextView) convertView.findViewById(R.id.crowddietary_material);
		holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.crowddietaryly);

		// position - 1 skips the memo row.
		CrowdDietaryitemdetail detail = diet.get(position - 1);
		holder.name.setText(detail.name);
		holder.material.setText(detail.material);
		// tag和加载的地址要一样，图片加载完按tag找到这个View
		holder.linearLayout.setTag("http://img.example:80" + detail.img);
		loadBitmaps(holder.linearLayout, "http://img.example:80" + detail.img);
		// The row's own tag is the dish object, so a click handler can read it back with getTag.
		convertView.setTag(detail);
		return convertView;
	}

	private class Holder {
		private TextView name;
		private TextView material;
		private LinearLayout linearLayout;
	}
}
