/*
 * Draws a ring of 60 grey ticks, rotated 30°, and adds one of two overlays: a progress ring with a
 * weight, or a blood pressure and heart rate readout. setPorgress picks progress mode and
 * drawvalue picks readout mode. Each of them only stores values and requests a redraw. onDraw
 * reads the fields they set and calls getXY and getendXY, which leave their results in fields that
 * the next drawLine reads.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.NumericUtil;

public class MyCanvas extends View {
	private int mxcenter, mycenter;
	private float XX, YY, endXX, endYY;
	private double mprogress;
	private int color40 = 0xffe17849, color80 = 0xffddbe52,
			color140 = 0xff80cf61, color220 = 0xffa05737,
			color280 = 0xffad2727;
	private int high, low, heart;
	private int type = 0;

	Paint paint = new Paint();

	public MyCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.CYAN);// 设置青色
		paint.setStrokeJoin(Paint.Join.ROUND); // 定义画笔的时候为其设定交接处的类型
		paint.setStrokeCap(Paint.Cap.ROUND); // 定义画笔的时候为其设定开始结束处的类型
		paint.setStrokeWidth((float) 2.0); // 设置画笔粗细
		// STROKE描边
		// FILL_AND_STROKE描边并填充
		paint.setStyle(Paint.Style.FILL); // 设置画笔的样式为填充
		paint.setAntiAlias(true);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
	}

	// 根据半径和角度（偏移30°）计算刻度起点相对圆心的坐标
	private void getXY(Float x, int i) {
		// The extra 30° means index i is drawn at angle i+30, measured clockwise from straight up.
		// So an index of 150 lands at the bottom.
		double radian = Math.toRadians(i * 1 + 30);
		double x2 = x * Math.sin(radian);
		double y2 = x * Math.cos(radian);
		XX = (float) x2;
		YY = (float) y2;
	}


	private void getendXY(Float x, int i) {
		double radian = Math.toRadians(i * 1 + 30);
		double x2 = x * Math.sin(radian);
		double y2 = x * Math.cos(radian);
		endXX = (float) x2;
		endYY = (float) y2;
	}

	public void setPorgress(double b) {
		type = 2;
		mprogress = b;
		postInvalidate();
	}

	public void drawvalue(int low, int high, int heart) {
		type = 1;
		this.high = high;
		this.low = low;
		this.heart = heart;
		postInvalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mxcenter = getWidth(); // 获取圆心的x坐标
		mycenter = mxcenter;
		int i;
		for (i = 0; i < 360; i++) {
			if (i % 6 == 0) { // 画每个大刻度
				paint.setTextAlign(Align.CENTER);
				paint.setTextSize(12);
				getXY((float) (mxcenter / 2 * 0.9), i);
				getendXY((float) (mxcenter / 2 * 0.8), i);
				paint.setStrokeWidth(5);
				paint.setColor(0xff636363);// 灰色
				canvas.drawLine(getWidth() / 2 + XX,
						getHeight() / 2 - YY, getWidth() / 2 + endXX,
						getHeight() / 2 - endYY, paint);

			}

		}
		if (mprogress > 0) {
			int t = (int) mprogress;
			// A positive progress lights t/6 ticks, starting at the bottom and going clockwise.
			// For example, 90 lights 15 ticks, at indexes 150 to 234.
			for (i = 0; i < t / 6; i++) {
				paint.setTextAlign(Align.CENTER);
				paint.setTextSize(12);
				getXY((float) (mxcenter / 2 * 0.9), i * 6 + 150);
				getendXY((float) (mxcenter / 2 * 0.8), i * 6 + 150);
				paint.setStrokeWidth(5);
				// Red rises by 10 per tick for the first eight ticks (0 to 70) and then follows
				// i*4. So tick 8 drops back to 32 and tick 59 reaches 236, while green stays at
				// 210.
				if (i < 8) {
					paint.setARGB(255, i * 10, 210, 0);// 绿色
				} else {
					paint.setARGB(255, i * 4, 210, 0);
				}
				canvas.drawLine(getWidth() / 2 + XX,
						getHeight() / 2 - YY, getWidth() / 2 + endXX,
						getHeight() / 2 - endYY, paint);
			}
		}
		// A negative value lights the whole ring and prints its magnitude, rounded to one decimal,
		// as a weight.
		if (mprogress < 0) {
			for (i = 0; i < 60; i++) {
				int j = i * 6 + 150;
				paint.setTextAlign(Align.CENTER);
				paint.setTextSize(12);
				getXY((float) (mxcenter / 2 * 0.9), j);
				getendXY((float) (mxcenter / 2 * 0.8), j);
				paint.setStrokeWidth(5);
				if (i < 8) {
					paint.setARGB(255, i * 10, 210, 0);// 绿色
				} else {
					paint.setARGB(255, i * 4, 210, 0);
				}
				canvas.drawLine(getWidth() / 2 + XX,
						getHeight() / 2 - YY, getWidth() / 2 + endXX,
						getHeight() / 2 - endYY, paint);
			}
			paint.setColor(Color.YELLOW);
			paint.setTextSize(40);
			// Widths are measured at the sizes used to draw them: 40 for the number and 30 for the
			// unit. With centre alignment, the number shifts left by half the unit width and the
			// unit shifts right by half the number width. The two then meet and centre as a pair
			// on the view.
			float tw = paint.measureText(String
					.valueOf(NumericUtil.RoundingDouble(-mprogress, 1)));
			paint.setTextSize(30);
			String kg = " kg";
			float dw = paint.measureText(kg);
			paint.setTextSize(40);
			canvas.drawText(String.valueOf(NumericUtil.RoundingDouble(-mprogress, 1)),
					mxcenter / 2 - dw / 2, mxcenter / 2, paint);
			paint.setTextSize(30);
			canvas.drawText(kg, mxcenter / 2 + tw / 2, mxcenter / 2, paint);

		}
		// drawvalue does not clear mprogress, so any earlier progress ring or weight text is still
		// drawn under this readout.
		if (type == 1) {

			for (i = 0; i < 60; i++) {
				int j = i * 6 + 150;
				paint.setTextAlign(Align.CENTER);
				paint.setTextSize(12);
				getXY((float) (mxcenter / 2 * 0.9), j);
				getendXY((float) (mxcenter / 2 * 0.8), j);
				paint.setStrokeWidth(5);
				if (i < 8) {
					paint.setARGB(255, i * 10, 210, 0);// 绿色
				} else {
					paint.setARGB(255, i * 4, 210, 0);
				}
				canvas.drawLine(getWidth() / 2 + XX,
						getHeight() / 2 - YY, getWidth() / 2 + endXX,
						getHeight() / 2 - endYY, paint);
			}

			paint.setColor(Color.YELLOW);
			paint.setTextSize(40);
			// The text rows use half the width as their vertical centre, while the ticks use half
			// the height. The rows sit w/8 above that centre, on it, and w/7 below it.
			canvas.drawText(String.valueOf(low) + "/" + String.valueOf(high),
					mxcenter / 2, mxcenter / 2 - mxcenter / 8, paint);
			paint.setTextSize(30);
			canvas.drawText("mmhg", mxcenter / 2, mxcenter / 2, paint);

			paint.setTextSize(40);
			float tw = paint.measureText(String.valueOf(heart));
			paint.setTextSize(30);
			Resources res = getResources();
			String cifen = " " + res.getString(R.string.cifen);
			float dw = paint.measureText(cifen);
			paint.setTextSize(40);
			canvas.drawText(String.valueOf(heart), mxcenter / 2 - dw / 2,
					mxcenter / 2 + mxcenter / 7, paint);
			paint.setTextSize(30);
			canvas.drawText(cifen, mxcenter / 2 + tw / 2,
					mxcenter / 2 + mxcenter / 7, paint);
		}
	}

}
