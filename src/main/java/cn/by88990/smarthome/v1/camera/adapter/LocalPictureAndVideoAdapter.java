/*
 * Shows one list row per captured item, with a thumbnail, a capture-time label and a count of the
 * item's paths. For each row, getView decodes the first path in two passes: a bounds-only pass to
 * pick a sample size, then a pixel pass. Items of type 1 show that decoded image. Other items get
 * their thumbnail from bitmap(), which reads the first frame out of a recorded video file, and
 * also show the play icon. The row size sits in static fields, so each new adapter resets it for
 * all instances.
 */
package cn.by88990.smarthome.v1.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.camera.LocalPictureAndVideoActivity;
import cn.by88990.smarthome.v1.camera.ShowLocalVideoActivity;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LocalPictureAndVideoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Static, so every constructor call overwrites the row size shared by all instances.
	 */
	private static int itemWidth;
	private static int itemHeight;
	private ArrayList<LocalPictureAndVideoActivity.MyItem> items;

	public LocalPictureAndVideoAdapter(Activity context, ArrayList<LocalPictureAndVideoActivity.MyItem> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		int[] temp = PhoneTool.obtainResolution(context);
		itemWidth = temp[0];
		// The row takes the full first dimension as its width, and its height is 93/800 of the
		// second dimension; for example, 1920 gives 178560/800 = 223.
		itemHeight = temp[1] * 93 / 800;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so getView, which indexes items directly, is not reached
		// for it.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ca_picturelist_item, null);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth, itemHeight);
			convertView.setLayoutParams(param);
			holder = new ViewHolder();
			holder.firstPicture = (ImageView) convertView.findViewById(R.id.firstPicture);
			holder.palyVideo = (ImageView) convertView.findViewById(R.id.PalyVideo);
			holder.pictureTime = (TextView) convertView.findViewById(R.id.pictureTime);
			holder.pictureCount = (TextView) convertView.findViewById(R.id.pictureCount);
			holder.arrow_iv = (ImageView) convertView.findViewById(R.id.arrow_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, so recycled rows get the selector too.
		convertView.setBackgroundResource(R.drawable.set_item_selector);
		// Each item needs at least one path, and the first path is the one thumbnailed.
		String imgpath = items.get(position).paths.get(0);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight, without allocating any pixels.
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(imgpath, opt);
		int outWidth = opt.outWidth;
		int outHeight = opt.outHeight;
		// Each side is compared with a 50-pixel target, and the larger ratio is kept so that both
		// sides shrink toward that size.
		float sx = outWidth / 50f;
		float sy = outHeight / 50f;
		float ys = Math.max(sx, sy);
		// The cast truncates, and BitmapFactory treats sample sizes of 1 or less as 1. A 640x480
		// image gives max(12.8, 9.6), which becomes 12; the decoder rounds it down to 8, so it
		// decodes at 80x60.
		opt.inSampleSize = (int) ys;
		opt.inJustDecodeBounds = false;
		// The second pass decodes the subsampled pixels, and it returns null when the file is not
		// an image that BitmapFactory can read.
		Bitmap bm = BitmapFactory.decodeFile(imgpath, opt);
		ArrayList<String> paths = items.get(position).paths;
		// Type 1 is shown as a still picture; any other type is treated as video and thumbnailed
		// from its frame data.
		if (items.get(position).type == 1) {
			holder.firstPicture.setImageBitmap(bm);
			holder.palyVideo.setVisibility(View.GONE);
		} else {
			holder.firstPicture.setImageBitmap(bitmap(paths.get(0)));
			holder.palyVideo.setVisibility(View.VISIBLE);
		}
		String time = items.get(position).data;
		// Labels read "capture time: <data>" and "total <n> items", where n counts all of the
		// item's paths.
		holder.pictureTime.setText("拍摄时间：" + time);
		holder.pictureCount.setText("共 " + paths.size() + " 张");
		holder.arrow_iv.setImageResource(R.drawable.item_arrow);

		return convertView;
	}

	/**
	 * Holds the five row views so that rebinding skips the lookups.
	 */
	static class ViewHolder {
		private ImageView arrow_iv;
		private ImageView firstPicture;
		private ImageView palyVideo;
		private TextView pictureTime;
		private TextView pictureCount;
	}

	/**
	 * Reads the first frame of a recorded video file (4-byte header, frame size,
	 * timestamp, then the image data) and scales it to a thumbnail.
	 */
	private Bitmap bitmap(String path) {
		Bitmap reBitmap = null;
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(path);
			if (inputStream != null) {
				inputStream.available();
				byte temp[] = new byte[4];
				// Reads past the 4-byte header so that the next reads start at the frame size.
				inputStream.read(temp);
				ShowLocalVideoActivity.byteToInt(temp);
				byte[] frameSize = new byte[4];
				byte[] timeTemp = new byte[4];
				inputStream.read(frameSize);
				inputStream.read(timeTemp);
				// The frame size is the byte length of the image data that follows the 4-byte
				// timestamp.
				int nPicSzie = ShowLocalVideoActivity.byteToInt(frameSize);
				ShowLocalVideoActivity.byteToInt(timeTemp);
				byte[] pPic1 = new byte[nPicSzie];
				inputStream.read(pPic1);
				// If these bytes do not decode, mBitmap is null and getWidth throws; the catch
				// below then leaves the result null.
				Bitmap mBitmap = BitmapFactory.decodeByteArray(pPic1, 0, pPic1.length);
				int width = mBitmap.getWidth();
				int height = mBitmap.getHeight();
				// Each axis is scaled on its own to exactly 140x120, so the aspect ratio is not
				// kept; for example, a 640x480 frame scales by 0.21875 and 0.25.
				float sX = 140 / (float) width;
				float sY = 120 / (float) height;
				Matrix matrix = new Matrix();
				matrix.postScale(sX, sY);
				reBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);
			}
		} catch (Exception ex) {
			// Any read or decode failure makes the method return null, which clears the thumbnail.
			ex.printStackTrace();
		} finally {
			// Closes the stream on success and on failure alike.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return reBitmap;
	}

}
