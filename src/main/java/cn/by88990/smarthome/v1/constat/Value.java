package cn.by88990.smarthome.v1.constat;

/**
 * 常用的值
 */
public class Value {

	/**窗帘关闭*/
	public final static int CURTAIN_OFF = 0x01;
	/**窗帘开启*/
	public final static int CURTAIN_ON = 0x00;
	
	/**锁闭*/
	public final static int LOCK = 0x00;
	/**锁开*/
	public final static int UNLOCK = 0x01;
	
	/**开启*/
	public static final int ON = 0x00;
	/**关闭*/
	public static final int OFF = 0x01;
	/**状态切换 */
	public static final int TOGGLE = 0x02;
	
	/**设备在线*/
	public static final int ONLINE = 0x01;
	/**设备离线*/
	public static final int OFFLINE = 0x00;
    
	/** 本地撤防 */
    public static final int SECURITY_OFF = 0x01;
    /** 本地布防 */
    public static final int SECURITY_ON = 0x00;

    /** 新版窗帘开启 */
    public static final int ON_NEW_CURTAIN = 0x00;
    /** 新版窗帘关闭 */
    public static final int OFF_NEW_CURTAIN = 0x01;
}
