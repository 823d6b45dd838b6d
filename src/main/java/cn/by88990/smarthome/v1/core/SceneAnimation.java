/*
 * Cycles an ImageView through six drawable frames, one every 200 ms, by posting a delayed callback
 * that shows a frame and then schedules the next. Stopping clears the running flag and, 200 ms
 * later, shows a fixed resting frame. A generation counter lets a new start silence callbacks
 * still queued from an earlier start.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.by88990.smarthome.v1.R;

public class SceneAnimation{
	private ImageView mImageView;
	private int[] frames;
	private boolean running;
	private int mLastFrameNo;
	/**
	 * Incremented on each start, and each posted callback keeps the value it was created with. A
	 * callback only draws if its value still matches, so after a restart the older chain dies.
	 */
	private int mGeneration;
	private Context context;
	Drawable drawable=null;
	public SceneAnimation(ImageView pImageView,Context context) {
		mImageView = pImageView;
		this.context=context;
	}
	
	private void initFrames() {
		frames = new int[]{
				R.drawable.alarmanim0001,
				R.drawable.alarmanim0002,
				R.drawable.alarmanim0003,
				R.drawable.alarmanim0004,
				R.drawable.alarmanim0005,
				R.drawable.alarmanim0006
				};
	}

	public void startAinm() {
		running = true;
		mGeneration++;
		initFrames();
		mLastFrameNo = frames.length - 1;
		// The first frame shown is index 1, not 0, and it appears after the 200 ms delay.
		playConstant(1);
	}
	
	public void stopAinm() {
		running = false;
		drawable=null;
		mImageView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.alarmanim0000));
			}
		}, 200);
	}
	
	private void playConstant(final int pFrameNo) {
		final int generation = mGeneration;
		mImageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (running && generation == mGeneration) {
					drawable = context.getResources().getDrawable(frames[pFrameNo]);
					mImageView.setImageDrawable(drawable);
					// After the last index (5) the next frame is 0, so the animation loops until
					// stopAinm is called.
					if (pFrameNo == mLastFrameNo) {
						playConstant(0);
					} else {
						playConstant(pFrameNo + 1);
					}
				}
			}
		}, 200);
	}

}
