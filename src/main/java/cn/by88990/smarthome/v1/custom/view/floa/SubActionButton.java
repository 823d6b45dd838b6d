/*
 * Wraps a content view in a FrameLayout that carries its own layout params, so it can serve as a
 * menu sub-view. The Builder holds the button's params, the content view, the content's params and
 * a click listener. build() copies both sets of params into each new button and uses the content
 * view up.
 */
package cn.by88990.smarthome.v1.custom.view.floa;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 扇形菜单中的一个子按钮：包着一个内容View的FrameLayout
 */
public class SubActionButton extends FrameLayout {

	public SubActionButton(Context context, FrameLayout.LayoutParams layoutParams) {
		super(context);
		setLayoutParams(layoutParams);
	}

	public static class Builder {
		private Activity activity;
		private FrameLayout.LayoutParams layoutParams;
		private View contentView;
		private View.OnClickListener onClickListener;
		private FrameLayout.LayoutParams contentParams;

		public Builder(Activity activity) {
			this.activity = activity;
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
		}

		/** 按钮本身的大小 */
		public Builder setLayoutParams(FrameLayout.LayoutParams params) {
			// Default is WRAP_CONTENT both ways; build() copies these params, so later changes to
			// this object do not reach buttons already built.
			layoutParams = params;
			return this;
		}

		/** 下一个build()出来的按钮的内容、点击事件和内容的布局参数 */
		public Builder setContentView(View contentView, View.OnClickListener listener,
				FrameLayout.LayoutParams params) {
			this.contentView = contentView;
			this.onClickListener = listener;
			this.contentParams = params;
			return this;
		}

		public SubActionButton build() {
			SubActionButton button = new SubActionButton(activity,
					new FrameLayout.LayoutParams(layoutParams));
			if (contentView != null) {
				// contentView is cleared after use because a view can have only one parent. A
				// second build() without a new setContentView gives an empty button that still
				// gets the same listener.
				button.addView(contentView, new FrameLayout.LayoutParams(contentParams));
				contentView = null;
			}
			button.setOnClickListener(onClickListener);
			return button;
		}
	}
}
