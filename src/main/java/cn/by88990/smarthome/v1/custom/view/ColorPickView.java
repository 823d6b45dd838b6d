/*
 * Draws a colour wheel whose hue changes around the circle and whose saturation grows from white
 * at the centre to full at the edge, with a ring marking the chosen point. Each touch event moves
 * the point, clamped to the rim, and reports the colour computed by colorAt. That computation
 * matches the gradients used for drawing, so the reported colour is the colour under the marker.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色盘：色相沿圆周变化，饱和度从圆心（白色）到边缘逐渐增大。
 * 拖动时回调颜色（issend为false），手指抬起时再回调一次（issend为true，表示需要发送）
 */
public class ColorPickView extends View {
	/**
	 * Seven evenly spaced sweep stops that start and end on red, so the wheel closes without a
	 * seam.
	 */
	private static final int[] HUES = new int[] { 0xFFFF0000, 0xFFFF00FF,
			0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
	private Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 选择点相对圆心的位置 */
	private float pointX, pointY;
	private float radius;
	private OnColorChangedListener mListener;

	public interface OnColorChangedListener {
		void onColorChange(int color, boolean issend);
	}

	public ColorPickView(Context context) {
		this(context, null);
	}

	public ColorPickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pointPaint.setStyle(Paint.Style.STROKE);
		pointPaint.setStrokeWidth(3);
		pointPaint.setColor(Color.BLACK);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 选择点回到圆心（白色）
	 */
	public void initvalue() {
		pointX = 0;
		pointY = 0;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		radius = Math.min(w, h) / 2f;
		if (radius <= 0) {
			return;
		}
		wheelPaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
		// Fades from opaque white at the centre to transparent white at the rim, laid over the hue
		// sweep.
		whitePaint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
				Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, radius, wheelPaint);
		canvas.drawCircle(cx, cy, radius, whitePaint);
		canvas.drawCircle(cx + pointX, cy + pointY, radius / 15, pointPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - getWidth() / 2f;
		float y = event.getY() - getHeight() / 2f;
		float d = (float) Math.sqrt(x * x + y * y);
		// 超出圆盘时把点拉回边缘
		if (d > radius) {
			// Scaled back onto the rim: radius 100 and offset (120, 160) give d = 200, so the
			// point becomes (60, 80).
			x = x * radius / d;
			y = y * radius / d;
			d = radius;
		}
		// Other actions, such as cancel, neither move the point nor notify the listener.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			pointX = x;
			pointY = y;
			invalidate();
			if (mListener != null) {
				mListener.onColorChange(colorAt(x, y, d),
						event.getAction() == MotionEvent.ACTION_UP);
			}
			break;
		}
		return true;
	}

	/**
	 * 与绘制一致：角度给出色相（SweepGradient从3点钟方向顺时针），距离给出饱和度
	 */
	private int colorAt(float x, float y, float d) {
		// Screen y points down, so atan2 gives degrees clockwise from three o'clock, as the
		// SweepGradient uses. For a point straight below the centre at half the radius: 90
		// degrees, hue 270, saturation 0.5.
		float angle = (float) Math.toDegrees(Math.atan2(y, x));
		if (angle < 0) {
			angle += 360;
		}
		// HUES顺时针为红、品红、蓝、青、绿、黄，即色相逆时针增加
		float hue = (360 - angle) % 360;
		// Before the first sizing, radius is 0, and saturation falls back to 0 instead of dividing
		// by zero.
		return Color.HSVToColor(new float[] { hue, radius > 0 ? d / radius : 0, 1f });
	}
}
