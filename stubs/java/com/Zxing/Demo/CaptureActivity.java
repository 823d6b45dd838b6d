// Stand-in for the ZXing demo's scan screen (com.Zxing.Demo), built on the app's own cn.by88990 zxing classes.
package com.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.custom.view.ViewfinderView;
import cn.by88990.smarthome.v1.zxing.camera.CameraManager;
import cn.by88990.smarthome.v1.zxing.decoding.CaptureActivityHandler;
import cn.by88990.smarthome.v1.zxing.decoding.InactivityTimer;

import com.google.zxing.Result;

import java.io.IOException;

/**
 * Full-screen scanner. The first code read is returned with RESULT_OK and the extra "id".
 */
public class CaptureActivity extends Activity implements CaptureActivityHandler.Capture,
		SurfaceHolder.Callback {
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CameraManager.init(getApplication());
		setContentView(R.layout.captureactivitymain);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderview_v);
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.scan_surfaceview)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
		} catch (IOException e) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, null, null);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		Intent data = new Intent();
		data.putExtra("id", result.getText());
		setResult(RESULT_OK, data);
		finish();
	}
}
