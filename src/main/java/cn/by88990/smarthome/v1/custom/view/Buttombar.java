/*
 * Builds a horizontal bottom bar of five tabs, each a column of an icon over a label, with tab 0
 * shown selected at start. A click goes from onClick to the registered OnIndicateListener and then
 * to setIndicator. setIndicator swaps the previous and new tabs between the selected and
 * unselected icons, text colours and background overlays. The tab views and the current index are
 * static fields, shared by every instance and by the static setsmartcontrolbg, so they reflect
 * whichever bar was constructed last.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

/**
 * 
 * 底部导航栏
 * 
 * @ClassName Buttombar
 */
public class Buttombar extends LinearLayout implements View.OnClickListener {
	static public Boolean isredtip = false;

	public interface OnIndicateListener {
		void onIndicate(View v, int which);
	};

	private int phonewidth;
	private int phoneheight;

	private int viewwidth;

	/**
	 * Static like mIndicators, so constructing another bar resets the selection to 0 and replaces
	 * the views that setIndicator and setsmartcontrolbg act on.
	 */
	private static int mCurIndicator;
	private int mDefaultIndicator = 0;
	private static View[] mIndicators;
	private OnIndicateListener mOnIndicateListener;

	private static final String TAG_ICON_0 = "icon_tag_0";
	private static final String TAG_TEXT_0 = "text_tag_0";
	private static final String TAG_ICON_1 = "icon_tag_1";
	private static final String TAG_TEXT_1 = "text_tag_1";
	private static final String TAG_ICON_2 = "icon_tag_2";
	private static final String TAG_TEXT_2 = "text_tag_2";
	private static final String TAG_ICON_3 = "icon_tag_3";
	private static final String TAG_TEXT_3 = "text_tag_3";
	private static final String TAG_ICON_4 = "icon_tag_4";
	private static final String TAG_TEXT_4 = "text_tag_4";

	/**
	 * Selected tabs get near-white text (247) over a 15% black overlay (alpha 38/255); unselected
	 * tabs get grey text (204) over a 40% black overlay (alpha 102/255).
	 */
	private static final int TEXT_COLOR_UNSELECT = Color.argb(255, 204, 204,
			204);
	private static final int TEXT_COLOR_SELECT = Color.argb(255, 247, 247, 247);
	private static final int BG_COLOR_SELECT = Color.argb(38, 0, 0, 0);
	private static final int BG_COLOR_UNSELECT = Color.argb(102, 0, 0, 0);

	private Buttombar(Context context) {
		super(context);
	}

	public Buttombar(Context context, AttributeSet attrs) {
		super(context, attrs);

		phonewidth = PhoneTool.obtainResolution(context)[0];
		phoneheight = PhoneTool.obtainResolution(context)[1];

		// Each tab starts at a fifth of the first value from obtainResolution, e.g. 1080 / 5 = 216
		// px. The 1.0 weight set in createIndicator then shares out any remainder, such as the 2
		// px left by 1082 / 5 = 216.
		viewwidth = phonewidth / 5;

		// Must agree with init building tab 0 in the selected style, because setIndicator
		// un-highlights whichever tab this index names.
		mCurIndicator = mDefaultIndicator;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		init();
	}

	/**
	 * Builds one tab as a vertical column with the icon above a 16 sp label. The String tags on
	 * the two children let setIndicator and setsmartcontrolbg find them later with
	 * findViewWithTag.
	 */
	private View createIndicator(int iconResID, int stringResID,
			int stringColor, String iconTag, String textTag) {
		LinearLayout indicatorView = new LinearLayout(getContext());
		indicatorView.setOrientation(LinearLayout.VERTICAL);
		indicatorView.setLayoutParams(new LinearLayout.LayoutParams(viewwidth,
				LayoutParams.MATCH_PARENT, 1.0f));
		indicatorView.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView iconView = new ImageView(getContext());
		iconView.setTag(iconTag);
		iconView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		iconView.setImageResource(iconResID);

		TextView textView = new TextView(getContext());
		textView.setTag(textTag);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		textView.setTextColor(stringColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setText(stringResID);

		indicatorView.addView(iconView);
		indicatorView.addView(textView);
		return indicatorView;
	}

	private void init() {
		mIndicators = new View[5];

		{// main_page_home_option
			mIndicators[0] = createIndicator(
					R.drawable.main_page_select,
					R.string.main_page,
					TEXT_COLOR_SELECT, TAG_ICON_0,
					TAG_TEXT_0);
			// This Integer tag is the tab index that onClick reads. It never equals the String
			// child tags, so findViewWithTag on the column still reaches the children.
			mIndicators[0].setTag(0);
			mIndicators[0].setOnClickListener(this);
			mIndicators[0].setBackgroundColor(BG_COLOR_SELECT);
			addView(mIndicators[0]);
		}
		{// smart_control
			mIndicators[1] = createIndicator(
					R.drawable.smart_control_unselect,
					R.string.smart_control,
					TEXT_COLOR_UNSELECT, TAG_ICON_1,
					TAG_TEXT_1);
			mIndicators[1].setTag(1);
			mIndicators[1].setOnClickListener(this);
			mIndicators[1].setBackgroundColor(BG_COLOR_UNSELECT);
			addView(mIndicators[1]);
		}
		{// health
			mIndicators[2] = createIndicator(R.drawable.health_unselect,
					R.string.main_health,
					TEXT_COLOR_UNSELECT, TAG_ICON_2, TAG_TEXT_2);
			mIndicators[2].setTag(2);
			mIndicators[2].setOnClickListener(this);
			mIndicators[2].setBackgroundColor(BG_COLOR_UNSELECT);
			addView(mIndicators[2]);
		}
		{// monitoring
			mIndicators[3] = createIndicator(
					R.drawable.security_unselect,
					R.string.monitoring,
					TEXT_COLOR_UNSELECT, TAG_ICON_3, TAG_TEXT_3);
			mIndicators[3].setTag(3);
			mIndicators[3].setBackgroundColor(BG_COLOR_UNSELECT);
			mIndicators[3].setOnClickListener(this);
			addView(mIndicators[3]);
		}
		{// set
			mIndicators[4] = createIndicator(
					R.drawable.set_unselect, R.string.set,
					TEXT_COLOR_UNSELECT, TAG_ICON_4, TAG_TEXT_4);
			mIndicators[4].setTag(4);
			mIndicators[4].setOnClickListener(this);
			mIndicators[4].setBackgroundColor(BG_COLOR_UNSELECT);
			addView(mIndicators[4]);
		}
	}

	/**
	 * Needs a Buttombar to have been constructed first, since mIndicators stays null until init
	 * runs. It finds tab 1's icon by tag and sets the unselected smart-control image.
	 */
	public static void setsmartcontrolbg(Boolean istip) {
		Log.e("log", "setred");
		if (mIndicators[1] != null) {
			ImageView mtip = (ImageView) mIndicators[1]
					.findViewWithTag(TAG_ICON_1);
			mtip.setImageResource(R.drawable.smart_control_unselect);

		}

	}

	/**
	 * Restyles the tab named by mCurIndicator as unselected, then styles which as selected, and
	 * only then stores which; the old index must be read before the update or the old tab would
	 * stay highlighted. If which is already current, it is reset and re-highlighted, ending
	 * selected. A which outside 0–4 throws ArrayIndexOutOfBoundsException at the background step,
	 * after the old tab has already been un-highlighted.
	 */
	public void setIndicator(int which) {
		// 取消之前选中项的高亮
		mIndicators[mCurIndicator].setBackgroundColor(BG_COLOR_UNSELECT);

		switch (mCurIndicator) {
		case 0: {
			ImageView ivIcon0 = (ImageView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_ICON_0);
			ivIcon0.setImageResource(R.drawable.main_page_unselect);
			TextView tvText0 = (TextView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_TEXT_0);
			tvText0.setTextColor(TEXT_COLOR_UNSELECT);
			break;
		}
		case 1: {
			ImageView ivIcon1 = (ImageView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_ICON_1);
			ivIcon1.setImageResource(R.drawable.smart_control_unselect);
			TextView tvText1 = (TextView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_TEXT_1);
			tvText1.setTextColor(TEXT_COLOR_UNSELECT);
			break;
		}
		case 2: {
			ImageView ivIcon2 = (ImageView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_ICON_2);
			ivIcon2.setImageResource(R.drawable.health_unselect);
			TextView tvText2 = (TextView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_TEXT_2);
			tvText2.setTextColor(TEXT_COLOR_UNSELECT);
			break;
		}
		case 3: {
			ImageView ivIcon3 = (ImageView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_ICON_3);
			ivIcon3.setImageResource(R.drawable.security_unselect);
			TextView tvText3 = (TextView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_TEXT_3);
			tvText3.setTextColor(TEXT_COLOR_UNSELECT);
			break;
		}
		case 4: {
			ImageView ivIcon4 = (ImageView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_ICON_4);
			ivIcon4.setImageResource(R.drawable.set_unselect);
			TextView tvText4 = (TextView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_TEXT_4);
			tvText4.setTextColor(TEXT_COLOR_UNSELECT);
			break;
		}
		}

		mIndicators[which].setBackgroundColor(BG_COLOR_SELECT);
		// 高亮当前选中项
		switch (which) {
		case 0: {
			ImageView ivIcon0 = (ImageView) mIndicators[which]
					.findViewWithTag(TAG_ICON_0);
			ivIcon0.setImageResource(R.drawable.main_page_select);

			TextView tvText0 = (TextView) mIndicators[which]
					.findViewWithTag(TAG_TEXT_0);
			tvText0.setTextColor(TEXT_COLOR_SELECT);
			break;
		}
		case 1: {
			ImageView ivIcon1 = (ImageView) mIndicators[which]
					.findViewWithTag(TAG_ICON_1);
			ivIcon1.setImageResource(R.drawable.smart_control_select);

			TextView tvText1 = (TextView) mIndicators[which]
					.findViewWithTag(TAG_TEXT_1);
			tvText1.setTextColor(TEXT_COLOR_SELECT);
			break;
		}
		case 2: {
			ImageView ivIcon2 = (ImageView) mIndicators[which]
					.findViewWithTag(TAG_ICON_2);
			ivIcon2.setImageResource(R.drawable.health_select);

			TextView tvText2 = (TextView) mIndicators[which]
					.findViewWithTag(TAG_TEXT_2);
			tvText2.setTextColor(TEXT_COLOR_SELECT);
			break;
		}
		case 3: {
			ImageView ivIcon3 = (ImageView) mIndicators[which]
					.findViewWithTag(TAG_ICON_3);
			ivIcon3.setImageResource(R.drawable.security_select);

			TextView tvText3 = (TextView) mIndicators[which]
					.findViewWithTag(TAG_TEXT_3);
			tvText3.setTextColor(TEXT_COLOR_SELECT);
			break;
		}
		case 4: {
			ImageView ivIcon4 = (ImageView) mIndicators[which]
					.findViewWithTag(TAG_ICON_4);
			ivIcon4.setImageResource(R.drawable.set_select);

			TextView tvText4 = (TextView) mIndicators[which]
					.findViewWithTag(TAG_TEXT_4);
			tvText4.setTextColor(TEXT_COLOR_SELECT);
			break;
		}
		}

		mCurIndicator = which;
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		mOnIndicateListener = listener;
	}

	/**
	 * Does nothing, not even restyling, until a listener is set, and a click on the tab already
	 * selected is ignored. The listener runs before setIndicator, so during onIndicate
	 * mCurIndicator still holds the previous tab.
	 */
	@Override
	public void onClick(View v) {
		if (mOnIndicateListener != null) {
			// Unboxes the Integer index that init stored on each column.
			int tag = (Integer) v.getTag();

			switch (tag) {

			case 0: {
				if (mCurIndicator != 0) {
					mOnIndicateListener.onIndicate(v, 0);
					setIndicator(0);
				}
				break;
			}

			case 1: {
				if (mCurIndicator != 1) {
					mOnIndicateListener.onIndicate(v, 1);
					setIndicator(1);
				}
				break;
			}
			case 2: {
				if (mCurIndicator != 2) {
					mOnIndicateListener.onIndicate(v, 2);
					setIndicator(2);
				}
				break;
			}

			case 3: {
				if (mCurIndicator != 3) {
					mOnIndicateListener.onIndicate(v, 3);
					setIndicator(3);
				}
				break;
			}

			case 4: {
				if (mCurIndicator != 4) {
					mOnIndicateListener.onIndicate(v, 4);
					setIndicator(4);
				}
				break;
			}

			default:
				break;
			}

		}
	}

}
