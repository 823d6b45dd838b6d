/*
 * Builds the seven-byte header that starts every request here: a two-byte head ("hd" by default),
 * a two-byte length, a two-byte command and a one-byte timeout. Subclasses set len and cmd, call
 * this getReq, then append their own fields after the header.
 */
package cn.by88990.smarthome.v1.req;

import cn.by88990.smarthome.v1.util.StringUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class BaseReq implements Serializable {
    private static final long serialVersionUID = 226954316084507004L;
    private String head;
    private int len;
    private String cmd;
    /**
     * Sent as one byte; most subclasses reset it to 0 in getReq, but DeviceLearningReq sends
     * whatever the caller set.
     */
    private int timeOut;
    private final int defaultLen;
    
    public BaseReq(){
        this.head = "hd";
        // 7 = head 2 + len 2 + cmd 2 + timeOut 1.
        defaultLen = 2+2+2+1;
    }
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
    
    public int getDefaultLen() {
        return defaultLen;
    }
    /**
     * Head and cmd must each encode to exactly two bytes: longer throws BufferOverflowException,
     * shorter leaves the buffer short so the final get throws BufferUnderflowException. Only
     * timeOut's low byte is kept.
     */
    public byte[] getReq(){
        ByteBuffer buf = ByteBuffer.allocate(defaultLen);
        buf.put(head.getBytes());
        buf.put(StringUtil.itob(len,2));
        buf.put(cmd.getBytes());
        buf.put((byte)timeOut);
        buf.flip();
        byte[] _buf = new byte[defaultLen];
        buf.get(_buf);
        return _buf;
    }
    @Override
    public String toString() {
        return "BaseReq [cmd=" + cmd + ", head=" + head + ", len=" + len
                + ", timeOut=" + timeOut + "]";
    }
    
    
    
    
}
