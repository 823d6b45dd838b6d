package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * Serializable value object for one IAS zone entry. Fields are plain ints with no range checks, so
 * any that are never set read as 0.
 */
public class Iaszone implements Serializable {
	/**
	 * Keep this fixed: streams written under it still deserialize after compatible field changes,
	 * and a new value makes them unreadable.
	 */
	private static final long serialVersionUID = 5889950410934470604L;
	private int iaszoneNo;//IASZone No 
	private int linkageFlag;//联动Flag
	private int bak;

	/**
	 * @description:get IASZoneNo
	 * @return     "int" 
	 * @throws
	 */
	public int getIaszoneNo() {
		return iaszoneNo;
	}
	/**
	 * @description:set IASZoneNo
	 * @param      iaszoneNo
	 * @return     "void" 
	 * @throws
	 */
	public void setIaszoneNo(int iaszoneNo) {
		this.iaszoneNo = iaszoneNo;
	}
	/**
	 * @description:get LinkageFlag
	 * @return     "int" 
	 * @throws
	 */
	public int getLinkageFlag() {
		return linkageFlag;
	}
	/**
	 * @description:set LinkageFlag
	 * @param      linkageFlag
	 * @return     "void" 
	 * @throws
	 */
	public void setLinkageFlag(int linkageFlag) {
		this.linkageFlag = linkageFlag;
	}
	/**
	 * @description:get Bak
	 * @return     "int" 
	 * @throws
	 */
	public int getBak() {
		return bak;
	}
	/**
	 * @description:set Bak
	 * @param      bak
	 * @return     "void" 
	 * @throws
	 */
	public void setBak(int bak) {
		this.bak = bak;
	}

	@Override
	public String toString() {
		return "Iaszone [iaszoneNo=" + iaszoneNo + ", linkageFlag="
				+ linkageFlag + ", bak=" + bak + "]";
	}
	
	
}
