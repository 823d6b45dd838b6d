/*
 * Integer result codes that the action classes return and callers compare against. SUCCESS is 0
 * and the rest mark distinct failures, e.g. TIME_IRLEARN_ERROR from a busy learning request and
 * SYSTEM_ERROR after a caught exception.
 */
package cn.by88990.smarthome.v1.core;

/**
 * Values are not declared in numeric order and leave gaps, so check the whole class before
 * choosing a new number. NON_IR and DEVICE_SCENE_MORE_THAN_12 both equal 12, so a bare 12 cannot
 * tell them apart.
 */
public class ErrorCode {
	/** 设备地址或网关地址错误 */
	public static final int ADDRESSTYPE_ERROR = 33;

	/** 操作成功 */
	public static final int SUCCESS = 0;

	/** 用户名或者密码错误 */
	public static final int NAME_OR_PSW_REEOR = 1;

	/** 网关脱机错误 */
	public static final int GATEWAY_OFFLINE_ERROR = 2;

	/** 该设备没有该网关 */
	public static final int DEVICENO_WITH_NO_GATEWAY_ERROR = 4;

	/** 设备编号错误 */
	public static final int DEVICENO_ERROR = 3;

	/** 连接网关数超过上限 */
	public static final int CONNECTIONS_OVERLOAD_ERROR = 5;

	/** 没有绑定的网关 */
	public static final int UNBOUND_GATEWAY_ERROR = 6;

	/** 无权操作 */
	public static final int PERMISSION_ERROR = 7;

	/** 网关下场景个数超过20个 */
	public static final int SCENE_NUM_MORE_THAN_20 = 8;

	/** 场景编号错误 */
	public static final int SCENENO_ERROR = 9;

	/** 非法字符 */
	public static final int INVALID_CHARS = 10;

	/** 时间格式不合法 */
	public static final int INVALID_TIME = 11;
	/**非法学习字符串*/
	public static final int NON_IR = 12;
	/**绑定失败*/
	public static final int BIND_ERR = 13;
	/** 类型错误 */
	public static final int TYPE_ERROR = 20;

	/** 楼层编号在该家居不存在 */
	public static final int FLOORNO_WITH_NO_FLOOR_ERROR = 21;

	/** 网关编号在该家居不存在 */
	public static final int GATEWAYNO_WITH_NO_GATEWAY_ERROR = 22;

	/** 房间编号在该家居不存在 */
	public static final int ROOMNO_WITH_NO_ROOM_ERROR = 25;

	/** 用户名称在该家居不存在 */
	public static final int USERNAME_WITH_NO_USER_ERROR = 30;
	/** 网关ID不存在 */
	public static final int NO_GATEWAYID_ERROR =31;

	/** 操作类型错误 */
	public static final int OPERATETYPE_ERROR = 28;



	/** 该家居下不存在该网关id  */
	public static final int FAMILYNO_WITH_NO_GATEWAYID_ERROR = 27;

	/** 时长错误 */
	public static final int DURATION_ERROR = 34;

	/** 设备地址错误 */
	public static final int DEVICEADDRESS_ERROR = 35;

	/** 该家居下不存在该设备 */
	public static final int DEVICENO_WITH_NO_DEVICE_ERROR = 36;

	/** 网关错误 */
	public static final int GATEWAY_ERROR = 37;

	/** 网关下不存在该红外编号 */
	public static final int IRNO_WITH_NO_DEVICE_ERROR = 50;



	/** 该家居下不存在该定时编号 */
	public static final int TIMINGNO_WITH_NO_TIMING_ERROR = 55;
	/**  该家居下不存在该设备下的该红外编号下的按键编号 */
	public static final int NO_DEVICEINFRARED_ERROR = 56;

	/** 同一时间只能有一个设备处于学习状态 */
	public static final int TIME_IRLEARN_ERROR = 38;

	/** 用户类型错误 */
	public static final int USERTYPE_ERROR = 44;

	/** 解绑失败 */
	public static final int UNBIND_ERROR = 45;

	/** 没有IP */
	public static final int NO_IP_ERROR = 46;

	/** 没有标准红外码 */
	public static final int NO_STANDARD_IR_ERROR = 47;

	/** 没有非标准红外码 */
	public static final int NO_NONSTANDARD_IR_ERROR = 48;

	/** 没有红外码 */
	public static final int NO_IR_ERROR = 49;

	//--------------------------------------------------------
	/**场景里面的设备数量超过12个*/
	public static final int DEVICE_SCENE_MORE_THAN_12 = 12;


	/**一个设备 不能添加超过16个场景*/
	public static final int DEVICE_CAN_NOT_ADD_MORE_THAN_16_SCENES = 89;

	/** 系统出错 */
	public static final int SYSTEM_ERROR = 255;

	/**
	 * 手机号错误
	 */
	public static final int PHONE_ERROR=41;

	/**
	 * 字符长度错误
	 */
	public static final int CHARS_LENGTH_ERROR=42;
	/**
	 * 设备类型错误
	 */
	public static final int DEVICETYPE_ERROR=43;

	/**
	 * 邮箱错误
	 */
	public static final int EMAIL_ERROR=40;

	/**
	 * Every value in this class lies between 0 and 255, so each fits one unsigned byte; 253 and
	 * 254 sit just below SYSTEM_ERROR.
	 */
	public static final int REMOTE_SPACE_LACK=253;//遥控空间不足

	/**
	 * GatewayInfoAction returns a gateway's own error byte through the same int as SYSTEM_ERROR,
	 * so a code taken from a frame can take any of these top values.
	 */
	public static final int IR_SPACE_LACK=254;//红外空间不足



}
