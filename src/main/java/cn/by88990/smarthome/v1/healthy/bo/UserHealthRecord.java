/*
 * Serializable record of one user health entry, where type selects which value fields matter:
 * booldHigh and booldLow for 1, weight for 2 and pulse for 3, while the others keep whatever was
 * set. It holds both a numeric operTime and a separate display string operTimeShow, and nothing
 * here keeps the two in step. In BooldPressureDao.selAllHealthData, a weight or blood pressure
 * reading whose time equals some record's historyTime counts as already recorded and is left out.
 * The getters and setters pass values straight through with no checks.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;

/**
 * @ClassName: UserHealthRecord
 * @Description: 用户健康记录
 */
public class UserHealthRecord implements Serializable {
	private static final long serialVersionUID = -8487273546824291051L;

	private int id;//主键
	private int memberNo; //用户ID
	private int type; //类型,1血压，2体重  3脉率
	private int weight; //体重
	private int booldHigh;// 血压高 收缩压
	private int booldLow;// 血压低 舒张压
	private int pulse; // 脉率

	private long operTime; //操作时间（数值）
	private String operTimeShow; // 操作时间
	private String gatewayId;
	private int isAuto; //是否自动同步
	/**
	 * Compared with the time of raw weight and blood pressure readings to link those readings to
	 * this record.
	 */
	private long historyTime; //时间
	 
	

	public int getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}

	public long getHistoryTime() {
		return historyTime;
	}

	public void setHistoryTime(long historyTime) {
		this.historyTime = historyTime;
	}

	public int getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(int memberNo) {
		this.memberNo = memberNo;
	}

	public String getOperTimeShow() {
		return operTimeShow;
	}

	public void setOperTimeShow(String operTimeShow) {
		this.operTimeShow = operTimeShow;
	}

	public String getGatewayId() {
		return gatewayId;
	}

	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public long getOperTime() {
		return operTime;
	}

	public void setOperTime(long operTime) {
		this.operTime = operTime;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getBooldHigh() {
		return booldHigh;
	}

	public void setBooldHigh(int booldHigh) {
		this.booldHigh = booldHigh;
	}

	public int getBooldLow() {
		return booldLow;
	}

	public void setBooldLow(int booldLow) {
		this.booldLow = booldLow;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPulse() {
		return pulse;
	}

	public void setPulse(int pulse) {
		this.pulse = pulse;
	}

	/**
	 * Lists every field, including both time forms, for logging.
	 */
	@Override
	public String toString() {
		return "UserHealthRecord [id=" + id + ", memberNo=" + memberNo
				+ ", type=" + type + ", weight=" + weight + ", booldHigh="
				+ booldHigh + ", booldLow=" + booldLow + ", pulse=" + pulse
				+ ",operTime=" + operTime + ",operTimeShow=" + operTimeShow
				+ ",gatewayId=" + gatewayId +",isAuto="+isAuto
				+ ",historyTime=" + historyTime+ "]";
	}

}
