/*
 * Pairs a gateway id string with a scene number as a serializable value, read and written through
 * plain accessors.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

public class SceneNotification implements Serializable {

	/**
	 * Fixed at 1L; Java serialization compares this id when stored instances are read back.
	 */
	private static final long serialVersionUID = 1L;
	private String gatewayId;
	private int sceneNo;

	public String getGatewayId() {
		return gatewayId;
	}

	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}

	public int getSceneNo() {
		return sceneNo;
	}

	public void setSceneNo(int sceneNo) {
		this.sceneNo = sceneNo;
	}

	@Override
	public String toString() {
		return "SceneNotification [gatewayId=" + gatewayId + ", sceneNo="
				+ sceneNo + "]";
	}

}
