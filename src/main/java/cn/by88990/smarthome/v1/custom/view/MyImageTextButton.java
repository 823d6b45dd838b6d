package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉选择按钮：左边文字，右边向下的箭头，点击后在下方弹出选择列表
 */
public class MyImageTextButton extends LinearLayout {
	private TextView textView;
	private ImageView imageView;

	public MyImageTextButton(Context context) {
		this(context, null);
	}

	public MyImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
		textView = new TextView(context);
		textView.setSingleLine(true);
		addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		imageView = new ImageView(context);
		imageView.setImageResource(android.R.drawable.arrow_down_float);
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setText(int resId) {
		textView.setText(resId);
	}
}
