/*
 * Shows a ring of ten device types that the user turns to choose what kind of device to add. In
 * findView, each position 0 to 9 gets its own square bitmap, one quarter of the screen width on a
 * side, drawn by canvasDataItem from the icon and name that getAddItemDrawable and getAddItemName
 * return for that index. The text under the ring follows getAddExplain for the selected position.
 * Releasing the selected item upward opens ZigbeeNetActivity for positions 0, 1, 3, 5 and 9, or
 * DeviceAddActivity for 2, 4, 6, 7 and 8. onCreate must set screenInfo, aQuarterScreenWidth and
 * entrance before findView, because the layout and drawing read them.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.custom.view.CircleImageViews;
import cn.by88990.smarthome.v1.custom.view.CircleLayout;
import cn.by88990.smarthome.v1.util.ScreenInfo;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

/**
 * 添加设备的引导界面
 * 
 */
public class GuideAddDeviceActivity extends Activity implements View.OnClickListener {
	private CircleLayout device_item_cl;
	private CircleImageViews circleImageViews0;
	private CircleImageViews circleImageViews1;
	private CircleImageViews circleImageViews2;
	private CircleImageViews circleImageViews3;
	private CircleImageViews circleImageViews4;
	private CircleImageViews circleImageViews5;
	private CircleImageViews circleImageViews6;
	private CircleImageViews circleImageViews7;
	private CircleImageViews circleImageViews8;
	private CircleImageViews circleImageViews9;
	private TextView show_add_explain;
	private ScreenInfo screenInfo;
	private BoYunApplication boYunApplication;
	/**
	 * Side length in pixels of each item bitmap and base unit for its drawing; a 1080-pixel-wide
	 * screen gives 270.
	 */
	private int aQuarterScreenWidth;
	/**
	 * Holds the decoded icon only while one canvasDataItem call runs; it is recycled and cleared
	 * right after drawing.
	 */
	Bitmap bitmap = null;
	Canvas canvas = null;
	/**
	 * -1 when the launching intent has no "entrance" extra, which selects the title-bar layout in
	 * findView.
	 */
	private int entrance;
	private Context context;
	/**
	 * Stays empty unless the launching intent supplies "whatf"; it is forwarded unchanged to
	 * MainActivity when skip is pressed.
	 */
	private String whatf = "";

	private ImageView guide_up_iv;
	private LinearLayout guideAddtitle_ll, guideAddPrompt_ll;

	private TextView skip_tv;

	private SkinSettingManager mSettingManager;
	/**
	 * Ids of the layouts that onResume re-skins; layout is rebuilt from them on every resume.
	 */
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_add_device);
		context = this;
		Intent intentf = getIntent();
		boYunApplication = BoYunApplication.getInstance();
		boYunApplication.setActivityFlag(161);
		if (intentf.getStringExtra("whatf") != null) {
			whatf = intentf.getStringExtra("whatf");
		}
		screenInfo = new ScreenInfo(this);
		// Integer division drops the remainder, so 1081 pixels also gives 270.
		aQuarterScreenWidth = screenInfo.getWidth() / 4;
		entrance = getIntent().getIntExtra("entrance", -1);
		findView();
	}

	public void back(View v) {
		finish();
	}

	private void findView() {
		guide_up_iv = (ImageView) findViewById(R.id.guide_up_iv);
		guideAddtitle_ll = (LinearLayout) findViewById(R.id.guideAddtitle_ll);
		guideAddPrompt_ll = (LinearLayout) findViewById(R.id.guideAddPrompt_ll);
		// Without an "entrance" extra a normal title bar is shown; otherwise a prompt with a skip
		// link replaces it and skip_tv is routed to onClick.
		if (entrance == -1) {
			guideAddtitle_ll.setVisibility(View.VISIBLE);
			guideAddPrompt_ll.setVisibility(View.GONE);
			TextView tv = (TextView) findViewById(R.id.title_tv);
			tv.setText(R.string.createDevice);
			ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
			// INVISIBLE hides the right button but keeps its space in the title bar.
			right_tv.setVisibility(View.INVISIBLE);
		} else {
			guideAddtitle_ll.setVisibility(View.GONE);
			guideAddPrompt_ll.setVisibility(View.VISIBLE);
			skip_tv = (TextView) findViewById(R.id.skip_tv);
			skip_tv.setOnClickListener(this);
		}
		device_item_cl = (CircleLayout) findViewById(R.id.device_item_cl);
		device_item_cl.setSelectedToUp(true);
		// The ring is forced square, as wide and as tall as the screen width.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenInfo.getWidth(), screenInfo.getWidth());
		device_item_cl.setLayoutParams(params);
		device_item_cl.setOnStartToUpListener(new CircleLayout.OnStartToUpListener() {

			@Override
			public void onSelectedUpListener(boolean upTrue) {
				// The up-arrow hint is hidden while the ring reports upTrue and shown again
				// otherwise.
				if (upTrue) {
					guide_up_iv.setVisibility(View.INVISIBLE);
				} else {
					guide_up_iv.setVisibility(View.VISIBLE);
				}
			}
		});
		device_item_cl.setOnItemSelectedListener(new CircleLayout.OnItemSelectedListener() {

			@Override
			public void onItemSelected(View view, int position, long id,
					String name) {
				// Keeps the explanation text in step with whichever item the ring reports as
				// selected.
				show_add_explain.setText(getAddExplain(position));
			}

		});
		device_item_cl.setOnSelectedUpListener(new CircleLayout.OnSelectedUpListener() {

			@Override
			public void onSelectedUpListener(View view, int positon, long id,
					String name) {
				// The arrow hint is restored before leaving, so it is visible on return to this
				// screen.
				guide_up_iv.setVisibility(View.VISIBLE);
				// The position is the same index used to draw the item, so the icon a user
				// releases decides the target screen.
				switch (positon) {
				case 0:
				case 1:
				case 3:
				case 5:
				case 9:
					startActivity(new Intent(
							GuideAddDeviceActivity.this.context,
							ZigbeeNetActivity.class));
					break;
				case 2:
				case 4:
				case 6:
				case 7:
				case 8:
					Intent intent = new Intent(
							GuideAddDeviceActivity.this.context,
							DeviceAddActivity.class);
					// DeviceAddActivity receives the ring position as its type, so choosing
					// position 6 sends "addDeviceType" 6.
					intent.putExtra("addDeviceType", positon);
					startActivity(intent);
					break;

				// Positions outside 0 to 9 open nothing.
				default:
					break;
				}
			}

		});
		
		// Each of the ten views gets a bitmap built for its own index, and that index becomes its
		// position in the ring.
		circleImageViews0 = (CircleImageViews) findViewById(R.id.circleImageViews0);
		canvasDataItem(circleImageViews0, 0);

		circleImageViews1 = (CircleImageViews) findViewById(R.id.circleImageViews1);
		canvasDataItem(circleImageViews1, 1);

		circleImageViews2 = (CircleImageViews) findViewById(R.id.circleImageViews2);
		canvasDataItem(circleImageViews2, 2);

		circleImageViews3 = (CircleImageViews) findViewById(R.id.circleImageViews3);
		canvasDataItem(circleImageViews3, 3);

		circleImageViews4 = (CircleImageViews) findViewById(R.id.circleImageViews4);
		canvasDataItem(circleImageViews4, 4);
		
		circleImageViews5 = (CircleImageViews) findViewById(R.id.circleImageViews5);
		canvasDataItem(circleImageViews5, 5);

		circleImageViews6 = (CircleImageViews) findViewById(R.id.circleImageViews6);
		canvasDataItem(circleImageViews6, 6);

		circleImageViews7 = (CircleImageViews) findViewById(R.id.circleImageViews7);
		canvasDataItem(circleImageViews7, 7);
		
		circleImageViews8 = (CircleImageViews) findViewById(R.id.circleImageViews8);
		canvasDataItem(circleImageViews8, 8);

		circleImageViews9 = (CircleImageViews) findViewById(R.id.circleImageViews9);
		canvasDataItem(circleImageViews9, 9);

		show_add_explain = (TextView) findViewById(R.id.show_add_explain);
		// The explanation starts on position 0 before any selection is reported.
		show_add_explain.setText(getAddExplain(0));
	}
	
	@Override
	protected void onResume() {
		// Re-applies the current skin to every listed layout each time the activity comes to the
		// foreground.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	/**
	 * Builds one item picture: the icon scaled into the top three quarters of a square of side
	 * aQuarterScreenWidth and the item's name drawn near the bottom, then gives it to the view
	 * with its position.
	 */
	private void canvasDataItem(CircleImageViews circleImageViews,
			int circleItem) {
		Bitmap bitmaps = Bitmap.createBitmap(aQuarterScreenWidth,
				aQuarterScreenWidth, Bitmap.Config.ARGB_8888);

		canvas = new Canvas(bitmaps);
		canvas.drawColor(Color.TRANSPARENT);// 清屏
		Paint localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setDither(true);
		String name = context.getString(getAddItemName(circleItem));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only reads the icon's size into outWidth and outHeight; no pixels are loaded.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;// 该模式是默认的,可不设

		BitmapFactory.decodeResource(getResources(),
				getAddItemDrawable(circleItem), options);

		int width = options.outWidth;
		int height = options.outHeight;

		// The target box is three quarters of the side; with a side of 270 it is 202.5, so a
		// 150-pixel-wide icon gives scaleW 1.35.
		float scaleW = aQuarterScreenWidth * 3f / 4 / width;
		float scaleH = aQuarterScreenWidth * 3f / 4 / height;
		float scale = Math.max(scaleW, scaleH);
		// The larger of the two factors is truncated to an int, so 1.35 becomes 1.
		options.inSampleSize = (int) 1 * (int) scale;
		options.inJustDecodeBounds = false;// 当设置为true时，将不加载bitmap占用内存，而只返回Bitmap需要的外边的高度和宽度
		bitmap = BitmapFactory.decodeResource(getResources(),
				getAddItemDrawable(circleItem));
		localPaint.setFilterBitmap(true);
		// The destination rectangle stretches the icon into a square three quarters of the side,
		// shifted right by one eighth so it is centred; for 270 this is left 33, top 0, right 235,
		// bottom 202.
		canvas.drawBitmap(
				bitmap,
				null,
				new Rect(aQuarterScreenWidth / 8, 0,
						aQuarterScreenWidth / 8 + aQuarterScreenWidth * 3 / 4,
						aQuarterScreenWidth * 3 / 4), localPaint);
		// The icon's pixels are already drawn into bitmaps, so the source can be freed; clearing
		// the field keeps later code from touching a recycled bitmap.
		bitmap.recycle();
		bitmap = null;

		localPaint.setColor(context.getResources().getColor(
				R.color.circle_item_name));
		// Text height is one eighth of the side, 33.75 for a side of 270.
		localPaint.setTextSize(aQuarterScreenWidth / 8.0f);
		float bb = localPaint.measureText(name);
		// Centring uses the smaller of the name's width and the width of "Security sensor" at this
		// size, so a longer name is placed as if it were that wide and runs further right.
		float aa = localPaint.measureText("Security sensor");
		if (bb < aa) {
			aa = bb;
		}
		// Screen width over 8 equals half of aQuarterScreenWidth, which centres the text on the
		// bitmap; the baseline sits at seven eighths of the side, 236.25 for 270.
		canvas.drawText(name,
				screenInfo.getWidth() / 8.0f - aa / 2.0f,
				aQuarterScreenWidth - aQuarterScreenWidth / 8.0f, localPaint);// 在图片上绘制文字，开始的x,y坐标
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		circleImageViews.setImageBitmap(bitmaps);
		circleImageViews.setPosition(circleItem);
	}
	
	/**
	 * Maps positions 0 to 9 to their explanation strings; any other value falls back to the first
	 * one, the same index and fallback that getAddItemName and getAddItemDrawable use.
	 */
	private int getAddExplain(int i)
	{
		int rest;
		switch (i) {
		case 0:
			rest=R.string.add_device_name1_explain;
			break;
		case 1:
			rest=R.string.add_device_name2_explain;
			break;
		case 2:
			rest=R.string.add_device_name3_explain;
			break;
		case 3:
			rest=R.string.add_device_name4_explain;
			break;
		case 4:
			rest=R.string.add_device_name5_explain;
			break;
		case 5:
			rest=R.string.add_device_name6_explain;
			break;
		case 6:
			rest=R.string.add_device_name7_explain;
			break;
		case 7:
			rest=R.string.add_device_name8_explain;
			break;
		case 8:
			rest=R.string.add_device_name9_explain;
			break;
		case 9:
			rest=R.string.add_device_name10_explain;
			break;
		default:
			rest=R.string.add_device_name1_explain;
			break;
		}
		return rest;
	}
	
	
	/**
	 * Gives the string id of the name drawn under item i; the indexes match the icons in
	 * getAddItemDrawable.
	 */
	private int getAddItemName(int i)
	{
		int rest;
		switch (i) {
		case 0:
			rest=R.string.add_device_name1;
			break;
		case 1:
			rest=R.string.add_device_name2;
			break;
		case 2:
			rest=R.string.add_device_name3;
			break;
		case 3:
			rest=R.string.add_device_name4;
			break;
		case 4:
			rest=R.string.add_device_name5;
			break;
		case 5:
			rest=R.string.add_device_name6;
			break;
		case 6:
			rest=R.string.add_device_name7;
			break;
		case 7:
			rest=R.string.add_device_name8;
			break;
		case 8:
			rest=R.string.add_device_name9;
			break;
		case 9:
			rest=R.string.add_device_name10;
			break;
		default:
			rest=R.string.add_device_name1;
			break;
		}
		return rest;
	}
	
	/**
	 * Gives the icon resource for item i; canvasDataItem decodes it twice, once for its size and
	 * once for its pixels.
	 */
	private int getAddItemDrawable(int i)
	{
		int rest;
		switch (i) {
		case 0:
			rest=R.drawable.add_icon_1;
			break;
		case 1:
			rest=R.drawable.add_icon_2;
			break;
		case 2:
			rest=R.drawable.add_icon_3;
			break;
		case 3:
			rest=R.drawable.add_icon_4;
			break;
		case 4:
			rest=R.drawable.add_icon_5;
			break;
		case 5:
			rest=R.drawable.add_icon_6;
			break;
		case 6:
			rest=R.drawable.add_icon_7;
			break;
		case 7:
			rest=R.drawable.add_icon_8;
			break;
		case 8:
			rest=R.drawable.add_icon_9;
			break;
		case 9:
			rest=R.drawable.add_icon_10;
			break;
		default:
			rest=R.drawable.add_icon_1;
			break;
		}
		return rest;
	}

	/**
	 * 跳过
	 */
	public void onClick(View v) {
		// Only the skip link is handled: it opens MainActivity with whatf and finishes, so Back
		// does not return to this guide.
		Intent tointent;
		switch (v.getId()) {
		case R.id.skip_tv:
			tointent = new Intent(context, MainActivity.class);
			tointent.putExtra("whatf", whatf);
			startActivity(tointent);
			finish();
			break;

		default:
			break;
		}
	}

}
