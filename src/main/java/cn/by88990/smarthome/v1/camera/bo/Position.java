/*
 * Links a camera did and a preset position, both kept as strings, to the file path of that
 * preset's snapshot, using plain getters and setters with no validation.
 */
package cn.by88990.smarthome.v1.camera.bo;

import java.io.Serializable;

/**
 * 摄像头预置位的截图
 */
public class Position implements Serializable {

	private static final long serialVersionUID = 1216980414635113494L;
	private String did;
	private String position;
	private String filepath;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

}
