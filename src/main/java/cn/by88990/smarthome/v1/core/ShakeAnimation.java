/*
 * Loops three drawables on an ImageView, swapping one every 150 ms through postDelayed on the
 * view. Each start increments mRun, and every scheduled step compares its captured run number with
 * it. So calling startAinm again retires the old chain, and stopAinm ends the loop at its next
 * step.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.by88990.smarthome.v1.R;

public class ShakeAnimation {

    private ImageView mImageView;
    private int[] frames;
    private int mLastFrameNo;
    private boolean running;
    private int mRun;
    private Context context;
    Drawable drawable = null;

    public ShakeAnimation(ImageView pImageView, Context context) {
        mImageView = pImageView;
        this.context = context;
    }

    private void initFrames() {
        frames = new int[] { R.drawable.a, R.drawable.b, R.drawable.c, };
    }

    public void startAinm() {
        running = true;
        mRun++;
        initFrames();
        mLastFrameNo = frames.length - 1;
        // Starts at frame 1, so the first image shown is the second drawable; with three frames
        // the order is 1, 2, 0, 1 and so on.
        playConstant(1);
    }

    public void stopAinm() {
        running = false;
        drawable = null;
    }

    private void playConstant(final int pFrameNo) {
        final int run = mRun;
        mImageView.postDelayed(new Runnable() {
            public void run() {
                if (running == false || run != mRun)
                    return;

                drawable = context.getResources().getDrawable(
                        frames[pFrameNo]);
                mImageView.setImageDrawable(drawable);
                if (pFrameNo == mLastFrameNo)
                    playConstant(0);
                else
                    playConstant(pFrameNo + 1);
            }
        }, 150);
    }
}
