/*
 * Serializable record linking a companyNo and a deviceNo to a company name and a modelCode String.
 * It has plain getters and setters and a static getter for the serial version constant, and
 * toString lists all four fields.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 
 * 机器码与柜下机型关联
 *
 */
public class Company implements Serializable{
	
	/**
	 * Changing this value makes previously serialized Company instances fail to deserialize.
	 */
	private static final long serialVersionUID = -6716766779326247021L;
	
	private int companyNo;
	private int deviceNo;
	private String company;
	private String modelCode;

	public int getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(int companyNo) {
		this.companyNo = companyNo;
	}

	public int getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(int deviceNo) {
		this.deviceNo = deviceNo;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "Company [companyNo=" + companyNo + ", deviceNo=" + deviceNo + ", company=" + company + ", modelCode=" + modelCode + "]";
	}
}
