/*
 * Draws a dial of 20 grey ticks, one every 18°, around a centred bitmap, and lights some ticks
 * plus a dot to show a progress value in degrees. setPorgress stores the value and requests a
 * redraw. The three coordinate helpers return nothing and leave their results in their own field
 * pairs, so onDraw calls each one right before the drawLine or drawCircle that reads them. Angles
 * run clockwise from straight up, and y is subtracted from the centre because canvas y grows
 * downwards.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

/**
 * 自定义灯环形控制view
 * 
 */ 

public class Lampradialseekbar extends View   {
	private int mxcenter;
	private int mycenter;
	Paint paint = new Paint();
	private float XX;
	private float YY;
	private float endXX;
	private float endYY;
	private float littlex;
	private float littley;
	private double mprogress;
	private Bitmap bitmap;
	private int phonewidth;

	public Lampradialseekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.CYAN);// 设置青色
		paint.setStrokeJoin(Paint.Join.ROUND); // 定义画笔的时候为其设定交接处的类型
		paint.setStrokeCap(Paint.Cap.ROUND); // 定义画笔的时候为其设定开始结束处的类型
		paint.setStrokeWidth((float) 2.0); // 设置画笔粗细
		// STROKE描边
		// FILL_AND_STROKE描边并填充
		paint.setStyle(Paint.Style.FILL); // 设置画笔的样式为填充
		paint.setAntiAlias(true);
		// The context is cast to Activity, so the view must be inflated with an Activity context.
		// The first entry of the PhoneTool array sets the bitmap size: for example, 720 gives a
		// 315 by 315 bitmap (720*280/640).
		phonewidth = PhoneTool
				.getViewWandH(((Activity) context))[0];
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lamptwo);
		bitmap = Bitmap.createScaledBitmap(bitmap, phonewidth * 280 / 640,
				phonewidth * 280 / 640, false);
	}

	// 根据半径和角度计算刻度起点相对圆心的坐标
	private void getXY(Float x, int i) {
		double radian = Math.toRadians(i * 1);
		double x2 = x * Math.sin(radian);
		double y2 = x * Math.cos(radian);
		XX = (float) x2;
		YY = (float) y2;
	}


	private void getendXY(Float x, int i) {
		double radian = Math.toRadians(i * 1);
		double x2 = x * Math.sin(radian);
		double y2 = x * Math.cos(radian);
		endXX = (float) x2;
		endYY = (float) y2;
	}

	private void getlittleXY(Float x, int i) {
		double radian = Math.toRadians(i * 1);
		double x2 = x * Math.sin(radian);
		double y2 = x * Math.cos(radian);
		littlex = (float) x2;
		littley = (float) y2;
	}

	public void setPorgress(double b) {
		mprogress = b;
		postInvalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mxcenter = getWidth(); // 获取圆心的x坐标
		mycenter = mxcenter;
		// An offset of 15% of the width on both axes centres the bitmap only when its size is
		// about 70% of the view width.
		canvas.drawBitmap(bitmap, (float) (mxcenter * 0.3 / 2),
				(float) (mxcenter * 0.3 / 2), paint);
		int i;
		for (i = 0; i < 360; i++) {
			if (i % 18 == 0) { // 画每个大刻度
				paint.setTextAlign(Align.CENTER);
				paint.setTextSize(12);
				getXY((float) (mxcenter / 2 * 0.85), i);
				getendXY((float) (mxcenter / 2 * 0.73), i);
				paint.setStrokeWidth(5);
				paint.setColor( Color.rgb(55, 55, 55));// 灰色
				canvas.drawLine(getWidth() / 2 + XX,
						getHeight() / 2 - YY, getWidth() / 2 + endXX,
						getHeight() / 2 - endYY, paint);

			}

		} 
		if (mprogress > 0) {
			int t = (int) mprogress;
			// Lights t/18+1 ticks, starting at 180° (the bottom) and moving clockwise on screen.
			// For example, a progress of 45 lights the ticks at 180°, 198° and 216°, and the dot
			// lands at 225°.
			for (i = 0; i <= t / 18; i++) {
				paint.setTextAlign(Align.CENTER);
				paint.setTextSize(12);
				getXY((float) (mxcenter / 2 * 0.85), i * 18 + 180);
				getendXY((float) (mxcenter / 2 * 0.73), i * 18 + 180);
				paint.setStrokeWidth(5);
				paint.setColor(Color.rgb(221, 255, 255));
				canvas.drawLine(getWidth() / 2 + XX,
						getHeight() / 2 - YY, getWidth() / 2 + endXX,
						getHeight() / 2 - endYY, paint);
			}
			// The dot keeps the light colour the loop left on the paint and follows the exact
			// progress instead of the 18° steps.
			getlittleXY((float) (mxcenter / 2 * 0.84), t + 180);
			canvas.drawCircle(getWidth() / 2 + littlex,
					getHeight() / 2 - littley, 6, paint);
		}
	}

}
