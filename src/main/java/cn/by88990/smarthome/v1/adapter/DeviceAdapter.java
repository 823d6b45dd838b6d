/*
 * Supplies a fixed grid of six device categories, each shown as an icon above a localized label.
 * The constructor reads the six labels once through obtainData and computes one cell size from the
 * screen resolution. getView then inflates or recycles a cell, forces that size on it, and picks
 * the icon by position, so the icon order in its switch must stay aligned with the label order in
 * obtainData. ViewHolder objects stored as view tags let recycled cells skip repeated findViewById
 * calls.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

/**
 * 设备适配器
 * 
 */
public class DeviceAdapter extends BaseAdapter {

	private Resources res;
	/**
	 * Labels in display order. Their count of six is the item count, and entry n here must match
	 * case n of the icon switch in getView.
	 */
	private String[] content;

	private LayoutInflater inflater;
	/**
	 * Cell size in pixels, computed once in the constructor and applied to every newly inflated
	 * cell.
	 */
	private int itemW;
	private int itemH;

	public DeviceAdapter(Activity activity) {
		res = activity.getResources();
		this.content = obtainData();
		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);//获取设备分辨率
		// Scales against a 640 by 1136 reference design with integer division: a 1080 by 1920
		// resolution gives 1080*303/640 = 511 and 1920*252/1136 = 425.
		itemW = r[0] * 303 / 640;
		itemH = r[1] * 252 / 1136;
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.intelligentize_item, null);
			holder.image = (ImageView) view
					.findViewById(R.id.device_item_imageview);
			// The anonymous listener needs a final reference to the new view so it can unregister
			// itself.
			final View myview = view;
			ViewTreeObserver vto2 = view.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				public void onGlobalLayout() {
					// Unregistering on the first callback makes the size logging run once per
					// inflated cell rather than on every later layout pass.
					myview.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
					Log.e("height", String.valueOf(myview.getHeight()));
					Log.e("width", String.valueOf(myview.getWidth()));

				}
			});
			// The parent is an AbsListView, so AbsListView.LayoutParams is required. Setting them
			// only on inflation is enough because recycled cells keep the params they already
			// carry.
			AbsListView.LayoutParams lp=new AbsListView.LayoutParams(itemW,itemH);
			view.setLayoutParams(lp);
			holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		int src = -1;
		// Cases 0 to 5 pair each position with the icon for the label at the same index in
		// obtainData.
		switch (position) {
		case 0:// 照明
			src = R.drawable.light_icon;
			break;
		case 1:// 娱乐
			src = R.drawable.yule_icon;
			break;
		case 2:// 智控
			src = R.drawable.zhikong_icon;
			break;
		case 3:// 门窗
			src = R.drawable.menchuang_icon;
			break;
		case 4:// 安防
			src = R.drawable.anquan_icon;
			break;
		case 5:// 环境
			src = R.drawable.huanjing_icon;
			break;
		default:
			break;
		}
		holder.image.setImageResource(src);
		holder.name_tv.setText(content[position]);
		return view;
	}

	private String[] obtainData() {
		String[] data = { res.getString(R.string.light),
				res.getString(R.string.entertainment),
				res.getString(R.string.socket),
				res.getString(R.string.windows_and_doors),
				res.getString(R.string.security_icon),
				res.getString(R.string.environment) };
		return data;
	}

	/**
	 * Caches the icon and label views of a cell so rebinding a recycled view skips findViewById.
	 */
	private class ViewHolder {
		private ImageView image;
		private TextView name_tv;
	}

}
