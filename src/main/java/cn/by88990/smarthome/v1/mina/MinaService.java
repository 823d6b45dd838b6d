/*
 * Keeps the app linked to a gateway over UDP or to a server over TCP through Apache MINA, and
 * watches that link with a heartbeat. Static state (socketType, session, tcpConnector,
 * udpAcceptor, UDP_HOST) is shared by every caller: setSocketType calls makeConnect, which binds
 * the UDP acceptor or opens the TCP session, and send then routes bytes by socketType. A flag-2
 * broadcast to MinaReceiver starts HeartbeetThread. That thread sends a heartbeat every 60 s and
 * arms a 5 s timeout. A reply whose bytes 4 and 5 are 'h','b' cancels the timeout; otherwise the
 * handler runs ReLoginAction. Network changes, debounced to 1 s, also trigger a re-login.
 */
package cn.by88990.smarthome.v1.mina;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.ReLoginAction;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.SendUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoAcceptor;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioDatagramAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/** 
 * MinaService
 * 
 * 申明 
 * 1、我们的连接类型分为udp tcp 两种，但是两种的连接返回值为整型
 * 2、tcp 重连中，两个成员变量为NioSocketConnector tcpConnector
 *    、IoSession session
 */
public class MinaService extends Service {
	/**
	 * 连接future
	 */
	public static ConnectFuture cf;
	/**
	 * tcp连接器
	 */
	public static NioSocketConnector tcpConnector = new NioSocketConnector();
	/**
	 * TCP 主机地址
	 */
	public static String TCP_HOST = "message-server.example";
	/**
	 * TCP端口
	 */
	public static int TCP_PORT = 8088;
	/**
	 * tcp连接的会话
	 */
	public static IoSession session;
	/**
	 * udp连接器
	 */
	public static IoAcceptor udpAcceptor = new NioDatagramAcceptor();
	/**
	 * UDP网关IP
	 */
	public static String UDP_HOST = "";
	/**
	 * UDP端口
	 */
	public static int UDP_PORT = 8086;
	/**
	 * UDP广播地址，可由系统属性 gateway.broadcast 指定
	 */
	public static String BROADCAST_HOST = System.getProperty("gateway.broadcast", "255.255.255.255");
	/**
	 * TAG
	 */
	public static String TAG = "MinaService";

	/**
	 * 连接方式，默认UDP
	 */
	private static SocketType socketType = SocketType.UDP;

	public static int DEVICEJOININACTIVITY_RUN_TYPE = 0;
	/**
	 * 心跳线程
	 */
	private volatile HeartbeetThread heartbeetThread;
	/**
	 * 网络变化重连网关的handler中的what值
	 */
	private static final int ENERGY_SAVE_WHAT = 3;

	/**
	 * The service itself; the handlers use it for getSystemService and as the context given to
	 * ReLoginAction, and onCreate hands it to MinaClientHandler.getInstances.
	 */
	public Context context = this;

	/***************** 心跳线程处理变量start *****************/
	/**
	 * 超时消息
	 */
	private final int timeOutMsg = 1;
	/**
	 * 发送失败消息
	 */
	private final int sendCmdFailMsg = 2;

	/**
	 * 广播
	 */
	private MinaReceiver receiver;

	/**
	 * 网络状态改变的分支receiver
	 */
	private NetStateReceiver netStateReceiver;
	/***************** 心跳线程处理变量end *******************/

	/***************** 程序重连类变量start ********************/
	private final int reLoginMsg = 3;
	/**
	 * Application singleton set in onCreate; its activity flag, exit flag and relogging state gate
	 * the receivers and the heartbeat handler.
	 */
	private BoYunApplication boYunApplication;
	/**
	 * Current re-login action; both handlers call mFinish on the previous one before creating a
	 * new one.
	 */
	private ReLoginAction reLoginAction;
	/***************** 程序重连类变量end **********************/

	private byte[] currentCmd;
	/**
	 * Becomes true once a heartbeat thread runs; while true, a flag-2 broadcast only clears
	 * pending timeout and send-failure messages instead of starting another thread.
	 */
	private boolean isRunning = false;// 心跳线程是否开启
	private final boolean isDebug = false;
	private boolean isFirstHB = true;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.d(TAG, "onCreate()");

		// Cached before the receiver is registered, since MinaReceiver returns early while it is
		// null.
		boYunApplication = BoYunApplication.getInstance();
		// 使用IPV4
		System.setProperty("java.net.preferIPv6Addresses", "false");
		// 实例化接收UDP的连接器
		// An acceptor already bound by setSocketType keeps receiving; only an idle one is replaced.
		if (udpAcceptor == null || !udpAcceptor.isActive()) {
			// Dispose releases the idle acceptor's resources before a new one takes its place.
			if (udpAcceptor != null) {
				udpAcceptor.dispose();
			}
			udpAcceptor = new NioDatagramAcceptor();
		}
		// Handler and codec are attached only once, so an acceptor kept from setSocketType does
		// not get a second "codec" entry, which MINA's filter chain would reject by name.
		if (udpAcceptor.getHandler() == null) {
			udpAcceptor.setHandler(MinaClientHandler.getInstances(context));
			udpAcceptor.getFilterChain().addLast(
					"codec",
					new ProtocolCodecFilter(new CodecFactory()));
		}

		// 实例化tcp连接器
		if (tcpConnector != null) {
			// Any connector from an earlier onCreate is released; the fresh one gets the codec
			// filter, a 10 s connect timeout and the shared MinaClientHandler.
			tcpConnector.dispose();
		}
		tcpConnector = new NioSocketConnector();// 创建连接器
		tcpConnector.getFilterChain().addLast(
				"codec",
				new ProtocolCodecFilter(new CodecFactory()));// 添加编码、解码过滤器到“管道”中
		tcpConnector.setConnectTimeoutMillis(10 * 1000);// 设置连接超时时间
		if (tcpConnector.getHandler() == null) {
			tcpConnector.setHandler(MinaClientHandler.getInstances(context));
		}
		// An older receiver is unregistered first so long_connect_action broadcasts are not
		// handled twice.
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new MinaReceiver();
		BroadcastUtil.recBroadcast(receiver, this, Constat.long_connect_action);
		isFirstHB = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_REDELIVER_INTENT asks Android to recreate the service after its process is killed
		// and redeliver the last start intent; the intent itself is not read.
		return START_REDELIVER_INTENT;
	}

	/**
	 * 重连 TCP:预期结果 返回0，代表连接成功
	 */
	public static int reConnect() {
		// Returns connect()'s code: 0 when the new session is connected, -1 otherwise, including
		// when closing the old session throws.
		int ret = -1;
		try {
			if (session != null && session.isConnected()) {
				// close(false) lets queued writes flush before the old session closes; connect
				// then replaces the static session.
				session.close(false);
			}
			ret = connect();
		} catch (Exception e) {
			LogUtil.e(TAG, "reConnect()" + e.getMessage());
		}
		return ret;
	}

	/**
	 * tcp连接
	 */
	public static int connect() {
		int ret = -1;
		try {
			cf = null;
			// Blocks the caller until the future completes, at most the 10 s timeout set in
			// onCreate.
			cf = tcpConnector.connect(new InetSocketAddress(
					TCP_HOST, TCP_PORT));
			cf.awaitUninterruptibly();
			session = null;
			// On a failed attempt getSession throws, and the catch leaves ret at -1.
			session = cf.getSession();
			if (session.isConnected()) {
				ret = 0;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "connect()" + e.getMessage());
		}
		return ret;
	}

	/**
	 * 检测当前的连接状态，在重连的时候使用，预期结果 返回true，代表连接成功
	 */
	public static boolean isConnected() {
		if (socketType == SocketType.UDP) {
			// In UDP mode "connected" means the acceptor is bound and listening.
			return udpAcceptor.isActive();
		}
		return session != null && session.isConnected();
	}

	/**
	 * 根据不同的socketType 做不同处理 返回值为int型，值不同表示的意义也不同 UDP:预期结果 返回故障代码
	 */
	public static int send(byte[] out) {
		// 0 means the bytes were handed off: the datagram thread started (UDP) or the write was
		// queued (TCP); -1 covers a failed reconnect, an unset type or an exception.
		int ret = -1;
		try {
			if (socketType == SocketType.UDP) {
				ret = udpSend(out, UDP_HOST);
			} else if (socketType == SocketType.TCP) {
				// A missing or dropped TCP session is reconnected once before writing; if that
				// fails the bytes are dropped and -1 returned.
				if (session == null || !session.isConnected()) {
					ret = reConnect();
					if (ret == 0) {
						session.write(out);
						LogUtil.i(TAG, "tcpSend()-" + StringUtil.bytes2HexString(out));
						ret = 0;
					}
				} else {
					session.write(out);
					LogUtil.i(TAG, "tcpSend()-" + StringUtil.bytes2HexString(out));
					ret = 0;
				}
			} else {
				LogUtil.e(TAG, "socketType未设置");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * udpSend
	 */
	public static int udpSend(final byte[] buf, String udpHost) {
		int ret = -1;
		// An empty target falls back to the gateway's UDP IP and caches it in UDP_HOST so later
		// calls skip the lookup; with no gateway or no IP, -1 is returned and nothing is sent.
		if (udpHost == null || udpHost.length() == 0) {
			LogUtil.e(TAG, "目标IP为null，尝试从全局网关对象中获取ip");
			Gateway g = BoYunApplication.getInstance().getGateway();
			if (g == null) {
				LogUtil.e(TAG, "全局网关对象也被回收掉，重新启动service");
				return ret;
			} else {
				String udpIp = g.getUdpIp();
				if (udpIp == null || udpIp.length() == 0) {
					LogUtil.e(TAG, "全局网关对象中的udpIp字段为空");
					return ret;
				} else {
					udpHost = udpIp;
					UDP_HOST = udpHost;
				}
			}
		}
		final String hostStr = udpHost;
		LogUtil.i(TAG, "udpSend()-" + StringUtil.bytes2HexString(buf)
				+ ",udpHost=" + udpHost);
		// Each call sends on a new thread, so 0 only means the thread started; host lookup or send
		// errors inside it are just printed.
		Thread t = new Thread() {
			public void run() {
				byte[] revBuf = buf;
				DatagramSocket s = null;
				try {
					s = new DatagramSocket();
					InetAddress local;
					local = InetAddress.getByName(hostStr);
					// Destination port is the literal 8086, equal to UDP_PORT's initial value.
					DatagramPacket p = new DatagramPacket(revBuf,
							revBuf.length, local, 8086);
					s.send(p);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						s.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		t.start();
		ret = 0;
		return ret;
	}

	/**
	 * sendBroadcast
	 */
	public static int sendBroadcast(byte[] out) {
		// Broadcasts go to BROADCAST_HOST and only in UDP mode; in TCP mode this logs and returns
		// -1.
		int ret = -1;
		try {
			if (socketType == SocketType.UDP) {
				ret = udpSend(out, BROADCAST_HOST);
			} else {
				LogUtil.e(TAG, "socketType未设置");
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "sendBroadcast()-" + e.getMessage());
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 外调连接方法
	 */
	public static void makeConnect(Context context) {
		try {
			if (socketType == SocketType.UDP) {
				// Switching to UDP closes the TCP session at once (close(true) drops pending
				// writes) and builds a new acceptor, since a disposed MINA acceptor cannot be
				// bound again.
				if (tcpConnector != null) {// 关闭session
					if (session != null && session.isConnected()) {
						session.close(true);
					}
				}
				if (udpAcceptor != null) {
					udpAcceptor.dispose();
					udpAcceptor = null;
				}
				udpAcceptor = new NioDatagramAcceptor();
				if (udpAcceptor.getHandler() == null) {
					udpAcceptor.setHandler(MinaClientHandler
							.getInstances(context));
					udpAcceptor.getFilterChain().addLast(
							"codec",
							new ProtocolCodecFilter(new CodecFactory()));
				}
				// Binding UDP_PORT on all local addresses lets gateway replies and broadcasts
				// reach MinaClientHandler; an IOException here, such as a port in use, is only
				// printed.
				udpAcceptor.bind(new InetSocketAddress(UDP_PORT));// 绑定端口，接受消息
			} else if (socketType == SocketType.TCP) {
				// Switching to TCP disposes the UDP acceptor but keeps the reference, so a later
				// onCreate sees it inactive and replaces it; reConnect then blocks until connected
				// or timed out.
				if (udpAcceptor != null) {// 关闭udp连接器
					udpAcceptor.dispose();
				}
				int ret = reConnect();
				LogUtil.e(TAG, "ret=" + ret + ",udpAcceptor" + udpAcceptor);
			} else {
				LogUtil.e(TAG, "socketType未设置");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.e(TAG, "MinaService onDestroy()");
		if (heartbeetThread != null) {
			// Interrupting only cuts the sleep short; the thread then returns because
			// heartbeetThread no longer points at it.
			heartbeetThread.interrupt();
			heartbeetThread = null;
		}
		if (handler != null) {
			handler.removeMessages(timeOutMsg);
			handler.removeMessages(sendCmdFailMsg);
			handler.removeMessages(reLoginMsg);
			// Clears anything still queued on this handler, whatever its what value.
			handler.removeCallbacksAndMessages(null);
		}
		try {
			// Unregistration errors are swallowed, since flag 113 may already have removed both
			// receivers.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(netStateReceiver);
		} catch (Exception e) {

		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * 广播接收器
	 */
	private class MinaReceiver extends BroadcastReceiver {
		/**
		 * oldTime and currentTime debounce starts: flag-2 broadcasts at 1000 ms and 1015 ms differ
		 * by 15, not over 20, so the second starts nothing and oldTime becomes 1015.
		 */
		private long oldTime = System.currentTimeMillis();
		private long currentTime;

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "MinaService接收到广播");
			// Activity flag 1 is treated as the login screen, where every broadcast is ignored.
			if (boYunApplication == null
					|| boYunApplication.getActivityFlag() == 1) {
				LogUtil.e(TAG, "登录时发送过来的广播，不用处理");
				return;
			}
			// Broadcasts without receData are control messages keyed by the int extra "flag": 2
			// starts the heartbeat, 113 tears everything down for an account switch.
			byte[] receData = intent.getByteArrayExtra("receData");
			if (receData == null) {
				LogUtil.d(TAG, "MinaService接收到广播数据为空");
				int activityFlag = intent.getIntExtra("flag", -1);
				if (activityFlag == 2) {
					if (!isRunning) {
						// 防止频繁Activity切换导致频繁开启心跳线程或减少开启心跳包线程的次数
						currentTime = System.currentTimeMillis();
						if (currentTime - oldTime > 20) {
							LogUtil.e(TAG, "主界面发送过来的通知：启动心跳线程");

							Gateway gw = boYunApplication.getGateway();
							// A thread starts only when the gateway has both a UDP gateway id and
							// a model.
							if (gw != null && gw.getUdpGatewayId() != null
									&& gw.getModel() != null) {
								if (heartbeetThread != null) {
									try {
										heartbeetThread.notify();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// The old thread is dropped; it ends at its next wake-up
									// because heartbeetThread no longer refers to it.
									heartbeetThread = null;
								}
								heartbeetThread = new HeartbeetThread();
								heartbeetThread.start();
							} else {
								LogUtil.e(TAG, "启动心跳线程失败，原因如下：");
								if (gw == null) {
									LogUtil.e(TAG, "当前用户信息为null");
								} else {
									LogUtil.e(TAG, "gateway=" + gw);
								}
							}
						}
						oldTime = currentTime;
					} else {
						// With a thread already running, flag 2 cancels a pending timeout or
						// send-failure re-login.
						handler.removeMessages(timeOutMsg);
						handler.removeMessages(sendCmdFailMsg);
					}
					return;
				}
				// Flag 113 marks the app as exited, removes both receivers and stops the heartbeat
				// thread.
				if (activityFlag == 113) {// 切换帐号，注销登录
					LogUtil.e(TAG, "切换帐号，注销所有广播和停止心跳包线程,"
							+ boYunApplication.isExit());
					handler.removeMessages(timeOutMsg);
					handler.removeMessages(sendCmdFailMsg);
					// 设置已经退出app
					boYunApplication.setExit(true);
					try {
						LocalBroadcastManager.getInstance(MinaService.this)
								.unregisterReceiver(receiver);
						unregisterReceiver(netStateReceiver);

					} catch (Exception e) {
					}
					if (heartbeetThread != null) {
						try {
							heartbeetThread.interrupt();
						} catch (Exception e) {
							e.printStackTrace();
						}
						heartbeetThread = null;
					}
					return;
				}
				if (activityFlag == 2) {
					if (isRunning) {
						handler.removeMessages(timeOutMsg);
					}
				}
				return;
			}
			// The exit flag is only logged; the data below is still checked.
			if (boYunApplication.isExit()) {
				LogUtil.e(TAG, "已经退出app");
			}
			// 接收到广播数据
			char cmdType_1 = (char) (receData[4] & 0xFF);
			// Bytes 4 and 5 hold the two-letter command type; an 'h','b' reply cancels the 5 s
			// timeout armed by the heartbeat thread, and byte 7 is its status, 0 meaning success.
			char cmdType_2 = (char) (receData[5] & 0xFF);
			if (cmdType_1 == 'h' && cmdType_2 == 'b') {
				LogUtil.d(TAG, "接收到心跳包数据");
				// 心跳包已经返回
				handler.removeMessages(timeOutMsg);
				int state = (receData[7] & 0xFF);
				if (state == 0) {
					LogUtil.i(TAG, "返回心跳包处理结果-成功");
					return;
				} else {
					LogUtil.e(TAG, "返回心跳包处理结果-失败");
				}
			}
		}
	}

	/**
	 * handler
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (handler != null) {
				// No re-login on the login screen (flag 1) or when getIsRelogging returns 0.
				if (boYunApplication.getActivityFlag() == 1) {
					LogUtil.e(TAG, "APP已经退出或处于登录界面");
					return;
				}
				if (boYunApplication.getIsRelogging() == 0) {
					LogUtil.e(TAG, "APP已经退出或处于登录界面");
					return;
				}
				int msgWhat = msg.what;
				// A missed heartbeat reply (timeOutMsg after 5 s) and a failed send both lead to
				// the same re-login.
				if (msgWhat == timeOutMsg || msgWhat == sendCmdFailMsg) {
					if (msgWhat == timeOutMsg) {
						handler.removeMessages(timeOutMsg);
					}
					ActivityManager am = (ActivityManager) context
							.getSystemService(ACTIVITY_SERVICE);
					ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
					String className = cn.getClassName();
					String[] pStrArr = className.split("\\.");
					// The top activity's class name is split on dots and its first three parts
					// compared with this app's package; both branches then finish the old
					// ReLoginAction and start a new one.
					if (pStrArr != null && "cn".equals(pStrArr[0]) && "by88990".equals(pStrArr[1]) && "smarthome".equals(pStrArr[2])) {
						if (reLoginAction != null) {
							reLoginAction.mFinish();
						}
						reLoginAction = new ReLoginAction(context);
						reLoginAction.reLogin("", 0);
					} else {//当前处于后台，或者非app被杀掉的其他情况
						if (reLoginAction != null) {
							reLoginAction.mFinish();
						}
						reLoginAction = new ReLoginAction(context);
						reLoginAction.reLogin("", 0);
					}
					return;
				}
			}
		}
	};

	/**
	 * 心跳线程
	 */
	public class HeartbeetThread extends Thread {
		/**
		 * Each new thread registers a fresh network-change receiver at priority 1000 and stores it
		 * in netStateReceiver, which onDestroy and flag 113 unregister.
		 */
		public HeartbeetThread() {// 开启网络状态广播监听
			netStateReceiver = new NetStateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.setPriority(1000);
			registerReceiver(netStateReceiver, filter);
			isFirstHB=true;
		}

		@Override
		public void run() {
			isRunning = true;
			LogUtil.d(TAG, "启动心跳包 ");
			while (true) {
				LogUtil.d(TAG, "****************开始循环一次心跳包线程****************");
				try {
					// The first heartbeat goes out 60 s after start. An interrupt only cuts this
					// sleep short; the loop ends through the checks below.
					Thread.sleep(60000);
				} catch (InterruptedException e) {
				}
				// A thread that is no longer the current heartbeetThread stops here; onDestroy,
				// flag 113 and a restart end threads this way.
				if (heartbeetThread != this) {
					return;
				}
				
				isFirstHB=false;
				// With no network (checkNet returns -1) the cycle is skipped and no timeout is
				// armed.
				if (NetUtil.checkNet(MinaService.this) == -1) {
					LogUtil.w(TAG, "没有网络，不用发心跳包，休眠...");
					continue;
				}
				// In TCP mode a lost session is reconnected before the heartbeat; the result is
				// only logged, since send reconnects again when needed.
				if (socketType == SocketType.TCP
						&& (session == null || !session.isConnected())) {
					LogUtil.d(TAG, "心跳包线程中，判断是否连接上服务器");

					int ret = reConnect();
					if (ret != 0) {
						LogUtil.e(TAG, "心跳包线程中，客户端没有连接上服务器");
					} else {
						LogUtil.d(TAG, "心跳包线程中，客户端连接上了服务器");
					}
				}
				// 防止收到广播关闭心跳包线程时，可能心跳包线程正处于sleep中，唤醒线程使得执行到下一步时在其中退出
				if (boYunApplication.getActivityFlag() == 1
						&& boYunApplication.isExit()) {
					// Reached only when activity flag is 1 and the exit flag is set; pending
					// re-login messages are dropped before the thread ends.
					LogUtil.e(TAG, "已经退出app");
					handler.removeMessages(sendCmdFailMsg);
					handler.removeMessages(timeOutMsg);
					return;
				}
				// Timeline: a thread started at t=0 sends at t=60 s and arms a timeout for t=65 s;
				// a reply before then cancels it, otherwise the handler re-logs in.
				currentCmd = SendUtil.sendHeartBeetCmd();
				int ret = send(currentCmd);
				if (ret == 0) {
					LogUtil.i(TAG, "发送一个心跳包成功");
				} else {
					// A failed send triggers re-login at once and skips arming the timeout.
					handler.sendEmptyMessage(sendCmdFailMsg);
					LogUtil.e(TAG, "发送一个心跳包失败");
					continue;
				}
				// 开启心跳包超时5s
				handler.removeMessages(timeOutMsg);
				// Removing first keeps at most one pending timeout.
				handler.sendEmptyMessageDelayed(timeOutMsg, 5000);
			}
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.d(TAG, "onUnbind()");
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// No binding; clients use the static methods.
		return null;
	}

	/**
	 * 获取
	 */
	public static SocketType getSocketType() {
		return socketType;
	}

	/**
	 * 更改连接方式
	 */
	public static void setSocketType(SocketType socketType, Context context) {
		// The new type is applied at once; in TCP mode this blocks while connecting.
		MinaService.socketType = socketType;
		makeConnect(context);
	}

	/**
	 * 网络改变广播接受器
	 */
	private class NetStateReceiver extends BroadcastReceiver {
		/**
		 * The first CONNECTIVITY_ACTION after registration is skipped, as Android delivers this
		 * sticky broadcast as soon as the receiver registers.
		 */
		private boolean isFirstReceive = true;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (boYunApplication.getActivityFlag() == 1) {
				LogUtil.e(TAG, "当前界面处于登录界面，不用发送查询指定网关指令");
				return;
			}
			String action = intent.getAction();
			LogUtil.i(TAG, "PfDataTransReceiver receive action " + action);
			if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (isFirstReceive) {
					isFirstReceive = false;
					LogUtil.e(TAG, "刚刚登录进来，不用处理！");
					return;
				}
				LogUtil.e(TAG, "网络变化了");
				if (boYunApplication.getIsRelogging() == 0) {
					LogUtil.e(TAG, "APP已经退出或处于登录界面");
					return;
				}
				// Each event restarts the 1 s delay, so events at 0, 400 and 900 ms fire one
				// message at 1900 ms.
				if (netChangeHandler.hasMessages(ENERGY_SAVE_WHAT)) {
					netChangeHandler.removeMessages(ENERGY_SAVE_WHAT);
					netChangeHandler.sendEmptyMessageDelayed(ENERGY_SAVE_WHAT,
							1000);
				} else {
					netChangeHandler.sendEmptyMessageDelayed(ENERGY_SAVE_WHAT,
							1000);
				}
			}
		}
	}

	private static final boolean isScreenLocked(Context c) {
		KeyguardManager mKeyguardManager = (KeyguardManager) c
				.getSystemService(Context.KEYGUARD_SERVICE);
		// True while the keyguard restricts input, that is, while the screen is locked.
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * 网络改变监听-handler
	 */
	final Handler netChangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (netChangeHandler != null) {
				// Runs the same re-login as the heartbeat handler but without its activity-flag
				// and relogging checks.
				if (msg.what == ENERGY_SAVE_WHAT) {
					ActivityManager am = (ActivityManager) context
							.getSystemService(ACTIVITY_SERVICE);
					ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
					String className = cn.getClassName();
					String[] pStrArr = className.split("\\.");
					if (pStrArr != null && "cn".equals(pStrArr[0]) && "by88990".equals(pStrArr[1]) && "smarthome".equals(pStrArr[2])) {
						if (reLoginAction != null) {
							reLoginAction.mFinish();
						}
						reLoginAction = new ReLoginAction(context);
						reLoginAction.reLogin("", 0);
					} else {//当前处于后台，或者非app被杀掉的其他情况
						if (reLoginAction != null) {
							reLoginAction.mFinish();
						}
						reLoginAction = new ReLoginAction(context);
						reLoginAction.reLogin("", 0);
					}
				}
			}
		}

	};

}
