/*
 * One camera-table row for an IP or P2P camera. It holds the id, P2P uid, name, login user and
 * password, IP, port, domain, room, camera type and P2P connection state. The accessors store and
 * return the values as given.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 摄像头表的一行（IP/P2P摄像头）
 */
public class OCamera implements Serializable {

	private static final long serialVersionUID = 3857451534838631313L;
	private int index;//摄像头号
	private String uid;//P2P设备ID
	private String name;//摄像头名称
	private String user;//用户名
	private String password;//密码
	private String ip;//IP地址
	/**
	 * The port is a plain int with no range check.
	 */
	private int port;//端口
	private String url;//域名
	private int roomNo;//房间号
	private int type;//1 VStarcam, 2 TG
	/**
	 * The state is only a number here; this class does not update it when the connection changes.
	 */
	private int state;//P2P连接状态

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * toString lists every field except password, so logging a camera does not print it.
	 */
	@Override
	public String toString() {
		return "OCamera [index=" + index + ", uid=" + uid + ", name=" + name + ", user=" + user + ", ip=" + ip + ", port=" + port + ", url=" + url + ", roomNo=" + roomNo + ", type=" + type + ", state=" + state + "]";
	}

}
