/*
 * Plain serializable record tying an int nwkAddr to a String extAddr together with an int offline
 * value. Each value is stored through a setter and returned unchanged by its getter, and toString
 * prints all three.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

public class AddressMapping implements Serializable{
	
	/**
	 * Kept fixed so serialized instances stay readable; changing it makes AddressMapping objects
	 * written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 9036901615725357177L;
	
	private int nwkAddr;
	private String extAddr;
	private int offline;
	public int getNwkAddr() {
		return nwkAddr;
	}
	public void setNwkAddr(int nwkAddr) {
		this.nwkAddr = nwkAddr;
	}
	public String getExtAddr() {
		return extAddr;
	}
	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}
	public int getOffline() {
		return offline;
	}
	public void setOffline(int offline) {
		this.offline = offline;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "AddressMapping [nwkAddr=" + nwkAddr + ", extAddr=" + extAddr + ", offline=" + offline + "]";
	}
}
