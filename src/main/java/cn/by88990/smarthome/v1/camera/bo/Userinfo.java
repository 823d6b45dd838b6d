/*
 * Holds two camera accounts for serialization, an admin name and password and a visitor name and
 * password, all plain strings behind getters and setters with no validation.
 */
package cn.by88990.smarthome.v1.camera.bo;

import java.io.Serializable;

/**
 * 摄像头用户信息
 */
public class Userinfo implements Serializable {

	private static final long serialVersionUID = 3900577759520314111L;
	private String admin;
	private String adminPwd;
	private String visitor;
	private String visitorPwd;

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getAdminPwd() {
		return adminPwd;
	}

	public void setAdminPwd(String adminPwd) {
		this.adminPwd = adminPwd;
	}

	public String getVisitor() {
		return visitor;
	}

	public void setVisitor(String visitor) {
		this.visitor = visitor;
	}

	public String getVisitorPwd() {
		return visitorPwd;
	}

	public void setVisitorPwd(String visitorPwd) {
		this.visitorPwd = visitorPwd;
	}

}
