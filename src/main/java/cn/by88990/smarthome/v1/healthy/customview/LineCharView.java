/*
 * Draws a line chart on its canvas. Every setter stores a style value or data and calls
 * invalidate, and onDraw redraws everything from those fields. onDraw fills the background, paints
 * the y-axis band, draws six horizontal grid lines with value labels, the unit and the vertical
 * axis, then the x labels, and finally calls drawLine for y2 and then y1 on the same slot grid.
 * The vertical scale max comes from yMaxvalue or from the data, and both the grid labels and
 * drawLine use it.
 */
package cn.by88990.smarthome.v1.healthy.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 健康数据折线图。横轴按dateType分格：0周7格，1月31格，2年12格，
 * 数据只画到传入的点数（到今天为止）；纵轴0到YMaxvalue分5格。
 * 第二条线（y2，可为null，如低压）用顶部线的颜色画
 */
public class LineCharView extends View {
	private static final int Y_PARTS = 5;
	private String yvalueunit = "";
	private int bgColor = 0x00000000;
	private int xylinecolor = 0xff000000;
	private int topLineColor = 0xff000000;
	private int yAxisColor = 0x00000000;
	private int xylinewidth = 1;
	private int xytextcolor = 0xff000000;
	private int xytextsize = 20;
	private int linecolor = 0xff0000ff;
	private int xyinlinecolor = 0xffcccccc;
	private boolean showvaluetext = false;
	private int valuesize = 14;
	private float yMaxvalue = 0;
	private int dateType = 0;
	private List<String> xLabels;
	private List<Float> y1, y2;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineCharView(Context context) {
		super(context);
	}

	public LineCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setYvalueunit(String yvalueunit) {
		this.yvalueunit = yvalueunit;
		invalidate();
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
		invalidate();
	}

	public void setXylinecolor(int xylinecolor) {
		this.xylinecolor = xylinecolor;
		invalidate();
	}

	public void setTopLineColor(int topLineColor) {
		this.topLineColor = topLineColor;
		invalidate();
	}

	public void setyAxisColor(int yAxisColor) {
		this.yAxisColor = yAxisColor;
		invalidate();
	}

	public void setXylinewidth(int xylinewidth) {
		this.xylinewidth = xylinewidth;
		invalidate();
	}

	public void setXytextcolor(int xytextcolor) {
		this.xytextcolor = xytextcolor;
		invalidate();
	}

	public void setXytextsize(int xytextsize) {
		this.xytextsize = xytextsize;
		invalidate();
	}

	public void setLinecolor(int linecolor) {
		this.linecolor = linecolor;
		invalidate();
	}

	public void setXyinlinecolor(int xyinlinecolor) {
		this.xyinlinecolor = xyinlinecolor;
		invalidate();
	}

	public void setShowvaluetext(boolean showvaluetext) {
		this.showvaluetext = showvaluetext;
		invalidate();
	}

	public void setValuesize(int valuesize) {
		this.valuesize = valuesize;
		invalidate();
	}

	public void setYMaxvalue(float yMaxvalue) {
		this.yMaxvalue = yMaxvalue;
		invalidate();
	}

	/**
	 * @param dateType 0周，1月，2年
	 * @param xLabels 横轴文字，与y1一一对应
	 * @param y1 第一条线的值
	 * @param y2 第二条线的值，可为null
	 */
	public void setValue(int dateType, List<String> xLabels, List<Float> y1, List<Float> y2) {
		this.dateType = dateType;
		this.xLabels = xLabels;
		this.y1 = y1;
		this.y2 = y2;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		canvas.drawColor(bgColor);
		// Margins are derived from the text size. At the default 20, left is 60, top is 40, right
		// is width minus 20 and bottom is height minus 40, which leaves room for the labels.
		float left = xytextsize * 3, top = xytextsize * 2, right = w - xytextsize,
				bottom = h - xytextsize * 2;
		// When yMaxvalue is 0 or less, max is the largest value in y1 and y2, but never below 1,
		// because maxOf starts from 1. For y1 = [3, 7] with y2 null, max is 7; with no data max
		// stays 1, so the division in drawLine never divides by zero.
		float max = yMaxvalue > 0 ? yMaxvalue : maxOf(y1, maxOf(y2, 1));

		// 纵轴背景
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(yAxisColor);
		// The band runs from the view's left edge to the plot's left margin and from the top edge
		// down to bottom.
		canvas.drawRect(0, 0, left, bottom, paint);

		// 横向刻度线和纵轴文字
		paint.setTextSize(xytextsize);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= Y_PARTS; i++) {
			// i runs from 0 to 5. With top 40 and bottom 440, i = 2 gives y = 440 - 400 * 2 / 5 =
			// 280.
			float y = bottom - (bottom - top) * i / Y_PARTS;
			// The bottom line uses the axis colour and the top line topLineColor, both at
			// xylinewidth; the four inner lines use xyinlinecolor at 1 pixel.
			if (i == 0) {
				paint.setColor(xylinecolor);
				paint.setStrokeWidth(xylinewidth);
			} else if (i == Y_PARTS) {
				paint.setColor(topLineColor);
				paint.setStrokeWidth(xylinewidth);
			} else {
				paint.setColor(xyinlinecolor);
				paint.setStrokeWidth(1);
			}
			canvas.drawLine(left, y, right, y, paint);
			paint.setColor(xytextcolor);
			// Each label shows max * i / 5, right-aligned a quarter of the text size left of the
			// axis and nudged down a third of the text size so it sits on its line. With max 7, i
			// = 1 prints 1.4.
			canvas.drawText(format(max * i / Y_PARTS), left - xytextsize / 4f,
					y + xytextsize / 3f, paint);
		}
		canvas.drawText(yvalueunit, left - xytextsize / 4f, top - xytextsize, paint);
		// 纵轴
		paint.setColor(xylinecolor);
		paint.setStrokeWidth(xylinewidth);
		canvas.drawLine(left, top, left, bottom, paint);

		// Any dateType other than 0 or 1 gives 12 slots.
		int slots = dateType == 0 ? 7 : dateType == 1 ? 31 : 12;
		// With left 60, right 660 and 31 slots, step is 600 / 31, about 19.35 pixels.
		float step = (right - left) / slots;
		// 横轴文字：月视图每5天标一次
		if (xLabels != null) {
			paint.setColor(xytextcolor);
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < xLabels.size(); i++) {
				// Labels sit at slot centres (i + 0.5). In the month view only indices 0, 5, 10,
				// and so on up to 30 get text, so 7 of 31 labels show.
				if (dateType != 1 || i % 5 == 0) {
					canvas.drawText(xLabels.get(i), left + step * (i + 0.5f),
							bottom + xytextsize * 1.5f, paint);
				}
			}
		}
		// y2 is drawn first so that y1 ends up on top wherever they overlap.
		drawLine(canvas, y2, topLineColor, left, step, top, bottom, max);
		drawLine(canvas, y1, linecolor, left, step, top, bottom, max);
	}

	private void drawLine(Canvas canvas, List<Float> values, int color, float left, float step,
			float top, float bottom, float max) {
		if (values == null) {
			return;
		}
		paint.setColor(color);
		paint.setStrokeWidth(xylinewidth);
		paint.setTextSize(valuesize);
		paint.setTextAlign(Paint.Align.CENTER);
		float lastX = 0, lastY = 0;
		for (int i = 0; i < values.size(); i++) {
			float x = left + step * (i + 0.5f);
			// A value equal to max lands on top and 0 lands on bottom; a value above max is drawn
			// above top.
			float y = bottom - (bottom - top) * values.get(i) / max;
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			// The dot radius follows the line width, so the default width of 1 gives a radius of
			// 3.
			canvas.drawCircle(x, y, xylinewidth + 2, paint);
			if (showvaluetext) {
				// The value text is centred over its point, half the value text size above it.
				canvas.drawText(format(values.get(i)), x, y - valuesize / 2f, paint);
			}
			lastX = x;
			lastY = y;
		}
	}

	private static float maxOf(List<Float> values, float max) {
		if (values != null) {
			for (Float v : values) {
				// Starting from the passed max lets one call feed the next, as in onDraw, where
				// y2's maximum becomes the starting point for y1.
				max = Math.max(max, v);
			}
		}
		return max;
	}

	/** 整数不带小数，其余保留一位 */
	private static String format(float v) {
		// 2.0 prints 2 and 1.46 prints 1.5.
		return v == (int) v ? String.valueOf((int) v) : String.format("%.1f", v);
	}
}
