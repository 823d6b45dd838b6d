package cn.by88990.smarthome.v1.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. The item at the centre row is the current item; dragging or flinging
 * scrolls the items, and when the wheel stops it settles on the nearest item. A cyclic wheel
 * wraps around at both ends. TEXT_SIZE is shared by every wheel and is read when the wheel is
 * measured and drawn, so it can be set after the other properties.
 */
public class WheelView extends View {
	/** Item text size in pixels, for every wheel. */
	public static int TEXT_SIZE = 24;
	private static final int ITEMS_TEXT_COLOR = 0xFF888888;
	private static final int CENTER_LINE_COLOR = 0xFFCCCCCC;
	private static final int JUSTIFY_DURATION = 200;

	private int VALUE_TEXT_COLOR = 0xF0000000;
	private int wheelviewcenterbg = 0;
	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private String label;

	/** Pixels the items are moved down from their resting place. */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private boolean justifying;
	private int lastScrollY;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				justifying = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				invalidate();
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. Changing listeners are
	 * told when the item changes.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Text drawn after the current item, e.g. a unit. */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/** Colour of the current item's text. */
	public void setVALUE_TEXT_COLOR(int color) {
		VALUE_TEXT_COLOR = color;
		invalidate();
	}

	/** Drawable resource drawn behind the centre row instead of the two default lines. */
	public void setWheelviewcenterbg(int resId) {
		wheelviewcenterbg = resId;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemHeight() {
		int h = getHeight() / Math.max(visibleItems, 1);
		return h > 0 ? h : TEXT_SIZE * 2;
	}

	/** Text of the item index rows away from the first, or null where there is none. */
	private String getItemText(int index) {
		int count = adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		int width = getPaddingLeft() + getPaddingRight() + TEXT_SIZE;
		if (adapter != null) {
			width += (int) paint.measureText("0") * adapter.getMaximumLength();
		}
		if (label != null) {
			width += (int) paint.measureText(label) + TEXT_SIZE / 2;
		}
		int height = visibleItems * TEXT_SIZE * 2 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		int top = centerY - itemHeight / 2, bottom = top + itemHeight;
		if (wheelviewcenterbg != 0) {
			Drawable bg = getResources().getDrawable(wheelviewcenterbg);
			bg.setBounds(0, top, getWidth(), bottom);
			bg.draw(canvas);
		} else {
			paint.setColor(CENTER_LINE_COLOR);
			paint.setStrokeWidth(2);
			canvas.drawLine(0, top, getWidth(), top, paint);
			canvas.drawLine(0, bottom, getWidth(), bottom, paint);
		}
		if (adapter == null) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? VALUE_TEXT_COLOR : ITEMS_TEXT_COLOR);
			float y = centerY + i * itemHeight + scrollingOffset + baseline;
			canvas.drawText(text, getWidth() / 2f, y, paint);
			if (i == 0 && label != null) {
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label, getWidth() / 2f + paint.measureText(text) / 2 + TEXT_SIZE / 4f, y, paint);
				paint.setTextAlign(Paint.Align.CENTER);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		// A fling keeps the scroller running; otherwise the wheel settles now.
		if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	/** Moves the items down by delta pixels, stepping the current item for each whole row. */
	private void doScroll(int delta) {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
		int count = adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= steps * itemHeight;
		// A non-cyclic wheel cannot be pulled past its first or last item.
		if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		int offset = scrollingOffset;
		setCurrentItem(pos);
		scrollingOffset = offset;
		invalidate();
	}

	/** Settles on the nearest item, or ends the scroll if already there. */
	private void justify() {
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		int itemHeight = getItemHeight();
		int delta = -scrollingOffset;
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			delta = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
		invalidate();
	}

	private void finishScrolling() {
		justifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (adapter != null && scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (!scroller.isFinished()) {
				invalidate();
			} else if (justifying) {
				scrollingOffset = 0;
				finishScrolling();
			} else {
				justify();
			}
		}
	}
}
