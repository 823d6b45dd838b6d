/*
 * Holds did, content, createtime and username as strings behind plain getters and setters with no
 * checks. Each field is null until set.
 */
package cn.by88990.smarthome.v1.camera.bo;

import java.io.Serializable;

/**
 * 摄像头报警日志
 */
public class AlarmLogBean implements Serializable {

	/**
	 * Fixed id, so instances serialized earlier still deserialize after compatible edits; changing
	 * it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 2764877942711962280L;
	private String did;
	private String content;
	private String createtime;
	private String username;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
