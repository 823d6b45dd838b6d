package cn.by88990.smarthome.v1.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Owns the camera used for scanning: opens it on a preview surface, starts and stops the
 * preview, and hands single preview frames and autofocus results to a Handler.
 */
public final class CameraManager {
	/** Delay before the next autofocus is asked for. */
	private static final long AUTOFOCUS_INTERVAL_MS = 1500L;
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Rect framingRect;
	private boolean previewing;
	private int previewWidth, previewHeight;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	/** Null until init has been called. */
	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Opens the back camera and shows its preview on the holder's surface.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back-facing camera");
			}
			camera.setPreviewDisplay(holder);
			// The scan screens are portrait; the camera sensor is landscape.
			camera.setDisplayOrientation(90);
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
		}
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
			framingRect = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The screen area the user should hold the code in: a centred square, three quarters of the
	 * screen's shorter side. Null while the camera is closed.
	 */
	public Rect getFramingRect() {
		if (camera == null) {
			return null;
		}
		if (framingRect == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int size = Math.min(dm.widthPixels, dm.heightPixels) * 3 / 4;
			int left = (dm.widthPixels - size) / 2;
			int top = (dm.heightPixels - size) / 2;
			framingRect = new Rect(left, top, left + size, top + size);
		}
		return framingRect;
	}

	/**
	 * Sends the next preview frame to handler as message: obj is the YUV (NV21) data, arg1 and
	 * arg2 its width and height.
	 */
	public void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					handler.obtainMessage(message, previewWidth, previewHeight, data).sendToTarget();
				}
			});
		}
	}

	/**
	 * Focuses once, then sends message (obj: Boolean success) to handler a little later, so the
	 * handler can ask again.
	 */
	public void requestAutoFocus(final Handler handler, final int message) {
		if (camera != null && previewing) {
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						handler.sendMessageDelayed(handler.obtainMessage(message, success),
								AUTOFOCUS_INTERVAL_MS);
					}
				});
			} catch (RuntimeException e) {
				// Fixed-focus cameras refuse autofocus; scanning works without it.
			}
		}
	}
}
