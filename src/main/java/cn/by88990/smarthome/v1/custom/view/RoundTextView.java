/*
 * Fills a circle whose diameter is the view's width, centred at half the width on both axes, in a
 * colour that starts as opaque white. setColor swaps the colour and invalidates so onDraw
 * repaints.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundTextView extends View {
   private int centerX;
   private int bgcolor;
    private Paint bgpaint;


    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgpaint = new Paint();
        bgpaint.setAntiAlias(true);
        bgcolor=0xffffffff;
    }
    public void setColor(int color){
        bgcolor=color;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth();
        bgpaint.setColor(bgcolor);
        canvas.drawCircle(centerX / 2, centerX / 2, centerX / 2, bgpaint);

    }
}
