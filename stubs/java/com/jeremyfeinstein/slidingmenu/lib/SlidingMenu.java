// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu, not on a registry): a RelativeLayout that holds the content above one or two menus and slides it aside to show them; written from the app's calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends RelativeLayout {

	/** The primary menu is on the left. */
	public static final int LEFT = 0;
	/** The primary menu is on the right. */
	public static final int RIGHT = 1;
	/** The primary menu is on the left and the secondary menu on the right. */
	public static final int LEFT_RIGHT = 2;

	/** The content can be dragged aside from anywhere on it. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private static final int ANIMATION_MS = 250;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout mMenuFrame;
	private final FrameLayout mSecondaryFrame;
	private final FrameLayout mContentFrame;

	private int mMode = LEFT;
	private int mTouchModeAbove;
	private int mBehindWidth;
	private float mBehindScrollScale;
	private boolean mFadeEnabled;
	private float mFadeDegree;
	private CanvasTransformer mBehindTransformer;
	private CanvasTransformer mAboveTransformer;
	private OnOpenedListener mOpenedListener;
	private OnClosedListener mClosedListener;
	private final List<View> mIgnoredViews = new ArrayList<View>();
	private final Paint mFadePaint = new Paint();

	/** Horizontal shift of the content in px: above 0 shows the left-side menu, below 0 the right-side one. */
	private float mOffset;
	/** Where the content is going or resting: 1 left-side menu open, -1 right-side menu open, 0 closed. */
	private int mTargetSide;
	/** The state last reported to the listeners. */
	private int mSettledSide;
	private ValueAnimator mAnimator;

	private final int mTouchSlop;
	private boolean mTracking;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;
	private float mDragStartOffset;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMenuFrame = new FrameLayout(context);
		mSecondaryFrame = new FrameLayout(context);
		mContentFrame = new FrameLayout(context);
		addView(mMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mSecondaryFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mContentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		updateMenuParams();
		applyOffset(0);
	}

	/** Puts the view above the menus. */
	public void setContent(View view) {
		mContentFrame.removeAllViews();
		mContentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Puts the view in the primary menu, replacing what was there. */
	public void setMenu(View view) {
		mMenuFrame.removeAllViews();
		mMenuFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Inflates the layout into the secondary (right) menu, replacing what was there. */
	public void setSecondaryMenu(int layoutRes) {
		mSecondaryFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mSecondaryFrame, true);
	}

	public int getMode() {
		return mMode;
	}

	public void setMode(int mode) {
		mMode = mode;
		updateMenuParams();
		applyOffset(mOffset);
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setBehindWidth(int width) {
		mBehindWidth = width;
		updateMenuParams();
		if (mAnimator == null) {
			applyOffset(mTargetSide * behindWidth());
		}
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
		applyOffset(mOffset);
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
		invalidate();
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
		invalidate();
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mBehindTransformer = transformer;
		invalidate();
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		mAboveTransformer = transformer;
		invalidate();
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	/** Touches that start on this view never drag the content. */
	public void addIgnoredView(View v) {
		if (!mIgnoredViews.contains(v)) {
			mIgnoredViews.add(v);
		}
	}

	/** Opens the primary menu. */
	public void showMenu(boolean animate) {
		slideTo(mMode == RIGHT ? -1 : 1, animate);
	}

	/** Opens the menu on the right side. */
	public void showSecondaryMenu(boolean animate) {
		if (rightMenu() != null) {
			slideTo(-1, animate);
		}
	}

	/** Closes any open menu. */
	public void showContent(boolean animate) {
		slideTo(0, animate);
	}

	/** Closes the menu when one is open, otherwise opens the primary menu. */
	public void toggle() {
		if (mTargetSide != 0) {
			showContent(true);
		} else {
			showMenu(true);
		}
	}

	private View leftMenu() {
		return mMode == RIGHT ? null : mMenuFrame;
	}

	private View rightMenu() {
		if (mMode == RIGHT) {
			return mMenuFrame;
		}
		return mMode == LEFT_RIGHT ? mSecondaryFrame : null;
	}

	private int behindWidth() {
		return mBehindWidth > 0 ? mBehindWidth : getWidth();
	}

	private float percentOpen() {
		int w = behindWidth();
		return w == 0 ? 0 : Math.min(1f, Math.abs(mOffset) / w);
	}

	private void updateMenuParams() {
		int width = mBehindWidth > 0 ? mBehindWidth : LayoutParams.MATCH_PARENT;
		LayoutParams primary = new LayoutParams(width, LayoutParams.MATCH_PARENT);
		primary.addRule(mMode == RIGHT ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
		mMenuFrame.setLayoutParams(primary);
		LayoutParams secondary = new LayoutParams(width, LayoutParams.MATCH_PARENT);
		secondary.addRule(ALIGN_PARENT_RIGHT);
		mSecondaryFrame.setLayoutParams(secondary);
	}

	/** Moves the content by offset px and lays the menus out behind it. */
	private void applyOffset(float offset) {
		mOffset = offset;
		int w = behindWidth();
		View left = leftMenu();
		View right = rightMenu();
		mContentFrame.setTranslationX(offset);
		mMenuFrame.setVisibility(INVISIBLE);
		mSecondaryFrame.setVisibility(INVISIBLE);
		if (offset > 0 && left != null) {
			left.setVisibility(VISIBLE);
			left.setTranslationX(-(w - offset) * mBehindScrollScale);
		} else if (offset < 0 && right != null) {
			right.setVisibility(VISIBLE);
			right.setTranslationX((w + offset) * mBehindScrollScale);
		}
		invalidate();
	}

	private void slideTo(final int side, boolean animate) {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		mTargetSide = side;
		float target = side * behindWidth();
		if (!animate || getWindowToken() == null || getWidth() == 0 || target == mOffset) {
			applyOffset(target);
			settled(side);
			return;
		}
		final ValueAnimator animator = ValueAnimator.ofFloat(mOffset, target);
		animator.setDuration(ANIMATION_MS);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					mAnimator = null;
					settled(side);
				}
			}
		});
		mAnimator = animator;
		animator.start();
	}

	private void settled(int side) {
		if (side == mSettledSide) {
			return;
		}
		mSettledSide = side;
		if (side == 0) {
			if (mClosedListener != null) {
				mClosedListener.onClosed();
			}
		} else if (mOpenedListener != null) {
			mOpenedListener.onOpened();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mAnimator == null) {
			applyOffset(mTargetSide * behindWidth());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		float percent = percentOpen();
		CanvasTransformer transformer = child == mContentFrame ? mAboveTransformer : mBehindTransformer;
		int count = canvas.save();
		if (transformer != null) {
			transformer.transformCanvas(canvas, percent);
		}
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(count);
		if (child != mContentFrame && mFadeEnabled && child.getVisibility() == VISIBLE) {
			mFadePaint.setColor(Color.argb((int) (255 * mFadeDegree * (1 - percent)), 0, 0, 0));
			canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), mFadePaint);
		}
		return more;
	}

	private boolean isOnContent(float x) {
		float left = mContentFrame.getLeft() + mContentFrame.getTranslationX();
		return x >= left && x < left + mContentFrame.getWidth();
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View v : mIgnoredViews) {
			if (v.isShown() && v.getGlobalVisibleRect(rect)
					&& rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	private void onDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mDragging = false;
		mTracking = !isInIgnoredView(ev)
				&& (mTargetSide != 0 || mTouchModeAbove == TOUCHMODE_FULLSCREEN);
	}

	/** Starts a drag once the finger has gone far enough sideways towards a menu that can open. */
	private boolean startDragIfMoved(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		float next = clampOffset(mOffset + dx);
		if (next == mOffset) {
			mTracking = false;
			return false;
		}
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		mDragging = true;
		mDragStartOffset = mOffset;
		mDownX = ev.getX();
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	private float clampOffset(float offset) {
		int w = behindWidth();
		float min = rightMenu() != null ? -w : 0;
		float max = leftMenu() != null ? w : 0;
		return Math.max(min, Math.min(max, offset));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			// while a menu is open a touch on the content belongs to the menu (it closes it)
			return mTracking && mTargetSide != 0 && isOnContent(ev.getX());
		case MotionEvent.ACTION_MOVE:
			return mTracking && startDragIfMoved(ev);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!mTracking) {
				onDown(ev);
			}
			return mTracking;
		case MotionEvent.ACTION_MOVE:
			if (!mTracking) {
				return false;
			}
			if (mDragging || startDragIfMoved(ev)) {
				applyOffset(clampOffset(mDragStartOffset + ev.getX() - mDownX));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// settle on whichever state the content is nearer to
				int side = Math.abs(mOffset) > behindWidth() / 2f ? (mOffset > 0 ? 1 : -1) : 0;
				slideTo(side, true);
			} else if (mTracking && mTargetSide != 0 && isOnContent(ev.getX())
					&& ev.getActionMasked() == MotionEvent.ACTION_UP) {
				showContent(true);
			}
			mDragging = false;
			mTracking = false;
			return true;
		}
		return mTracking;
	}
}
