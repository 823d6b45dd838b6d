/*
 * A two-state switch built from an inflated layout, whose background drawable and two labels
 * change together. It starts in the off state, and setCheck moves it between on and off.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.LogUtil;

/**
 * 自定义开关选择框
 * 
 */

public class MyCheckBox extends LinearLayout {
	
	private static final String TAG = "MyCheckBox";
	private LinearLayout linearLayout;
	private TextView left_tv;
	private TextView right_tv;

	public MyCheckBox(Context context) {
		super(context);
	}

	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor inflates the layout and finds the child views, so setCheck needs
		// an instance built through it.
		View view = LayoutInflater.from(context).inflate(R.layout.custom_checkbox, this, true);
		linearLayout = (LinearLayout)view.findViewById(R.id.linearLayout);
		left_tv = (TextView)view.findViewById(R.id.left_tv);
		right_tv = (TextView)view.findViewById(R.id.right_tv);
		linearLayout.setBackgroundResource(R.drawable.security_off);
		left_tv.setVisibility(View.INVISIBLE);
		right_tv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置选择框状态
	 * @param isCheck true开启状态  false关闭状态
	 */
	public void setCheck(boolean isCheck){
		if (isCheck) {
			linearLayout.setBackgroundResource(R.drawable.security_on);
			// INVISIBLE keeps each label's space, unlike GONE, so toggling does not change the
			// switch's size.
			left_tv.setVisibility(View.VISIBLE);
			right_tv.setVisibility(View.INVISIBLE);
		} else {
			linearLayout.setBackgroundResource(R.drawable.security_off);
			left_tv.setVisibility(View.INVISIBLE);
			right_tv.setVisibility(View.VISIBLE);
		}
		LogUtil.d(TAG, "setCheck()-"+isCheck);
	}

}
