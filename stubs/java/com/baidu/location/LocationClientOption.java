// Stand-in for the Baidu LocSDK (v3.x API): request options; only the coordinate type shows in the reported location.
package com.baidu.location;

public class LocationClientOption {

	String coorType = "gcj02";
	String addrType;
	String prodName;
	boolean openGps;
	int priority;
	int poiNumber;
	float poiDistance;
	boolean poiExtraInfo;
	boolean disableCache;

	/**
	 * Only stored here; this stub never takes a fix, so unlike the Baidu SDK no GPS is switched
	 * on.
	 */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(float poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}
}
