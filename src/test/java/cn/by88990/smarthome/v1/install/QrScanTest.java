package cn.by88990.smarthome.v1.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.Zxing.Demo.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.DeviceAddActivity;
import cn.by88990.smarthome.v1.activity.GatewayLoginActivity;
import cn.by88990.smarthome.v1.zxing.camera.CameraManager;
import gateway.GatewayStandIn;

/** The login screen's and the add-device screen's scans: QR codes read from camera frames. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
	private GatewayStandIn gateway;

	@Before
	public void setUp() {
		gateway = Run.gateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** The system has made the preview surface of the screen's camera view. */
	static void surfaceReady(Activity a) {
		SurfaceView view = (SurfaceView) a.findViewById(R.id.scan_surfaceview);
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(view.getHolder());
	}

	/** The camera the app opened for scanning. */
	static Camera camera() throws Exception {
		Field f = CameraManager.class.getDeclaredField("camera");
		f.setAccessible(true);
		return (Camera) f.get(CameraManager.get());
	}

	/** One NV21 preview frame of the camera showing a QR code of text. */
	static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height, side = Math.min(w, h) * 3 / 4;
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		int left = (w - qr.getWidth()) / 2, top = (h - qr.getHeight()) / 2;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int qx = x - left, qy = y - top;
				boolean black = qx >= 0 && qy >= 0 && qx < qr.getWidth() && qy < qr.getHeight() && qr.get(qx, qy);
				nv21[y * w + x] = (byte) (black ? 16 : 235);
			}
		return nv21;
	}

	/** The camera shows the code until the screen has read it. */
	static void show(String text, java.util.function.BooleanSupplier read) throws Exception {
		Camera camera = camera();
		assertNotNull("no camera open", camera);
		byte[] f = frame(camera, text);
		assertTrue(Run.waitFor(() -> {
			shadowOf(camera).invokePreviewCallback(f);
			return read.getAsBoolean();
		}, 10000));
	}

	/** The gateway ID read from a QR code in the login screen's camera preview. */
	@Test
	public void scanTheGatewayIdOnTheLoginScreen() throws Exception {
		GatewayLoginActivity login = Run.launcher();
		EditText id = (EditText) login.findViewById(R.id.gatewayId_et);
		login.findViewById(R.id.gatewayId_scan).performClick();
		surfaceReady(login);
		show(Run.ID, () -> Run.ID.equals(id.getText().toString()));
	}

	/** The UID scan of the add screen (com.Zxing.Demo.CaptureActivity) for a blood pressure monitor, which is then added (table 21). */
	@Test
	public void scanTheUidOfABloodPressureMonitorAndAddIt() throws Exception {
		DeviceAddActivity add = (DeviceAddActivity) DeviceAddTest.choose(DeviceAddTest.guide(), 8);
		Ui.type(add, R.id.deviceName_et, "Mum monitor");
		Activity capture = Ui.clickAndWait(add, add.findViewById(R.id.hamQRcodeSearch));
		assertTrue(capture instanceof CaptureActivity);
		surfaceReady(capture);
		show("00124B00020000A9", capture::isFinishing);
		Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
		shadowOf(add).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("00124B00020000A9", ((EditText) add.findViewById(R.id.hamruidedit)).getText().toString());
		Run.click(add, R.id.right_tv);
		assertTrue(Ui.until(add::isFinishing, 10000));
		String row = new String(gateway.row(21, 3), Charset.forName("GBK"));
		assertTrue(row, row.contains("Mum monitor"));
	}
}
