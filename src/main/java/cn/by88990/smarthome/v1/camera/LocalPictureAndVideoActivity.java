/*
 * Lists a camera's locally saved pictures and videos, grouped by the first ten characters of each
 * file name in descending key order, and opens a grid of a group's files when one is tapped. On
 * every resume, initData calls initPicData and initVideoData to read file paths for the current
 * device id from the local DAO, dropping rows whose files are gone. Each group becomes a MyItem,
 * sort orders them, and a new adapter is set on the list. The device id and name are read from
 * SystemValue in onCreate. Leaving by the back key, a click or a tap starts another activity
 * before finishing this one.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.camera.adapter.LocalPictureAndVideoAdapter;
import cn.by88990.smarthome.v1.dao.LocalVideoPictureDao;
import cn.by88990.smarthome.v1.util.AppManager;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalPictureAndVideoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Ids of the layouts whose background the skin manager restyles in onResume.
	 */
	private int layouts[] = { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	/**
	 * Holds the picture map and then the video map, and is cleared and refilled by initData on
	 * every resume.
	 */
	private ArrayList<Map<String, ArrayList<String>>> ListItem;
	private ListView mListView;

	private LocalPictureAndVideoAdapter mAdapter;
	private TextView noPicAndVid;

	private String cameraName;
	private String strDID;

	private String Tag;
	private LocalVideoPictureDao localVideoPictureDao;
	private boolean isFirstStart = false;
	private String TAG = "LocalPictureAndVideoActivity";
	/**
	 * Groups currently shown, in adapter order, so onItemClick can index this list directly by
	 * position.
	 */
	private ArrayList<MyItem> items;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ca_picturelist);

		AppManager.getInstance().addActivity(this);
		cameraName = SystemValue.deviceName;
		strDID = SystemValue.deviceId;

		initTitle();

		localVideoPictureDao = new LocalVideoPictureDao(
				LocalPictureAndVideoActivity.this);
		ListItem = new ArrayList<Map<String, ArrayList<String>>>();
		mListView = (ListView) findViewById(R.id.PicturesListView);
		noPicAndVid = (TextView) findViewById(R.id.noPicAndVid);

		mAdapter = new LocalPictureAndVideoAdapter(this, items);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	private void initTitle()
	{
		TextView title_tv = (TextView) this.findViewById(R.id.title_tv);
		title_tv.setText(cameraName);
		ImageButton right_tv = (ImageButton) this.findViewById(R.id.right_tv);
		right_tv.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs on every resume rather than once in onCreate, so the skin is read again each time
		// the screen returns.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++)
		{
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		
		
		Log.i(TAG, "LocalPictureAndVideoActivity onResume");
		
		// Data is queried again here, so files removed while the screen was away drop out, and a
		// new adapter replaces the one made in onCreate.
		items = initData();
		sort(items);
		mAdapter = new LocalPictureAndVideoAdapter(this, items);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		// With no groups, the empty-state text is shown instead of the list.
		if (items.isEmpty())
		{
			/** 没有视频信息显示 */
			noPicAndVid.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}
	
	// 按日期降序排列
	private void sort(ArrayList<MyItem> items)
	{
		for (int i = 0; i < items.size(); i++)
		{
			for (int j = 0; j < items.size() - i - 1; j++)
			{
				MyItem pre = items.get(j);
				MyItem after = items.get(j+1);
				if (pre.data.compareTo(after.data) < 0)
				{
					MyItem temps = items.get(j);
					items.set(j, items.get(j+1));
					items.set(j+1, temps);
				}
			}
		}
	}
	
	/**
	 * Builds one MyItem per map key, pictures first and then videos; because the two maps are
	 * separate, a key found in both gives two items, one of each type.
	 */
	private ArrayList<MyItem> initData()
	{
		ArrayList<MyItem> items = new ArrayList<LocalPictureAndVideoActivity.MyItem>();
		ListItem.clear();
		ListItem.add(initPicData());
		ListItem.add(initVideoData());

		for (int i = 0; i < ListItem.size(); i++)
		{
			Map<String, ArrayList<String>> map = ListItem.get(i);
			Iterator<String> it = map.keySet().iterator();
			while (it.hasNext())
			{
				MyItem item = new MyItem(this);
				
				String data = it.next().toString();
				item.data = data;
				item.paths = map.get(data);
				int fileType;
				// The type is taken from the first path only: 1 when it ends in jpg, otherwise 2.
				// Every list has at least one path, because a group is created together with its
				// first file.
				if (item.paths.get(0).endsWith("jpg"))
				{
					fileType = 1;
				}
				else
				{
					fileType = 2;
				}
				item.type = fileType;
				
				items.add(item);
			}
		}

		return items;
	}

	/***
	 * 读取录像，按文件名前10个字符分组
	 */
	private Map<String, ArrayList<String>> initVideoData()
	{

		// Maps each key to the video paths that share it, in cursor order; times repeats the map's
		// keys for the membership test. A null cursor gives an empty map.
		HashMap<String, ArrayList<String>> hsHashMap = new HashMap<String, ArrayList<String>>();
		ArrayList<String> times = new ArrayList<String>(); // 时间数组

		Cursor cursor = localVideoPictureDao.queryAllPictureOrVideo(strDID,
				"video");
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String filepath = cursor.getString(cursor
						.getColumnIndex("filepath"));

				File file = new File(filepath);
				// A row whose file no longer exists is deleted from the DAO and skipped, so
				// listing also prunes the table.
				if (!file.exists()){
					localVideoPictureDao.deletePics(strDID, filepath,"video");
					continue;
				}
				int index = filepath.lastIndexOf("/");
				String fileDate = filepath.substring(index + 1);
				// The key is the first ten characters after the last slash, so
				// /x/y/ABCDEFGHIJKL.mp4 gives ABCDEFGHIJ; a file name shorter than ten characters
				// makes substring throw.
				String time = fileDate.substring(0, 10);

				if (!times.contains(time))
				{
					times.add(time);
					ArrayList<String> filepaths = new ArrayList<String>();
					filepaths.add(filepath);
					hsHashMap.put(time, filepaths);
				}
				else
				{
					hsHashMap.get(time).add(filepath);
				}
			}

			cursor.close();
			return hsHashMap;
		}
		return hsHashMap;
	}

	/***
	 * 读取图片，按文件名前10个字符分组
	 */
	private Map<String, ArrayList<String>> initPicData()
	{

		// Same grouping and pruning as initVideoData, for rows of type picture.
		HashMap<String, ArrayList<String>> hashMap = new HashMap<String, ArrayList<String>>();
		ArrayList<String> times = new ArrayList<String>(); // 时间数组

		Cursor cursor = localVideoPictureDao.queryAllPictureOrVideo(strDID,
				"picture");
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String filepath = cursor.getString(cursor
						.getColumnIndex("filepath"));
				File file = new File(filepath);
				if (!file.exists())
				{
					localVideoPictureDao.deletePics(strDID, filepath,"picture");
					continue;
				}
				int index = filepath.lastIndexOf("/");
				String fileDate = filepath.substring(index + 1);
				String time = fileDate.substring(0, 10);
				if (!times.contains(time))
				{
					times.add(time);
					ArrayList<String> filepaths = new ArrayList<String>();
					filepaths.add(filepath);
					hashMap.put(time, filepaths);
				}
				else
				{
					hashMap.get(time).add(filepath);
				}
			}

			cursor.close();
			return hashMap;
		}
		return hashMap;

	}

	@Override
	public void onClick(View v)
	{
		finishActivity();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = null;
		// The position indexes items, which matches the adapter set in onResume.
		String date = items.get(position).data;
		int type = items.get(position).type;
		if (type == 1)
		{
			// 图片
			intent = new Intent(this, ShowLocalPicGridActivity.class);
		}
		else if (type == 2)
		{
			// 视频
			intent = new Intent(this, ShowLocalPicGridActivity.class);
		}

		// The grid receives the device id, the group's path list, its key as date, and the camera
		// name.
		intent.putExtra("did", strDID);
		intent.putExtra("list", items.get(position).paths);
		intent.putExtra("date", date);
		intent.putExtra("cameraName", cameraName);
		this.startActivity(intent);
		
		// This screen is finished after the grid starts, so it does not stay on the back stack.
		this.finish();
	}

	@Override
	protected void onDestroy()
	{
		// Drops references and asks for a collection before super.onDestroy runs.
		localVideoPictureDao = null;
		TAG = null;
		ListItem = null;
		cameraName = null;
		strDID = null;
		items = null;
		
		if(mListView!=null)
		{
			mListView.destroyDrawingCache();
			mListView=null;
		}
		
		mAdapter = null;

		if(noPicAndVid!=null)
		{
			noPicAndVid.destroyDrawingCache();
			noPicAndVid=null;
		}
		System.gc();
		
		super.onDestroy();
	}

	// 退回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key starts the camera screen and finishes this one, yet the event is still
		// passed to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishActivity()
	{
		Intent intent = null;
		// The return target depends on the app-wide camera type: 0 selects NewCameraActivity and 1
		// selects TGCameraActivity.
		if (BoYunApplication.getInstance().getCameraType() == 0)
		{
			intent = new Intent(this, NewCameraActivity.class);
		}
		else if (BoYunApplication.getInstance().getCameraType() == 1)
		{
			intent = new Intent(this, TGCameraActivity.class);
		}

		this.startActivity(intent);
		this.finish();
	}

	public void back(View v)
	{
		finishActivity();
	}
	
	/**
	 * One list row: the group key in data, its file paths, and type 1 for pictures or 2 for
	 * videos, which stays -1 until initData sets it.
	 */
	public class MyItem
	{
		public int type = -1;
		public String data;
		public ArrayList<String> paths;
		
		public final Context context;
		
		public MyItem(Context context)
		{
			// The argument is not stored; context always refers to the enclosing activity.
			this.context = LocalPictureAndVideoActivity.this;
		}
	}
}
