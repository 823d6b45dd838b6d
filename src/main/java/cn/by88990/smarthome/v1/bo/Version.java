package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * Serializable per-gateway table version: tableNo identifies a table and tableVersion holds its
 * version number. Both are 0 until set.
 */
public class Version implements Serializable{
	private static final long serialVersionUID = -3603805588793968811L;
	private String gatewayId;//网关ID
	private int tableNo; //表级ID
	private int tableVersion;//表版本
	
	/**
	 * @return the gatewayId
	 */
	public String getGatewayId() {
		return gatewayId;
	}
	/**
	 * @param gatewayId the gatewayId to set
	 */
	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}
	/**
	 * @description:get TableNo
	 * @return     "int" 
	 * @throws
	 */
	public int getTableNo() {
		return tableNo;
	}
	/**
	 * @description:set TableNo
	 * @param      tableNo
	 * @return     "void" 
	 * @throws
	 */
	public void setTableNo(int tableNo) {
		this.tableNo = tableNo;
	}
	/**
	 * @description:get TableVersion
	 * @return     "int" 
	 * @throws
	 */
	public int getTableVersion() {
		return tableVersion;
	}
	/**
	 * @description:set TableVersion
	 * @param      tableVersion
	 * @return     "void" 
	 * @throws
	 */
	public void setTableVersion(int tableVersion) {
		this.tableVersion = tableVersion;
	}

	@Override
	public String toString() {
		// Prints the table number and version only.
		return "Version [tableNo=" + tableNo + ", tableVersion="
				+ tableVersion + "]";
	}
	
	
	
	

}
