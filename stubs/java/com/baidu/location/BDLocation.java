// Stand-in for the Baidu LocSDK (v3.x API): one reported location (a place by name, no real fix).
package com.baidu.location;

public class BDLocation {

	/** The type code the SDK gives a network fix. */
	static final int TYPE_NETWORK = 161;

	private final String coorType;
	private final String province;
	private final String city;
	private final String district;
	private final double latitude;
	private final double longitude;

	BDLocation(String coorType, String province, String city, String district, double latitude, double longitude) {
		this.coorType = coorType;
		this.province = province;
		this.city = city;
		this.district = district;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return TYPE_NETWORK;
	}

	public String getCoorType() {
		return coorType;
	}

	public boolean hasRadius() {
		return false;
	}

	public float getRadius() {
		return 0;
	}

	public boolean hasAddr() {
		return true;
	}

	public String getAddrStr() {
		return province + city + (district.equals(city) ? "" : district);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean hasPoi() {
		return false;
	}

	public String getPoi() {
		return null;
	}
}
