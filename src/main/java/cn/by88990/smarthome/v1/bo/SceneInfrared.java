package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * Serializable link from a group and scene to an infrared index with a delay. The accessors
 * getSenceId and setSenceId follow the field name, so a rename must change both accessors and
 * every caller.
 */
public class SceneInfrared implements Serializable {
	/**
	 * Keep fixed; a new value rejects previously written SceneInfrared streams.
	 */
	private static final long serialVersionUID = 2856721470238236041L;
	private int sceneInfraredNo;//SceneInfraredNo
	private int groupId;//组ID
	private int senceId;//场景ID
	/**
	 * Serialized and printed like any other field; nothing in this class gives it a meaning.
	 */
	private int reservedField;//保留字节
	private int irIndex;//红外Index
	/**
	 * No unit is enforced here; it reads as 0 when never set.
	 */
	private int delay;//延时
	
	/**
	 * @description:get SceneInfraredNo
	 * @return     "int" 
	 * @throws
	 */
	public int getSceneInfraredNo() {
		return sceneInfraredNo;
	}
	/**
	 * @description:set SceneInfraredNo
	 * @param      sceneInfraredNo
	 * @return     "void" 
	 * @throws
	 */
	public void setSceneInfraredNo(int sceneInfraredNo) {
		this.sceneInfraredNo = sceneInfraredNo;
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
	 * @description:get SenceId
	 * @return     "int" 
	 * @throws
	 */
	public int getSenceId() {
		return senceId;
	}
	/**
	 * @description:set SenceId
	 * @param      senceId
	 * @return     "void" 
	 * @throws
	 */
	public void setSenceId(int senceId) {
		this.senceId = senceId;
	}
	/**
	 * @description:get ReservedField
	 * @return     "int" 
	 * @throws
	 */
	public int getReservedField() {
		return reservedField;
	}
	/**
	 * @description:set ReservedField
	 * @param      reservedField
	 * @return     "void" 
	 * @throws
	 */
	public void setReservedField(int reservedField) {
		this.reservedField = reservedField;
	}
	/**
	 * @description:get IrIndex
	 * @return     "int" 
	 * @throws
	 */
	public int getIrIndex() {
		return irIndex;
	}
	/**
	 * @description:set IrIndex
	 * @param      irIndex
	 * @return     "void" 
	 * @throws
	 */
	public void setIrIndex(int irIndex) {
		this.irIndex = irIndex;
	}
	/**
	 * @description:get Delay
	 * @return     "int" 
	 * @throws
	 */
	public int getDelay() {
		return delay;
	}
	/**
	 * @description:set Delay
	 * @param      delay
	 * @return     "void" 
	 * @throws
	 */
	public void setDelay(int delay) {
		this.delay = delay;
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
		return "SceneInfrared [sceneInfraredNo=" + sceneInfraredNo
				+ ", groupId=" + groupId + ", senceId=" + senceId
				+ ", reservedField=" + reservedField + ", irIndex=" + irIndex
				+ ", delay=" + delay + "]";
	}
	
	
	
	
}
