package cn.by88990.smarthome.v1.constat;

//当发送的消息是重复的，就使用不同的编号来区分
public class What {
	/** QA重发指令 */
	public static final int QA_RESEND_WHAT = 0x1;
	/** QA超时指令 */
	public static final int QA_TIMEOUT_WHAT = 0x2;

	/** QG重发指令 */
	public static final int QG_RESEND_WHAT = 0x3;
	/** QG超时指令 */
	public static final int QG_TIMEOUT_WHAT = 0x4;

	/** CL重发指令 */
	public static final int CL_RESEND_WHAT = 0x5;
	/** CL超时指令 */
	public static final int CL_TIMEOUT_WHAT = 0x6;

	/** 读取版本重发指令 */
	public static final int READ_VERSION_RESEND_WHAT = 0x7;
	/** 读取版本超时指令 */
	public static final int READ_VERSION_TIMEOUT_WHAT = 0x8;

	/** 发送检测数据包指令 */
	public static final int CHECK_PACKETS_LOSE_WHAT = 0x9;
	/** 读取表项超时指令 */
	public static final int READ_TABLES_TIMEOUT_WHAT = 0xa;

	/** TCP与服务器重连指令 */
	public static final int CONNECT_SERVER_RECONNECT_WHAT = 0xb;
	/** TCP与服务器连接超时指令 */
	public static final int CONNECT_SERVER_TIMEOUT_WHAT = 0xc;
	/** TCP与服务器连接成功指令 */
	public static final int CONNECT_SERVER_SUCCESS_WHAT = 0xd;
	
	/**所有插座都返回了版本号*/
	public static final int ALL_OUTLETS_RETURN_VERION_WHAT = 0xe;
	/** 离线读取表项指令 */
	public static final int READ_TABLES_OFFLINE_WHAT = 0xf;
	/** 读取全部表项时，更新UI界面 */
	public static final int READ_TABLES_LATEST_WHAT = 0x10;
	/** 情景超时 */
	public static final int CS_TIMEOUT_WHAT = 0x12;
	/** 情景重发 */
	public static final int CS_RESEND_WHAT = 0x11;

	/** 本地撤防超时 */
	public static final int TM_TIMEOUT_WHAT = 0x16;
	/** 本地撤防重发 */
	public static final int TM_RESEND_WHAT = 0x15;

	/** 门锁开关模式超时 */
	public static final int DC_TIMEOUT_WHAT = 0x18;
	/** 门锁开关模式重发 */
	public static final int DC_RESEND_WHAT = 0x17;

	/** 删除设备超时 */
	public static final int DJ_TIMEOUT_WHAT = 0x18;
	/** 删除设备重发 */
	public static final int DJ_RESEND_WHAT = 0x17;
	
	/** 门锁密码超时 */
    public static final int UK_TIMEOUT_WHAT = 0x1a;
    /** 门锁密码重发 */
    public static final int UK_RESEND_WHAT = 0x19;

    /** 关联情景更新超时 */
    public static final int IU_TIMEOUT_WHAT = 0x1c;
    /** 关联情景更新重发 */
    public static final int IU_RESEND_WHAT = 0x1b;
    
    /** 红外学习结束 */
    public static final int IR_LEARN_END = 0x1d;
    
    /** 安全区锁开关模式超时 */
    public static final int CP_TIMEOUT_WHAT = 0x1f;
    /** 安全区锁开关模式重发 */
    public static final int CP_RESEND_WHAT = 0x1e;
    
    /** SA超时 */
    public static final int SA_TIMEOUT_WHAT = 0x21;
    /** SA重发 */
    public static final int SA_RESEND_WHAT = 0x20;
    
    /** 安防点红外超时 */
    public static final int IC_TIMEOUT_WHAT = 0x23;
    /** 安防点红外重发 */
    public static final int IC_RESEND_WHAT = 0x22;
    
    /** 本地布防模式超时 */
    public static final int AM_TIMEOUT_WHAT = 0x25;
    /** 本地布防模式重发 */
    public static final int AM_RESEND_WHAT = 0x24;
    
    /** 总闸刀模式超时 */
    public static final int RS_TIMEOUT_WHAT = 0x27;
    /** 总闸刀模式重发 */
    public static final int RS_RESEND_WHAT = 0x26;
    
    /** ZN超时 */
    public static final int ZN_TIMEOUT_WHAT = 0x29;
    /** ZN重发 */
    public static final int ZN_RESEND_WHAT = 0x28; 
    
    /** 读取下一个插座 */
    public static final int READ_NEXT_OUTLET_WHAT = 0xfe;
    /** 读取完成 */
    public static final int READ_FINISH_WHAT = 0xff; 
    
    /** 网络改变 */
    public static final int NET_CHANGED_WHAT = 0xfc; 
}
