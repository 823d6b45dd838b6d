/*
 * Serializable settings record for one gateway. It holds the gateway's number and versions,
 * time-zone settings, zigbeeNetTime, static and domain server addresses, local network settings,
 * the DHCP choice, login credentials, UDP connection details, remember and auto-login flags, the
 * last-login flag and an update time. All values sit in plain fields behind getters and setters
 * that store input unchanged, with no validation of ports, addresses or flags.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 
 *	网关信息表
 */
public class Gateway implements Serializable{

	/**
	 * Changing this value makes previously serialized Gateway instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4597259567404087048L;
	
	// 网关本地编号
	private int gatewayNo;
	
	//网关所在时区
	private int timeZone;
	
	//是否手机设置时区
	private int timeZoneSet;
	
	// 查询所有网关标识
	private int queryAllGatewayFlag;
	
	/**
	 * versionID, hardwareVersion and softwareVersion are independent ints, and nothing here
	 * derives one from another.
	 */
	private int versionID;
	private int hardwareVersion;
	private int softwareVersion;
	
	//断网多久后自动重启
	private long zigbeeNetTime;
	/**
	 * Like time, zigbeeNetTime is a long, so it accepts values beyond the int range used by the
	 * other numeric fields.
	 */
	public long getZigbeeNetTime() {
		return zigbeeNetTime;
	}

	public void setZigbeeNetTime(long zigbeeNetTime) {
		this.zigbeeNetTime = zigbeeNetTime;
	}

	//最后的登录成功标识 1  代表登录
	private int lastLoginFlag;
	
	/**
	 * Each server is stored as a separate host string and int port, so staticServerIP with
	 * staticServerPort, and domainName with domainServerPort, must be updated as pairs.
	 */
	private int staticServerPort;	//区域代理服务器
	private String staticServerIP;
	private int domainServerPort;
	private String domainName;
	/**
	 * localStaticIP, localGateway and localNetMask are kept as Strings with no format check, so
	 * any text is accepted.
	 */
	private String localStaticIP;
	private String localGateway;
	private String localNetMask;
	private int DHCPmode;	//是否开启DHCP模式
	private String userName;
	private String password;
	private String model;
	private String myName;
	/**
	 * udpGatewayId, udpPassword, udpIp and udpPort form their own connection set, stored
	 * independently of userName and password.
	 */
	private String udpGatewayId;
	private String udpPassword;
	private String udpIp;
	private int udpPort;
	private int iRemember;
	private int iAutoLogin;
	
	//更新时间
	private long time;
	
	public int getGatewayNo() {
		return gatewayNo;
	}

	public void setGatewayNo(int gatewayNo) {
		this.gatewayNo = gatewayNo;
	}


	public int getVersionID() {
		return versionID;
	}


	public void setVersionID(int versionID) {
		this.versionID = versionID;
	}


	public int getHardwareVersion() {
		return hardwareVersion;
	}


	public void setHardwareVersion(int hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}


	public int getSoftwareVersion() {
		return softwareVersion;
	}


	public void setSoftwareVersion(int softwareVersion) {
		this.softwareVersion = softwareVersion;
	}


	public int getStaticServerPort() {
		return staticServerPort;
	}


	public void setStaticServerPort(int staticServerPort) {
		this.staticServerPort = staticServerPort;
	}


	public String getStaticServerIP() {
		return staticServerIP;
	}


	public void setStaticServerIP(String staticServerIP) {
		this.staticServerIP = staticServerIP;
	}


	public int getDomainServerPort() {
		return domainServerPort;
	}


	public void setDomainServerPort(int domainServerPort) {
		this.domainServerPort = domainServerPort;
	}


	public String getDomainName() {
		return domainName;
	}


	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}


	public String getLocalStaticIP() {
		return localStaticIP;
	}


	public void setLocalStaticIP(String localStaticIP) {
		this.localStaticIP = localStaticIP;
	}


	public String getLocalGateway() {
		return localGateway;
	}


	public void setLocalGateway(String localGateway) {
		this.localGateway = localGateway;
	}


	public String getLocalNetMask() {
		return localNetMask;
	}


	public void setLocalNetMask(String localNetMask) {
		this.localNetMask = localNetMask;
	}


	public int getDHCPmode() {
		return DHCPmode;
	}


	/**
	 * The parameter is named dHCPmode, which differs in case from the field DHCPmode, so the bare
	 * assignment reaches the field without this. If either name is changed to match the other, the
	 * assignment would write the parameter to itself.
	 */
	public void setDHCPmode(int dHCPmode) {
		DHCPmode = dHCPmode;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	public String getModel() {
		return model;
	}


	public void setModel(String model) {
		this.model = model;
	}


	public String getMyName() {
		return myName;
	}


	public void setMyName(String myName) {
		this.myName = myName;
	}


	public String getUdpGatewayId() {
		return udpGatewayId;
	}


	public void setUdpGatewayId(String udpGatewayId) {
		this.udpGatewayId = udpGatewayId;
	}


	public String getUdpPassword() {
		return udpPassword;
	}


	public void setUdpPassword(String udpPassword) {
		this.udpPassword = udpPassword;
	}


	public String getUdpIp() {
		return udpIp;
	}


	public void setUdpIp(String udpIp) {
		this.udpIp = udpIp;
	}


	public int getUdpPort() {
		return udpPort;
	}


	public void setUdpPort(int udpPort) {
		this.udpPort = udpPort;
	}


	/**
	 * The accessor names keep the lower-case i of the field, as getiRemember and setiRemember, and
	 * callers must use that exact spelling.
	 */
	public int getiRemember() {
		return iRemember;
	}


	public void setiRemember(int iRemember) {
		this.iRemember = iRemember;
	}


	public int getiAutoLogin() {
		return iAutoLogin;
	}


	public void setiAutoLogin(int iAutoLogin) {
		this.iAutoLogin = iAutoLogin;
	}

	public int getLastLoginFlag() {
		return lastLoginFlag;
	}

	public void setLastLoginFlag(int lastLoginFlag) {
		this.lastLoginFlag = lastLoginFlag;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getQueryAllGatewayFlag() {
		return queryAllGatewayFlag;
	}

	public void setQueryAllGatewayFlag(int queryAllGatewayFlag) {
		this.queryAllGatewayFlag = queryAllGatewayFlag;
	}
	
	public int getTimeZoneSet() {
		return timeZoneSet;
	}
	
	public void setTimeZoneSet(int timeZoneSet) {
		this.timeZoneSet = timeZoneSet;
	}
	
	public int getTimeZone() {
		return timeZone;
	}
	
	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * toString lists userName, password, myName, the UDP id, password and ip, the remember and
	 * auto-login flags, lastLoginFlag and queryAllGatewayFlag. It leaves out udpPort, the
	 * time-zone and version fields, the server and local network settings, zigbeeNetTime and time.
	 */
	@Override
	public String toString() {
		return "Gateway [userName=" + userName + ", password=" + password + ", myName=" + myName 
				+ ", udpGatewayId=" + udpGatewayId + ", udpPassword=" + udpPassword + ", udpIp=" + udpIp
				+ ", iRemember=" + iRemember + ", iAutoLogin=" + iAutoLogin + ", lastLoginFlag=" + lastLoginFlag 
				+ ", queryAllGatewayFlag=" + queryAllGatewayFlag + "]";
	}

}
