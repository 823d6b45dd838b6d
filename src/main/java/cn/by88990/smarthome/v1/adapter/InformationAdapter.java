/*
 * Builds a seven-row notification settings list from a SoftwareSettings object. Rows 0 and 3 are
 * plain TextView section headers, row 6 shows an arrow, and rows 1, 2, 4 and 5 show a CheckBox
 * whose state initAIPCheckBoxStatus reads from the settings, where a value of 0 means checked.
 * When the notification setting is 1, rows 5 and 6 are hidden and collapsed to zero height, and
 * row 6 is also hidden when the spread setting is 1. Every call builds a new view, so rows never
 * share state through recycling.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.SoftwareSettings;
import cn.by88990.smarthome.v1.util.PhoneTool;

public class InformationAdapter extends BaseAdapter {
	private Activity activity;
	private Resources res;
	private String[] content;

	private LayoutInflater inflater;
	private int itemW;
	private int itemH;
	private int spaceH0;
	private int spaceH1;
	private int exitH;
	private SoftwareSettings softwareSettings;

	public InformationAdapter(Activity activity,
			SoftwareSettings softwareSettings) {
		this.softwareSettings = softwareSettings;

		res = activity.getResources();
		content = obtainData(res);

		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		itemW = r[0];
		itemH = r[1] * 89 / 1136;
		spaceH0 = r[1] * 51 / 1136;
		spaceH1 = r[1] * 48 / 1136;
		exitH = r[1] * 88 / 1136;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return content.length;
	}

	@Override
	public Object getItem(int position) {
		return content[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		AbsListView.LayoutParams lp;
		// Header rows get the shorter spaceH1 height, e.g. 1136 * 48 / 1136 = 48 px on a 1136-high
		// screen, with text at the bottom so it sits just above its group.
		if (position == 0 || position == 3) {
			lp = new AbsListView.LayoutParams(itemW, spaceH1);
			TextView textview = new TextView(activity);
			textview.setGravity(Gravity.BOTTOM);
			textview.setText(content[position]);
			itemView = textview;
		} else {
			itemView = inflater.inflate(R.layout.account_item, null);
			TextView name_tv = (TextView) itemView.findViewById(R.id.name_tv);
			ImageView arrow = (ImageView) itemView.findViewById(R.id.arrow);
			CheckBox AIPCheckBox = (CheckBox) itemView
					.findViewById(R.id.AIPCheckBox);
			itemView.setVisibility(View.VISIBLE);
			// Row 6 shows an arrow instead of a box, so it gets no checked state and no index tag.
			if (position == 6) {
				AIPCheckBox.setVisibility(View.GONE);
				arrow.setVisibility(View.VISIBLE);
			} else {
				arrow.setVisibility(View.GONE);
				AIPCheckBox.setVisibility(View.VISIBLE);

				initAIPCheckBoxStatus(AIPCheckBox, position);

				// The index on the CheckBox lets code handling the box read back which setting row
				// it belongs to.
				AIPCheckBox.setContentDescription(position + "");
			}

			lp = new AbsListView.LayoutParams(itemW, itemH);
			name_tv.setGravity(Gravity.CENTER_VERTICAL);
			name_tv.setText(content[position]);
		}

		itemView.setLayoutParams(lp);
		// lp is the object just attached to the view, so setting its height to 0 after
		// setLayoutParams still collapses the row along with hiding it.
		if (position == 5 && softwareSettings.getIsnotification() == 1) {
			itemView.setVisibility(View.GONE);
			lp.height = 0;
		}
		if (position == 6 && softwareSettings.getIsnotification() == 1) {
			itemView.setVisibility(View.GONE);
			lp.height = 0;
		}

		// Tested separately from the notification check, so row 6 is hidden when either setting is
		// 1.
		if (position == 6 && softwareSettings.getIsspread() == 1) {
			itemView.setVisibility(View.GONE);
			lp.height = 0;
		}
		return itemView;
	}

	private void initAIPCheckBoxStatus(CheckBox AIPCheckBox, int index) {
		// Each case inverts the stored flag into the box: 0 checks it and any other value unchecks
		// it, e.g. getIsVibrate() == 1 leaves the vibration box unchecked.
		switch (index) {

		case 1:
			if (softwareSettings.getIsAlarmVoice() == 0) {
				AIPCheckBox.setChecked(true);
			} else {
				AIPCheckBox.setChecked(false);
			}
			break;
		case 2:
			if (softwareSettings.getIsVibrate() == 0) {
				AIPCheckBox.setChecked(true);
			} else {
				AIPCheckBox.setChecked(false);
			}
			break;
		case 4:
			if (softwareSettings.getIsnotification() == 0) {
				AIPCheckBox.setChecked(true);
			} else {
				AIPCheckBox.setChecked(false);
			}
			break;
		case 5:
			if (softwareSettings.getIsspread() == 0) {
				AIPCheckBox.setChecked(true);
			} else {
				AIPCheckBox.setChecked(false);
			}
			break;
		default:
			AIPCheckBox.setChecked(true);
			break;
		}
	}

	private String[] obtainData(Resources res) {
		// This order fixes the meaning of every index tested in getView and initAIPCheckBoxStatus,
		// so inserting an entry shifts all of them.
		String[] data = new String[] {
				res.getString(R.string.information_set),
				res.getString(R.string.voice_remind),
				res.getString(R.string.vibration_remind),
				res.getString(R.string.notification_bar_set),
				res.getString(R.string.weather_in_notification_bar),
				res.getString(R.string.use_notification),
				res.getString(R.string.custom_notification) };
		return data;
	}

}
