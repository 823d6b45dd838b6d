/*
 * Draws a ring of grey tick marks every 18 degrees around the view's centre, then paints ticks
 * white from the bottom of the ring as progress grows. setPorgress stores the value and asks for a
 * redraw. onDraw turns each angle into start and end offsets through getPoint and getEndPoint,
 * which write into fields it reads right away.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

public class Rgbradialseekbar  extends View{
	
	Paint paint;
	
	/**
	 * Offsets from the view centre, overwritten by getPoint and getEndPoint before each line is
	 * drawn.
	 */
	private float pointX, pointY, endPointX, endPointY;
	
	private int centerX, centerY;
	
	private double progress;
	
	public Rgbradialseekbar(Context context, AttributeSet attrs) {
		super(context,attrs);
		paint = new Paint();

		paint.setColor(Color.CYAN);

		paint.setStrokeJoin(Join.ROUND);

		paint.setStrokeCap(Cap.ROUND);

		paint.setStrokeWidth(2);

		paint.setStyle(Style.FILL);

		paint.setAntiAlias(true);
	}
	/**
	 * Gives x = r·sin and y = r·cos for an angle in degrees. onDraw subtracts y from the centre,
	 * so 0 degrees is the top and angles run clockwise: r = 45 at 90 degrees gives pointX 45 and
	 * pointY about 0.
	 */
	private void getPoint(Float paramFloat, int paramInt) {

		double d1 = paramInt * 1;

		double d2 = paramFloat * Math.sin(Math.toRadians(d1));

		double d3 = paramFloat * Math.cos(Math.toRadians(d1));

		this.pointX = (float) d2;

		this.pointY = (float) d3;

	}

	private void getEndPoint(Float paramFloat, int paramInt) {

		float f = paramInt * 1;

		double d1 = paramFloat * Math.sin(Math.toRadians(f));

		double d2 = paramFloat * Math.cos(Math.toRadians(f));

		this.endPointX = (float) d1;

		this.endPointY = (float) d2;

	}
	

	public void setPorgress(double progress) {
		this.progress = progress;
		// postInvalidate lets a caller off the UI thread request the repaint.
		this.postInvalidate();
	}

	@Override

	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		centerX = getWidth();
		centerY = centerX;

		// Only multiples of 18 pass, giving 20 grey ticks from 90% to 80% of half the width.
		for (int j = 0; j < 360; j++) {
			if (j % 18 == 0) {
				paint.setTextAlign(Paint.Align.CENTER);// 刻度数字对齐方式

				paint.setTextSize(12);// 刻度数字大小

				getPoint((float) ((centerX / 2) * 0.9), j);

				getEndPoint((float) ((centerX / 2) * 0.8), j);

				paint.setStrokeWidth(5);

				paint.setColor(0xff636363);
					canvas.drawLine(getWidth() / 2 + pointX, getHeight() / 2
							- pointY, getWidth() / 2 + endPointX, getHeight()
							/ 2 - endPointY, paint);
			}
		}
		if(progress>0){
			int x=(int) progress;
			// Progress is truncated, and ticks start at 180 degrees (the bottom), one per 18 units
			// plus one: 40 draws ticks at 180, 198 and 216 degrees.
			for (int j = 0; j <= x / 18; j++) {

				paint.setTextAlign(Paint.Align.CENTER);// 刻度数字对齐方式

				paint.setTextSize(12);// 刻度数字大小

				getPoint((float) ((centerX / 2) * 0.9), 180 + j * 18);

				getEndPoint((float) ((centerX / 2) * 0.8), 180 + j * 18);

				paint.setStrokeWidth(5);

				paint.setColor(Color.WHITE);
						canvas.drawLine(getWidth() / 2 + pointX, getHeight() / 2
								- pointY, getWidth() / 2 + endPointX, getHeight()
								/ 2 - endPointY, paint);

			}
		}
	}
}
