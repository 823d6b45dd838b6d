/*
 * Maps two-digit weather codes to day or night drawable resource ids, and writes bitmaps to
 * external storage as image files. Both lookup methods follow one pattern: a code "NN" from "00"
 * to "31" selects the drawable numbered NN plus one, "53" selects the drawable numbered 53, and
 * every other value returns 0. Each save method creates the target file, compresses the bitmap
 * into it at quality 100 and closes the stream. The two save methods differ in folder, in format,
 * and in how failures reach the caller.
 */
package cn.by88990.smarthome.v1.util;

import android.graphics.Bitmap;
import android.os.Environment;

import cn.by88990.smarthome.v1.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTool {

	// 获取天气需要显示的白天图标
	public static int getdaywearthsrc(String wearth) {
		// Stays 0 for null, for an unlisted code such as "32" and for a one-digit string such as
		// "7", because only exact two-character matches are tested; callers get 0 instead of an
		// exception.
		int src = 0;

		if ("00".equals(wearth)) {
			// Drawable numbering starts at 0001, so code "07" resolves to day_0008 further down
			// the chain.
			src = R.drawable.day_0001;
		} else if ("01".equals(wearth)) {
			src = R.drawable.day_0002;
		} else if ("02".equals(wearth)) {
			src = R.drawable.day_0003;
		} else if ("03".equals(wearth)) {
			src = R.drawable.day_0004;
		} else if ("04".equals(wearth)) {
			src = R.drawable.day_0005;

		} else if ("05".equals(wearth)) {
			src = R.drawable.day_0006;
		} else if ("06".equals(wearth)) {
			src = R.drawable.day_0007;
		} else if ("07".equals(wearth)) {
			src = R.drawable.day_0008;
		} else if ("08".equals(wearth)) {
			src = R.drawable.day_0009;
		} else if ("09".equals(wearth)) {
			src = R.drawable.day_0010;
		} else if ("10".equals(wearth)) {
			src = R.drawable.day_0011;
		} else if ("11".equals(wearth)) {
			src = R.drawable.day_0012;
		} else if ("12".equals(wearth)) {
			src = R.drawable.day_0013;
		} else if ("13".equals(wearth)) {
			src = R.drawable.day_0014;
		} else if ("14".equals(wearth)) {
			src = R.drawable.day_0015;
		} else if ("15".equals(wearth)) {
			src = R.drawable.day_0016;
		} else if ("16".equals(wearth)) {
			src = R.drawable.day_0017;
		} else if ("17".equals(wearth)) {
			src = R.drawable.day_0018;
		} else if ("18".equals(wearth)) {
			src = R.drawable.day_0019;
		} else if ("19".equals(wearth)) {
			src = R.drawable.day_0020;
		} else if ("20".equals(wearth)) {
			src = R.drawable.day_0021;
		} else if ("21".equals(wearth)) {
			src = R.drawable.day_0022;
		} else if ("22".equals(wearth)) {
			src = R.drawable.day_0023;
		} else if ("23".equals(wearth)) {
			src = R.drawable.day_0024;
		} else if ("24".equals(wearth)) {
			src = R.drawable.day_0025;
		} else if ("25".equals(wearth)) {
			src = R.drawable.day_0026;
		} else if ("26".equals(wearth)) {
			src = R.drawable.day_0027;
		} else if ("27".equals(wearth)) {
			src = R.drawable.day_0028;
		} else if ("28".equals(wearth)) {
			src = R.drawable.day_0029;
		} else if ("29".equals(wearth)) {
			src = R.drawable.day_0030;
		} else if ("30".equals(wearth)) {
			src = R.drawable.day_0031;
		} else if ("31".equals(wearth)) {
			src = R.drawable.day_0032;
		} else if ("53".equals(wearth)) {
			// Code 53 is the only value outside 00 to 31, and it keeps the same number in its
			// drawable name.
			src = R.drawable.day_0053;
		}

		return src;
	}

	// 获取天气需要显示的夜晚图标
	public static int getnightwearthsrc(String wearth) {
		// Uses the same code table as the day lookup, including 0 for null or unknown codes, but
		// returns night drawables: "00" gives night_0001 and "53" gives night_0053.
		int src = 0;

		if ("00".equals(wearth)) {
			src = R.drawable.night_0001;
		} else if ("01".equals(wearth)) {
			src = R.drawable.night_0002;
		} else if ("02".equals(wearth)) {
			src = R.drawable.night_0003;
		} else if ("03".equals(wearth)) {
			src = R.drawable.night_0004;
		} else if ("04".equals(wearth)) {
			src = R.drawable.night_0005;
		} else if ("05".equals(wearth)) {
			src = R.drawable.night_0006;
		} else if ("06".equals(wearth)) {
			src = R.drawable.night_0007;
		} else if ("07".equals(wearth)) {
			src = R.drawable.night_0008;
		} else if ("08".equals(wearth)) {
			src = R.drawable.night_0009;
		} else if ("09".equals(wearth)) {
			src = R.drawable.night_0010;
		} else if ("10".equals(wearth)) {
			src = R.drawable.night_0011;
		} else if ("11".equals(wearth)) {
			src = R.drawable.night_0012;
		} else if ("12".equals(wearth)) {
			src = R.drawable.night_0013;
		} else if ("13".equals(wearth)) {
			src = R.drawable.night_0014;
		} else if ("14".equals(wearth)) {
			src = R.drawable.night_0015;
		} else if ("15".equals(wearth)) {
			src = R.drawable.night_0016;
		} else if ("16".equals(wearth)) {
			src = R.drawable.night_0017;
		} else if ("17".equals(wearth)) {
			src = R.drawable.night_0018;
		} else if ("18".equals(wearth)) {
			src = R.drawable.night_0019;
		} else if ("19".equals(wearth)) {
			src = R.drawable.night_0020;
		} else if ("20".equals(wearth)) {
			src = R.drawable.night_0021;
		} else if ("21".equals(wearth)) {
			src = R.drawable.night_0022;
		} else if ("22".equals(wearth)) {
			src = R.drawable.night_0023;
		} else if ("23".equals(wearth)) {
			src = R.drawable.night_0024;
		} else if ("24".equals(wearth)) {
			src = R.drawable.night_0025;
		} else if ("25".equals(wearth)) {
			src = R.drawable.night_0026;
		} else if ("26".equals(wearth)) {
			src = R.drawable.night_0027;
		} else if ("27".equals(wearth)) {
			src = R.drawable.night_0028;
		} else if ("28".equals(wearth)) {
			src = R.drawable.night_0029;
		} else if ("29".equals(wearth)) {
			src = R.drawable.night_0030;
		} else if ("30".equals(wearth)) {
			src = R.drawable.night_0031;
		} else if ("31".equals(wearth)) {
			src = R.drawable.night_0032;
		} else if ("53".equals(wearth)) {
			src = R.drawable.night_0053;
		}

		return src;
	}

	public static void saveMyBitmap(String bitName, Bitmap mBitmap)
			throws IOException {
		// The path is fixed under /sdcard with a .png suffix, so bitName "chart" gives
		// /sdcard/chart.png; an IOException from createNewFile propagates to the caller.
		File f = new File("/sdcard/" + bitName + ".png");
		// If the file already exists, createNewFile returns false and the output stream below
		// truncates it, so an existing image is overwritten.
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			throw e;
		}
		// PNG is lossless, so the quality value has no effect on the bytes written.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			// Errors from flush and close are printed and not rethrown; only failures up to the
			// opening of the stream reach the caller.
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getSDCardPath() {
		File sdcardDir = null;
		// Returns null unless the external storage state is MEDIA_MOUNTED, so callers need a null
		// check before building paths from the result.
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();
		}
		return sdcardDir == null ? null : sdcardDir.toString();
	}

	public static String saveMypopBitmap(String bitName, Bitmap mBitmap,
			String phoneAddress) throws IOException {
		String filePath = null;
		try {
			// The folder is <external storage>/wioi/present/phone<phoneAddress>; phoneAddress
			// "123" with bitName "a" gives .../wioi/present/phone123/a.jpg, and that full path is
			// returned.
			File f = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/wioi" + "/present" + "/phone"
					+ phoneAddress + "/");
			if (!f.exists()) {
				// mkdirs creates every missing parent folder; if it cannot, the later file
				// creation or stream opening throws.
				f.mkdirs();
			}
			filePath = f.getAbsolutePath() + "/" + bitName + ".jpg";
			File file = new File(filePath);
			file.createNewFile();
			FileOutputStream fOut = new FileOutputStream(file);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			// Only FileNotFoundException becomes a null return; other IOExceptions, from
			// createNewFile, flush or close, propagate to the caller.
			filePath = null;
			e.printStackTrace();
		}
		return filePath;
	}
}
