package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * Serializable scene record. sceneNo and sceneId are separate fields with separate accessors, and
 * setting one never updates the other.
 */
public class Scene implements Serializable {
	/**
	 * Keep fixed; changing it breaks loading of scenes serialized earlier.
	 */
	private static final long serialVersionUID = -231878153078516787L;
	private int sceneNo;//场景ID
	private String  sceneName;//场景名称
	private int roomNo;//房间号
	private int onOffFlag;//开关标记
	private int groupId;//组ID
	private int picId;//图片ID
	private int bak;
	private int sceneId;
	/**
	 * A public mutable field with no accessor. It is not transient, so it is written and restored
	 * with the scene, but toString does not print it.
	 */
	public boolean isSelected;

	/**
	 * @return the picId
	 */
	public int getPicId() {
		return picId;
	}

	/**
	 * @param picId the picId to set
	 */
	public void setPicId(int picId) {
		this.picId = picId;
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

	/**
	 * @description:get SceneNo
	 * @return     "int" 
	 * @throws
	 */
	public int getSceneNo() {
		return sceneNo;
	}

	/**
	 * @description:set SceneNo
	 * @param      sceneNo
	 * @return     "void" 
	 * @throws
	 */
	public void setSceneNo(int sceneNo) {
		this.sceneNo = sceneNo;
	}

	/**
	 * @description:get SceneName
	 * @return     "String" 
	 * @throws
	 */
	public String getSceneName() {
		return sceneName;
	}

	/**
	 * @description:set SceneName
	 * @param      sceneName
	 * @return     "void" 
	 * @throws
	 */
	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	/**
	 * @description:get RoomNo
	 * @return     "int" 
	 * @throws
	 */
	public int getRoomNo() {
		return roomNo;
	}

	/**
	 * @description:set RoomNo
	 * @param      roomNo
	 * @return     "void" 
	 * @throws
	 */
	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}

	/**
	 * @description:get OnOffFlag
	 * @return     "int" 
	 * @throws
	 */
	public int getOnOffFlag() {
		return onOffFlag;
	}

	/**
	 * @description:set OnOffFlag
	 * @param      onOffFlag
	 * @return     "void" 
	 * @throws
	 */
	public void setOnOffFlag(int onOffFlag) {
		this.onOffFlag = onOffFlag;
	}

	/**
	 * @description:get GroupId
	 * @return     "int" 
	 * @throws
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * @description:set GroupId
	 * @param      groupId
	 * @return     "void" 
	 * @throws
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * Independent of sceneNo; it defaults to 0 until set.
	 */
	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	/**
	 * @description:get SerialVersionUID
	 * @return     "long" 
	 * @throws
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Log text only; isSelected is not included here.
		return "Scene [sceneNo=" + sceneNo + ", sceneName=" + sceneName
				+ ", roomNo=" + roomNo + ", onOffFlag=" + onOffFlag
				+ ", groupId=" + groupId + ", picId=" + picId + ", bak=" + bak
				+ ", sceneId=" + sceneId + "]";
	}

	
	
	
	
}
