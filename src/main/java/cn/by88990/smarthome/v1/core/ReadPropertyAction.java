/*
 * Plain field holder for a frame with the head "hd": addressing, endpoint, two-byte profile and
 * cluster IDs, options and a 512-byte payload buffer. It has no methods, so other code fills and
 * reads the fields.
 */
package cn.by88990.smarthome.v1.core;

public class ReadPropertyAction {
	// 默认send报文的长度为26个字节
	protected final int zclDefaultSendLen = 26;
	// 默认recev报文的长度为25个字节
	protected final int zclDefaultReceiveLen = 25;
	// 包头"hd"
	protected String head = "hd";
	protected String cmd;
	protected byte frameControlField;
	protected byte commandIdentifierField;
	protected int addressType;
	// 目标地址
	protected String destinationAddress;
	protected int destinationEndpoint;
	// *profileID 2个字节
	protected byte[] profileID = new byte[2];
	// *Cluster 2个字节
	protected byte[] clusters = new byte[2];
	protected byte defaultResponse;
	protected int callbackId;
	protected int txOptions; // TxOptions
	// zd报文中的payload的长度
	protected int payloadLen = 0;
	// zd报文中的payload
	protected byte[] payload = new byte[512];
	protected int len;
}
