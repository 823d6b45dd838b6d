/*
 * Defines two-letter lowercase command codes. Frame builders copy these character by character
 * into a frame's command field, as CmdManage does at bytes 4 and 5. Received frames are matched
 * against them with equals.
 */
package cn.by88990.smarthome.v1.core;

public class Cmd {
	public static final String AI = "ai";// 申请
	public static final String BO = "bo";// 博云系统感应设备报警
	public static final String CA = "ca";// IAS.ACK应答
	public static final String CD = "cd";// 改变设备状态，cd状态变化，reason为变化原因，0:普通，1:入网，2:退网
	public static final String CI = "ci";// WIFI模块状态
	/**
	 * Used as the command code of every login frame built in CmdManage, whether the credentials
	 * are decoded from hex or taken as text.
	 */
	public static final String CL = "cl";// 登录应答
	public static final String CP = "cp";// 修改登录密码
	public static final String CS = "cs";// 校正时钟
	public static final String DE = "de";// 设备有效无效判断
	/**
	 * CtrlAction uses this code as the key of its pending control messages. It also uses it to
	 * recognise a control reply, read from offset 2 of the received data.
	 */
	public static final String DC = "dc";// 控制设备应答
	public static final String DR = "dr";// 控制报警包括（手动自动）
	public static final String DM = "dm";
	public static final String DO = "do";
	public static final String DJ = "dj";// 开锁
	public static final String DS = "ds";// 查询设备状态应答
	public static final String FI = "fi";
	public static final String GI = "gi";// 网关列表返回
	public static final String GL = "gl";// 解除报警相关
	public static final String IC = "ic";// 空气净化器
	public static final String IU = "iu";// 查询网关信息
	public static final String MP = "mp";
	public static final String LS = "ls";// 列出节点应答
	public static final String HB = "hb";// 网关心跳
	public static final String AM = "am";// 查询报警模式应答
	public static final String MT = "mt";
	public static final String MS = "ms";
	public static final String MF = "mf";// 格式化传上来的码表数据（O型链接都为mf）
	public static final String MI = "mi";// 收的码库
	public static final String PR = "pr";// 节点上报数据
	public static final String QA = "qa";// 查询全部网关
	public static final String RC = "rc";// 返回云端信息
	public static final String RI = "ri"; // 查询红外/遥控编号应答
	public static final String RT = "rt";
	public static final String SA = "sa";// 查询报警状态应答
	public static final String SD = "sd";// 设备上下线通知指令
	public static final String TM = "tm";
	public static final String TT = "tt"; // 设备状态返回
	public static final String TU = "tu";// 升级应答
	public static final String TI = "ti"; // 添加遥控设备
	public static final String UM = "um";
	public static final String UK = "uk"; // 请求开门应答
	public static final String UR = "ur"; // 控制智能插座应答,包括七彩灯。
	public static final String RS = "rs";
	public static final String ZN = "zn"; // 创建地址库应答
	public static final String AE = "ae";// 设备地址库应答
	public static final String DI = "di"; // 控制应答
	public static final String RD = "rd"; // 删除设备应答
	public static final String RB = "rb";
	/**
	 * getQueryAssignGatewayCmd puts this code in a frame that has no timeout byte, so the gateway
	 * address starts directly at byte 6.
	 */
	public static final String QG = "qg";// 查询指定网关
	public static final String QI = "qi";
}
