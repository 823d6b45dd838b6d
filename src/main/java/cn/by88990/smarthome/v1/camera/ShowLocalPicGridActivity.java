/*
 * Shows a grid of locally stored camera snapshots and recordings for one camera and date, and lets
 * the user open an item or switch to an edit mode to select, select all, invert and delete items.
 * The launching Intent supplies the path list; getDataFromOther turns it into path/status maps
 * before findView builds the adapter and initBmp starts a background thread that decodes one
 * thumbnail per file. The thread hands each thumbnail to the adapter and asks the handler to
 * refresh the grid on the main thread. Selection is stored as status 0 or 1 in the adapter's maps
 * and mirrored into arrayList by index, with seletNum counting selected items. Deleting removes
 * the file, its database record, its path in aList and its adapter entry.
 */
package cn.by88990.smarthome.v1.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.camera.adapter.ShowLocalPicGridViewAdapter;
import cn.by88990.smarthome.v1.dao.LocalVideoPictureDao;
import cn.by88990.smarthome.v1.util.AppManager;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowLocalPicGridActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static final String TAG = "ShowLocalPicGridActivity";
	/**
	 * Static cache keyed by entries of aList; in this class it is only read and emptied by
	 * recycleBitmapCaches.
	 */
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	private GridView gridView;
	/**
	 * One map per path, holding "path" and "status" (0 unselected, 1 selected), in the same order
	 * as aList; index-based code assumes it lines up with the adapter's list.
	 */
	private ArrayList<Map<String, Object>> arrayList;
	private Context context;
	private ProgressDialog progressDialog;
	private Button deletePicture , checkAll , checkInvert;
	private ArrayList<String> aList = new ArrayList<String>();//手机存储的截图URL
	private ShowLocalPicGridViewAdapter mAdapter;
	private boolean isEditing = false;
	/**
	 * Static, so it would carry over between instances; onCreate resets it, and checkSelect treats
	 * zero as nothing selected.
	 */
	private static int seletNum = 0;
	/**
	 * Position of the last long press; onItemClick uses it to skip the click that follows that
	 * long press.
	 */
	private int firstSelected;
	private String filepath ,strDate , strDID ,strCameraName;
	private LocalVideoPictureDao dao;
	private ViewGroup pictureEditLL;
	private ImageButton picGridEditBtn;
	private TextView picGridTitle;
	private SkinSettingManager mSettingManager;
	private LinearLayout[] layout;
	/**
	 * View ids whose backgrounds are skinned on every resume.
	 */
	private int[] layouts = {
			R.id.background_ll
	};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before findView, which reads strDate, aList and strDID, and whose initBmp
        // iterates arrayList.
        getDataFromOther();
        seletNum = 0;
        setContentView(R.layout.ca_picture);
        AppManager.getInstance().addActivity(this);
        findView();
}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Skins are re-applied on each resume, so a skin change made elsewhere shows up when the
		// user returns here.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		// Drops entries whose file is gone from disk: the database row is deleted with a type
		// picked by the "jpg" suffix, and the matches are gathered first and removed after the
		// loop so indexes don't shift mid-iteration.
		ArrayList<String> del = new ArrayList<String>();
        List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();
        // mAdapter exists by now because onCreate calls findView before the first resume.
        ArrayList<Map<String, Object>> arraylistAllDelete = mAdapter.getArrayPics();
        dao = new LocalVideoPictureDao(context);
        for (int i = 0; i < arraylistAllDelete.size(); i++) {
        	Map<String, Object> map = arraylistAllDelete.get(i);
			filepath = arraylistAllDelete.get(i).get("path").toString();
			File file = new File(filepath);
			if (!file.exists()) {
				if (filepath.endsWith("jpg")) {
					dao.deletePics(strDID ,filepath ,"picture");
				}else{
					dao.deletePics(strDID ,filepath ,"video");
				}
				boolean delete = file.delete();
				temp.add(map);
				del.add(filepath);
			}
		}
        aList.removeAll(del);
        arraylistAllDelete.removeAll(temp);
        mAdapter.notifyDataSetChanged();
	}
	
	@SuppressLint("HandlerLeak") 
    private Handler handler = new Handler() {
        // Runs on the main thread; the decoding thread sends what 1 here because adapter views
        // must only be refreshed from the UI thread.
        public void handleMessage(Message msg) {
        	int msgWhat = msg.what;
            switch (msgWhat) {
			case 1:
				mAdapter.notifyDataSetChanged();
				break;
			}
        }
    };

    /**
     * Decodes thumbnails off the main thread in list order, giving the adapter one bitmap per
     * entry, null when decoding fails.
     */
    private void initBmp(){

		new Thread(){

			@Override
			public void run() {
				Bitmap bmp = null;
				for (int i = 0; i < arrayList.size(); i++) {
					Map<String, Object> map = arrayList.get(i);
					String filepath = (String) map.get("path");
					// Snapshots are decoded from file directly; any other file is read as a
					// recording whose first frame becomes the thumbnail.
					if (filepath.endsWith("jpg")) {
						Bitmap srcbmp = BitmapFactory.decodeFile(filepath);
						if (srcbmp != null) {
							int bmpWidth = srcbmp.getWidth();
					        int bmpHeight = srcbmp.getHeight();
					        // Scales to exactly 140x120 regardless of aspect ratio, e.g. 640x480
					        // gives factors 0.21875 and 0.25.
					        float scaleWidth = (140f) / bmpWidth;
					        float scaleHeight = (120f) / bmpHeight;
					        Matrix matrix = new Matrix();
					        matrix.postScale(scaleWidth, scaleHeight);
					        bmp = Bitmap.createBitmap(srcbmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
						}else{
							bmp = null;
						}
				        srcbmp = null;
					}else{
				    	FileInputStream fin = null;
				    	try {
				    		fin = new FileInputStream(filepath);
				    		if(fin != null) {
				    			fin.available();
								
								// Recording layout read here: a 4-byte index, then a 4-byte frame
								// length and a 4-byte time, then that many bytes of a JPEG frame;
								// byte order is whatever ShowLocalVideoActivity.byteToInt uses.
								byte [] bLenth = new byte[4];
			    	            fin.read(bLenth);
			    	            int index = ShowLocalVideoActivity.byteToInt(bLenth);	
			    	            
								byte[] blenth = new byte[4];
		    		    		byte[] btime = new byte[4];
		    		        	fin.read(blenth);
		    		        	fin.read(btime);
		    		        	int length = ShowLocalVideoActivity.byteToInt(blenth);
		    		        	int time = ShowLocalVideoActivity.byteToInt(btime);
		    		        	byte[] mjpegStream = new byte[length];
		    		        	fin.read(mjpegStream);
		    		        	//进行BMP位图填充
		    		        	bmp = BitmapFactory.decodeByteArray(mjpegStream,0,mjpegStream.length);
		    		        	if (bmp != null) {
		    		        		int bmpWidth = bmp.getWidth();
			    			        int bmpHeight = bmp.getHeight();
			    			        float scaleWidth = (140f) / bmpWidth;
			    			        float scaleHeight = (120f) / bmpHeight;
			    			        Matrix matrix = new Matrix();
			    			        matrix.postScale(scaleWidth, scaleHeight);
			    			        bmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
								}else{
									bmp = null;
								}
		    		        	mjpegStream = null;
				    		}
				    	} catch (Exception e) {
				    		bmp = null;
				    		e.printStackTrace();
				    	} finally {
				    		if (fin != null) {
				    			try {
				    				fin.close();
				    			} catch (Exception e) {
				    				e.printStackTrace();
				    			}
				    		}
				    	}
					}
					// Copies the field first because onDestroy sets handler to null; the check
					// keeps this thread from posting after the activity is gone.
					Handler h = handler;
					if (mAdapter != null && h != null) {
						mAdapter.addBitmap(bmp ,filepath ,0);
						h.sendEmptyMessage(1);
					}
				}
			}}.start();
	}
	
	/**
	 * 初始化各控件
	 */
	private void findView() {
		// initTitle must run first since picGridTitle is set again below.
		initTitle();
		gridView = (GridView) findViewById(R.id.gridview);
		deletePicture = (Button) findViewById(R.id.deletePicture);
		deletePicture.setOnClickListener(this);
		pictureEditLL = (ViewGroup) findViewById(R.id.pictureEditLL);
		checkAll = (Button) findViewById(R.id.checkAll);
		checkAll.setOnClickListener(this);
		checkInvert = (Button) findViewById(R.id.checkInvert);
		checkInvert.setOnClickListener(this);
		
		// Set before onResume, which builds the DAO from it.
		context = this;
		// Title shows date and item count, e.g. a date followed by "/12" for twelve files.
		picGridTitle.setText(strDate+"/"+aList.size()+"");
		mAdapter = new ShowLocalPicGridViewAdapter(this, strDID);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		// Started after mAdapter is assigned because the thread calls mAdapter.addBitmap.
		initBmp();
	}
	
	private void initTitle() {
		picGridTitle = (TextView) findViewById(R.id.title_tv);
		picGridTitle.setText(strDate);
		picGridEditBtn = (ImageButton) findViewById(R.id.right_tv);
		picGridEditBtn.setImageResource(R.drawable.alarm_edit_selector);
		picGridEditBtn.setOnClickListener(this);
	}
	
	private void getDataFromOther() {
		Intent intent = getIntent();
		strDID = intent.getStringExtra("did");
		strDate = intent.getStringExtra("date");
		strCameraName = intent.getStringExtra("cameraName");
		// The launching Intent must carry a "list" extra; the loop below requires it to be
		// non-null.
		aList = (ArrayList<String>) intent.getSerializableExtra("list");
		arrayList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < aList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			String path = aList.get(i);
			map.put("path", path);
			map.put("status", 0);
			arrayList.add(map);
		}
	}
	
	/**
	 * 回收指定范围内的bitmap
	 * @param startPosition
	 * @param endPosition
	 */
	private void recycleBitmapCaches(int startPosition, int endPosition){
		// Half-open range of aList indexes; each bitmap is removed from the cache before it is
		// recycled so the map never hands out a recycled bitmap.
		for(int i=startPosition; i<endPosition; i++){
			Bitmap delBitmap = gridviewBitmapCaches.get(aList.get(i));
			if(delBitmap != null){
				Log.d(TAG, "release position:"+i);
				gridviewBitmapCaches.remove(aList.get(i));
				delBitmap.recycle();
			}
		}
	}
	
	/**
	 * With needAll false, removes the entry matching filePath from both the adapter list and
	 * arrayList at the same index, relying on the two being aligned; with true, clears the
	 * adapter.
	 */
	public void deletePic(String filePath ,boolean needAll){
		if (!needAll) {
			ArrayList<Map<String, Object>> arrayListDelPic = mAdapter.getArrayPics();
			for (int i = 0; i < arrayListDelPic.size(); i++) {
				Map<String, Object> map = arrayListDelPic.get(i);
				if (filePath.equals(map.get("path"))) {
					map.clear();
					arrayListDelPic.remove(i);
					arrayList.remove(i);
					mAdapter.notifyDataSetChanged();
					
				}
			}
		}else{
			mAdapter.clearAll();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Works on the filepath field, which the caller must set first; the database row is removed
	 * only when the file still exists.
	 */
	public void deleteFilePath(String type){
		dao = new LocalVideoPictureDao(context);
		File file = new File(filepath);
		if (file != null) {
			if (file.exists()) {
				dao.deletePics(strDID ,filepath ,type);
				boolean delete = file.delete();
			}
		}
	}
	
	/**
	 * Leaves edit mode when the list is empty, or when some item is unselected and seletNum is
	 * zero, e.g. after deleting every selected item.
	 */
	private void checkSelect(){
		ArrayList<Map<String, Object>> list = mAdapter.getArrayPics();
		if (list.size() == 0) {
			pictureEditLL.setVisibility(View.GONE);
			isEditing = false;
			seletNum = 0 ;
		}
		for (int i = 0; i < list.size(); i++) {
			int status = (Integer) list.get(i).get("status");
			if (status != 1 && seletNum == 0) {
				pictureEditLL.setVisibility(View.GONE);
				isEditing = false;
			}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false lets the grid also deliver a click when the finger lifts; onItemClick
		// then sees this position and skips its toggle, so the long press isn't undone.
		firstSelected = position;
			pictureEditLL.setVisibility(View.VISIBLE);
			isEditing = true;
		ArrayList<Map<String, Object>> arrayPics = mAdapter.getArrayPics();
		// Toggles the same index in both lists so they stay consistent.
		Map<String, Object> map2 = arrayList.get(position);
		Map<String, Object> map = arrayPics.get(position);
		int status = (Integer) map.get("status");
		if (status == 0) {
			seletNum ++;
			map.put("status", 1);

			map2.put("status", 1);
		}
		else {
			seletNum --;
			map.put("status", 0);
			map2.put("status", 0);
		}
		handler.sendEmptyMessage(1);
		checkSelect();
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Outside edit mode, opens the image viewer for snapshots or the video viewer otherwise,
		// passing the full list and position so it can page through, and closes this grid.
		if (!isEditing) {
			Intent intent;
			if (aList.get(position).endsWith("jpg")) {
				intent = new Intent(this ,TouchImageActivity.class);
			}else{
				intent = new Intent(this ,ShowLocalVideoActivity.class);
			}

			intent.putExtra("list", aList);
			intent.putExtra("filepath", aList.get(position));
			intent.putExtra("cameraName", strCameraName);
			intent.putExtra("position", position);
			intent.putExtra("date", strDate);
			intent.putExtra("did", strDID);
			startActivity(intent);
			finish();
		}else{
			// firstSelected is cleared either way, so only the first click after a long press is
			// swallowed.
			if (firstSelected ==  position) {
				firstSelected = -1;
			}else{
				firstSelected = -1;
				ShowLocalPicGridViewAdapter mAdapter2 = mAdapter;
				ArrayList<Map<String, Object>> arrayPics = mAdapter2.getArrayPics();
				Map<String, Object> map = arrayPics.get(position);
				Map<String, Object> map2 = arrayList.get(position);
				int status = (Integer) map.get("status");
				if (status == 0) {
					seletNum ++;
					map.put("status", 1);
					map2.put("status", 1);
				}
				else {
					seletNum --;
					map.put("status", 0);
					map2.put("status", 0);
				}
				mAdapter2.notifyDataSetChanged();
				checkSelect();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's right button toggles edit mode and the toolbar holding the select and delete
		// buttons.
		case R.id.right_tv:
			if (isEditing) {
				pictureEditLL.setVisibility(View.GONE);
				isEditing =false;
			}else if (!isEditing) {
				pictureEditLL.setVisibility(View.VISIBLE);
				isEditing = true;
			}
			break;
		case R.id.checkAll:
			if (isEditing) {
				ArrayList<Map<String, Object>> arraylistCheckAll = mAdapter.getArrayPics();
				for (int i = 0; i < arraylistCheckAll.size(); i++) {
					arraylistCheckAll.get(i).put("status", 1);
				}
				// Every entry is now selected, so the count equals the list size.
				seletNum = arraylistCheckAll.size();
				mAdapter.notifyDataSetChanged();
			}
			break;
		// Flips each item and adjusts the count by one per item; arrayList is read at the same
		// index.
		case R.id.checkInvert:
			if (isEditing) {
				ArrayList<Map<String, Object>> arraylistCheckInvert = mAdapter.getArrayPics();
				for (int i = 0; i < arraylistCheckInvert.size(); i++) {
					Map<String, Object> map = arraylistCheckInvert.get(i);
					Map<String, Object> map2 = arrayList.get(i);
					int status = (Integer) map.get("status");
					if (status == 0) {
						map.put("status", 1);
						map2.put("status", 1);
						seletNum ++;
					}
					else {
						map.put("status", 0);
						map2.put("status", 0);
						seletNum --;
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			break;
		// Collects selected entries first and removes them after the loop; deleteFilePath reads
		// the filepath field set just before each call.
		case R.id.deletePicture:
			if (isEditing) {
				ArrayList<String> del = new ArrayList<String>();
				List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();
				ArrayList<Map<String, Object>> arraylistAllDelete = mAdapter.getArrayPics();
				for (int i = 0; i < arraylistAllDelete.size(); i++) {
					Map<String, Object> map = arraylistAllDelete.get(i);
					int status = (Integer) map.get("status");
					if (status == 1) {
						seletNum--;
						filepath = arraylistAllDelete.get(i).get("path").toString();
						if (filepath.endsWith("jpg")) {
							deleteFilePath("picture");
						}else{
							deleteFilePath("video");
						}
						temp.add(map);
						del.add(filepath);
					}
				}
				aList.removeAll(del);
				arraylistAllDelete.removeAll(temp);
				handler.sendEmptyMessage(1);
				// Refreshes the count shown in the title after removal.
				picGridTitle.setText(strDate+"/"+aList.size()+"");
				checkSelect();
			}
			break;
		}
	}
	
    /**
     * Opens the local picture and video list explicitly instead of relying on the back stack, then
     * closes this screen.
     */
    private void finishActivity() {
        startActivity(new Intent(ShowLocalPicGridActivity.this, LocalPictureAndVideoActivity.class));
        finish();
        }

    /**
     * 返回上一页
     *
     * @param v
     */
    public void back(View v) {
        finishActivity();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the list screen, and the super call below still applies the default
		// back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void onDestroy() {
		if (null!= gridView) {
			gridView.destroyDrawingCache();
			gridView = null;
		}
		// Recycles any bitmap stored under "bmp" in the adapter's maps.
		if(mAdapter != null){
			List listPic = mAdapter.getArrayPics();
			for (int i = 0; i < listPic.size(); i++) {
				Bitmap bmp = (Bitmap) ((Map)listPic.get(i)).get("bmp");
				if (null != bmp) {//关闭bmp位图
					bmp.recycle();
				}
			}
		}

		strDID = null;
		strCameraName = null;
		if (null != deletePicture) {//关闭删除框
			deletePicture.destroyDrawingCache();
			deletePicture = null;
		}
		if (null != checkAll) {//全选按钮
			checkAll.destroyDrawingCache();
			checkAll = null;
		}
		if (null != checkInvert) {//反选按钮
			checkInvert.destroyDrawingCache();
			checkInvert = null;
		}
		if (null != pictureEditLL) {//全选及编辑绘制缓存
			pictureEditLL.destroyDrawingCache();
			pictureEditLL = null;
		}
		context = null;
		filepath = null;
		if (null != picGridEditBtn) {//关闭编辑按钮
			picGridEditBtn.destroyDrawingCache();
			picGridEditBtn = null;
		}
		if (null != picGridTitle) {//关闭标题
			picGridTitle.destroyDrawingCache();
			picGridTitle = null;
		}
		progressDialog = null;

		// Removing pending messages drops queued refreshes, and the null field makes the decoding
		// thread stop posting.
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		System.gc();
		super.onDestroy();
	}
}
