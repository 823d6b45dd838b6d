/*
 * Builds framed commands for a background-music device: start byte 0xfa, 2-byte device ID, data
 * length, data, a one-byte checksum, and end byte 0xfe. Each builder fills the data area, then
 * calls calCrc, then getCmd. deviceID must be set before either builder runs; getDeviceQueryCmd
 * uses whatever deviceID is already stored.
 */
package cn.by88990.smarthome.v1.core;

import android.util.Log;

import cn.by88990.smarthome.v1.util.StringUtil;

import java.nio.ByteBuffer;

public class BackgroudMusicBase {
  private byte beginChar=(byte)0xfa;
  private byte endChar=(byte)0xfe;
  private String deviceID;
  private int dataLen;
  private byte[]data;
  private byte crc;
  public byte getBeginChar() {
    return beginChar;
  }
  public void setBeginChar(byte beginChar) {
    this.beginChar = beginChar;
  }
  public String getDeviceID() {
    return deviceID;
  }
  public void setDeviceID(String deviceID) {
    this.deviceID = deviceID;
  }
  public int getDataLen() {
    return dataLen;
  }
  public void setDataLen(int dataLen) {
    this.dataLen = dataLen;
  }
  public byte[] getData() {
    return data;
  }
  public void setData(byte[] data) {
    this.data = data;
  }
  public byte getCrc() {
    return crc;
  }
  public void setCrc(byte crc) {
    this.crc = crc;
  }
  public byte getEndChar() {
    return endChar;
  }
  public void setEndChar(byte endChar) {
    this.endChar = endChar;
  }
  /**
   * The data area is {0x10, keyVal}, so the frame is 8 bytes.
   */
  public byte[] getKeyCmd(String deviceID,byte keyVal)//key 0x10
  {
    dataLen = 2;//数据区长度

    this.deviceID=deviceID;
    this.data=new byte[dataLen];
    data[0]=16;//key 0x10
    data[1]= keyVal;

    calCrc();

    return getCmd();
  }

  public byte[] getDeviceQueryCmd()//设备查询
  {
    dataLen=1;

    this.data=new byte[dataLen];
    data[0]=1;//0x01
    calCrc();

    return getCmd();
  }

  /**
   * The checksum is the low 8 bits of the unsigned sum of the two ID bytes, dataLen and each data
   * byte; ID "0102" with data {0x10, 0x05} gives 1+2+2+16+5 = 26.
   */
  public void calCrc()
  {
    int calSum=0;
    byte []tmp=StringUtil.hexStringToBytes(deviceID,2);
    int val=0;
    for(int i=0;i<tmp.length;i++)//deviceID  2byte
    {
      val=tmp[i];
      // Java bytes are signed, so 0xfa reads as -6 and becomes 250 here.
      if(val<0) val+=256;
      calSum+=val;

    }
    calSum+=dataLen;
    for(int i=0;i<data.length;i++)//data[]
    {
      val=data[i];
      if(val<0) val+=256;
      calSum+=val;
    }
    // The cast keeps only the low 8 bits; a sum of 300 becomes 44.
    crc=(byte)calSum;
  }
  public byte[] getCmd() {
    // Six fixed bytes (start, two ID bytes, length, checksum, end) plus the data.
    ByteBuffer buffer = ByteBuffer.allocate(6 + dataLen);
    buffer.put(beginChar);
    byte[] deviceIdArr = StringUtil.hexStringToBytes(deviceID, 2);
    buffer.put(deviceIdArr[0]);
    buffer.put(deviceIdArr[1]);
    buffer.put((byte) dataLen);
    // data must hold at least dataLen bytes, or put throws.
    if(dataLen>0)  {
      buffer.put(data, 0, dataLen);
    }
    buffer.put(crc);
    buffer.put(endChar);
    buffer.flip();
    byte[] tmp = new byte[6 + dataLen];
    Log.d("ZCLBase", "out size=" + tmp.length+" buf="+buffer.capacity());
    buffer.get(tmp);
    return tmp;
  }

}
