/*
 * Holds averaged health values for display: integer high and low blood pressure averages, a float
 * average used for weight or pulse, an integer heart rate average and a date string. It has only
 * getters and setters, with no calculation or validation.
 */
package cn.by88990.smarthome.v1.healthy.bo;

/*
 * 全部/24小时/一周/一个月 的平均血压//月平均体重//脉率平均值
 */
public class HealthAvgValue {
	private int avgbloodHValue;//高值
	private int avgbloodLValue;//底值
	private float avgValue;//平均体重//,平均心率
	/**
	 * Free text; nothing here parses or formats it.
	 */
	private String dateTime;
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public float getAvgValue() {
		return avgValue;
	}
	public void setAvgValue(float avgValue) {
		this.avgValue = avgValue;
	}
	public int getAvgbloodHValue() {
		return avgbloodHValue;
	}
	public void setAvgbloodHValue(int avgbloodHValue) {
		this.avgbloodHValue = avgbloodHValue;
	}
	public int getAvgbloodLValue() {
		return avgbloodLValue;
	}
	public void setAvgbloodLValue(int avgbloodLValue) {
		this.avgbloodLValue = avgbloodLValue;
	}
	private int avgHeartRateValue;
	public int getAvgHeartRateValue() {
		return avgHeartRateValue;
	}
	public void setAvgHeartRateValue(int avgHeartRateValue) {
		this.avgHeartRateValue = avgHeartRateValue;
	}
	
	
}
