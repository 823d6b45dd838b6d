/*
 * Draws a scanner overlay made of green corner brackets at the four corners of the view, a
 * horizontal line that sweeps down the view, and the candidate points passed in through
 * addPossibleResultPoint. onDraw draws nothing until CameraManager reports a framing rectangle.
 * Otherwise it ends by posting another redraw, so the overlay keeps animating for as long as
 * drawing goes on. Points collect in one set between frames. Each frame draws that set as large
 * circles, swaps in a fresh set, and draws the previous frame's points once more as small circles
 * before dropping them.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.zxing.camera.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * 
 * @describe 显示拍摄范围
 *
 */
public class ViewfinderView extends View {


	private Bitmap bitmap; 
	/**
	 * Delay in milliseconds between animation frames, passed to postInvalidateDelayed at the end
	 * of onDraw.
	 */
	private static final long ANIMATION_DELAY = 10L;
	private static final int OPAQUE = 0xFF;

	/**
	 * 扫描区域4个角的边角长度
	 */
	private static float cornerLength; 
	/**
	 * 扫描区域4个角的边角宽度
	 */
	private static float cornerThickness; 

	/**
	 * 用来计算扫描线移动的距离
	 */
	private int scanLineY;
	/**
	 * A single Paint shared by every draw call. Its color changes partway through onDraw, so each
	 * frame first sets it back to green.
	 */
	private final Paint paint;
	private Bitmap resultBitmap;
	private final int resultPointColor;
	/**
	 * Points added since the last frame. onDraw replaces this with a new empty set whenever it
	 * finds points in it.
	 */
	private Collection<ResultPoint> possibleResultPoints;
	/**
	 * Points drawn in the previous frame, kept for one more frame of small circles. It is null
	 * when the previous frame had no points.
	 */
	private Collection<ResultPoint> lastPossibleResultPoints;
	private Rect rect = new Rect();
	private Matrix matrix = new Matrix();
	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every time in onDraw().
		paint = new Paint();
		// Resources are read once here so that onDraw does no resource lookups on each frame.
		Resources resources = getResources();
		// The corner sizes are static fields, so constructing another instance overwrites them for
		// every instance.
		cornerThickness = resources.getDimension(R.dimen.set_marginTop);
		cornerLength = resources.getDimension(R.dimen.set_textSize);
		bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.about_chat_default);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	@SuppressLint("DrawAllocation") @Override
	public void onDraw(Canvas canvas) {
		// The framing rectangle is used only for this null check. The corners and scan line below
		// are laid out against the full canvas size.
		Rect frame =  CameraManager.get().getFramingRect();
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// The paint must be reset to green here because the result-point drawing further down
		// leaves it set to resultPointColor.
		paint.setColor(Color.GREEN);

		// Each corner is drawn as two rectangles flush with the canvas edges: a horizontal bar
		// cornerLength long and cornerThickness high, and a vertical bar with those sizes swapped.
		float left = 0;
		float right = cornerLength;
		float top = 0;
		float buttom = cornerThickness;
		canvas.drawRect(left,top,right,buttom,paint);
		
		left = 0;
		right = cornerThickness;
		top = 0;
		buttom = cornerLength;
		canvas.drawRect(left,top,right,buttom,paint);
		
		left = width - cornerLength;
		right = width;
		top = 0;
		buttom = cornerThickness;
		canvas.drawRect(left,top,right,buttom,paint);
		
		left = width - cornerThickness;
		right = width;
		top = 0;
		buttom = cornerLength;
		canvas.drawRect(left,top,right,buttom,paint);
		
		
		// The bottom corners mirror the top ones, measured up from height instead of down from 0.
		left = 0;
		right = cornerLength;
		top = height - cornerThickness;
		buttom = height;
		canvas.drawRect(left,top,right,buttom,paint);
		
		left = 0;
		right = cornerThickness;
		top = height - cornerLength;
		buttom = height;
		canvas.drawRect(left,top,right,buttom,paint);
		
		left = width - cornerLength;
		right = width;
		top = height - cornerThickness;
		buttom = height;
		canvas.drawRect(left,top,right,buttom,paint);
		
		left = width - cornerThickness;
		right = width;
		top = height - cornerLength;
		buttom = height;
		canvas.drawRect(left,top,right,buttom,paint);

		// 扫描移动的速度
		scanLineY +=5;
		// The line moves 5 pixels per frame and wraps to the top once it passes the bottom. With a
		// height of 800 it reaches 800 and is kept, then goes to 805 and resets to 0.
		if (scanLineY > height) {
			scanLineY = 0;
		}
		rect.left = 0;
		rect.right = width;
		rect.top = scanLineY ;
		rect.bottom = scanLineY +18;
		
		// Draws a bar 4 pixels high centred on scanLineY, inset 5 pixels from each side of the
		// canvas.
		canvas.drawRect(rect.left+5, rect.top-2, rect.right-5, rect.top+2, paint);
		
		
		Collection<ResultPoint> currentPossible = possibleResultPoints;
		Collection<ResultPoint> currentLast = lastPossibleResultPoints;
		// Both collections are read into locals before the swap, so this frame draws the points
		// gathered since the last frame, while new additions go into the fresh set and wait for
		// the next frame.
		if (currentPossible.isEmpty()) {
			lastPossibleResultPoints = null;
		} else {
			possibleResultPoints = new HashSet<ResultPoint>(5);
			lastPossibleResultPoints = currentPossible;
			paint.setAlpha(OPAQUE);
			paint.setColor(resultPointColor);
			for (ResultPoint point : currentPossible) {
				canvas.drawCircle(point.getX(), point.getY(), 6.0f, paint);
			}
		}
		// The previous frame's points are drawn with a smaller radius, 3 instead of 6.
		if (currentLast != null) {
			paint.setAlpha(OPAQUE / 2);
			paint.setColor(resultPointColor);
			for (ResultPoint point : currentLast) {
				canvas.drawCircle(point.getX(), point.getY(), 3.0f, paint);
			}
		}

		// Request another update at the animation interval.
		postInvalidateDelayed(ANIMATION_DELAY,0,0,width,height);
		
	}

	/**
	 * Clears any stored result bitmap and requests a redraw.
	 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * 绘制结果条形码
	 * @param barcode
	 */
	public void drawResultBitmap(Bitmap barcode) {
		// Keeps the given bitmap and requests a redraw.
		resultBitmap = barcode;
		invalidate();
	}


	/**
	 * A point added here is drawn on the next onDraw and then moved out of this set.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
