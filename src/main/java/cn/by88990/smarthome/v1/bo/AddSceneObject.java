package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 描述：添加情景时 对应的 需要向下位机 传递byte[] 类型的属性 Zcl协议 byte[] <br>
 */
public class AddSceneObject implements Serializable {

	/**
	 * Changing this value stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = -1394336442706734461L;
	
	/**
	 * The arrays are stored and returned as the same reference, so later changes a caller makes to
	 * one also show here.
	 */
	private byte[] addSceneZclByte;
	private byte[] modifyTableByte;
	private byte[] removeSceneZclByte;
	/**
	 * Serialization needs SceneBind to be serializable whenever this field is set.
	 */
	private SceneBind sceneBind;
	/**
	 * @return the addSceneZclByte
	 */
	public byte[] getAddSceneZclByte() {
		return addSceneZclByte;
	}
	/**
	 * @param addSceneZclByte the addSceneZclByte to set
	 */
	public void setAddSceneZclByte(byte[] addSceneZclByte) {
		this.addSceneZclByte = addSceneZclByte;
	}
	/**
	 * @return the modifyTableByte
	 */
	public byte[] getModifyTableByte() {
		return modifyTableByte;
	}
	/**
	 * @param modifyTableByte the modifyTableByte to set
	 */
	public void setModifyTableByte(byte[] modifyTableByte) {
		this.modifyTableByte = modifyTableByte;
	}
	/**
	 * @return the removeSceneZclByte
	 */
	public byte[] getRemoveSceneZclByte() {
		return removeSceneZclByte;
	}
	/**
	 * @param removeSceneZclByte the removeSceneZclByte to set
	 */
	public void setRemoveSceneZclByte(byte[] removeSceneZclByte) {
		this.removeSceneZclByte = removeSceneZclByte;
	}
	
	public SceneBind getSceneBind() {
		return sceneBind;
	}
	
	public void setSceneBind(SceneBind sceneBind) {
		this.sceneBind = sceneBind;
	}
	
	
}
