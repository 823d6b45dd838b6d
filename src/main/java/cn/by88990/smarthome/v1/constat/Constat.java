/*
 * Collects the app's shared constants with a few static helpers: numeric page codes, broadcast
 * action strings, capacity limits, timeouts, network settings, and lookups that turn numeric codes
 * into text. getFlag translates a page code into the action string of the matching screen, so a
 * new code needs its int constant, its string field and its switch case kept in step. The
 * resource-based lookups build a fresh code-to-string map from a string array on each call. The
 * table-name maps are filled lazily and shared statically. The remaining methods read window and
 * display metrics from an Activity to measure bars and the screen and to convert between dp and
 * px.
 */
package cn.by88990.smarthome.v1.constat;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import cn.by88990.smarthome.v1.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static. Most action strings are non-final static fields, so any code can
 * reassign them at run time, and getFlag would then return the new value.
 */
public class Constat {
	/** 本方面类用于所有的动态常量，静态的写到values资源文件 */

	/**
	 * sip服务地址
	 */
	public static final String IP = "203.0.113.10";

	/**
	 * sip端口
	 */
	public static final int PORT = 10001;

	/**
	 * 最大楼层个数
	 */
	public static final int FLOOR_MAX = 10;

	/**
	 * 最大房间个数
	 */
	public static final int ROOM_MAX = 30;

	/**
	 * 最大场景绑定个数
	 */
	public static final int DEVICE_BIND_SCENE_MAX = 12;

	public static final int MEMBER_MAX = 100;

	/**
	 * 最大窗帘绑定场景个数
	 */
	public static final int CURTAIN_BIND_SCENE_MAX = 32;

	/** 用户名长度 */
	public static final int UID_LENGTH = 16;

	/** 设备名长度 */
	public static final int NAME_LENGTH = 16;

	/**
	 * Mutable process-wide flag, false at start; being static, one value is seen by every caller.
	 */
	public static boolean checkOffline = false;

	/**
	 * 楼宇动作广播
	 */
	public static String floormanage_action = "FloorManageActivity";

	/**
	 * 编辑楼宇动作
	 */
	public static String floorEditActivity = "FloorEditActivity";

	/**
	 * Returned by getFlag for MEMBEREDITACTIVITY (158).
	 */
	public static String memberEditActivity = "MemberEditActivity";

	/**
	 * This field and the next have no case in getFlag, so they are reached only by direct field
	 * reference.
	 */
	public static String weightOperActivity = "WeightOperActivity";

	public static String booldPressureOperActivity = "booldPressureOperActivity";

	/**
	 * 房间管理广播
	 */
	public static String roommanage_action = "RoomManageActivity";

	/**
	 * 增加房间广播
	 */
	public static String roomadd_action = "RoomAddActivity";

	/**
	 * 编辑房间广播
	 */
	public static String roomEditActivity = "RoomUpdateActivity";

	/**
	 * 场景管理广播
	 */
	public static String scenemanage_action = "SceneManageActivity";

	/**
	 * 设备管理广播
	 */
	public static String devicemanage_action = "DeviceManageActivity";

	/**
	 * 定时管理广播
	 */
	public static String crontab_action = "CrontabActivity";

	/**
	 * 联动管理广播
	 */
	public static String linkage_action = "LinkageActivity";

	/**
	 * 联动编辑广播
	 */
	public static String linkage_edit_action = "LinkageEditActivity";

	/**
	 * Returned by getFlag for RESETACTIVITY (17).
	 */
	public static String reset_action = "ResetActivity";

	/**
	 * 设置广播
	 */
	public static String set_action = "SetActivity";

	/**
	 * 彩灯控制广播
	 */
	public static String rgb_control_action = "RgbControlActivity";

	/**
	 * 设备添加广播
	 */
	public static String devicejoinin_action = "DeviceJoinInActivity";

	/**
	 * 可视对讲号码设置广播
	 */
	public static String intercomsetnum_action = "IntercomSetNumActivity";

	/**
	 * 电视动作选择广播
	 */
	public static String selecttvaction_action = "SelectTvActionActivity";

	/**
	 * 空调动作选择广播
	 */
	public static String selectairaction_action = "SelectAirActionActivity";

	/**
	 * 机顶盒动作选择广播
	 */
	public static String selectSTBAction_action = "SelectSTBActionActivity";

	/**
	 * Returned by getFlag for SELECTDEVICEACTIONACTIVITY (118).
	 */
	public static String selectdeviceaction_action = "SelectDeviceActionActivity";

	public static String selectrgbaction_action = "SelectRgbActionActivity";

	/**
	 * 布防广播action
	 */
	public static String security_action = "SecurityActivity";

	/**
	 * Returned by getFlag for DOORLOCKACTIVITY (20); the next two strings are returned for
	 * OPENWINDOWMACHINE (21) and CALLACTIVITY (121).
	 */
	public static String doorlock_action = "DoorLockActivity";

	public static String openwindow_action = "OpenWindowMachine";

	public static String call_action = "CallActivity";

	/**
	 * 移除绑定action
	 */
	public static String removebind_action = "RemoveBindActivity";

	/**
	 * 读表action
	 */
	public static String readtables_action = "ReadTables";

	/**
	 * 电视设置action
	 */
	public static String tvset_action = "TvSetActivity";

	/**
	 * 空调设置action
	 */
	public static String airset_action = "AirSetActivity";

	/**
	 * 机顶盒设置action
	 */
	public static String stbSet_action = "StbSetActivity";

	/**
	 * 修改密码action
	 */
	public static String modifyPassword_action = "ModifyPasswordActivity";

	/**
	 * 摄像头编辑action
	 */
	public static String cameraEdit_action = "CameraEditActivity";

	/**
	 * sip账号编辑action
	 */
	public static String sipAccountEdit_action = "SipAccountEditActivity";

	/**
	 * 编辑c端layout
	 */
	public static String editcdevice_action = "EditCDeviceActivity";

	/**
	 * 摄像头修改
	 */
	public static String cameraModify_action = "CameraModifyActivity";

	/**
	 * HISTORYRECORDACTIVITY (160) has no case in getFlag, so this string is only used directly.
	 */
	public static String historyRecord_action = "HistoryRecordActivity";

	/**
	 * 云模块
	 */
	/**
	 * 保存天气
	 */
	public static String SaveWeather = "saveweather";
	/**
	 * 健康生活主页面
	 */
	public static String GetHealthMain = "gethealthmain";
	/**
	 * 获取健康信息列表
	 */
	public static String HEALTHINFORMAITION = "healthinformaition";

	/**
	 * 获取健康信息列表下一页
	 */
	public static String GETHEALTHNEXTITEM = "gethealthnextitem";
	/**
	 * 生活指南列表
	 */
	public static String GETHEALTHLIFE = "getHealthLife";
	/**
	 * 生活指南详情
	 */
	public static String GETHEALTHLIFEBYID = "getHealthLifeById";
	/**
	 * 膳食指南列表
	 */
	public static String GETHEALTHDIET = "getHealthDiet";
	/**
	 * 膳食指南详情
	 */
	public static String GETHEALTHDIETBYID = "getHealthDietById";
	/**
	 * Unlike most action strings here this one is a dotted name; getFlag returns it for
	 * IRLEARNACTIVITY (125).
	 */
	public static String irlearn_action = "com.orvibo.activity.IrLearnActivity";

	/**
	 * getFlag returns this string for DEVICEEDITACTIVITY (127).
	 */
	public static String deviceModify_action = "DeviceModifyActivity";

	/**
	 * Starts with the same text as deviceModify_action, so as an intent action it matches the same
	 * receivers.
	 */
	public static String mydeviceModify_action = "DeviceModifyActivity";

	/**
	 * getFlag returns this for DEVICEMANAGEMODIFY (128) and the next string for DEVICEMANAGEDELETE
	 * (129).
	 */
	public static String deviceManage_modify_action = "DeviceModifyAction";

	public static String deviceManage_delete_action = "DeviceDeleteAction";

	public static String alarmdetail_action = "AlarmDetailActivity";

	public static String securityFragment_action = "SecurityFragment";

	public static String newSceneFragment_action = "NewSceneFragment";

	/**
	 * Neither this string nor reLogin_action is returned by getFlag.
	 */
	public static String reconnect_action = "Reconnecet";

	public static String reLogin_action = "ReLogin";

	public static String cinemaActivity_action = "CinemaActivity";

	/**
	 * SCENE_BIND (143) has no case in getFlag, so getFlag(SCENE_BIND) gives null while BIND (144)
	 * gives bind_action.
	 */
	public static String sceneBind_action = "SceneBindAction";

	public static String bind_action = "BindAction";

	public static String sceneBindInfo_action = "SceneBindInfo";

	public static String sceneEdit_action = "SceneEdit";

	public static String energySavingActivity = "EnergySavingActivity";

	public static String socketActivity = "SocketActivity";

	public static String deviceRelayEditActivity = "DeviceRelayEditActivity";

	public static String deviceAdd_action = "DeviceAddActivity";

	public static String crontabEditActivity = "CrontabEditActivity";

	public static String alarmInfoActivity = "AlarmInfoActivity";

	public static String sensorActivity = "SensorActivity";

	public static String intelligentizeControl = "intelligentizeControl";

	public static String environmentActivity = "EnvironmentActivity";

	public static String healthFragment = "HealthFragment";

	/**
	 * TABLEUPDATEACTION (162) has no case in getFlag, so this string is only used directly.
	 */
	public static String tableUpdateAction = "tableUpdateAction";

	/**
	 * getFlag returns this for BGMUSICEDITACTIVITY (169).
	 */
	public static String backgroudMusicEditActivity = "BgMusicSetActivity";
	
	
	
	
	/**
	 * A different string from reLogin_action, so the two cannot stand in for each other as
	 * broadcast actions.
	 */
	public static String reLoginAction = "reLoginAction";
	public static String freshStatusAction = "freshStatusAction";
	/**
	 * getFlag returns this for BGMUSICPLAYACTIVITY (167).
	 */
	public static String bgmusic_action = "bgmusic_action";
	
	/**
	 * UDP登录超时时间
	 */
	public static int UDPLOGINTIMEOUT = 20000;

	/**
	 * 屏幕监听广播
	 */
	public static String service_action = "com.orvibo.service";
	/**
	 * 长连接广播
	 */
	public static String long_connect_action = "long.connect";
	/**
	 * 灯动作广播
	 */
	public static String light_action = "light";
	/**
	 * 空调动作广播
	 */
	public static String aircondition_action = "aircondition";
	/**
	 * 窗帘动作广播
	 */
	public static String curtain_action = "curtain";
	/**
	 * 彩灯动作广播
	 */
	public static String rgb_action = "rgb";
	/**
	 * 彩灯菜单动作广播
	 */
	public static String rgb_menu_action = "LightRGBMenuActivity";
	/**
	 * 电视动作广播
	 */
	public static String tv_action = "com.orvibo.activity.tv";
	/**
	 * 插座动作广播
	 */
	public static String plugseat_action = "plugseat";
	/**
	 * 设备广播
	 */
	public static String device_action = "device";
	/**
	 * 设备添加广播
	 */
	public static String deviceAddActivity = "deviceAddActivity";
	/**
	 * 可视对讲广播
	 */
	public static String camera_action = "CameraActivity";
	/**
	 * 可视对讲广播
	 */
	public static String video_action = "video";
	/**
	 * sip接电话广播
	 */
	public static String vister_callout_action = "VisterCallout";
	/**
	 * 场景广播
	 */
	public static String scene_action = "scene";
	/**
	 * 登录广播
	 */
	public static String login_action = "login";
	/**
	 * 主界面广播
	 */
	public static String main_action = "main";
	/**
	 * 语音交互广播
	 */
	public static String voice_action = "voice";
	/**
	 * 智能控制广播
	 */
	public static String smartcontrol_action = "smartcontrol";
	/**
	 * 撤防/布防广播
	 */
	public static String alarm_action = "alarm";
	/**
	 * 注册广播
	 */
	public static String register_action = "register";
	/**
	 * 家管家广播
	 */
	public static String homemanage_action = "homemanage";
	/**
	 * Returned by getFlag for HMACTIVITY (13).
	 */
	public static String hm_action = "hm";
	/**
	 * 灯控制界面广播
	 */
	public static String deviceIn_action = "deviceIn";
	/**
	 * 基础广播
	 */
	public static String base_action = "base";
	/**
	 * 智能网管广播
	 */
	public static String zigbeemanage_action = "zigbeemanage";

	/**
	 * sip login key
	 */
	public static final String PROJECT_PASSWORD = "YOUR_PROJECT_PASSWORD";

	/**
	 * 判断是否是模拟环境
	 */
	public static final boolean MY_TEST = false;

	/**
	 * 读超时
	 */
	public static final int READTIMEOUT = 1000 * 15;
	/**
	 * 是否打印日志
	 */
	public static final boolean isLog = true;
	/** 语音appid */
	public static final String VOICE_APPID = "appid=YOUR_VOICE_APPID";
	/**
	 * 登录
	 */
	public static final int LOGINACTIVITY = 1;
	/**
	 * 主界面
	 */
	public static final int MAINACTIVITY = 2;
	/**
	 * 智慧中心
	 */
	public static final int SMARTCONTROLACTIVITY = 3;
	/**
	 * 空调
	 */
	public static final int AIRCONDITIONACTIVITY = 4;
	/**
	 * 窗帘
	 */
	public static final int CURTAINACTIVITY = 5;
	/**
	 * 灯
	 */
	public static final int LIGHTACTIVITY = 6;
	/**
	 * 情景
	 */
	public static final int SCENEACTIVITY = 7;
	/**
	 * 电视
	 */
	public static final int TVACTIVITY = 8;
	/**
	 * 监控
	 */
	public static final int VIDEOACTIVITY = 9;

	/**
	 * 智能语音
	 */
	public static final int VOICEACTIVITY = 10;
	/**
	 * 注册
	 */
	public static final int REGISTERACTIVITY = 11;
	/**
	 * 家管家
	 */
	public static final int HOMEMANAGEACTIVITY = 12;
	/**
	 * HM
	 */
	public static final int HMACTIVITY = 13;
	/**
	 * 插座
	 */
	public static final int PLUGSEATACTIVITY = 14;

	/**
	 * 设备添加
	 */
	public static final int DEVICEACTIVITY = 15;
	/**
	 * 可视对讲
	 */
	public static final int CAMERAACTIVITY = 16;
	/**
	 * 重置
	 */
	public static final int RESETACTIVITY = 17;
	/**
	 * 设备添加
	 */
	public static final int DEVICEJOININACTIVITY = 18;
	/**
	 * 门禁
	 */
	public static final int DOORLOCKACTIVITY = 20;

	/**
	 * 开启窗户机
	 */
	public static final int OPENWINDOWMACHINE = 21;

	/**
	 * 彩灯
	 */
	public static final int RGBACTIVITY = 100;
	/**
	 * 灯控制界面
	 */
	public static final int DEVICEINACTIVITY = 101;
	/**
	 * 基础界面
	 */
	public static final int BASEACTIVITY = 102;
	/**
	 * 撤防，布防
	 */
	public static final int ALARMACTIVITY = 103;
	/**
	 * 智能网管网关列表
	 */
	public static final int ZIGBEEMANAGEACTIVITY = 104;
	/**
	 * udp广播包接收
	 */
	public static final int UDP = 105;
	/**
	 * rgb菜单
	 */
	public static final int LIGHTRGBMENUACTIVITY = 106;
	/**
	 * 楼宇管理
	 */
	public static final int FLOORMANAGEACTIVITY = 107;
	/**
	 * 房间管理
	 */
	public static final int ROOMMANAGEACTIVITY = 108;
	/**
	 * 场景管理
	 */
	public static final int SCENEMANAGEACTIVITY = 109;
	/**
	 * 设备添加 管理
	 */
	public static final int DEVICEMANAGEACTIVITY = 110;
	/**
	 * 定时管理
	 */
	public static final int CRONTABACTIVITY = 111;
	/**
	 * 联动管理
	 */
	public static final int LINKAGEACTIVITY = 112;
	/**
	 * 设置
	 */
	public static final int SETACTIVITY = 113;
	/**
	 * 彩灯控制
	 */
	public static final int RGBCONTROLACTIVITY = 114;
	/**
	 * 可视对讲号码设置
	 */
	public static final int INTERCOMSETNUMACTIVITY = 115;
	/**
	 * 电视动作选择
	 */
	public static final int SELECTTVACTIONACTIVITY = 116;
	/**
	 * 空调动作选择
	 */
	public static final int SELECTAIRACTIONACTIVITY = 117;
	/**
	 * 设备动作选择
	 */
	public static final int SELECTDEVICEACTIONACTIVITY = 118;

	/**
	 * Returned by getFlag for SELECTRGBACTIONACTIVITY.
	 */
	public static final int SELECTRGBACTIONACTIVITY = 119;
	/**
	 * 布防
	 */
	public static final int SECURITYACTIVITY = 120;
	/**
	 * sip打电话
	 */
	public static final int CALLACTIVITY = 121;

	/**
	 * 移除已绑定设备
	 */
	public static final int REMOVEBINDACTIVITY = 122;
	/**
	 * getFlag maps this code to tvset_action.
	 */
	public static final int TVSETACTIVITY = 123;

	/**
	 * 空调设置
	 */
	public static final int AIRSETACTIVITY = 124;
	/**
	 * 红外学习
	 */
	public static final int IRLEARNACTIVITY = 125;

	/**
	 * 修改密码
	 */
	public static final int MODIFYPASSWORDACTIVITY = 126;

	/**
	 * 编辑设备layout
	 */
	public static final int DEVICEEDITACTIVITY = 127;
	/**
	 * 设备管理编辑
	 */
	public static final int DEVICEMANAGEMODIFY = 128;

	/**
	 * 设备管理删除
	 */
	public static final int DEVICEMANAGEDELETE = 129;

	/**
	 * 报警详情
	 */
	public static final int ALARMDETAILACTIVITY = 130;

	/**
	 * The ACTION_ codes share the int range of the page codes, but none of them has a case in
	 * getFlag, so getFlag returns null for each of them.
	 */
	public static final int ACTION_SA = 131;
	public static final int ACTION_TM = 132;
	public static final int ACTION_RECONNECT = 133;
	/**
	 * 查询分配服务器
	 */
	public static final int ACTION_QUERY_ASSIGN_HOST = 134;
	/**
	 * 登录
	 */
	public static final int ACTION_LOGIN = 135;

	/**
	 * 联动编辑
	 */
	public static final int LINKAGEEDITACTIVITY = 136;
	/**
	 * 媒体
	 */
	public static final int ACTION_MP = 137;

	/**
	 * 影音娱乐(客厅)
	 */
	public static final int CINEMAACTIVITY = 138;

	public static final int ACTION_IC = 139;

	/**
	 * 机顶盒设置
	 */
	public static final int STBSETACTIVITY = 140;

	/**
	 * 机顶盒动作选择
	 */
	public static final int SELECTSTBACTIONACTIVITY = 141;

	/**
	 * zcl指令
	 */
	public static final int ACTION_ZCL = 142;
	/**
	 * 场景绑定
	 */
	public static final int SCENE_BIND = 143;
	/**
	 * 绑定
	 */
	public static final int BIND = 144;

	/**
	 * 场景绑定信息
	 */
	public static final int SCENE_BINDINFO = 145;

	/**
	 * 场景编辑
	 */
	public static final int SCENE_EDIT = 146;
	/**
	 * 节能
	 */
	public static final int ENERGYSAVINGACTIVITY = 147;
	/**
	 * 智能插座
	 */
	public static final int SOCKETACTIVITY = 148;

	/**
	 * 报警
	 */
	public static final int ACTION_AM = 149;
	/**
	 * 复位
	 */
	public static final int ACTION_RS = 150;

	/**
	 * 区域
	 */
	public static final int ACTION_ZN = 151;

	/**
	 * 设备编辑
	 */
	public static final int DEVICERELAYEDITACTIVITY = 152;

	/**
	 * 门铃修改
	 */
	public static final int CAMERAEDITACTIVITY = 153;
	/**
	 * 报警详情
	 */
	public static final int ALARMINFOACTIVITY = 154;
	/**
	 * 传感器设置
	 */
	public static final int SENSORACTIVITY = 155;
	/**
	 * 情景切换
	 */
	public static final int NEWSCENEFRAGMENT = 156;
	/**
	 * 环境检测
	 */
	public static final int ENVIRONMENTACTIVITY = 157;
	/**
	 * 成员编辑
	 */
	public static final int MEMBEREDITACTIVITY = 158;
	/**
	 * 健康信息
	 */
	public static final int HEALTHFRAGMENT = 159;
	/**
	 * 历史记录
	 */
	public static final int HISTORYRECORDACTIVITY = 160;
	/**
	 * 新增设置默认
	 */
	public static final int GUIDEADDDEVICEACTIVITY = 161;
	/**
	 * 表同步
	 */
	public static final int TABLEUPDATEACTION = 162;
	/**
	 * 重连
	 */
	public static final int ACTION_RELOGIN = 163;

	/**
	 * 智能化控制
	 */
	public static final int INTELLIGENTIZECONTROLFRAGMENT = 164;

	/**
	 * 设置模块
	 */
	public static final int SETFRAGMENT = 165;

	/**
	 * 安防模块
	 */
	public static final int SECURITYFRAGMENT = 166;
	/**
	 * 背景音乐
	 */
	public static final int BGMUSICPLAYACTIVITY = 167;
	/**
	 * 选择背景音乐动作
	 */
	public static final int SELECTBGMUSICACTIONACTIVITY = 168;
	/**
	 * 编辑背景音乐
	 */
	public static final int BGMUSICEDITACTIVITY = 169;

	/**
	 * 刷新
	 */
	public static final int ACTION_REFRESH = 170;

	/**
	 * edit floor
	 */
	public static final int FLOOREDITACTIVITY = 207;

	/**
	 * 增加房間
	 */
	public static final int ROOMADDACTIVITY = 208;
	/**
	 * 编辑房間
	 */
	public static final int ROOMEDITACTIVITY = 209;

	/** 可视对讲接听电话 */
	public static final int VisterCalloutActivity = 303;
	/**
	 * The limited broadcast address, so a datagram sent here on UDPPORT goes to every host on the
	 * local segment.
	 */
	public static final String UDPIP = "255.255.255.255";
	/**
	 * UDP的端口号
	 */
	public static final int UDPPORT = 8086;
	/**
	 * 灯的最大亮度
	 */
	public static final int RGB_SEEKBAR_MAX = 255;
	/**
	 * 灯调节亮度过程中的进度
	 */
	public static final int SEEKBAR_MAX = 255;
	/**
	 * 超时时间
	 */
	public static final int READ_TIMEOUT = 1000 * 10;
	/**
	 * 超时时间
	 */
	public static final int TIMEOUT = 15;
	/**
	 * SMARTHOME长连接
	 */
	public static final int LONGCONNECT = 0xfe;

	/** 安防联动最大个数 */
	public static final int LINKAGEMAX_SECURITY = 5;
	/** 可视对讲联动最大个数 */
	public static final int LINKAGEMAX_COLLECTION = 1;

	/**
	 * Together with LONGCONNECT (0xfe = 254) and SIPSERVICE (0x100 = 256), these codes share one
	 * int space with the page codes. A new page code must avoid 254 and 255, because a duplicate
	 * case label in getFlag will not compile.
	 */
	public static final int MINASERVICE = 0xff;

	/**
	 * getFlag has no case for 256, so getFlag(SIPSERVICE) returns null.
	 */
	public static final int SIPSERVICE = 0x100;
	/**
	 * 退出代码
	 */
	public static final int FINISH = -3;

	/**
	 * 控制设备发包时的等待时间
	 */
	public static final int CTRLTIMEOUT = 5000;

	public static final int SCENECTRLTIMEOUT = 2000;
	/** 查找红外学习超时时间 */
	public static final int IR_LEARN_TIME = 1000 * 10;

	/**
	 * A final constant, so its value cannot be changed at run time.
	 */
	public static final boolean bindLock = false;

	/**
	 * 获取同步服务器的时间
	 */
	public static final int DATASYNCHRONIZATION = 10002;
	/**
	 * DIALOG 成功延时关闭时间
	 */
	public static final int DIALOGSUCCESSDELAYTIME = 1;
	/**
	 * DIALOG 失败延时关闭时间
	 */
	public static final int DIALOGFAILDELAYTIME = 1000;

	public static final float TARGET_HEAP_UTILIZATION = 0.75f;

	/**
	 * Seconds between the NTP epoch and the Unix epoch; adding it to a Unix-seconds value gives
	 * the NTP-seconds value, and subtracting it converts back.
	 */
	public static final long SYNC_CLOCK_TIME = 2208988800L; // 1970 - 1900

	/** 表的总数 */
	public static final int tableCounts = 23;

	/**
	 * Maps a page code to the broadcast action string of that screen with one switch case per
	 * code. For example getFlag(LIGHTACTIVITY), i.e. getFlag(6), returns "light", and
	 * getFlag(LONGCONNECT), i.e. getFlag(254), returns "long.connect". Codes without a case return
	 * null, so callers must handle null. Examples of such codes are SCENE_BIND,
	 * HISTORYRECORDACTIVITY and every ACTION_ code.
	 */
	public static String getFlag(int flag) {
		String ret = null;
		// There is no default branch, so ret keeps its initial null for any unmatched code.
		switch (flag) {

		case LOGINACTIVITY:
			ret = login_action;
			break;
		case MAINACTIVITY:
			ret = main_action;
			break;
		case SMARTCONTROLACTIVITY:
			ret = smartcontrol_action;
			break;
		case AIRCONDITIONACTIVITY:
			ret = aircondition_action;
			break;
		case CURTAINACTIVITY:
			ret = curtain_action;
			break;
		case LIGHTACTIVITY:
			ret = light_action;
			break;
		case SCENEACTIVITY:
			ret = scene_action;
			break;
		case TVACTIVITY:
			ret = tv_action;
			break;
		case VIDEOACTIVITY:
			ret = video_action;
			break;
		case VOICEACTIVITY:
			ret = voice_action;
			break;
		case REGISTERACTIVITY:
			ret = register_action;
			break;
		case HOMEMANAGEACTIVITY:
			ret = homemanage_action;
			break;
		case HMACTIVITY:
			ret = hm_action;
			break;
		case PLUGSEATACTIVITY:
			ret = plugseat_action;
			break;
		case DEVICEACTIVITY:
			ret = device_action;
			break;
		case CAMERAACTIVITY:
			ret = camera_action;
			break;
		case DEVICEJOININACTIVITY:
			ret = devicejoinin_action;
			break;
		case RESETACTIVITY:
			ret = reset_action;
			break;
		case DOORLOCKACTIVITY:
			ret = doorlock_action;
			break;
		case OPENWINDOWMACHINE:
			ret = openwindow_action;
			break;
		case RGBACTIVITY:
			ret = rgb_action;
			break;
		case DEVICEINACTIVITY:
			ret = deviceIn_action;
			break;
		case BASEACTIVITY:
			ret = base_action;
			break;
		case ALARMACTIVITY:
			ret = alarm_action;
			break;
		case ZIGBEEMANAGEACTIVITY:
			ret = zigbeemanage_action;
			break;
		case LIGHTRGBMENUACTIVITY:
			ret = rgb_menu_action;
			break;
		case FLOORMANAGEACTIVITY:
			ret = floormanage_action;
			break;
		case FLOOREDITACTIVITY:
			ret = floorEditActivity;
			break;
		case SCENEMANAGEACTIVITY:
			ret = scenemanage_action;
			break;
		case ROOMMANAGEACTIVITY:
			ret = roommanage_action;
			break;
		case DEVICEMANAGEACTIVITY:
			ret = devicemanage_action;
			break;
		case SELECTTVACTIONACTIVITY:
			ret = selecttvaction_action;
			break;
		case SELECTAIRACTIONACTIVITY:
			ret = selectairaction_action;
			break;
		case SELECTDEVICEACTIONACTIVITY:
			ret = selectdeviceaction_action;
			break;
		case SELECTRGBACTIONACTIVITY:
			ret = selectrgbaction_action;
			break;
		case SECURITYACTIVITY:
			ret = security_action;
			break;

		case CRONTABACTIVITY:
			ret = crontab_action;
			break;
		case LINKAGEACTIVITY:
			ret = linkage_action;
			break;
		case SETACTIVITY:
			ret = set_action;
			break;
		case RGBCONTROLACTIVITY:
			ret = rgb_control_action;
			break;
		case INTERCOMSETNUMACTIVITY:
			ret = intercomsetnum_action;
			break;
		case ROOMADDACTIVITY:
			ret = roomadd_action;
			break;

		// VisterCalloutActivity is 303, far above the other page codes, yet it is a case of this
		// same switch.
		case VisterCalloutActivity:
			ret = vister_callout_action;
			break;
		case CALLACTIVITY:
			ret = call_action;
			break;
		case REMOVEBINDACTIVITY:
			ret = removebind_action;
			break;
		case ROOMEDITACTIVITY:
			ret = roomEditActivity;
			break;
		case TVSETACTIVITY:
			ret = tvset_action;
			break;
		case AIRSETACTIVITY:
			ret = airset_action;
			break;
		case IRLEARNACTIVITY:
			ret = irlearn_action;
			break;

		case MODIFYPASSWORDACTIVITY:
			ret = modifyPassword_action;
			break;

		// This code maps to deviceModify_action, not to a field named after DEVICEEDITACTIVITY.
		case DEVICEEDITACTIVITY:
			ret = deviceModify_action;
			break;

		case MEMBEREDITACTIVITY:
			ret = memberEditActivity;
			break;

		case DEVICEMANAGEMODIFY:
			ret = deviceManage_modify_action;
			break;
		case DEVICEMANAGEDELETE:
			ret = deviceManage_delete_action;
			break;
		// LONGCONNECT and MINASERVICE are service codes handled here beside the page codes.
		case LONGCONNECT:
			ret = long_connect_action;
			break;
		case MINASERVICE:
			ret = service_action;
			break;
		case NEWSCENEFRAGMENT:
			ret = newSceneFragment_action;
			break;
		case CINEMAACTIVITY:
			ret = cinemaActivity_action;
			break;
		case SCENE_BINDINFO:
			ret = sceneBindInfo_action;
			break;
		case BIND:
			ret = bind_action;
			break;
		case SCENE_EDIT:
			ret = sceneEdit_action;
			break;
		case ENERGYSAVINGACTIVITY:
			ret = energySavingActivity;
			break;
		case SOCKETACTIVITY:
			ret = socketActivity;
			break;
		case BGMUSICEDITACTIVITY:
			ret = backgroudMusicEditActivity;
			break;
		case DEVICERELAYEDITACTIVITY:
			ret = deviceRelayEditActivity;
			break;
		case ALARMINFOACTIVITY:
			ret = alarmInfoActivity;
			break;
		case SENSORACTIVITY:
			ret = sensorActivity;
			break;
		case INTELLIGENTIZECONTROLFRAGMENT:
			ret = intelligentizeControl;
			break;
		case ENVIRONMENTACTIVITY:
			ret = environmentActivity;
			break;
		case HEALTHFRAGMENT:
			ret = healthFragment;
			break;
		case STBSETACTIVITY:
			ret = stbSet_action;
			break;
		case SELECTSTBACTIONACTIVITY:
			ret = selectSTBAction_action;
			break;
		case BGMUSICPLAYACTIVITY:
			ret = bgmusic_action;
			break;
		}
		return ret;
	}

	/** 所有设备类型 */
	public static String getDeviceTypeName(Resources res, int type) {
		// Builds a map from array index to entry, so the result is typesArr[type] when 0 <= type <
		// length and null otherwise. For example, type 2 gives the third entry and type -1 gives
		// null. The map is rebuilt on each call.
		String[] typesArr = res.getStringArray(R.array.allDeviceTypes);
		int len = typesArr.length;
		HashMap<Integer, String> type_map = new HashMap<Integer, String>();
		for (int i = 0; i < len; i++) {
			type_map.put(i, typesArr[i]);
		}
		return type_map.get(type);
	}

	/** 接入用到的设备类型 */
	public static String getAppDeviceIdType(Resources res, int type) {
		// Maps sparse device type codes onto consecutive array slots, so allDeviceTypes' neighbour
		// array appDeviceIds must hold at least 30 entries or a lookup throws
		// ArrayIndexOutOfBoundsException.
		String[] typesArr = res.getStringArray(R.array.appDeviceIds);
		HashMap<Integer, String> type_map = new HashMap<Integer, String>();
		type_map.put(0, typesArr[0]);
		type_map.put(1, typesArr[1]);
		type_map.put(2, typesArr[2]);
		type_map.put(4, typesArr[3]);
		type_map.put(6, typesArr[4]);
		type_map.put(7, typesArr[5]);
		type_map.put(8, typesArr[6]);
		type_map.put(10, typesArr[7]);
		type_map.put(11, typesArr[8]);
		type_map.put(12, typesArr[9]);
		type_map.put(13, typesArr[10]);
		type_map.put(14, typesArr[11]);
		type_map.put(256, typesArr[12]);
		type_map.put(257, typesArr[13]);
		type_map.put(258, typesArr[14]);
		type_map.put(259, typesArr[15]);
		type_map.put(261, typesArr[16]);
		type_map.put(262, typesArr[17]);
		type_map.put(515, typesArr[18]);
		type_map.put(770, typesArr[19]);
		type_map.put(773, typesArr[20]);
		type_map.put(774, typesArr[21]);
		// Key 254 is put after 774 but reads slot 22; the key order here doesn't matter, only the
		// key-to-slot pairing does.
		type_map.put(254, typesArr[22]);
		// Codes 928 and 929 share slot 23, in the same way that 33 shares slot 3 with code 4 and
		// 264 shares slot 14 with 258.
		type_map.put(928, typesArr[23]);
		type_map.put(929, typesArr[23]);
		type_map.put(1021, typesArr[24]);
		type_map.put(930, typesArr[25]);
		type_map.put(33, typesArr[3]);
		type_map.put(32, typesArr[26]);
		type_map.put(128, typesArr[27]);
		type_map.put(35, typesArr[28]);
		type_map.put(264, typesArr[14]);
		type_map.put(1632, typesArr[29]);

		// An unlisted code such as 3 or 5 returns null. Code 256 returns typesArr[12].
		return type_map.get(type);
	}

	/**
	 * Table id to table name; filled once by initTableMap and shared by all callers.
	 */
	private static HashMap<Integer, String> table_map = new HashMap<Integer, String>();

	/**
	 * Reverse of table_map, name to id, filled in the same pass.
	 */
	private static HashMap<String, Integer> tableNameToIdMap = new HashMap<String, Integer>();

	private static void initTableMap() {
		// Ids run from 1 and then 3 to 22, with no 2, which gives 21 entries.
		table_map.put(1, "deviceJoinIn");// 设备添加
		table_map.put(3, "deviceInfo");// 设备信息
		table_map.put(4, "floorAndRoom");// 楼层房间
		table_map.put(5, "scene");// 场景信息
		table_map.put(6, "sceneBind");// 场景绑定
		table_map.put(7, "remoteBind");// 遥控绑定
		table_map.put(8, "deviceInfrared");// 红外码
		table_map.put(9, "crontab");// 定时
		table_map.put(10, "camera");// 摄像头
		table_map.put(11, "company");// 公司信息
		table_map.put(12, "linkage");// 联动
		table_map.put(13, "iaszone");// 防区
		table_map.put(14, "version");// 版本
		table_map.put(15, "deviceStatus");// 设备状态
		table_map.put(16, "gateway");// 网关
		table_map.put(17, "alarm");// 报警
		table_map.put(18, "member");// 成员
		table_map.put(19, "booldPressure");
		table_map.put(20, "weightRecord");
		table_map.put(21, "healthDevices");
		table_map.put(22, "sensorArmStatus");
		
		Set<Integer> keys = table_map.keySet();
		// 将name和id键值对反转一次
		for (Integer key : keys) {
			// Each name occurs once, so no reversed pair overwrites another, and both maps end
			// with 21 entries.
			tableNameToIdMap.put(table_map.get(key), key);
		}

	}

	/** 所有的功能表，对应接入到云平台的表id */
	public static String getTableName(int tableId) {
		// table_map is empty only before its first fill, so this check lets getTableName fill it
		// just once. Afterwards getTableName(5) returns "scene" and getTableName(2) returns null.
		if (table_map.size() < 1) {
			initTableMap();
		}
		return table_map.get(tableId);
	}

	public static int getTableId(String tableName) {
		// Runs the fill on every call; repeating put with the same keys and values leaves both
		// maps' contents unchanged.
		initTableMap();
		// The name must be one of the mapped names. For example, "crontab" gives 9. An unknown
		// name makes get return null, and unboxing that null to int throws NullPointerException.
		return tableNameToIdMap.get(tableName);
	}

	/** 同步报错错误码 */
	public static String getTableManageError(Resources res, int flag) {
		// tm_error must have at least 7 entries. Codes 0 and 1 take slots 0 and 1, and codes 253,
		// 254, 252, 251 and 250 take slots 2 to 6 in that order. For example, code 252 gives
		// typesArr[4].
		String[] typesArr = res.getStringArray(R.array.tm_error);
		Map<Integer, String> error_map = new HashMap<Integer, String>();
		error_map.put(0, typesArr[0]);
		error_map.put(1, typesArr[1]);
		error_map.put(253, typesArr[2]);
		error_map.put(254, typesArr[3]);
		error_map.put(252, typesArr[4]);
		error_map.put(251, typesArr[5]);
		error_map.put(250, typesArr[6]);
		String error = error_map.get(flag);
		// Any code outside the seven keys falls back to the generic fail string instead of
		// returning null.
		if (error == null) {
			error = res.getString(R.string.fail);
		}
		return error;
	}

	/** 操作订阅设备错误码 */
	public static String getDCError(Resources res, int flag) {
		// dc_error must have at least 16 entries. Codes 0 to 6 take slots 0 to 6, and codes 128 to
		// 143 take slots 7 to 15 with gaps. For example, 134 gives typesArr[10]. Unknown codes
		// fall back to the fail string as in getTableManageError.
		String[] typesArr = res.getStringArray(R.array.dc_error);
		Map<Integer, String> error_map = new HashMap<Integer, String>();
		error_map.put(0, typesArr[0]);
		error_map.put(1, typesArr[1]);
		error_map.put(2, typesArr[2]);
		error_map.put(3, typesArr[3]);
		error_map.put(4, typesArr[4]);
		error_map.put(5, typesArr[5]);
		error_map.put(6, typesArr[6]);
		error_map.put(128, typesArr[7]);
		error_map.put(129, typesArr[8]);
		error_map.put(130, typesArr[9]);
		error_map.put(134, typesArr[10]);
		error_map.put(135, typesArr[11]);
		error_map.put(136, typesArr[12]);
		error_map.put(137, typesArr[13]);
		error_map.put(141, typesArr[14]);
		error_map.put(143, typesArr[15]);

		String error = error_map.get(flag);
		if (error == null) {
			error = res.getString(R.string.fail);
		}
		return error;
	}

	/**
	 * Thirteen six-digit order codes; this is a public, non-final array, so callers can replace
	 * its elements.
	 */
	public static String[] order_arr = { "010000", "010001", "010002",
			"010003", "010004", "010005", "010006", "010007", "010008",
			"010009", "010010", "010011", "020000" };

	/**
	 * Returns an order code for a device type: types 0 and 2 give "010001", types 1, 3, 4 and 32
	 * give "010012", and 13 gives "020000". Any other type, such as 5, returns null.
	 */
	public static String getOrder(int deviceType) {
		String order = null;
		switch (deviceType) {
		case 0:
		case 2:
			order = "010001";
			break;
		case 1:
		case 3:
		case 4:
		case 32:
			order = "010012";
			break;
		case 13:
			order = "020000";
			break;

		}
		return order;
	}

	/**
	 * 获取标题栏高度
	 */
	public static int getTitleBarHeight(Activity activity) {
		Rect frame = new Rect();
		// Fills frame with the window's visible area in window coordinates; its top edge is the
		// height taken by the status bar.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// The top of the content view within its parent; before the window has been laid out this
		// and frame.top can both be 0.
		int contentTop = activity.getWindow()
				.findViewById(android.R.id.content).getTop();
		// What lies between the status bar and the content is the title bar. For example, a
		// content top of 123 with a status bar of 75 gives 48.
		int titleBarHeight = contentTop - statusBarHeight;
		return titleBarHeight;
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		// Same measurement as in getTitleBarHeight: the visible frame's top is the status bar
		// height.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}

	/**
	 * 获取手机屏幕大小
	 */
	public static int[] getScreenPixels(Activity activity) {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displaysMetrics);
		int screenWidth = displaysMetrics.widthPixels;
		int screenHeight = displaysMetrics.heightPixels;

		// Width comes first: pixels[0] is width and pixels[1] is height.
		int[] pixels = { screenWidth, screenHeight };

		return pixels;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Activity activity, float dpvalue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = activity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds half up for non-negative results. For example, 11 dp
		// at density 1.5 gives 16.5 + 0.5 = 17.0, which becomes 17 px.
		return (int) (dpvalue * scale + 0.5f); // 四舍五入取整
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Activity activity, float pxvalue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = activity.getResources().getDisplayMetrics().density;
		// The inverse of dip2px with the same rounding. For example, 25 px at density 1.5 gives
		// 16.67 + 0.5 = 17.17, which becomes 17 dp.
		return (int) (pxvalue / scale + 0.5f); // 四舍五入取整
	}

}
