/*
 * Plays a looping frame animation of window-machine images in an ImageView, and replaces it with
 * one still image when stopped. startAinm loads the frames and starts a chain of posts 600 ms
 * apart. Each post draws one frame and schedules the next, until running is cleared or generation
 * changes.
 */
package cn.by88990.smarthome.v1.security.anim;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.by88990.smarthome.v1.R;

public class SceneAnimation {
	private boolean running;	// 是否在运行
	Drawable drawable = null;	// 每帧资源文件
	private ImageView mImageView;		// 动画的容器(控件)
	private int[] frames;			// 帧编号
	private int mLastFrameNo;			// 最后一帧
	/**
	 * Bumped by each startAinm, so posts from an earlier chain see a mismatch and stop.
	 */
	private int generation;			// 当前帧循环的编号
	private Context context;
	private int type;
	public SceneAnimation(ImageView pImageView, Context context, int type){
		this.mImageView = pImageView;
		this.context = context;
		this.type = type;
	}

	// 初始化动画的帧
	private void initFrames(int type){
	    // Whatever type is passed, frames ends as close, stop, open, so startAinm sets
	    // mLastFrameNo to 2.
	    switch (type)
	    {
	    default:
	        frames = new int[]{R.drawable.open_windowmachine,R.drawable.stop_windowmachine,R.drawable.close_windowmachine};
	        frames = new int[]{R.drawable.stop_windowmachine,R.drawable.close_windowmachine};
	        frames = new int[]{R.drawable.close_windowmachine,R.drawable.stop_windowmachine,R.drawable.open_windowmachine};
	        break;
	    }
	}
	
	/**
	 * 单帧播放
	 * @param pFrameNo
	 */
	public void setPlayConstant(final int pFrameNo){
		playConstant(pFrameNo);
	}
	
	/**
	 * 启动动画
	 */
	public void startAinm()
	{
	    running = true;
	    generation++;
	    initFrames(0);
	    this.mLastFrameNo = frames.length - 1;
	    playConstant(0);
	}

	/**
	 * 停止播放
	 * @param status 0:开,1:关,2:暂停（关）
	 */
	public void stopAinm(int status)
	{
	    // Clearing running makes pending frame posts do nothing, so they cannot overwrite the
	    // still image posted 200 ms later.
	    running = false;
	    drawable = null;
	    // Status 2 shows the same closed image as status 1; any other value stops the cycle and
	    // leaves the last frame showing.
	    if (status == 0)//开
	    {
	        mImageView.postDelayed(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	                mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.open_windowmachine));
	            }
	        }, 200);
	    }
	    if (status == 1)//关
	    {
	        mImageView.postDelayed(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	                mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.close_windowmachine));
	            }
	        }, 200);
	    }
	    if (status == 2)//暂停（关）
	    {
	        mImageView.postDelayed(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	                mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.close_windowmachine));
	            }
	        }, 200);
	    }
	}

	/**
	 * 正在播放
	 */
	public boolean isRunning(){
		return this.running;
	}
	
	/**
	 * 单帧播放
	 */
	private void playConstant(final int pFrameNo){
		// Captured now so the post can tell whether a newer startAinm has begun since it was
		// scheduled.
		final int gen = generation;
		mImageView.postDelayed(new Runnable() {
			public void run() {
				if(running && gen == generation){
					drawable = context.getResources().getDrawable(frames[pFrameNo]);
					mImageView.setImageDrawable(drawable);
					// Wraps to frame 0 after the last one, giving 0, 1, 2, 0 with three frames.
					if(pFrameNo == mLastFrameNo){
						playConstant(0);
					}else{
						playConstant(pFrameNo + 1);
					}
				}
			}
		}, 600);
	}
}
