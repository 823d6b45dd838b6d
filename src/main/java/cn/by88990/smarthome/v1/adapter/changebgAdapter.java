/*
 * Offers nine background choices in a grid, each cell painted with the drawable setbg picks for
 * its position. The check mark shows only on the cell whose position equals whatbg. refresh moves
 * that mark and redraws the grid. Cell sizes come from the screen width alone, so every cell keeps
 * the same shape on any screen.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

/**
 * 更换背景适配器
 *
 */

public class changebgAdapter extends BaseAdapter {
	private LayoutInflater inflater;  //布局
	private int  itemW;  //宽
	private int itemH; //高
	private int whatbg; //判断是哪个背景图片

	
	public changebgAdapter(Activity activity, int whatbg){
		inflater = LayoutInflater.from(activity);
		int[] resolution = PhoneTool.obtainResolution(activity);
		//设置长宽
		itemW = resolution[0]*19/64;
		// Evaluated left to right. On a 720-wide screen the width is 720*19/64=213 (213.75
		// truncated) and the height is 720*21584/64/640=379 (379.4).
		itemH = resolution[0]*21584/64/640;
		this.whatbg=whatbg;
	}
	
	@Override
	public int getCount() {
	// Fixed at nine to match cases 0 to 8 in setbg.
	return  9;  //9种背景图片
	}

	@Override
	public Object getItem(int position) {
		// Cells are identified only by position, so no item object is returned.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		final ViewHolder viewHolder;
		if(view==null){
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.changebg_item, null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW,itemH);
				view.setLayoutParams(lp);
				viewHolder.imageview = (ImageView) view.findViewById(R.id.check);
				viewHolder.changebly =(LinearLayout) view.findViewById(R.id.changebly);
				view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		  
		// The position as text, for example "3" for the cell showing bg_3.
		viewHolder.changebly.setContentDescription(new StringBuilder(position+"").toString());
		//判断要设置哪个背景
		viewHolder.changebly.setBackgroundResource(setbg(position));
		
		//只有当前选中的背景显示选中标记
		if(whatbg==position){
			// The mark is set to VISIBLE or GONE on every call, so a recycled cell cannot keep a
			// stale mark.
			viewHolder.imageview.setVisibility(View.VISIBLE);
		}
		else{	
			viewHolder.imageview.setVisibility(View.GONE);
		}
		return view;
	}

	
	/**
	 * 更新选中的背景，并调用notifyDataSetChanged方法去刷新界面
	 */
	   public void refresh(int scenePic){
		   // The new selection takes effect through notifyDataSetChanged, which re-runs getView
		   // for the visible cells.
		   whatbg=scenePic;
	           notifyDataSetChanged();
	       
	  }
	   
	   /**
	    * 取得位置对应的背景图片
	    * @param position Adapter的位置
	    * @return int 背景图片的资源id
	    */
	   private int setbg(int position){
			// Positions outside 0 to 8 fall through with this default, the same drawable as
			// position 0.
			int i =R.drawable.scenefragment_bg;
			//判断要设置的背景
			switch (position) {
			case 0:
				i=R.drawable.scenefragment_bg;
				break;
			case 1:
				i=R.drawable.bg_1;
				break;
			case 2:
				i=R.drawable.bg_2;
				break;
			case 3:
				i=R.drawable.bg_3;
				break;
			case 4:
				i=R.drawable.bg_4;
				break;
			case 5:
				i=R.drawable.bg_5;
				break;
			case 6:
				i=R.drawable.bg_6;
				break;
			case 7:
				i=R.drawable.bg_7;
				break;
			case 8:
				i=R.drawable.bg_8;
				break;
			}
			return i;
	   }
	
	private class ViewHolder {
		LinearLayout changebly; //修改背景父布局
		ImageView imageview; // 选中标记
	}

}
