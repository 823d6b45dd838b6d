/*
 * Shows one local picture full screen in an ImageView drawn through a Matrix. onCreate decodes the
 * file, scales it to fit the screen and centres it. Each touch event then rebuilds matrix from a
 * copy, savedMatrix, taken when the gesture began. One finger moves the picture by its offset from
 * the start point. Two fingers scale it by the ratio of their current spacing to their spacing at
 * the second touch, around the midpoint fixed at that touch. The back key reopens the grid with
 * the extras read in onCreate.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.ArrayList;

/**
 * 本地截图全屏查看: 单指拖动, 双指缩放
 * <p>
 * Opened from ShowLocalPicGridActivity with "filepath", and "list", "date", "did", "cameraName"
 * which go back to the grid when leaving, as ShowLocalVideoActivity does.
 */
public class TouchImageActivity extends Activity implements View.OnTouchListener {

	/**
	 * Touch states held in mode between events; NONE makes ACTION_MOVE change nothing.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private ArrayList<String> list;
	private String date, did, cameraName;
	private ImageView imageView;
	/**
	 * matrix is what is drawn. savedMatrix is its copy at the start of the gesture, so each move
	 * applies the whole offset or scale since then instead of adding up per-event steps.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	/**
	 * First finger position at ACTION_DOWN; drag offsets are measured from here.
	 */
	private PointF start = new PointF();
	/**
	 * Zoom centre, set once at the second finger's touch, so the picture scales about a fixed
	 * point while the fingers move.
	 */
	private PointF mid = new PointF();
	/**
	 * Finger spacing at the second touch; the divisor for every zoom scale, kept above 10 px by
	 * the check in onTouch.
	 */
	private float oldDist = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Kept only to be handed back unchanged in finishActivity, together with date, did and
		// cameraName.
		list = (ArrayList<String>) intent.getSerializableExtra("list");
		date = intent.getStringExtra("date");
		did = intent.getStringExtra("did");
		cameraName = intent.getStringExtra("cameraName");

		imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		setContentView(imageView);

		// decodeFile returns null for a missing or undecodable file; the view then stays black,
		// but the touch listener is still attached.
		Bitmap bitmap = BitmapFactory.decodeFile(intent.getStringExtra("filepath"));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			// 初始: 按屏幕等比缩放并居中
			int[] screen = PhoneTool.obtainResolution(this);
			// The smaller ratio makes the whole picture fit. With screen 1080 x 1920 and a 640 x
			// 480 bitmap: min(1.6875, 4.0) = 1.6875, drawn size 1080 x 810, offsets (0, 555).
			float scale = Math.min((float) screen[0] / bitmap.getWidth(),
					(float) screen[1] / bitmap.getHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((screen[0] - bitmap.getWidth() * scale) / 2,
					(screen[1] - bitmap.getHeight() * scale) / 2);
			imageView.setImageMatrix(matrix);
		}
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Snapshot before the drag, so moves are applied to the picture as it was at
			// touch-down.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// 两指太近时不缩放
			if (oldDist > 10f) {
				// Taken again here, so a zoom continues from wherever the preceding drag left the
				// picture.
				savedMatrix.set(matrix);
				// Only pointers 0 and 1 count; a third finger does not move the centre.
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// Example: touch at (100, 200), now at (160, 170) gives postTranslate(60, -30) on
				// the snapshot.
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Example: oldDist 200, newDist 300 gives scale 1.5 about mid; 100 gives 0.5.
					// Moves with the fingers under 10 px apart are skipped, which keeps the ratio
					// from getting close to 0.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// After one of two fingers lifts, mode is NONE, so the finger still down does nothing
			// until a new ACTION_DOWN.
			mode = NONE;
			break;
		default:
			break;
		}
		// Applied after every event, even when the matrix is unchanged.
		imageView.setImageMatrix(matrix);
		// Returning true claims the gesture, so the view keeps receiving the move and up events.
		return true;
	}

	/**
	 * 两指间距
	 */
	private float spacing(MotionEvent event) {
		// Needs two pointers. It is called only on a second finger's touch or in ZOOM, and ZOOM
		// ends when any finger lifts.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 回到图片列表
	 */
	private void finishActivity() {
		// Starts a new grid screen instead of returning to the previous one, so the grid is
		// rebuilt from these extras.
		Intent intent = new Intent(this, ShowLocalPicGridActivity.class);
		intent.putExtra("list", list);
		intent.putExtra("date", date);
		intent.putExtra("did", did);
		intent.putExtra("cameraName", cameraName);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key leaves this way; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
