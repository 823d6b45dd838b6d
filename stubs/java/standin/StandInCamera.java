// Shared by the stand-ins for the two camera SDKs (vstc2.nativecaller.NativeCaller, com.p2p.SEP2P_AppSDK): the cameras a system property lists, where a camera points, its presets and the frame it sends.
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.function.Function;

/**
 * A stand-in camera turns one step at a time, no further than the ends (pan -10..10, tilt -5..5),
 * and keeps 16 presets; its frame shows a dot where it points.
 */
public class StandInCamera {

	private int pan = 0;
	private int tilt = 0;
	private int[][] presets = new int[16][];

	/**
	 * The camera with this DID in cameras, or null when the property ("DID:password,DID:password")
	 * does not list it. The first time, make builds it from the password listed.
	 */
	public static <C extends StandInCamera> C camera(Map<String, C> cameras, String property,
			String did, Function<String, C> make) {
		C cam = cameras.get(did);
		if (cam == null) {
			for (String entry : System.getProperty(property, "").split(",")) {
				String[] parts = entry.trim().split(":", 2);
				if (parts.length == 2 && parts[0].equals(did)) {
					cam = make.apply(parts[1]);
					cameras.put(did, cam);
				}
			}
		}
		return cam;
	}

	public void up() {
		tilt = Math.min(tilt + 1, 5);
	}

	public void down() {
		tilt = Math.max(tilt - 1, -5);
	}

	public void left() {
		pan = Math.max(pan - 1, -10);
	}

	public void right() {
		pan = Math.min(pan + 1, 10);
	}

	/**
	 * Stores where the camera points as preset n (0..15); another n changes nothing.
	 */
	public void setPreset(int n) {
		if (n >= 0 && n < presets.length) {
			presets[n] = new int[] { pan, tilt };
		}
	}

	/**
	 * Turns to stored preset n; one not stored changes nothing.
	 */
	public void goPreset(int n) {
		if (n >= 0 && n < presets.length && presets[n] != null) {
			pan = presets[n][0];
			tilt = presets[n][1];
		}
	}

	/**
	 * A 160x120 JPEG with a dot where the camera points.
	 */
	public byte[] frame() {
		Bitmap bmp = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.rgb(40, 70, 100));
		// pixel by pixel, which also draws where Canvas does not (Robolectric's legacy graphics)
		int cx = 80 + pan * 6, cy = 60 - tilt * 8;
		for (int x = cx - 6; x <= cx + 6; x++) {
			for (int y = cy - 6; y <= cy + 6; y++) {
				if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= 36 && x >= 0 && x < 160 && y >= 0 && y < 120) {
					bmp.setPixel(x, y, Color.WHITE);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bmp.recycle();
		return out.toByteArray();
	}
}
