/*
 * Custom view that fills a circle in a settable color, with its diameter equal to the view width.
 */
package cn.by88990.smarthome.v1.custom.view.floa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class FloaRoundTextView extends View{
	private Paint bgpaint = new Paint();
	private int bgcolor;
	private int mxcenter;

	public FloaRoundTextView(Context context,int color) {
		super(context);
		bgpaint.setAntiAlias(true);
		bgcolor=color;
	}

	public void setColor(int color){
		bgcolor=color;
        invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centre and radius come from the width alone using integer division. A width of 41 gives
		// centre (20, 20) and radius 20. A view shorter than it is wide clips the circle.
		mxcenter=getWidth();
		bgpaint.setColor(bgcolor);
        canvas.drawCircle(mxcenter/2, mxcenter/2,mxcenter/2, bgpaint);
	}

}
