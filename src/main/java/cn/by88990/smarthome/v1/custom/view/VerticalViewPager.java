/*
 * Lays its children out as a vertical stack of full-size pages and scrolls between them with a
 * Scroller-driven animation. smoothScrollTo starts the Scroller and invalidates, and each redraw
 * then calls computeScroll, which moves the content and asks for another frame until the Scroller
 * finishes. initValue jumps to a position with no animation.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Scroller;

/**
 * 竖直排列的整屏页面：每个子View占满本控件大小，从上到下依次排列，
 * 通过smoothScrollTo(y)动画滚动到某一页
 */
public class VerticalViewPager extends ViewGroup {
	private Scroller mScroller;

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	/**
	 * 设置初始位置（无动画）
	 */
	public void initValue(int x, int y) {
		mScroller.abortAnimation();
		scrollTo(x, y);
	}

	/**
	 * 从当前位置平滑滚动到竖直位置y
	 */
	public void smoothScrollTo(int y) {
		mScroller.abortAnimation();
		// Only the vertical distance is animated, over 500 ms. For example, at scrollY 0,
		// smoothScrollTo(1920) scrolls by 1920 px, which lands on the second page when this view
		// is 1920 px tall.
		mScroller.startScroll(getScrollX(), getScrollY(), 0, y - getScrollY(), 500);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation has finished or been aborted, which
		// ends the postInvalidate loop.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth(), h = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is forced to exactly this view's measured size, so each page fills the
			// viewport and page k starts at k times the height.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no slot, so the pages after them move up by one page height.
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight();
		}
	}
}
