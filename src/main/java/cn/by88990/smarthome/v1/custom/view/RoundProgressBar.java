package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时进度条：进度为0到max（默认250秒，zigbee开网时间），沿圆周顺时针画弧
 */
public class RoundProgressBar extends View {
	private Paint mPaint = new Paint();
	private RectF oval = new RectF();
	private int mPaintWidth = 10;
	private int max = 250;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(Color.WHITE);
	}

	/**
	 * 设置圆环宽度（像素）
	 */
	public void setmPaintWidth(int width) {
		mPaintWidth = width;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = mPaintWidth / 2f;
		oval.set(half, half, getWidth() - half, getHeight() - half);
		mPaint.setStrokeWidth(mPaintWidth);
		canvas.drawArc(oval, -90, 360f * progress / max, false, mPaint);
	}
}
