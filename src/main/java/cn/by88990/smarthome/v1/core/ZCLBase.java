/*
 * Builds the byte frames for device, group, scene and remote-control commands, and parses received
 * frames back into the same fields. Every public builder first fills the shared instance fields
 * (command text, callback id, address, endpoint, cluster, command id, payload), then calls getZCL,
 * or getBgMusicZCL in one case, which writes them in a fixed order into an array of exactly len
 * bytes. reverseZCL goes the other way, reading fixed offsets of an incoming frame into those
 * fields. Because each call overwrites that state, one instance must not build two frames at once,
 * and a returned frame reflects only the call that built it.
 */
package cn.by88990.smarthome.v1.core;

import android.util.Log;

import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.RemoteBind;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.nio.ByteBuffer;

/**
 * One mutable instance serves as both the frame builder and the frame parser; payload and clusters
 * are reused buffers that each builder overwrites in place.
 */
public class ZCLBase {
	protected String head = "hd";
	protected int len;
	protected String cmd;
	protected int timeOut;
	protected int callbackId;
	protected int addressType;
	protected String destinationAddress;
	protected int destinationEndpoint;
	protected int txOptions;
	protected byte defaultResponse;
	/**
	 * Every builder here sets these two bytes to 0x04, 0x01 before serialising; getZCL writes the
	 * whole array, so replacing it through setProfileID with a longer array would make the frame
	 * longer than len.
	 */
	protected byte[] profileID = new byte[2];
	/**
	 * Filled by copying the first two bytes of a Cluster constant; getZCL writes the whole array,
	 * so it must stay two bytes long for len to match.
	 */
	protected byte[] clusters=new byte[2];
	protected byte frameControlField;
	protected byte commandIdentifierField;
	/**
	 * Scratch area shared by all builders. Only the first payloadLen bytes are sent, so bytes left
	 * over from an earlier, longer command stay in the array but never reach the frame.
	 */
	protected byte[] payload = new byte[512];
	/**
	 * Size of a frame with no payload, as getZCL writes it: 2 head + 2 length + 2 cmd + 1 timeout
	 * + 1 callback id + 1 address type + 8 address + 1 endpoint + 1 tx options + 1 default
	 * response + 2 profile + 2 cluster + 1 frame control + 1 command id = 26.
	 */
	protected final int zclDefaultSendLen = 26;
	/**
	 * Header size of a received frame, as reverseZCL reads it: it is one byte shorter than the
	 * send header because no timeout byte follows the cmd text, so the callback id sits at index 6
	 * and the payload starts at index 25.
	 */
	protected final int zclDefaultReceiveLen = 25;
	/**
	 * Number of valid bytes at the start of payload; getZCL copies exactly this many, and every
	 * builder's len must include it.
	 */
	protected int payloadLen = 0;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}


	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public int getCallbackId() {
		return callbackId;
	}

	public void setCallbackId(int callbackId) {
		this.callbackId = callbackId;
	}

	public int getAddressType() {
		return addressType;
	}

	public void setAddressType(int addressType) {
		this.addressType = addressType;
	}

	public int getTxOptions() {
		return txOptions;
	}

	public void setTxOptions(int txOptions) {
		this.txOptions = txOptions;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	public int getDestinationEndpoint() {
		return destinationEndpoint;
	}

	public void setDestinationEndpoint(int destinationEndpoint) {
		this.destinationEndpoint = destinationEndpoint;
	}

	public byte[] getProfileID() {
		return profileID;
	}

	public void setProfileID(byte[] profileID) {
		this.profileID = profileID;
	}

	public byte[] getClusters() {
		return clusters;
	}

	public void setClusters(byte[] clusters) {
		this.clusters = clusters;
	}

	public byte getFrameControlField() {
		return frameControlField;
	}

	public void setFrameControlField(byte frameControlField) {
		this.frameControlField = frameControlField;
	}

	public byte getCommandIdentifierField() {
		return commandIdentifierField;
	}

	public void setCommandIdentifierField(byte commandIdentifierField) {
		this.commandIdentifierField = commandIdentifierField;
	}

	/**
	 * Returns the internal buffer itself, not a copy; after reverseZCL only the first payloadLen
	 * bytes belong to the last frame parsed.
	 */
	public byte[] getPayload() {
		return payload;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public byte getDefaultResponse() {
		return defaultResponse;
	}

	public void setDefaultResponse(byte defaultResponse) {
		this.defaultResponse = defaultResponse;
	}

	public int getPayloadLen() {
		return payloadLen;
	}

	public void setPayloadLen(int payloadLen) {
		this.payloadLen = payloadLen;
	}
	

	/**
	 * Sends a background-music key command: the key bytes from BackgroudMusicBase become the
	 * payload, and the frame is written by getBgMusicZCL rather than getZCL.
	 */
	public byte[] getDeviceControlZCL(String extAddr, int endPoint, int callbackId, String bgDeviceID, byte keyNo) {
		cmd = "dc";
		timeOut = 0;
		this.callbackId = callbackId;

		destinationAddress = extAddr;
		addressType = 0;
		destinationEndpoint = endPoint;
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 1;//1:no need default response

		profileID[0]=0x04;
		profileID[1]=0x01;

		System.arraycopy(Cluster.TOU_CHUAN_CLUSTER, 0, clusters, 0, 2);
		commandIdentifierField = 0;

		BackgroudMusicBase bgMusicBase = new BackgroudMusicBase();
		// The array returned by getKeyCmd is copied into the start of the shared buffer.
		byte[] keyCmd = bgMusicBase.getKeyCmd(bgDeviceID, keyNo);
		System.arraycopy(keyCmd, 0, payload, 0, keyCmd.length);
		payloadLen = keyCmd.length;
		// The extra 1 covers the callback id byte that getBgMusicZCL writes between the command id
		// and the payload; with a 5-byte key command, len is 26 + 5 + 1 = 32.
		len = zclDefaultSendLen + payloadLen + 1;
		frameControlField = 0x01;
		// Must be getBgMusicZCL: getZCL writes one byte fewer than this len, and the get into the
		// len-sized array would then throw BufferUnderflowException.
		return getBgMusicZCL();
	}
	/**
	 * 单个开关控制命令
	 * @param device 设备信息
	 * @param action 控制指令 010007-打开指令；010008-关闭指令；010001-亮度值设置
	 * @param value 控制值 只针对亮度设置
	 * @param callbackId 指令回调ID 回调返回的值
	 * @return
	 */
	public byte[] getSwitchControlZCL(DeviceInfo device, String action, int value, int callbackId) {
		// The action code selects the cluster and command id. Only the brightness case carries a
		// payload, which is why payloadLen is reset to 0 first.
		cmd = "dc";
		payloadLen = 0;
		timeOut = 0;
		this.callbackId = callbackId;
		
		destinationAddress = device.getExtAddr();
		addressType = 0;
		destinationEndpoint = device.getEndPoint();
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 0;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		// A null action throws NullPointerException here. Each branch sets len itself, so a new
		// branch that adds payload bytes must also add payloadLen to len.
		if(action.equals("010007")){ //打开ON/OFF指令
			System.arraycopy(Cluster.C_ON_OFF_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x01;
			len = zclDefaultSendLen; 
		}else if(action.equals("010008")){ //关闭ON/OFF指令
			System.arraycopy(Cluster.C_ON_OFF_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x00;
			len = zclDefaultSendLen ;
		}else if(action.equals("010017")){ //开启窗帘
			System.arraycopy(Cluster.C_NewCurtain_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x00;
			len = zclDefaultSendLen ;
		}else if(action.equals("010018")){ //关闭窗帘
			System.arraycopy(Cluster.C_NewCurtain_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x01;
			len = zclDefaultSendLen ;
		}else if(action.equals("010019")){ //暂停窗帘
			System.arraycopy(Cluster.C_NewCurtain_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x02;
			len = zclDefaultSendLen ;
		}else if(action.equals("010012")){ //长按 打开ON/OFF指令
			System.arraycopy(Cluster.C_ON_OFF_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x02;//2为长按打开功能
			len = zclDefaultSendLen ; 
		}else if(action.equals("010001")){ //亮度调节指令
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x00;
			payloadLen = 3;
			len = zclDefaultSendLen + payloadLen; 
			// The value is cast to a byte, so only 0..255 comes through unchanged; for example 300
			// is sent as 44. The two fixed bytes after it are written as they stand.
			payload[0] = (byte)value;
			payload[1] = (byte)5;
			payload[2] = (byte)0;
		}else if(action.equals("020002")){ //关闭门锁
			System.arraycopy(Cluster.C_LOCK_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x00;
			len = zclDefaultSendLen ;
		}else if(action.equals("020003")){ //开启门锁
			System.arraycopy(Cluster.C_LOCK_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x01;
			len = zclDefaultSendLen ;
		}else if(action.equals("030001") || action.equals("030002") || action.equals("030003")){ //窗户控制
			System.arraycopy(Cluster.WINDOW_CONTROL_CLUSTER, 0, clusters, 0, 2);
			byte ci = 0x01;
			if(action.equals("030001")){
				ci = 0x00;
			}else if(action.equals("030002")){
				ci = 0x01;
			}else if(action.equals("030003")){
				ci = 0x02;
			}
			commandIdentifierField = ci;
			len = zclDefaultSendLen ;
		}else if(action.equals("030101") || action.equals("030102") || action.equals("030103")){ //自动/手动模式
			System.arraycopy(Cluster.AUTO_MATIC_HAND, 0, clusters, 0, 2);
			byte ci = 0x01;
			if(action.equals("030101")){
				ci = 0x00;
			}else if(action.equals("030102")){
				ci = 0x01;
			}else if(action.equals("030103")){
				ci = 0x02;
			}
			commandIdentifierField = ci;
			len = zclDefaultSendLen ;
		}else{
			// By the time an unknown action is rejected, callbackId, address and profile have
			// already been overwritten; callers must check for null before sending.
			System.out.println("控制指令错误:action["+action+"]");
			return null;
		}
		
		frameControlField = 0x01;
		
		return getZCL();
	}
	
	/**
	 * 单个开关控制命令
	 * @param extAddr 设备地址
	 * @param endPoint 端口号
	 * @param action 控制指令 010007-打开指令；010008-关闭指令；010001-亮度值设置
	 * @param value 控制值 只针对亮度设置
	 * @param callbackId 指令回调ID 回调返回的值
	 * @return
	 */
	public byte[] getSwitchControlZCL(String extAddr, int endPoint, String action, int value, int callbackId) {
		// Same layout as the DeviceInfo overload, but addressed by raw address and endpoint, and
		// it accepts only the on, off, long-press and brightness actions.
		cmd = "dc";
		payloadLen = 0;
		timeOut = 0;
		this.callbackId = callbackId;
		
		destinationAddress = extAddr;
		addressType = 0;
		destinationEndpoint = endPoint;
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 0;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		if(action.equals("010007")){ //打开ON/OFF指令
			System.arraycopy(Cluster.C_ON_OFF_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x01;
			len = zclDefaultSendLen; 
		}else if(action.equals("010008")){ //关闭ON/OFF指令
			System.arraycopy(Cluster.C_ON_OFF_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x00;
			len = zclDefaultSendLen;
		}else if(action.equals("010012")){ //长按 打开ON/OFF指令
			System.arraycopy(Cluster.C_ON_OFF_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x02;//2为长按打开功能
			len = zclDefaultSendLen; 
		}else if(action.equals("010001")){ //亮度调节指令
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x00;
			payloadLen = 3;
			len = zclDefaultSendLen + payloadLen; 
			payload[0] = (byte)value;
			payload[1] = (byte)5;
			payload[2] = (byte)0;
		}else{
			System.out.println("控制指令错误:action["+action+"]");
			return null;
		}
		
		frameControlField = 0x01;
		
		return getZCL();
	}
	/**
	 * 分组亮度控制命令
	 * @param groupId 分组ID
	 * @param endPoint 使用的点口默认值
	 * @param action 控制指令 020001-亮度值设置
	 * @param value 控制值 只针对亮度设置
	 * @param callbackId 指令回调ID 回调返回的值
	 * @return
	 */
	public byte[] getSwitchGroupControlZCL(int groupId, int endPoint, String action, int value, int callbackId) {
		// Addresses a group instead of one device: the address field carries the group id, and
		// addressType 1 marks it as a group address.
		cmd = "dc";
		timeOut = 0;
		this.callbackId = callbackId;
		// The group id goes low byte first. For groupId 0x0102 the address bytes are 02 01 FF FF
		// FF FF FF FF; bits above 16 are dropped.
		byte groupLow = (byte)(groupId & 0xff);
		byte groupHigh = (byte)(groupId >> 8 & 0xff);
		byte groupAddr[]={groupLow,groupHigh,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff};
		// The address is stored as hex text and turned back into bytes by getZCL, so that
		// conversion must yield the same eight bytes.
		destinationAddress = StringUtil.bytesToHexString(groupAddr);
		addressType = 1;
		destinationEndpoint = endPoint;
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 0;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
			
		 // Only "020001" is accepted here; this method has no on/off group action.
		 if(action.equals("020001")){ //亮度调节指令
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, clusters, 0, 2);
			commandIdentifierField = 0x00;
			payloadLen = 3;
			len = zclDefaultSendLen + payloadLen; 
			payload[0] = (byte)value;
			payload[1] = (byte)5;
			payload[2] = (byte)0;
			Log.d("sssssssssssss", len+"");
		}else{
			System.out.println("控制指令错误:action["+action+"]");
			return null;
		}
		
		frameControlField = 0x01;
		
		return getZCL();
	}
	/**
	 * RGB控制
	 * @param extAddr 设备地址
	 * @param endPoint 设备端口号
	 * @param action 控制指令
	 * @param value 变更值
	 * @param callbackId 回调ID
	 * @param direction 方向
	 * @return
	 */
	public byte[] getRGBControlZCL(String extAddr, int endPoint, String action, int value, int callbackId, int direction) {
		cmd = "dc";
		timeOut = 0;
		this.callbackId = callbackId;
		
		destinationAddress = extAddr;
		addressType = 0;
		destinationEndpoint = endPoint;
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 0;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		// All five actions use the colour cluster. Each branch sets its own payloadLen and len,
		// because the payload sizes differ (4, 3, 4, 2 and 2 bytes).
		System.arraycopy(Cluster.C_COLOUR_CONTROL_CLUSTER, 0, clusters, 0, 2);
		if(action.equals("010009")){//RGB直接转到指定色温
			commandIdentifierField = 0x00;
			payloadLen = 4;
			len = zclDefaultSendLen + payloadLen;
			// For the 4-byte forms the order is value, direction, then the fixed bytes 5 and 0;
			// the 3-byte form drops direction.
			payload[0]=(byte)value;
			payload[1]=(byte)direction;
			payload[2]=(byte)5;
			payload[3]=(byte)0;
		} else if(action.equals("010010")){//RGB直接转到指定色系
			commandIdentifierField = 0x03;
			payloadLen = 3;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)value;
			payload[1]=(byte)5;
			payload[2]=(byte)0;
		} else if(action.equals("010011")){//RGB直接转到彩色
			commandIdentifierField = 0x06;
			payloadLen = 4;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)value;
			payload[1]=(byte)direction;
			payload[2]=(byte)5;
			payload[3]=(byte)0;
		} else if(action.equals("010015")){//RGB在颜色上下变化
			commandIdentifierField = 0x01;
			payloadLen = 2;
			len = zclDefaultSendLen + payloadLen;
			// The step forms carry only direction and the fixed byte 0x20, so value is ignored for
			// these actions.
			payload[0]=(byte)direction;
			payload[1]=(byte)0x20;
		}else if(action.equals("010016")){//RGB在色系上下变化
			commandIdentifierField = 0x04;
			payloadLen = 2;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)direction;
			payload[1]=(byte)0x20;
		}else{
			System.out.println("控制指令错误:action["+action+"]");
			return null;
		}
		
		frameControlField = 0x01;
		
		return getZCL();
	}
	/**
	 *RGB控制
	 * @param endPoint 使用的点口默认值
	 * @param action 控制指令
	 * @param value 变更值
	 * @param callbackId 回调ID
	 * @param direction 方向
	 * @param groupId 分组ID
	 * @return
	 */
	public byte[] getRGBGroupControlZCL(int endPoint, String action, int value, int callbackId, int direction,int groupId) {
		// Group version of the colour commands: it accepts the "0200xx" codes and addresses the
		// group the same way getSwitchGroupControlZCL does.
		cmd = "dc";
		timeOut = 0;
		this.callbackId = callbackId;
		
		byte groupLow = (byte)(groupId & 0xff);
		byte groupHigh = (byte)(groupId >> 8 & 0xff);
		byte groupAddr[]={groupLow,groupHigh,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff};
		destinationAddress = StringUtil.bytesToHexString(groupAddr);
		addressType = 1;
		destinationEndpoint = endPoint;
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 0;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		System.arraycopy(Cluster.C_COLOUR_CONTROL_CLUSTER, 0, clusters, 0, 2);
		if(action.equals("020009")){//RGB直接转到指定色温
			commandIdentifierField = 0x00;
			payloadLen = 4;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)value;
			payload[1]=(byte)direction;
			payload[2]=(byte)5;
			payload[3]=(byte)0;
		} else if(action.equals("020010")){//RGB直接转到指定色系
			commandIdentifierField = 0x03;
			payloadLen = 3;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)value;
			payload[1]=(byte)5;
			payload[2]=(byte)0;
		} else if(action.equals("020011")){//RGB直接转到彩色
			commandIdentifierField = 0x06;
			payloadLen = 4;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)value;
			payload[1]=(byte)direction;
			payload[2]=(byte)5;
			payload[3]=(byte)0;
		} else if(action.equals("020015")){//RGB在颜色上下变化
			commandIdentifierField = 0x01;
			payloadLen = 2;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)direction;
			payload[1]=(byte)0x20;
		}else if(action.equals("020016")){//RGB在色系上下变化
			commandIdentifierField = 0x04;
			payloadLen = 2;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)direction;
			payload[1]=(byte)0x20;
		}else{
			System.out.println("控制指令错误:action["+action+"]");
			return null;
		}
		
		frameControlField = 0x01;
		
		return getZCL();
	}
	
	/**
	 * RGB灯控制命令
	 * @param device 设备信息
	 * @param action 控制指令
	 * @param value 控制值
	 * @param callbackId 指令回调ID 
	 * @param direction 色系调整方向
	 * @return
	 */
	public byte[] getRGBControlZCL(DeviceInfo device, String action, int value, int callbackId, int direction) {
		// The payloads match the address-and-endpoint overload for the same "0100xx" codes; only
		// the address source differs.
		cmd = "dc";
		timeOut = 0;
		this.callbackId = callbackId;
		
		destinationAddress = device.getExtAddr();
		addressType = 0;
		destinationEndpoint = device.getEndPoint();
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 0;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		System.arraycopy(Cluster.C_COLOUR_CONTROL_CLUSTER, 0, clusters, 0, 2);
		if(action.equals("010009")){//RGB直接转到指定色温
			commandIdentifierField = 0x00;
			payloadLen = 4;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)value;
			payload[1]=(byte)direction;
			payload[2]=(byte)5;
			payload[3]=(byte)0;
		} else if(action.equals("010010")){//RGB直接转到指定色系
			commandIdentifierField = 0x03;
			payloadLen = 3;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)value;
			payload[1]=(byte)5;
			payload[2]=(byte)0;
		} else if(action.equals("010011")){//RGB直接转到彩色
			commandIdentifierField = 0x06;
			payloadLen = 4;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)value;
			payload[1]=(byte)direction;
			payload[2]=(byte)5;
			payload[3]=(byte)0;
		} else if(action.equals("010015")){//RGB在颜色上下变化
			commandIdentifierField = 0x01;
			payloadLen = 2;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)direction;
			payload[1]=(byte)0x20;
		}else if(action.equals("010016")){//RGB在色系上下变化
			commandIdentifierField = 0x04;
			payloadLen = 2;
			len = zclDefaultSendLen + payloadLen;
			payload[0]=(byte)direction;
			payload[1]=(byte)0x20;
		}else{
			System.out.println("控制指令错误:action["+action+"]");
			return null;
		}
		
		frameControlField = 0x01;
		
		return getZCL();
	}
	
	/**
	 * 调用场景
	 * @param sceneId 场景ID
	 * @param groupId 
	 * @param callbackId
	 * @return
	 */
	public byte[] getSceneControlZCL(int sceneId, int groupId, int callbackId) {
		// Recalls a scene through a broadcast frame: an all-ones address, addressType 2 and
		// endpoint 255 go out, with no target device.
		cmd = "dc";
		timeOut = 0;
		this.callbackId = callbackId;
		
		destinationAddress = "FFFFFFFFFFFFFFFF";
		addressType = 2;
		destinationEndpoint = 255;
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 1;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		System.arraycopy(Cluster.C_SCENE_CLUSTER, 0, clusters, 0, 2);
		frameControlField = 0x01;
		commandIdentifierField = 0x05;
		payloadLen = 3;
		len = zclDefaultSendLen + payloadLen;
		// The payload is group low byte, group high byte, scene id; for groupId 0x0203 and sceneId
		// 7 it is 03 02 07. The order of the assignments does not affect the result.
		payload[1]=(byte)(groupId >>8);
		payload[0]=(byte)groupId;	
		payload[2]=(byte)sceneId;
		
		return getZCL();
	}
	
	/**
	 * 添加分组
	 * @param device 设备信息
	 * @param groupId 分组ID
	 * @return
	 */
	public byte[] getAddGroupZCL(DeviceInfo device, int groupId, int callbackId) {
		// Adds the device endpoint to a group. The payload is the group id low byte first, then a
		// single 0 byte.
		cmd = "dc";
		timeOut = 0;
		this.callbackId = callbackId;
		
		destinationAddress = device.getExtAddr();
		addressType = 0;
		destinationEndpoint = device.getEndPoint();
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 1;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		System.arraycopy(Cluster.C_GROUP_CLUSTER, 0, clusters, 0, 2);
		frameControlField = 0x01;
		commandIdentifierField = 0x00;
		payloadLen = 3;
		len = zclDefaultSendLen + payloadLen;
		payload[0]=(byte)groupId;	
		payload[1]=(byte)(groupId >>8);
		payload[2]=(byte)0;
		
		return getZCL();
	}
	
	/**
	 * 按键关联场景场景时需要添加场景， 附加数据需要包含要控制的设备列表信息，根据action的不同，payload内容也各不相同。
	 * @param device 场景设备信息
	 * @param sceneId 场景ID
	 * @param delayTime 延时时间
	 * @param order 指令
	 * @param value 值
	 * @return
	 */
	public byte[] getAddSceneZCL(DeviceInfo device, int sceneId, int delayTime, String order, int value, int direction) {
		// This log line runs before callbackId is reset below, so it prints the value left by the
		// previous builder call.
		System.out.println("start getAddSceneZCL device["+device.toString()+"] sceneId["+sceneId+"] callbackId["+callbackId+"] delayTime["+delayTime+"] order["+order+"] value["+value+"]");
		cmd = "dc";
		timeOut = 0;
		// Scene-storage frames always go out with callback id 0; the builder takes no callbackId
		// argument.
		callbackId = 0x00;
		
		destinationAddress = device.getExtAddr();
		addressType = 0;
		destinationEndpoint = device.getEndPoint();
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 1;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		System.arraycopy(Cluster.C_SCENE_CLUSTER, 0, clusters, 0, 2);
		frameControlField = 0x01;
		commandIdentifierField = 0x00;
		
		// Fixed scene header: two zero group bytes, the scene id, the delay low byte first (300
		// gives 2C 01), then a 0. From index 6 come the cluster, a count byte at index 8, and that
		// many command bytes.
		payload[0] = 0;
		payload[1] = 0;
		payload[2] = (byte)sceneId;
		payload[3] = (byte)delayTime;
		payload[4] = (byte)(delayTime >> 8);
		payload[5] = 0;
		// In every branch, byte 8 equals the number of bytes written after it; brightness, for
		// example, writes 4 and then 4 bytes at 9..12, for a payloadLen of 13.
		if(order.equals("010007")){ //打开指令
			System.arraycopy(Cluster.C_ON_OFF_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x01;
			payload[9] = 0x01;
			payloadLen = 10;
		} else if(order.equals("010008")){ //关闭指令
			System.arraycopy(Cluster.C_ON_OFF_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x01;
			payload[9] = 0x00;
			payloadLen = 10;
		} else if(order.equals("010001")){ //亮度调节指令
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x04;
			payload[9] = 0x00;
			payload[10] = (byte)value;
			payload[11] = (byte)100;
			payload[12] = (byte)0;
			payloadLen = 13;
		}else if(order.equals("010004")){ //亮度渐强
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x03;
			payload[9] = 0x01;
			payload[10] = 0;
			payload[11] = 50;
			payloadLen = 12;
		}else if(order.equals("010005")){ //亮度渐弱
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x03;
			payload[9] = 0x01;
			payload[10] = 1;
			payload[11] = 50;
			payloadLen = 12;
		}else if(order.equals("010006")){ //停止亮度变化
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x01;
			payload[9] = 0x03;
			payloadLen = 10;
		}else if(order.equals("010013")){ //色温控制 渐变
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x05;
			payload[9] = 0x02;
			payload[10] = (byte)0;
			payload[11] = (byte)25;
			payload[12] = (byte)100;
			payload[13] = (byte)0;
			payloadLen = 14;
		}else if(order.equals("010014")){ //色温控制 跳变
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x05;
			payload[9] = 0x02;
			payload[10] = (byte)1;
			payload[11] = (byte)25;
			payload[12] = (byte)100;
			payload[13] = (byte)0;
			payloadLen = 14;
		}else if(order.equals("010011")){ //彩色
			System.arraycopy(Cluster.C_COLOUR_CONTROL_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x05;
			payload[9] = 0x06;
			payload[10] = (byte)value;
			payload[11] = (byte)direction;
			payload[12] = (byte)1;
			payload[13] = 0;
			payloadLen = 14;
		}else if(order.equals("010012")){ //长按 打开指令
			System.arraycopy(Cluster.C_ON_OFF_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x01;
			payload[9] = 0x02;
			payloadLen = 10;
		}else if(order.equals("010017")){ //打开窗帘
			System.arraycopy(Cluster.C_NewCurtain_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x01;
			payload[9] = 0x00;
			payloadLen = 10;
		}else if(order.equals("010018")){ //关闭窗帘
			System.arraycopy(Cluster.C_NewCurtain_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x01;
			payload[9] = 0x01;
			payloadLen = 10;
		}else if(order.equals("010019")){ //暂停窗帘
			System.arraycopy(Cluster.C_NewCurtain_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x01;
			payload[9] = 0x02;
			payloadLen = 10;
		}else if(order.equals("020002")){ //锁门
			System.arraycopy(Cluster.C_LOCK_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x01;
			payload[9] = 0x00;
			payloadLen = 10;
		}else if(order.equals("020003")){ //开门锁
			System.arraycopy(Cluster.C_LOCK_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x01;
			payload[9] = 0x01;
			payloadLen = 10;
		}else if(order.contains("3103")){
			System.arraycopy(Cluster.TOU_CHUAN_CLUSTER, 0, payload, 6, 2);
			BackgroudMusicBase bgMusicBase = new BackgroudMusicBase();
			byte[] musicpayLoad = bgMusicBase.getKeyCmd("0000", DeviceTool.getBgMusicKey(order));
			// The count byte is the key command length cast to a byte, and the bytes are copied
			// right after it, so payloadLen is 9 plus that length.
			payload[8] = (byte)musicpayLoad.length;
			for(int k = 0; k < musicpayLoad.length; k++){
				payload[9+k] = musicpayLoad[k];
			}
			payloadLen = 9 + musicpayLoad.length;
		}
		
		// len is derived from whatever payloadLen holds at this point, so it must be computed
		// after the branch that set payloadLen.
		len = zclDefaultSendLen + payloadLen;
		System.out.println("end getAddSceneZCL");
		return getZCL();
	}
	/*
	 * RGB添加场景
	 */
	public byte[] getRgbAddSceneZCL(DeviceInfo device, int sceneId, int delayTime,String order,int value,int direction,int bright){
		// Stores an RGB scene made of two cluster entries, each with its own count byte: a 4-byte
		// level entry at 6..12 and a 5-byte colour entry at 13..20.
		System.out.println("start getAddSceneZCL device["+device.toString()+"] sceneId["+sceneId+"] callbackId["+callbackId+"] delayTime["+delayTime+"] order["+order+"] value["+value+"]");
		cmd = "dc";
		timeOut = 0;
		callbackId = 0x00;
		
		destinationAddress = device.getExtAddr();
		addressType = 0;
		destinationEndpoint = device.getEndPoint();
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 1;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		System.arraycopy(Cluster.C_SCENE_CLUSTER, 0, clusters, 0, 2);
		frameControlField = 0x01;
		commandIdentifierField = 0x00;
		
		payload[0] = 0;
		payload[1] = 0;
		payload[2] = (byte)sceneId;
		payload[4] = (byte)(delayTime >> 8);
		payload[3] = (byte)delayTime;
		payload[5] = 0;
		// Only "010001" fills the two cluster entries; no other order writes anything from index 6
		// on.
		if(order.equals("010001")){ //亮度调节指令
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 6, 2);
			payload[8] = 0x04;
			payload[9] = 0x00;
			payload[10] = (byte)value;
			payload[11] = (byte)100;
			payload[12] = (byte)0;
			
			System.arraycopy(Cluster.C_COLOUR_CONTROL_CLUSTER, 0, payload, 13, 2);
			payload[15] = 0x05;
			payload[16] = 0x06;
			payload[17] = (byte) bright;
			// Any direction above 1 is sent as 240, and any other value as 0; for example,
			// direction 2 gives 240 and direction 1 gives 0.
			payload[18] = (byte)(direction > 1?240:0);
			payload[19] = (byte)1;
			payload[20] = (byte)0;
			// 21 = 6 header bytes + 7 for the level entry (2 cluster, count 4, 4 data) + 8 for the
			// colour entry (2 cluster, count 5, 5 data).
			payloadLen = 21;
		}
		
		len = zclDefaultSendLen + payloadLen;
		System.out.println("end getAddSceneZCL");
		return getZCL();
	}
	
	
	/**
	 * 删除分组
	 * @param deviceAddress 设备地址
	 * @param endPoint 端口号
	 * @param groupId 分组ID
	 * @return
	 */
	public byte[] getDeleteGroupZCL(String deviceAddress,int endPoint,int groupId) {
		// Sends group command 0x04 with no payload, so the frame is exactly the 26-byte header.
		cmd = "dc";
		timeOut = 0;
		callbackId = 0x00;
		
		destinationAddress = deviceAddress;
		addressType = 0;
		destinationEndpoint = endPoint;
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 1;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		System.arraycopy(Cluster.C_GROUP_CLUSTER, 0, clusters, 0, 2);
		frameControlField = 0x01;
		commandIdentifierField = 0x04;
		payloadLen=0;
		len = zclDefaultSendLen + payloadLen;
		
		return getZCL();
	}
	
	
	/**
	 * 删除场景
	 * @param device 设备信息
	 * @param sceneId 场景ID
	 * @return
	 */
	public byte[] getDeleteSceneZCL(DeviceInfo device,int sceneId) {
		// Removes a scene: the payload is two zero group bytes followed by the scene id, 3 bytes
		// in all.
		cmd = "dc";
		timeOut = 0;
		callbackId = 0x00;
		
		destinationAddress = device.getExtAddr();
		addressType = 0;
		destinationEndpoint = device.getEndPoint();
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 1;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		System.arraycopy(Cluster.C_SCENE_CLUSTER, 0, clusters, 0, 2);
		frameControlField = 0x01;
		commandIdentifierField = 0x02;
		payload[0] = 0;
		payload[1] = 0;
		
		payload[2] = (byte)sceneId;
		payloadLen = 3;
		len = zclDefaultSendLen + payloadLen;
		
		return getZCL();
	}
	
	
	/**
	 * 绑定遥控器按键
	 * @param remoteDevice 遥控器设备信息
	 * @param bindDevice 被绑定的设备信息
	 * @param remoteController 按键绑定信息，其中指令 010007-打开指令；010008-关闭指令；010001-亮度值设置/010004 亮度渐强/010005 亮度渐弱/010006 停止亮度变化
	 * @param callbackId 指令回调ID 回调返回的值
	 * @return
	 */
	public byte[] getAddRomoteBindSwitchZCL(DeviceInfo remoteDevice, DeviceInfo bindDevice, RemoteBind remoteController, int callbackId) {
		// Programs a key on the remote: the frame goes to the remote itself, and the payload names
		// the bound device and the command the key should send to it.
		cmd = "dc";
		timeOut = 0;
		this.callbackId = callbackId;
		
		destinationAddress = remoteDevice.getExtAddr();
		addressType = 0;
		destinationEndpoint = remoteDevice.getEndPoint();
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 1;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		System.arraycopy(Cluster.C_REMOTE_CLUSTER, 0, clusters, 0, 2);
		frameControlField = 0x01;
		commandIdentifierField = 0x00;
		
		// The key number goes low byte first, followed by the key action byte.
		payload[0] = (byte)remoteController.getKeyNo();//0-configure command; 1-function key
		payload[1] = (byte)(remoteController.getKeyNo() >> 8);
		payload[2] = (byte)remoteController.getKeyAction();
		// Copies exactly eight bytes of the bound device address into indexes 3..10; a shorter
		// converted address makes arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(StringUtil.hexStringToBytes(bindDevice.getExtAddr()), 0, payload, 3, 8);
		payload[11] = (byte)bindDevice.getEndPoint();
		// Indexes 12 and 13 repeat the profile bytes used in the frame header; the cluster follows
		// at 14.
		payload[12] = (byte)0x04;
		payload[13] = (byte)0x01;
		
		// As in getAddSceneZCL, index 16 holds the count of the command bytes that follow; each
		// branch sets payloadLen to 17 plus that count.
		if(remoteController.getOrder().equals("010007")){ //打开指令
			System.arraycopy(Cluster.C_ON_OFF_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x01;
			payload[17] = 0x01;
			payloadLen = 18;
		} else if(remoteController.getOrder().equals("010008")){ //关闭指令
			System.arraycopy(Cluster.C_ON_OFF_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x01;
			payload[17] = 0x00;
			payloadLen = 18;
		} else if(remoteController.getOrder().equals("010001")){ //亮度调节指令
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x04;
			payload[17] = 0x00;
			payload[18] = (byte)remoteController.getValue();
			payload[19] = (byte)0xE8;
			payload[20] = (byte)0;
			payloadLen = 21;
		}else if(remoteController.getOrder().equals("010004")){ //亮度渐强
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x04;
			payload[17] = 0x01;
			payload[18] = (byte)0x00;
			payload[19] = (byte)50;
			payload[20] = (byte)0;
			payloadLen = 21;
		}else if(remoteController.getOrder().equals("010005")){ //亮度渐弱
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x04;
			payload[17] = 0x01;
			payload[18] = (byte)0x01;
			payload[19] = (byte)50;
			payload[20] = (byte)0;
			payloadLen = 21;
		}else if(remoteController.getOrder().equals("010006")){ //停止亮度变化调节指令
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x01;
			payload[17] = 0x03;
			payloadLen = 18;
		}else if(remoteController.getOrder().equals("010013")){ //色温控制 渐变
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x05;
			payload[17] = 0x02;
			payload[18] = (byte)0;
			payload[19] = (byte)25;
			payload[20] = (byte)0xE8;
			payload[21] = (byte)0;
			payloadLen = 22;
		}else if(remoteController.getOrder().equals("010014")){ //色温控制 跳变
			System.arraycopy(Cluster.C_LEVEL_CONTROL_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x05;
			payload[17] = 0x02;
			payload[18] = (byte)1;
			payload[19] = (byte)25;
			payload[20] = (byte)0xE8;
			payload[21] = (byte)0;
			payloadLen = 22;
		}else if(remoteController.getOrder().equals("010011")){ //彩色
			System.arraycopy(Cluster.C_COLOUR_CONTROL_CLUSTER, 0, payload, 14, 2);
			// Evaluates to 5, the count of bytes written at 17..21.
			payload[16] = (byte)(0x03 + 2);
			payload[17] = 0x06;
			payload[18] = (byte)remoteController.getValue();
			payload[19] = (byte)remoteController.getDirection();
			payload[20] = (byte)1;
			payload[21] = (byte)0;
			payloadLen = 22;
		}else if(remoteController.getOrder().equals("010017")){ //打开指令
			System.arraycopy(Cluster.C_NewCurtain_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x01;
			payload[17] = 0x00;
			payloadLen = 18;
		}else if(remoteController.getOrder().equals("010018")){ //关闭指令
			System.arraycopy(Cluster.C_NewCurtain_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x01;
			payload[17] = 0x01;
			payloadLen = 18;
		}else if(remoteController.getOrder().equals("010019")){ //暂停指令
			System.arraycopy(Cluster.C_NewCurtain_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x01;
			payload[17] = 0x02;
			payloadLen = 18;
		}else if(remoteController.getOrder().equals("010012")){ //长按 打开指令
			System.arraycopy(Cluster.C_ON_OFF_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x01;
			payload[17] = 0x02;
			payloadLen = 18;
		}else if(remoteController.getOrder().equals("020003")){ //开门锁
			System.arraycopy(Cluster.C_LOCK_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x01;
			payload[17] = 0x01;
			payloadLen = 18;
		}else if(remoteController.getOrder().equals("020002")){ //锁门
			System.arraycopy(Cluster.C_LOCK_CLUSTER, 0, payload, 14, 2);
			payload[16] = 0x01;
			payload[17] = 0x00;
			payloadLen = 18;
		} else if(remoteController.getOrder().contains("3103")){
			BackgroudMusicBase bgMusicBase = new BackgroudMusicBase();
			byte[] musicpayLoad = bgMusicBase.getKeyCmd("0000", DeviceTool.getBgMusicKey(remoteController.getOrder()));
			System.arraycopy(Cluster.TOU_CHUAN_CLUSTER, 0, payload, 14, 2);
			payload[16] = (byte)musicpayLoad.length;
			for(int k = 0; k < musicpayLoad.length; k++){
				payload[17+k] = musicpayLoad[k];
			}
			payloadLen = 17 + musicpayLoad.length;
		}
		
		len = zclDefaultSendLen + payloadLen;
		
		return getZCL();
	}
	
	/**
	 * 删除遥控器按键
	 * @param remoteDevice 遥控器设备信息
	 * @param remoteController 按键绑定信息
	 * @param callbackId 指令回调ID 回调返回的值
	 * @return
	 */
	public byte[] getRemoveRemoteSingleKeyBindZCL(DeviceInfo remoteDevice, RemoteBind remoteController, int callbackId) {
		// Removes a key binding using the same 3-byte key prefix as the bind command: key number
		// low byte, key number high byte, key action.
		cmd = "dc";
		timeOut = 0;
		this.callbackId = callbackId;
		
		destinationAddress = remoteDevice.getExtAddr();
		addressType = 0;
		destinationEndpoint = remoteDevice.getEndPoint();
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 1;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		System.arraycopy(Cluster.C_REMOTE_CLUSTER, 0, clusters, 0, 2);
		frameControlField = 0x01;
		commandIdentifierField = 0x02;
		
		payload[0] = (byte)remoteController.getKeyNo();//0-configure command; 1-function key
		payload[1] = (byte)(remoteController.getKeyNo() >> 8);
		payload[2] = (byte)remoteController.getKeyAction();
		
		payloadLen = 3;
		len = zclDefaultSendLen + payloadLen;
		
		return getZCL();
	}
	
	/**
	 * 添加遥控器按键关联场景
	 * @param remoteDevice 遥控器设备信息
	 * @param callbackId 指令回调ID 回调返回的值
	 * @param sceneId 场景ID
	 * @param keyNo 按键编号
	 * @param keyAction 按键动作
	 * @return
	 */
	public byte[] getAddRomoteBindSceneZCL(DeviceInfo remoteDevice, int callbackId, int sceneId, int keyNo, int keyAction) {
		// Ties a remote key to a scene: the key prefix, two zero bytes, then the scene id, under
		// remote command 0x04.
		cmd = "dc";
		timeOut = 0;
		this.callbackId = callbackId;
		
		destinationAddress = remoteDevice.getExtAddr();
		addressType = 0;
		destinationEndpoint = remoteDevice.getEndPoint();
		txOptions = 0;//00 -not ack;01 ack
		defaultResponse = 1;
		
		profileID[0]=0x04;
		profileID[1]=0x01;
		
		System.arraycopy(Cluster.C_REMOTE_CLUSTER, 0, clusters, 0, 2);
		frameControlField = 0x01;
		commandIdentifierField = 0x04;
		
		payload[0] = (byte)keyNo;//0-configure command; 1-function key
		payload[1] = (byte)(keyNo >> 8);
		payload[2] = (byte)keyAction;
		payload[3] = 0;
		payload[4] = 0;
		payload[5] = (byte)sceneId;
		payloadLen = 6;
		len = zclDefaultSendLen + payloadLen;
		
		return getZCL();
	}

	
	
	/**
	 * 将ZCL对象生成指令字节数组
	 * 
	 * 
	 * @return
	 */
	public byte[] getZCL() {
		// The buffer holds exactly len bytes. Writing more than len throws
		// BufferOverflowException, and writing fewer leaves get short after flip, throwing
		// BufferUnderflowException, so each builder's len must equal 26 plus payloadLen.
		ByteBuffer buf = ByteBuffer.allocate(len);

		// hd
		buf.put(this.head.getBytes());
		// len
		buf.put(StringUtil.itob(len,2));
		// cmd
		buf.put(this.cmd.getBytes());
		buf.put((byte)this.timeOut);
		buf.put((byte)this.callbackId);
		buf.put((byte)this.addressType);
		// The hex text set by the builder becomes the 8 address bytes counted in
		// zclDefaultSendLen.
		buf.put(StringUtil.hexStringToBytes(destinationAddress));
		buf.put((byte)this.destinationEndpoint);
		buf.put((byte)this.txOptions);
		buf.put(this.defaultResponse);
		buf.put(profileID);
		buf.put(clusters);
		buf.put(frameControlField);
		buf.put(commandIdentifierField);
		// With payloadLen 0, nothing follows the command id and the frame is the 26-byte header
		// alone.
		if(payloadLen > 0){
			buf.put(payload, 0, payloadLen);
		}
		// flip moves the read position back to 0, so get copies the bytes just written from the
		// start.
		buf.flip();
		byte[] out = new byte[len];
		Log.d("ZCLBase", "out size="+out.length+" buf="+buf.capacity());
		buf.get(out);
		return out;
	}
	/**
	 * Same layout as getZCL, except for one extra callback id byte before the payload; callers
	 * must add 1 to len for it.
	 */
	public byte[] getBgMusicZCL() {
		ByteBuffer buf = ByteBuffer.allocate(len);

		// hd
		buf.put(this.head.getBytes());
		// len
		buf.put(StringUtil.itob(len,2));
		// cmd
		buf.put(this.cmd.getBytes());
		buf.put((byte)this.timeOut);
		buf.put((byte)this.callbackId);
		buf.put((byte)this.addressType);
		buf.put(StringUtil.hexStringToBytes(destinationAddress));
		buf.put((byte)this.destinationEndpoint);
		buf.put((byte)this.txOptions);
		buf.put(this.defaultResponse);
		buf.put(profileID);
		buf.put(clusters);
		buf.put(frameControlField);
		buf.put(commandIdentifierField);
		buf.put((byte)this.callbackId);
		if(payloadLen > 0){
			buf.put(payload, 0, payloadLen);
		}
		buf.flip();
		byte[] out = new byte[len];
		Log.d("ZCLBase", "out size="+out.length+" buf="+buf.capacity());
		buf.get(out);
		return out;
	}

	/**
	 * Parses a received frame into the fields. Frames shorter than 25 bytes, or null, are ignored
	 * and leave every field unchanged.
	 */
	public void reverseZCL(byte[] zclBuf) {
		if(zclBuf == null || zclBuf.length < zclDefaultReceiveLen){
			return;
		}
		// The offsets follow the receive header: head and length at 0..3, cmd at 4..5, then the
		// callback id at 6, with no timeout byte.
		callbackId = (int)(zclBuf[6] & 0xff);
		addressType = (int)(zclBuf[7] & 0xff);
		destinationAddress = StringUtil.bytesToHexString(zclBuf, 8, 8);
		destinationEndpoint = (int)(zclBuf[16] & 0xff);
		txOptions = (int)(zclBuf[17] & 0xff);
		defaultResponse = zclBuf[18];
		// Bytes 19 and 20 (the profile) are skipped, so profileID keeps the value from the last
		// build.
		clusters[0] = zclBuf[21];
		clusters[1] = zclBuf[22];
		frameControlField = zclBuf[23];
		commandIdentifierField = zclBuf[24];
		// A frame of exactly 25 bytes carries no payload, and payload and payloadLen are then left
		// as they were.
		if(zclBuf.length > zclDefaultReceiveLen){
			//zclDefaultReceiveLen是数据包有效数据开始位置
			payloadLen = zclBuf.length - zclDefaultReceiveLen;
			// The buffer is reallocated only when it is too small, so a received payload of 600
			// bytes replaces the 512-byte array, while shorter payloads reuse it.
			if(payload == null || payload.length < payloadLen){
				payload = new byte[payloadLen];
			}
			System.arraycopy(zclBuf, zclDefaultReceiveLen, payload, 0, payloadLen);
		}
		
	}
}
