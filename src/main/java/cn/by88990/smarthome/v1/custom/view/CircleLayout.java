/*
 * Places its children evenly on a circle and turns them as a finger drags. Only the angle of child
 * 0 is tracked, and child i sits at that angle plus i times 360/n. A touch that stays within
 * TAP_SLOP counts as a tap on the child under it. With selectedToUp, releasing a drag or tapping
 * an item animates that item to the top over 300 ms and then selects it.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 圆形旋转菜单：子View均匀排在圆周上，手指拖动可旋转。
 * setSelectedToUp(true)时，松手后最近的一项（或点击的一项）转到正上方并被选中；
 * 点击已在正上方的一项则回调OnSelectedUpListener。
 * 角度以正上方为0度，顺时针增加
 */
public class CircleLayout extends ViewGroup {
	/**
	 * Pixels a finger may drift on either axis before the touch counts as a drag instead of a tap.
	 */
	private static final int TAP_SLOP = 10;
	/** 第0项所在的角度 */
	private float angle = 0;
	private boolean selectedToUp = false;
	private int selected = 0;
	/**
	 * The previous touch angle, so that each move turns the ring by the change in finger angle.
	 */
	private float lastAngle, downX, downY;
	private boolean moved;
	private ValueAnimator animator;
	private OnStartToUpListener onStartToUpListener;
	private OnItemSelectedListener onItemSelectedListener;
	private OnSelectedUpListener onSelectedUpListener;

	public interface OnStartToUpListener {
		/** upTrue为true表示开始转向上方，为false表示已经转到上方 */
		void onSelectedUpListener(boolean upTrue);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(View view, int position, long id, String name);
	}

	public interface OnSelectedUpListener {
		void onSelectedUpListener(View view, int position, long id, String name);
	}

	public CircleLayout(Context context) {
		this(context, null);
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectedToUp(boolean selectedToUp) {
		this.selectedToUp = selectedToUp;
	}

	public void setOnStartToUpListener(OnStartToUpListener listener) {
		onStartToUpListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public void setOnSelectedUpListener(OnSelectedUpListener listener) {
		onSelectedUpListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int n = getChildCount();
		if (n == 0) {
			return;
		}
		int cx = getWidth() / 2, cy = getHeight() / 2;
		int childMax = 0;
		for (int i = 0; i < n; i++) {
			View child = getChildAt(i);
			childMax = Math.max(childMax, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
		}
		// Keeps the largest child inside the view: a 400 by 300 view with a 60-pixel child gets
		// radius (300 - 60) / 2 = 120.
		float radius = (Math.min(getWidth(), getHeight()) - childMax) / 2f;
		for (int i = 0; i < n; i++) {
			View child = getChildAt(i);
			double a = Math.toRadians(angle + i * 360f / n);
			// Sine for x and negative cosine for y turn clockwise from the top: with four children
			// at angle 0, child 1 sits right.
			int x = cx + (int) (radius * Math.sin(a));
			int y = cy - (int) (radius * Math.cos(a));
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
		}
	}

	/** 触摸点相对圆心的角度（正上方为0，顺时针） */
	private float touchAngle(float x, float y) {
		return (float) Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A cancelled rotation leaves angle where it stopped, and its canceled flag keeps it
			// from selecting.
			if (animator != null) {
				animator.cancel();
			}
			downX = x;
			downY = y;
			moved = false;
			lastAngle = touchAngle(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - downX) > TAP_SLOP || Math.abs(y - downY) > TAP_SLOP) {
				moved = true;
			}
			if (moved) {
				float a = touchAngle(x, y);
				// Crossing straight below the centre makes touchAngle jump between 180 and -180.
				// Angle then shifts by about 360, which draws as the same turn.
				angle = (angle + a - lastAngle) % 360;
				lastAngle = a;
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				View child = childAt(x, y);
				if (child != null) {
					clickChild(indexOfChild(child));
				}
			} else if (selectedToUp && getChildCount() > 0) {
				// 松手后最靠近正上方的一项转到上方
				float step = 360f / getChildCount();
				// round(-angle / step) finds the nearest child, and Java's remainder can be
				// negative. Six children at angle 50: round(-0.83) = -1, wrapped to 5, whose place
				// at 350 degrees is closest to the top.
				int index = Math.round(-angle / step) % getChildCount();
				rotateToUp((index + getChildCount()) % getChildCount());
			}
			break;
		}
		return true;
	}

	private View childAt(float x, float y) {
		// Where children overlap, the lowest index wins.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
					&& y < child.getBottom()) {
				return child;
			}
		}
		return null;
	}

	private void clickChild(int index) {
		// The selected item counts as on top only within isUp's one-degree tolerance; any other
		// tap rotates or selects at once.
		if (selectedToUp && index == selected && isUp(index)) {
			View child = getChildAt(index);
			if (onSelectedUpListener != null) {
				onSelectedUpListener.onSelectedUpListener(child, positionOf(child), positionOf(child),
						nameOf(child));
			}
		} else if (selectedToUp) {
			rotateToUp(index);
		} else {
			select(index);
		}
	}

	private boolean isUp(int index) {
		float a = (angle + index * 360f / getChildCount()) % 360;
		// The remainder may be negative, so -359.5 counts as on top just as 0.5 does.
		return Math.abs(a) < 1 || Math.abs(a) > 359;
	}

	private void select(int index) {
		selected = index;
		View child = getChildAt(index);
		if (onItemSelectedListener != null) {
			onItemSelectedListener.onItemSelected(child, positionOf(child), positionOf(child),
					nameOf(child));
		}
	}

	/** 旋转使第index项到正上方（走较短的方向） */
	private void rotateToUp(final int index) {
		float target = -index * 360f / getChildCount();
		// Takes the shorter way round: four children, index 3, angle 0 give a delta of -270, which
		// becomes +90.
		float delta = (target - angle) % 360;
		if (delta > 180) {
			delta -= 360;
		} else if (delta < -180) {
			delta += 360;
		}
		if (onStartToUpListener != null) {
			// True before starting; the end listener reports false even for a cancelled rotation.
			onStartToUpListener.onSelectedUpListener(true);
		}
		animator = ValueAnimator.ofFloat(angle, angle + delta);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				angle = (Float) animation.getAnimatedValue();
				requestLayout();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (onStartToUpListener != null) {
					onStartToUpListener.onSelectedUpListener(false);
				}
				// A cancelled rotation neither normalises angle nor selects its target.
				if (!canceled) {
					angle = angle % 360;
					select(index);
				}
			}
		});
		animator.start();
	}

	private int positionOf(View child) {
		return child instanceof CircleImageViews ? ((CircleImageViews) child).getPosition()
				: indexOfChild(child);
	}

	private String nameOf(View child) {
		return child instanceof CircleImageViews ? ((CircleImageViews) child).getName() : null;
	}
}
