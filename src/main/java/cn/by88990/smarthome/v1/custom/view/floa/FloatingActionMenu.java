/*
 * Shows a fan of sub-views around an anchor view. Each click on the anchor toggles between two
 * states. open() adds the sub-views to the Activity's content frame at the anchor's centre and
 * animates them out along an arc. close() animates them back and removes them. The open flag is
 * the state shared by the click handler, open() and close(). ischeck gates only opening, so an
 * open menu still closes while it is false. The state listener is told after each change. Builder
 * collects the sub-views and defaults before the constructor wires the anchor's click listener.
 */
package cn.by88990.smarthome.v1.custom.view.floa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 扇形菜单：点击锚点View时，子按钮从锚点中心沿半径radius、角度startAngle到endAngle
 * （0度向右，90度向下，270度向上）展开到Activity的内容层上，再点击或close()时收回。
 * setIscheck(false)时点击锚点不再打开菜单
 */
public class FloatingActionMenu {
	private static final int DURATION = 300;
	private Activity activity;
	private View actionView;
	private List<View> subActionViews;
	private int radius;
	private int startAngle, endAngle;
	/**
	 * True from open() until close(); close() returns at once while it is false.
	 */
	private boolean open = false;
	private boolean ischeck = false;
	private MenuStateChangeListener stateChangeListener;

	public interface MenuStateChangeListener {
		void onMenuOpened(FloatingActionMenu menu);

		void onMenuClosed(FloatingActionMenu menu);
	}

	public FloatingActionMenu(Activity activity, View actionView, List<View> subActionViews,
			int radius, int startAngle, int endAngle) {
		this.activity = activity;
		this.actionView = actionView;
		this.subActionViews = subActionViews;
		this.radius = radius;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (open) {
					close(true);
				} else if (ischeck) {
					open();
				}
			}
		});
	}

	/** 是否允许打开菜单 */
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public void setStateChangeListener(MenuStateChangeListener listener) {
		stateChangeListener = listener;
	}

	private ViewGroup getContentView() {
		return (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
	}

	private void open() {
		ViewGroup content = getContentView();
		int[] anchor = new int[2];
		int[] origin = new int[2];
		actionView.getLocationOnScreen(anchor);
		content.getLocationOnScreen(origin);
		// Converts the anchor's centre to content-frame coordinates by subtracting the two screen
		// positions, so FrameLayout margins line up with the anchor. Example: anchor at screen x
		// 500 with width 100 and content at x 0 give cx 550.
		int cx = anchor[0] - origin[0] + actionView.getWidth() / 2;
		int cy = anchor[1] - origin[1] + actionView.getHeight() / 2;
		int n = subActionViews.size();
		for (int i = 0; i < n; i++) {
			View sub = subActionViews.get(i);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(sub.getLayoutParams());
			// Angles are spread evenly from startAngle to endAngle using integer degrees; a single
			// view uses startAngle, which avoids dividing by zero. Example: 3 views from 180 to
			// 270 get 180, 225 and 270.
			double a = Math.toRadians(n > 1 ? startAngle + (endAngle - startAngle) * i / (n - 1)
					: startAngle);
			// 子按钮先放在锚点中心，再移动到圆弧上
			sub.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// An explicit size in the layout params wins over the unbounded measurement; half of
			// it is subtracted so the view's centre sits on cx, cy.
			int w = lp.width >= 0 ? lp.width : sub.getMeasuredWidth();
			int h = lp.height >= 0 ? lp.height : sub.getMeasuredHeight();
			lp.leftMargin = cx - w / 2;
			lp.topMargin = cy - h / 2;
			lp.gravity = android.view.Gravity.TOP | android.view.Gravity.LEFT;
			// 上次收回的动画可能还没结束
			sub.animate().cancel();
			// A view can have only one parent, so it is detached before being added to the content
			// frame.
			if (sub.getParent() != null) {
				((ViewGroup) sub.getParent()).removeView(sub);
			}
			// Each view starts on the anchor centre, invisible, then moves by radius·cos and
			// radius·sin; screen y grows downward, so 90 degrees points down. Example: radius 100
			// at 225 degrees ends about 71 px left of and 71 px above the centre.
			sub.setTranslationX(0);
			sub.setTranslationY(0);
			sub.setAlpha(0);
			content.addView(sub, lp);
			sub.animate().translationX((float) (radius * Math.cos(a)))
					.translationY((float) (radius * Math.sin(a))).alpha(1).setDuration(DURATION);
		}
		// The flag flips and the listener fires as the animations start, not when they end.
		open = true;
		if (stateChangeListener != null) {
			stateChangeListener.onMenuOpened(this);
		}
	}

	public void close(boolean animated) {
		if (!open) {
			return;
		}
		final ViewGroup content = getContentView();
		for (final View sub : subActionViews) {
			// An animated close removes each view only when its animation ends normally; the
			// cancel in a following open() keeps that end action from running and removing the
			// view again.
			if (animated) {
				sub.animate().translationX(0).translationY(0).alpha(0).setDuration(DURATION)
						.withEndAction(new Runnable() {
							@Override
							public void run() {
								content.removeView(sub);
							}
						});
			} else {
				content.removeView(sub);
			}
		}
		open = false;
		if (stateChangeListener != null) {
			stateChangeListener.onMenuClosed(this);
		}
	}

	/**
	 * Defaults are radius 100 and a quarter arc from 180 (left) to 270 (up). attachTo must be
	 * called before build(), because the constructor sets a click listener on the anchor. The same
	 * list object is handed to the menu, so views added after build() also join it.
	 */
	public static class Builder {
		private Activity activity;
		private View actionView;
		private List<View> subActionViews = new ArrayList<View>();
		private int radius = 100;
		private int startAngle = 180;
		private int endAngle = 270;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder addSubActionView(View subActionView) {
			subActionViews.add(subActionView);
			return this;
		}

		public Builder setRadius(int radius) {
			this.radius = radius;
			return this;
		}

		public Builder setStartAngle(int startAngle) {
			this.startAngle = startAngle;
			return this;
		}

		public Builder setEndAngle(int endAngle) {
			this.endAngle = endAngle;
			return this;
		}

		public Builder attachTo(View actionView) {
			this.actionView = actionView;
			return this;
		}

		public FloatingActionMenu build() {
			return new FloatingActionMenu(activity, actionView, subActionViews, radius,
					startAngle, endAngle);
		}
	}
}
