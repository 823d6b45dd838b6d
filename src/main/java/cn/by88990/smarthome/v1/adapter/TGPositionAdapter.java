/*
 * Shows the camera's saved positions in a grid, one cell per bitmap in the list. Each cell shows
 * the picture, or a placeholder when the entry is null, with the label "位置N" underneath. Cell
 * sizes come from the screen resolution scaled against a 480x800 reference, and cells 0 and 5 get
 * their own backgrounds. Tapping a label goes to the Setposition listener and tapping a picture
 * goes to the Runposition listener. Both views carry the zero-based index in their content
 * description. setData only swaps the list reference and does not itself call
 * notifyDataSetChanged.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.camera.TGCameraActivity;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

/** 布防收藏夹的适配器 */
public class TGPositionAdapter extends BaseAdapter {

	 /** 打印LOG使用 */
	private String LOG_TAG = "PositionAdapter"; 
	 /** LayoutInflater实例 */
	 private LayoutInflater layoutInflater;
	 /** 收藏夹图片的List */
	 private List<Bitmap> images;
	 /** Activity */
	 private Activity activity;
	 /** 设置监听的变量 */
	 private TGCameraActivity.Setposition setpositionlistener;
	 /** 启动收藏夹监听的变量 */
	 private TGCameraActivity.Runposition runpositionlistener;
	 /** 手机的长宽 */
	 private int phonewidth;
	 private int phoneheight;
	 
	 /**
	  * 布防收藏夹的GridView适配器的初始化
	  * @param activity Activity 调用者
	  * @param images List<Bitmap> 存储于布防收藏夹数据库中的设置页面的图片
	  * @param setpositionlistener Setposition 设置布访收藏夹监听变量
	  * @param runpositionlistener Runposition 启动布防收藏夹监听变量
	  */
	 public TGPositionAdapter(Activity activity, List<Bitmap> images, TGCameraActivity.Setposition setpositionlistener,
			 TGCameraActivity.Runposition runpositionlistener){
		 layoutInflater = LayoutInflater.from(activity);
		 this.images = images;
		 this.activity = activity;
		 this.setpositionlistener = setpositionlistener;
		 this.runpositionlistener = runpositionlistener;
		 // Element 0 of the resolution array becomes phonewidth and element 1 becomes phoneheight;
		 // getView scales every size from these two values.
		 phonewidth = PhoneTool.obtainResolution(activity)[0];
		 phoneheight = PhoneTool.obtainResolution(activity)[1];
	 }
	 
	 /** 获取该数组的总个数 */
	@Override
	public int getCount() {
		
		// Null entries still count as cells; getView shows the placeholder image for them.
		return images.size();
	}

	/**
	 * 得到该图片List的对象
	 * @param position 代表取得该List的图片的位置
	 * @return object 该List的图片对象
	 */
	@Override
	public Object getItem(int position) {
		
		// The returned bitmap may be null, because the list is allowed to hold null entries.
		return images.get(position);
	}

	/**
	 * 得到该项的Id
	 * @param position 该项的位置
	 * @return long 返回该项的位置
	 */
	@Override
	public long getItemId(int position) {
		
		// The id is simply the position, since the bitmaps carry no id of their own.
		return position;
	}

	/**
	 * 这个类是用来存储每个收藏夹的设置摄像头的名字，还有就是收藏夹的图片
	 *
	 */
	private static class PositionadapterHolder{
		/**
		 * The cell container; getView sets its size and background on every call.
		 */
		private LinearLayout linearlayout;
		/** 收藏夹显示的图片 */
		private ImageView positionimage;
		/**	 收藏夹的名字 */
		private TextView positionname;
	}
	
	/**
	 * 重载getView
	 * @param position 代表该收藏夹的位置
	 * @param convertView 可以重用的view
	 * @param parent 该View的parent
	 * @return View 返回该GridView中的一项
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PositionadapterHolder positionadapterholder = null;
		// The holder is stored as the view's tag, so a recycled view skips the three findViewById
		// lookups.
		if (convertView == null){//当convertView为空的时候，就创建一个view
			positionadapterholder = new PositionadapterHolder();
			convertView = layoutInflater.inflate(R.layout.ca_positionitem, null);
			positionadapterholder.positionimage = (ImageView) convertView.findViewById(R.id.positionimageview);
			positionadapterholder.positionname = (TextView) convertView.findViewById(R.id.positionname);
			positionadapterholder.linearlayout = (LinearLayout) convertView.findViewById(R.id.position_item_ditail);
			convertView.setTag(positionadapterholder);
		}else{//当不为空的时候，重用convertView
			positionadapterholder = (PositionadapterHolder) convertView.getTag();
		}
		//设置背景布局
		if (position == 0 ){
			// Each size multiplies before dividing so that integer truncation happens only once.
			// On a 720x1280 screen the container is 720*160/480=240 by 1280*72/800=115 (115.2
			// truncated). The image is 720*65/480=97 (97.5) by 1280*55/800=88, and the label
			// margin is 720*10/480=15.
			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(phonewidth*160/480, phoneheight*72/800);
			positionadapterholder.linearlayout.setLayoutParams(lp);
			// The three branches differ only in the background drawable: cell 0 uses position_bg1,
			// cell 5 uses position_bg3 and every other cell uses position_bg2. Each branch sets it
			// on every call, so a recycled view never keeps the background of the cell it came
			// from.
			positionadapterholder.linearlayout.setBackgroundResource(R.drawable.position_bg1);
			//为收藏夹中的图片设置布局
			LinearLayout.LayoutParams positionimagelp = new LinearLayout.LayoutParams(phonewidth*65/480,
					phoneheight*55/800);
			positionadapterholder.positionimage.setLayoutParams(positionimagelp);
			//为收藏夹中的名字设置布局
			LinearLayout.LayoutParams positionnamelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			positionnamelp.setMargins(0, 0, phonewidth*10/480, 0);
			positionadapterholder.positionname.setLayoutParams(positionnamelp);
		} else if (position == 5){
			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(phonewidth*160/480, phoneheight*72/800);
			positionadapterholder.linearlayout.setLayoutParams(lp);
			positionadapterholder.linearlayout.setBackgroundResource(R.drawable.position_bg3);
			//为收藏夹中的图片设置布局
			LinearLayout.LayoutParams positionimagelp = new LinearLayout.LayoutParams(phonewidth*65/480,
					phoneheight*55/800);
			positionadapterholder.positionimage.setLayoutParams(positionimagelp);
			//为收藏夹中的名字设置布局
			LinearLayout.LayoutParams positionnamelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			positionnamelp.setMargins(0, 0, phonewidth*10/480, 0);
			positionadapterholder.positionname.setLayoutParams(positionnamelp);
		} else {
			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(phonewidth*160/480, phoneheight*72/800);
			positionadapterholder.linearlayout.setLayoutParams(lp);
			positionadapterholder.linearlayout.setBackgroundResource(R.drawable.position_bg2);
			//为收藏夹中的图片设置布局
			LinearLayout.LayoutParams positionimagelp = new LinearLayout.LayoutParams(phonewidth*65/480,
					phoneheight*55/800);
			positionadapterholder.positionimage.setLayoutParams(positionimagelp);
			//为收藏夹中的名字设置布局
			LinearLayout.LayoutParams positionnamelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			positionnamelp.setMargins(0, 0, phonewidth*10/480, 0);
			positionadapterholder.positionname.setLayoutParams(positionnamelp);
		}
		
		
		//取得position位置的图片
		Bitmap map = images.get(position);
		Log.i(LOG_TAG,"the activity" + String.valueOf(position));
		// 判断该图片是否为空
		 if (map != null){
			 // An image is set in both cases because a recycled view would otherwise still show
			 // the previous cell's bitmap.
			 positionadapterholder.positionimage.setImageBitmap(map);
		 } else {
			 positionadapterholder.positionimage.setImageResource(R.drawable.positionnoimage);
		 }
		 // The label is one-based: position 0 reads 位置1.
		 positionadapterholder.positionname.setText("位置" + String.valueOf(position + 1));
		 positionadapterholder.positionname.setOnClickListener(setpositionlistener);
		 // The same listener object is attached to every label, so this zero-based index string
		 // (for example "0" under 位置1) is what tells the cells apart.
		 positionadapterholder.positionname.setContentDescription(String.valueOf(position));
		 positionadapterholder.positionimage.setOnClickListener(runpositionlistener);
		 // The picture carries the same index as its label, paired with the run listener instead
		 // of the set listener.
		 positionadapterholder.positionimage.setContentDescription(String.valueOf(position));
		return convertView;
	}
	
	/**
	 * 更新图片数据
	 * @param images list变量用于更新List合数组
	 */
	public void setData(List<Bitmap> images){
		// The new list is used from the next getCount/getView call onward; no refresh is triggered
		// here.
		this.images = images;
	}

}
