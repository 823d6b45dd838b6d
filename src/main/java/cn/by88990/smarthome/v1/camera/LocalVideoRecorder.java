package cn.by88990.smarthome.v1.camera;

import android.os.Environment;

import cn.by88990.smarthome.v1.camera.bo.LocalVideoPictureBean;
import cn.by88990.smarthome.v1.dao.LocalVideoPictureDao;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 实时画面录像: 写入ShowLocalVideoActivity播放的文件 <SD卡>/wioi/video/<did>/<yyyy-MM-dd_HH_mm_ss>.rec
 * <p>
 * Little-endian ints: the frame count, then per frame its JPEG length, how long it stays on
 * screen in ms (until the next frame, or the stop for the last one) and the JPEG; then a length 0
 * and the total time in ms. A frame is written when the next one arrives, once its time is known.
 */
class LocalVideoRecorder {

	private final String did;
	private final LocalVideoPictureDao dao;
	private RandomAccessFile out;
	private File file;
	private String minute;
	private long start;
	private byte[] pending;
	private long pendingTime;
	private int frames;
	private boolean failed;

	LocalVideoRecorder(String did, LocalVideoPictureDao dao) {
		this.did = did;
		this.dao = dao;
	}

	boolean isRecording() {
		return out != null;
	}

	/**
	 * 开始录像; false when the file cannot be made
	 */
	boolean start() {
		Date date = new Date();
		minute = new SimpleDateFormat("yyyy-MM-dd_HH_mm", Locale.getDefault()).format(date);
		String time = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault()).format(date);
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/wioi/video/"
				+ did);
		dir.mkdirs();
		file = new File(dir, time + ".rec");
		try {
			out = new RandomAccessFile(file, "rw");
			out.setLength(0);
			out.write(le(0));
		} catch (IOException e) {
			e.printStackTrace();
			out = null;
			return false;
		}
		start = System.currentTimeMillis();
		pending = null;
		frames = 0;
		failed = false;
		return true;
	}

	/**
	 * 一帧JPEG
	 */
	void frame(byte[] jpeg, int len) {
		if (out == null || failed) {
			return;
		}
		long now = System.currentTimeMillis();
		writePending(now);
		pending = new byte[len];
		System.arraycopy(jpeg, 0, pending, 0, len);
		pendingTime = now;
	}

	/**
	 * 停止录像并记入本地录像表; false when nothing was recorded or the file failed
	 */
	boolean stop() {
		if (out == null) {
			return false;
		}
		long now = System.currentTimeMillis();
		boolean ok;
		try {
			writePending(now);
			out.write(le(0));
			out.write(le((int) (now - start)));
			out.seek(0);
			out.write(le(frames));
			out.close();
			ok = frames > 0 && !failed;
		} catch (IOException e) {
			e.printStackTrace();
			ok = false;
			try {
				out.close();
			} catch (IOException ignored) {
			}
		}
		out = null;
		if (!ok) {
			file.delete();
			return false;
		}
		LocalVideoPictureBean bean = new LocalVideoPictureBean();
		bean.setDid(did);
		bean.setCreateTime(minute);
		bean.setFilePath(file.getAbsolutePath());
		bean.setType("video");
		return dao.insLocalVideoPictureBean(bean) == 0;
	}

	private void writePending(long now) {
		if (pending == null) {
			return;
		}
		try {
			out.write(le(pending.length));
			out.write(le((int) (now - pendingTime)));
			out.write(pending);
			frames++;
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		}
		pending = null;
	}

	private static byte[] le(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}
}
