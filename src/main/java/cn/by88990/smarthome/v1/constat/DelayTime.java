/*
 * Millisecond delays for resending, timing out, checking packet loss and reading tables over TCP
 * and UDP. Each resend value is below its paired timeout, for example 4000 against 6000 for TCP or
 * 1500 against 2500 for the UDP scan.
 */
package cn.by88990.smarthome.v1.constat;

public class DelayTime {

	/** TCP检测丢包的时间 */
	public static final int CHECK_PACKET_LOSE_TIME_TCP = 5 * 1000;
	/** UDP检测丢包的时间 */
	public static final int CHECK_PACKET_LOSE_TIME_UDP = 3 * 1000;
	/** 读取表项超时时间 */
	public static final int READ_TABLES_TIMEOUT_TCP = 10 * 1000;
	/**
	 * 30000 ms for UDP table reads, three times the 10000 ms TCP value above.
	 */
	public static final int READ_TABLES_TIMEOUT_UDP = 30 * 1000;

	/**
	 * UDP扫描局域网时重发时间为1.5s
	 */
	public static final int RESEND_QG_TIME = 1500;
	/**
	 * UDP扫描局域网的超时时间为2.5s
	 */
	public static final int TIMEOUT_QG_UDP_TIME = 2500;

	/**
	 * TCP重发时间为4s
	 */
	public static final int RESEND_TCP_TIME = 4 * 1000;
	/**
	 * TCP超时时间为6s
	 */
	public static final int TIMEOUT_TCP_TIME = 6 * 1000;

	/** UDP转发指令的重发时间 */
	public static final int RESEND_TURN_UDP_TIME = 3 * 1000;
	/**
	 * UDP重发时间为3s
	 */
	public static final int RESEND_UDP_TIME = 3 * 1000;
	/**
	 * UDP超时时间为5s
	 */
	public static final int TIMEOUT_UDP_TIME = 5 * 1000;
	/** UDP转发指令的超时时间 */
	public static final int TIMEOUT_TURN_UDP_TIME = 5 * 1000;

	/**
	 * 重发时间，TCP和UDP均为5s
	 */
	public static final int TCP_RESEND_TIME = 5 * 1000;
	/**
	 * The same 5000 ms as TCP_RESEND_TIME, but a separate constant, so changing one leaves the
	 * other unchanged.
	 */
	public static final int UDP_RESEND_TIME = 5 * 1000;
	/**
	 * 超时时间，TCP和UDP均为8s
	 */
	public static final int TCP_TIMEOUT_TIME = 8 * 1000;
	/**
	 * Equals TCP_TIMEOUT_TIME at 8000 ms; each stays 3000 ms above its resend value.
	 */
	public static final int UDP_TIMEOUT_TIME = 8 * 1000;
}
