/*
 * Holds one locally saved camera snapshot or recording for serialization: camera did, file path,
 * creation time and type, all strings. LocalVideoRecorder fills it with the .rec file's absolute
 * path, a yyyy-MM-dd_HH_mm time and type "video".
 */
package cn.by88990.smarthome.v1.camera.bo;

import java.io.Serializable;

/**
 * 本地保存的摄像头截图或录像
 */
public class LocalVideoPictureBean implements Serializable {

	private static final long serialVersionUID = -1811254228219000533L;
	private String did;
	private String filePath;
	private String createTime;
	private String type;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
