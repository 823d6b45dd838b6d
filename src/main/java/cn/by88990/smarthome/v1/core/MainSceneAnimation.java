/*
 * Plays a six-frame alarm animation on an ImageView by reposting a runnable every 200 ms, and
 * shows a rest image when stopped. Each start and stop increments generation, and every posted
 * runnable remembers the value it was created with. A runnable left over from an earlier start or
 * stop therefore does nothing. running also ends the frame loop.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.by88990.smarthome.v1.R;

public class MainSceneAnimation {
	private int[] frames;
	private int mLastFrameNo;
	private ImageView mImageView;
	private boolean running;
	private int generation;
	private Context context;

	public MainSceneAnimation(ImageView imageView,Context context) {
		mImageView = imageView;
		this.context = context;
	}

	private void initFrames(){
		frames = new int[] {
			R.drawable.mainalarmanim0001,
			R.drawable.mainalarmanim0002,
			R.drawable.mainalarmanim0003,
			R.drawable.mainalarmanim0004,
			R.drawable.mainalarmanim0005,
			R.drawable.mainalarmanim0006,			
			};
	}
	
	public void startAinm() {
		running = true;
		generation++;
		initFrames();
		// The frames play in the order 1, 2, … 5, 0, 1 …, and the first frame shown after 200 ms
		// is index 1.
		mLastFrameNo = frames.length - 1;
		playConstant(1);
	}
	
	public void stopAinm(){
		running = false;
		generation++;
		final int gen = generation;
		drawable = null;
		mImageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The rest image is set only if no start or stop came in the 200 ms since, so a
				// quick restart is not overwritten.
				if (gen == generation)
					mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.alarmanim0000));
			}
		}, 200);
	}
	
	Drawable drawable = null; 
	private void playConstant(final int frameNo) {
		final int gen = generation;
		mImageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (running && gen == generation) {
					drawable = context.getResources().getDrawable(frames[frameNo]);
					mImageView.setImageDrawable(drawable);
					// After the last index, the loop wraps back to frame 0.
					if (frameNo == mLastFrameNo)
						playConstant(0);
					else
						playConstant(frameNo + 1);
				}
			}
		}, 200);
	}
}
