/*
 * Fills 14 black pie wedges on the circle inside a width-by-width square, forming a 278°
 * background arc. The wedges start at 131°, measured clockwise from three o'clock, and step by
 * 20°. With a 19° sweep, each wedge is followed by a 1° gap.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyCanvasBg extends View {
	private int mxcenter, mycenter;
	private float XX, YY;
	private double mprogress;

	Paint paint = new Paint();

	public MyCanvasBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.CYAN);// 设置青色
		paint.setStrokeJoin(Paint.Join.ROUND); // 定义画笔的时候为其设定交接处的类型
		paint.setStrokeCap(Paint.Cap.ROUND); // 定义画笔的时候为其设定开始结束处的类型
		paint.setStrokeWidth((float) 3.0); // 设置画笔粗细
		// STROKE描边
		// FILL_AND_STROKE描边并填充
		paint.setStyle(Paint.Style.FILL); // 设置画笔的样式为填充
		paint.setAntiAlias(true);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
	}

	// 根据半径和角度（偏移30°）计算相对圆心的坐标
	private void getXY(Float x, int i) {
		double radian = Math.toRadians(i * 1 + 30);
		double x2 = x * Math.sin(radian);
		double y2 = x * Math.cos(radian);
		XX = (float) x2;
		YY = (float) y2;
	}

	public void setPorgress(double b) {
		mprogress = b;
		postInvalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mxcenter = getWidth(); // 获取圆心的x坐标
		mycenter = mxcenter;
		RectF f1 = new RectF(0, 0, mxcenter, mycenter);
		for (int i = 0; i < 261; i++) {
			if (i % 20 == 0) { // 画每个大刻度
				int j = i / 20;
				paint.setColor(Color.BLACK);
				if (i == 0) {
					canvas.drawArc(f1, 131, 19, true, paint);

				} else if (i == 260) {
					canvas.drawArc(f1, j * 20 + 131, 18, true, paint);
				} else {
					canvas.drawArc(f1, j * 20 + 131, 19, true, paint);
				}

			}

		}

	}

}
