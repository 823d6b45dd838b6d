/*
 * Builds the settings menu from a fixed ten-entry label array: positions 3, 5 and 8 are empty
 * spacer rows, and the rest are menu entries with an icon and an arrow. obtainData fills the
 * labels in the constructor, and getView styles each position by hard-coded index, so the array
 * order and the index checks in getView must change together. Position 9 is drawn as a centered
 * label with no icon or arrow.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

public class SetAdapter extends BaseAdapter {

	private String[] content;
	private LayoutInflater inflater;
	private Resources res;
	private int itemW;
	private int itemH;
	/**
	 * Spacer row height, taken as 30/1136 of r1[1].
	 */
	private int spaceH0;
	private int spaceH1;
	private int exitH;

	public SetAdapter(Activity context){
		res = context.getResources();
		this.content = obtainData(res);
		inflater = LayoutInflater.from(context);
		int[] r1 = PhoneTool.obtainResolution(context);
		this.itemW = r1[0];
		// itemW is the whole of r1[0], so rows and spacers differ only in height. For example,
		// r1[1] = 1920 gives itemH 1920*90/1136 = 152 and spaceH0 1920*30/1136 = 50.
		this.itemH = r1[1] * 90 / 1136;
		this.spaceH0 = r1[1] * 30 / 1136;
		this.spaceH1 = r1[1] * 48 / 1136;
	}

	@Override
	public int getCount() {
		return content.length;
	}

	@Override
	public Object getItem(int position) {
		return content[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		 // A new row is inflated on every call and the passed view is ignored, so each position's
		 // visibility, gravity and icon are set from scratch rather than reset on a recycled row.
		 view = inflater.inflate(R.layout.set_item, null);
		TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
		ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);

		/* 布局相对调试 */
		AbsListView.LayoutParams ll;
		Drawable bg;//分割间隔处的背景
		if(position == 3 || position == 5 || position == 8){
			ll = new AbsListView.LayoutParams(itemW, spaceH0);
			bg = null;
			// Spacer rows are invisible but still take spaceH0 of height, which leaves a gap
			// between entries.
			view.setVisibility(View.INVISIBLE);
		}else{
			view.setVisibility(View.VISIBLE);
			ll = new AbsListView.LayoutParams(itemW, itemH);
			// A color resource is loaded as a Drawable for the entry background; spacers get null,
			// so they have no background.
			bg = res.getDrawable(R.color.softwarebg);
			if(position == 9){//退出按钮特殊处理
				arrow.setVisibility(View.GONE);
				icon.setVisibility(View.GONE);
				name_tv.setGravity(Gravity.CENTER);
			}else{
			arrow.setVisibility(View.VISIBLE);
				icon.setVisibility(View.VISIBLE);
				name_tv.setGravity(Gravity.CENTER_VERTICAL);
			}
			
			// Every non-spacer position has a case below, so iconId never stays 0 when it reaches
			// setImageResource.
			int iconId = 0;
			switch (position) {
			case 0:
				iconId = R.drawable.set_scene;
				break;
			case 1:
				iconId = R.drawable.set_timing;
				break;
			case 2:
				iconId = R.drawable.set_linkage;
				break;
			case 4:
				iconId = R.drawable.set_installset;
				break;
			case 6:
				iconId = R.drawable.set_homeset;
				break;
			case 7:
				iconId = R.drawable.set_changebg;
				break;
			// This is set even though position 9 hides the icon above.
			case 9:
				iconId = R.drawable.set_aboutby;
				break;
			default:
				break;
			}
			icon.setImageResource(iconId);
		}
		view.setLayoutParams(ll);
		view.setBackgroundDrawable(bg);
		
		name_tv.setText(content[position]);
		

		return view;
	}
	
	/**
	 * The empty strings at 3, 5 and 8 line up with the spacer positions in getView; the trailing
	 * index comments give the positions that getView checks.
	 */
	private String[] obtainData(Resources res){
		String[] data={
				res.getString(R.string.scene),//0
				res.getString(R.string.crontab),//1
				res.getString(R.string.linkage),//2
				"",//3
				res.getString(R.string.installation_set),//4
				"",//5
				res.getString(R.string.homepage_set),//6
				res.getString(R.string.skin),//7
				"",//8
				res.getString(R.string.switch_account)//9
		};
		return data;
		
	}

}
