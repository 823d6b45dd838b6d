/*
 * Plays a locally stored camera recording frame by frame, showing elapsed time, total time and the
 * wall-clock time of the frame on screen. The recording is read as little-endian 4-byte integers:
 * a 4-byte header, then records of frame length, frame delay in milliseconds and JPEG bytes, with
 * the total duration in the file's last 4 bytes. onCreate reads the intent extras, binds the views
 * and calls firstPicture. firstPicture's background thread shows the first frame and posts the
 * total time to mHandler, which then starts a PlayThread that decodes frames and hands the bitmaps
 * to mPlayHandler. Meanwhile myProRunnable polls sumTime every 300 ms to move the seek bar and the
 * time labels, and the shared fields flag, isPlaying, isStart and playThread coordinate pausing,
 * resuming, switching files within arrayList and leaving for the picture grid.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.AppManager;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class ShowLocalVideoActivity extends Activity implements View.OnClickListener,GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,View.OnTouchListener{
	private SeekBar seekBar;
	private TextView tvSumTime, tvCurrentTime, tvTime;
	private ImageButton btnPlay, btnRight, Leftbtn;
	/**
	 * Elapsed seconds shown when mProgressHandler gets message 1; startVideo resets it to 0.
	 */
	private int progress;
	private ImageView img, imgPause;
	/**
	 * True while frames should advance; PlayThread checks it on each pass and onClick toggles it.
	 */
	private boolean isPlaying;
	private String filePath;
	private int frameCout;
	/**
	 * Loop condition of PlayThread; cleared at end of file, on back, and when switching to another
	 * file.
	 */
	private boolean flag;
	/**
	 * Total duration in milliseconds, read from the file's last 4 bytes and used as the seek bar
	 * maximum.
	 */
	private int videoSumTime;
	/**
	 * Milliseconds of frame delay played so far by the current PlayThread, which resets it to 0
	 * when it starts.
	 */
	private int sumTime;
	private PlayThread playThread;
	private TextView title;
	private int sum;
	private String videoTime;
	private String strDID;
	private String strCameraName;
	// 判断第一次播放片段是否使用
	private boolean isStart;
	private int secs, mins, hours, days, months, years;
	/**
	 * Recording start built from the file name by getDataFromOther; showTime reads fixed character
	 * positions of it.
	 */
	private String mess;
	private ArrayList<String> arrayList;
	/**
	 * Index of filePath in arrayList, moved by the previous and next buttons.
	 */
	private int position;
	private String StrDate;
	private int wh, ht;// 宽与高
	private GestureDetector gt;
	private float x1, x2,y1,y2;
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	private int[] layouts = { R.id.background_ll};
	private TextView showVideoTime;
	/**
	 * 获取第一张图片，并获取视频总时间
	 */
	private void firstPicture() {
		if (filePath != null) {

			new Thread() {

				@Override
				public void run() {
					try {
						FileInputStream fis = new FileInputStream(filePath);
						if (fis != null) {
							int length1 = fis.available();

							byte[] arr = new byte[4];

							// 先读取视频信息
							fis.read(arr);
							// The header value is read only to move the stream past it.
							byteToInt(arr);

							byte[] b1 = new byte[4];

							byte[] b2 = new byte[4];

							fis.read(b1);

							fis.read(b2);

							// v1 is the first frame's JPEG length; b2 holds that frame's delay,
							// which is not needed here.
							int v1 = byteToInt(b1);
							byteToInt(b2);

							/**
							 * 获取视频内容
							 */

							byte[] jpgBuffer = new byte[v1];
							// 读取第一张图片
							fis.read(jpgBuffer);

							Bitmap bitMap = BitmapFactory.decodeByteArray(
									jpgBuffer, 0, jpgBuffer.length);

							// handler那图片

							Message msg = mPlayHandler.obtainMessage();
							msg.obj = bitMap;
							mPlayHandler.sendMessage(msg);

							// After 12 + v1 bytes have been read, this skip lands 4 bytes before
							// the end; e.g. length1 = 1000 and v1 = 500 gives 512 read, 484
							// skipped, position 996.
							fis.skip(length1 - (v1 + 16));

							byte[] arr1 = new byte[4];
							fis.read(arr1);
							videoSumTime = byteToInt(arr1);

							// 获取整个视频时间的handler
							mHandler.sendEmptyMessage(2);
							fis.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}.start();
		}
	}
	private Handler mPlayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread, so the ImageView can be updated here; a null bitmap means the
			// JPEG bytes failed to decode.
			Bitmap btp = (Bitmap) msg.obj;
			if (btp == null) {
				Log.d("tag", "play this picture failed");
			} else {
				img.setImageBitmap(btp);// 刷新数据状态
			}
		}
	};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 2:
				// The seek bar counts milliseconds, so the label divides by 1000; e.g. 95000 gives
				// "00:01:35".
				seekBar.setMax(videoSumTime);
				tvSumTime.setText(getTime((videoSumTime) / 1000));
				// Playback starts only after the total time is known, so the seek bar maximum is
				// set before progress updates begin.
				startVideo();
				break;
			}
		}
	};
	private Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// progress is passed to getTime as seconds, unlike the millisecond seek bar values
				// set by myProRunnable.
				seekBar.setProgress(progress);
				System.out.println(">>>>>>>>>>>>>>>>>>>" + progress);
				tvCurrentTime.setText(getTime(progress));
				showVideoTime.setText(showTime(progress));
				System.out.println(">>>>>>>>>>>>>>>>" + getTime(progress));
				break;
			case 2:
				// Sent by PlayThread when it reaches a zero frame length.
				imgPause.setVisibility(View.GONE);
				break;
			}
		}
	};
	/**
	 * 开启整个视频画面显示
	 */
	private void startVideo() {

		imgPause.setVisibility(View.GONE);
		// With isStart false, the next play press resumes the thread instead of restarting the
		// file.
		isStart = false;
		isPlaying = true;
		progress = 0;

		seekBar.setProgress(progress);
		tvCurrentTime.setText(getTime(progress));

		playThread = new PlayThread();
		playThread.start();
	}
	
	
	/**
	 * time is in seconds and is added to the time of day in mess. For example, if mess ends in
	 * 10:20:50 and time is 75, the result ends in 10:22:05. The hour wraps past 23, and the date
	 * part is returned unchanged.
	 */
	private String showTime(int time)
	{
		// Fixed offsets assume mess is "yyyy-MM-dd HH:mm:ss" shaped, as built by getDataFromOther.
		String year=mess.substring(0, 4);
		String month=mess.substring(5, 7);
		String day=mess.substring(8, 10);
		String hour=mess.substring(11, 13);
		String min=mess.substring(14, 16);
		String sec=mess.substring(17, 19);
		getTime(time);
		secs=Integer.valueOf(sec)+Integer.valueOf(time%60);
		mins=Integer.valueOf(min)+time/60%60;
		hours=Integer.valueOf(hour)+time/3600;
		days=Integer.valueOf(day);
		months=Integer.valueOf(month);
		years=Integer.valueOf(year);
		// One carry each is enough: secs is at most 59 + 59 = 118 and mins at most 59 + 59 + 1 =
		// 119.
		if(secs>=60)
		{
			secs-=60;
			mins++;
		}
		if(mins>=60)
		{
			mins-=60;
			hours++;
		}
		hours%=24;
		String se;
		String m;
		String h;
		if(secs<10)
		{
			se="0"+secs;
		}
		else
		{
			se=String.valueOf(secs);
		}
		if(mins<10)
		{
			m="0"+mins;
		}
		else
		{
			m=String.valueOf(mins);
		}
		if(hours<10)
		{
			h="0"+hours;
		}
		else
		{
			h=String.valueOf(hours);
		}
		return year+"-"+month+"-"+day+" "+h+":"+m+":"+se;
	}
	/**
	 * Formats seconds as HH:mm:ss with no wrap at 24 hours; e.g. 3725 gives sec 5, min 62 then 2,
	 * hours 1, so "01:02:05".
	 */
	private String getTime(int time) {
		int sec = time % 60;
		int min = time / 60;
		int hours = min / 60;
		min = min % 60;
		String se;
		String m;
		String h;
		if(sec<10)
		{
			se="0"+sec;
		}
		else
		{
			se=String.valueOf(sec);
		}
		if(min<10)
		{
			m="0"+min;
		}
		else
		{
			m=String.valueOf(min);
		}
		if(hours<10)
		{
			h="0"+hours;
		}
		else
		{
			h=String.valueOf(hours);
		}
		return h+":"+m+":"+se;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showlocalvideo_activity);
		// Registers this screen with AppManager's activity list.
		AppManager.getInstance().addActivity(this);
		//获取目标页面传过来的数据
		getDataFromOther();
		// Must follow getDataFromOther, since findView uses strCameraName for the title and
		// firstPicture opens filePath.
		findView();

	}

	@Override
	protected void onResume() {
		// Reapplies the skin to every layout id in layouts each time the screen resumes.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	private void findView() {
		initTitle();
		
		/**
		 * 获取屏幕与手机长度与宽度
		 */
		int[] arr=PhoneTool.obtainResolution(this);
		// wh and ht are the first and second values of PhoneTool.obtainResolution, used as frame
		// width and height.
		wh=arr[0];
		ht=arr[1];
		showVideoTime=(TextView)findViewById(R.id.showvideotime);
		title.setText(strCameraName);
		tvTime = (TextView)findViewById(R.id.takevideo_time);
		imgPause = (ImageView) findViewById(R.id.img_pause);
		imgPause.setOnClickListener(this);
		seekBar = (SeekBar) findViewById(R.id.progressBar1);
		tvSumTime = (TextView) findViewById(R.id.sumtime);
		tvCurrentTime = (TextView) findViewById(R.id.currenttime);
		btnPlay = (ImageButton) findViewById(R.id.play_Video);
		Leftbtn = (ImageButton) findViewById(R.id.play_lastVideo);
		btnRight = (ImageButton) findViewById(R.id.play_nextVideo);
		img = (ImageView) findViewById(R.id.img_playvideo);
		// Both orientations then set the click listeners and start the first frame and playback.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			// Keeps a 4:3 frame across the screen width; e.g. wh = 720 gives height 540.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wh,3*wh/4);
			params.gravity=Gravity.CENTER;
			img.setLayoutParams(params);
			tvTime.setVisibility(View.GONE);
		}
		else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			tvTime.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wh,ht);
			params.gravity=Gravity.CENTER;
			img.setLayoutParams(params);
		}
		setListener();
		// Runs last so that views and listeners exist before the handlers touch them.
		firstPicture();
	}

	private void initTitle() {
		title = (TextView) findViewById(R.id.title_tv);
		ImageButton btn = (ImageButton) findViewById(R.id.right_tv);
		btn.setVisibility(View.INVISIBLE);

	}

	private void setListener() {
		btnPlay.setOnClickListener(this);
		Leftbtn.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		img.setOnTouchListener(this);
	}

	/**
	 * 获取目标页面传过来的数据
	 */
	private void getDataFromOther() {
		Intent intent = getIntent();
		strDID = intent.getStringExtra("did");
		filePath = intent.getStringExtra("filepath");
		strCameraName = intent.getStringExtra("cameraName");
		arrayList = (ArrayList<String>) intent.getSerializableExtra("list");
		position = intent.getIntExtra("position", 0);
		StrDate = intent.getStringExtra("date");
		// The file name must have at least 19 characters: 0–9 become the date part and 11–18 the
		// time, e.g. "10_05_30" becoming "10:05:30".
		String sss = filePath.substring(filePath.lastIndexOf("/") + 1);
		String content = sss.substring(0, 10);
		String strArray1 = sss.substring(11, 19);
		String content2 = strArray1.replace("_", ":");
		mess=content+" "+content2;
		Log.i("info", mess);
		Log.d("info", strDID + "arrayList:"+arrayList+"==videotime:"+videoTime+"----filePath:"+filePath);

	}

	/**
	 * The thread reads frames from filePath in sequence and sends each decoded bitmap to the UI
	 * thread through mPlayHandler. It stops once a newer thread has taken its place.
	 */
	private class PlayThread extends Thread {
		/**
		 * Set through setSuspend from the UI thread; run waits on control while it is true.
		 */
		private boolean suspend = false;
		private String control = "";

		public void setSuspend(boolean suspend) {
			// notifyAll wakes the waiting run loop, which then goes on to check isPlaying before
			// reading a frame.
			if (suspend == false) {
				synchronized (control) {
					control.notifyAll();
				}
			}
			this.suspend = suspend;
		}

		public boolean isSuspend() {
			return suspend;
		}
		@Override
		public void run() {
			try {
				Log.d("info", filePath);
				if (filePath != null) {
					FileInputStream fis = new FileInputStream(filePath);
					frameCout = 0;
					sumTime = 0;
					flag = true;
					// 先读取视频信息
					byte[] arr = new byte[4];
					fis.read(arr);
					byteToInt(arr);

					// Starts progress polling at once; the runnable reschedules itself.
					mProgressHandler.postDelayed(myProRunnable, 0 * 1000);

					// Stops at end of stream, when flag is cleared, or when another PlayThread has
					// replaced this one.
					while (fis.available() != 0 && flag && playThread == this) {
						synchronized (control) {

							if (suspend) {
								try {
									control.wait();
								} catch (InterruptedException e) {

									e.printStackTrace();
								}
							}

							// Frames are read only while playing, so a pass with isPlaying false
							// reads nothing.
							if (isPlaying) {
								frameCout += 1;
								byte[] byteLength = new byte[4];
								new Date().getTime();
								// 读取每一帧的长度
								fis.read(byteLength);
								int byteFrameSize = byteToInt(byteLength);
								// A zero length marks the end: isStart makes the next play press
								// restart, message 2 hides the pause image, and the screen returns
								// to the picture grid.
								if (byteFrameSize == 0) {
									flag = false;
									isStart = true;
									isPlaying = false;
									mProgressHandler.sendEmptyMessage(2);
									if (fis != null)
										fis.close();
									finishActivity();
									return;
								}
								// 读取每帧所延迟的时间
								byte[] byteDelay = new byte[4];
								fis.read(byteDelay);
								int byteDelayTime = byteToInt(byteDelay);
								byte[] jpgBuffer = new byte[byteFrameSize];

								fis.read(jpgBuffer);

								Bitmap bitMap = BitmapFactory.decodeByteArray(
										jpgBuffer, 0, jpgBuffer.length);

								// An undecodable frame is not shown, but its delay still counts
								// toward sumTime.
								if (bitMap != null) {
									// handler那图片
									Message msg = mPlayHandler.obtainMessage();
									msg.obj = bitMap;
									mPlayHandler.sendMessage(msg);
								}

								// 累计已播放的视频时间
								sumTime += byteDelayTime;

								// Sleeping for each frame's delay paces playback at the recorded
								// rate.
								Thread.sleep(byteDelayTime);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	Runnable myProRunnable = new Runnable(){
        @Override
        public void run() {
            // Rescheduling stops once the seek bar reaches its maximum.
            if(seekBar.getProgress()!= seekBar.getMax()) {
                seekBar.setProgress(sumTime);
                tvCurrentTime.setText(getTime(sumTime / 1000));
                showVideoTime.setText(showTime(sumTime/1000));
                mProgressHandler.postDelayed(myProRunnable, 1 * 300);
                
            }
        }
    };
	private void pauseVideo() {
		// Clears the suspend flag and wakes the waiting PlayThread, so it resumes playback.
		playThread.setSuspend(false);
	}
	
	private String getContent(String filePath)
	{
		Log.d("tag","filePath:"+filePath);
		// Returns characters 11–15 of the file name with underscores turned into colons, e.g.
		// "10_05" becomes "10:05".
		String sss =filePath.substring(filePath.lastIndexOf("/")+1);
		sss.substring(0, 10);
		String strArray2 =sss.substring(11, 16);
		String content2 =strArray2.replace("_", ":");
		Log.d("tag","result:"+content2);
		Log.d("tag","sss:"+sss.substring(0,16));
		return content2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pause:
		case R.id.play_Video:
			// Pausing clears isPlaying and suspends the thread at its next pass through the lock.
			if (isPlaying) {
				btnPlay.setImageResource(R.drawable.video_play_pause_normal);
				imgPause.setVisibility(View.VISIBLE);
				Log.d("tag", "pause");
				isPlaying = false;
				playThread.setSuspend(true);
			} else {
				btnPlay.setImageResource(R.drawable.video_play_play_normal);
				imgPause.setVisibility(View.GONE);

				// isStart is true after the end of a file, so play starts it again from the
				// beginning.
				if (isStart) {
					startVideo();
				} else {
					isPlaying = true;
					pauseVideo();
				}
			}
			break;
		case R.id.play_lastVideo:
			position--;
			// Out of range, position is restored and the user is told this is the first recording.
			if (position >= 0) {
				// Clearing flag ends the loop of the running play thread; firstPicture starts the
				// new one for the new file once it has read the total time.
				flag = false;
				filePath = arrayList.get(position);
				tvTime.setText(getResources().getString(R.string.local_video_date)+getContent(filePath));
				firstPicture();
			} else {
				position++;
				ToastUtil.showToast(this, R.string.play_first);

			}
			break;

		case R.id.play_nextVideo:

			position++;
			// Switching follows the same path as the previous button; past the last index,
			// position is restored.
			if (position < arrayList.size()) {
				flag = false;
				isStart = true;
				filePath = arrayList.get(position);
				tvTime.setText(getResources().getString(R.string.local_video_date)+getContent(filePath));
				firstPicture();

			} else {
				position--;
				ToastUtil.showToast(this, R.string.play_end);

			}
			break;
		default:
			Log.i("view.getID", String.valueOf(v.getId()));
			break;
		}
	}
	/**
	 * 将四个字节转化成int
	 */
	public static int byteToInt(byte[] bs) {
		// Little-endian: bs[0] is the lowest byte; e.g. {0x10, 0x27, 0, 0} gives 0x2710 = 10000.
		int b0 = bs[0] & 0xFF;
		int b1 = bs[1] & 0xFF;
		int b2 = bs[2] & 0xFF;
		int b3 = bs[3] & 0xFF;
		return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
	}

	/**
	 * 将八个字节转化成long
	 */
	public static long byteToLong(byte[] b) {
		// Same little-endian order as byteToInt, over 8 bytes; each byte is masked before shifting
		// so the sign is not extended.
		long b0 = b[0] & 0xFF;
		long b1 = b[1] & 0xFF;
		long b2 = b[2] & 0xFF;
		long b3 = b[3] & 0xFF;
		long b4 = b[4] & 0xFF;
		long b5 = b[5] & 0xFF;
		long b6 = b[6] & 0xFF;
		long b7 = b[7] & 0xFF;

		return (b7 << 56) | (b6 << 48) | (b5 << 40) | (b4 << 32) | (b3 << 24)
				| (b2 << 16) | (b1 << 8) | b0;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Returning false leaves the touch unconsumed, so it passes on to other handling.
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}private void finishActivity()
	{
		// Returns to ShowLocalPicGridActivity with the same list, date and camera name, then
		// closes this screen.
		Intent intent = new Intent(this,ShowLocalPicGridActivity.class);
		intent.putExtra("list", arrayList);
		intent.putExtra("date",StrDate);
		intent.putExtra("cameraName",strCameraName);
		startActivity(intent);
		finish();
	}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	 // Other keys go straight to the default handling below.
	 if (keyCode == KeyEvent.KEYCODE_BACK) {
		 // Stops the frame loop before leaving, as back(View) does.
		 flag = false;
		 finishActivity();
	}
	return super.onKeyDown(keyCode, event);
}
public void back(View v) {
	
	flag = false;
	finishActivity();
}

}
