/*
 * Builds the byte frames sent to a gateway, each as a new array returned to the caller. Hand-built
 * frames and the local getCmdBytes put two header characters at bytes 0-1, the length at 2-3 and a
 * Cmd code at 4-5. Fields are then written at fixed offsets, usually after a timeout byte at 6.
 * Infrared control and device removal delegate serialization to request objects; infrared control
 * first resolves a stored infrared record through DeviceInfraredDao.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;

import cn.by88990.smarthome.v1.bo.DeviceInfrared;
import cn.by88990.smarthome.v1.dao.DeviceInfraredDao;
import cn.by88990.smarthome.v1.req.IrControlReq;
import cn.by88990.smarthome.v1.req.RemoveDeviceReq;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

import org.apache.mina.core.buffer.IoBuffer;

public class CmdManage {

    private static final String TAG = "CmdManage";

    /**
     * 按网关查询
     *
     * @param gatewayMac
     * @return
     */
    public static byte[] getQueryAssignGatewayCmd(String gatewayMac) {
        // The layout is fixed at 18 bytes: header, length, the QG code and a 12-byte gateway
        // address at 6-17. Shifting the byte 18 right by 8 gives 0, so byte 3 alone holds the
        // length.
        byte[] buf = new byte[18];
        // 0-1
        char[] head_char = "hd".toCharArray();
        buf[0] = (byte) head_char[0];
        buf[1] = (byte) head_char[1];
        // 2-3
        buf[2] = (byte) (((byte) 18) >> 8);
        buf[3] = (byte) 18;
        // 4-5
        char[] cmd_char = Cmd.QG.toCharArray();
        buf[4] = (byte) cmd_char[0];
        buf[5] = (byte) cmd_char[1];
        // 6-17
        byte[] buff = StringUtil.hexStringToBytes(gatewayMac);
        // Copies exactly 12 bytes, so the decoded address must be at least 12 bytes long or an
        // ArrayIndexOutOfBoundsException is thrown; any extra bytes are ignored.
        int i = 6;
        for (int j = 0; j < 12; j++) {
            buf[i] = buff[j];
            i++;
        }
        return buf;
    }

    /**
     * 查询所有网关
     *
     * @return
     */
    public static byte[] getQueryAllGateway() {
        // A fixed six-byte frame with no payload. Byte 3 holds 6, matching the array length as the
        // length field does in the other frames.
        byte[] buf = new byte[]{104, 100, 0, 6, 113, 97};
        return buf;
    }

    /**
     * Returns null, after logging with the password masked, when either argument is null.
     * Otherwise both strings are decoded from hex into a 31-byte frame: the gateway number from
     * byte 7 and the password from byte 19.
     */
    public static byte[] getUdpLoginCmd(String gatewayNo, String password) {
        byte[] send_arr = null;
        if (gatewayNo != null && password != null) {
            send_arr = StringUtil.getCmdBytes("hd", 31, Cmd.CL, 0);
            int i = 7;
            byte[] name_arr_temp = StringUtil.hexStringToBytes(gatewayNo);
            // No bound is checked: more than 12 decoded bytes spill into the password area at byte
            // 19, and any byte reaching index 31 throws.
            for (byte b : name_arr_temp) {
                send_arr[i] = b;
                i++;
            }

            byte[] password_arr_temp = StringUtil.hexStringToBytes(password);
            i = 19;
            for (byte b : password_arr_temp) {
                send_arr[i] = b;
                i++;
            }
        } else {
            LogUtil.e("CmdManage", "sendLoginData()-登录数据-gatewayId=" + gatewayNo + ",passSendUtilword=" + (password == null ? "null" : "***"));
        }
        return send_arr;
    }

    /**
     * Same frame and null handling as getUdpLoginCmd, but the password is taken as text through
     * StringToBytes with width 12. Exactly 12 bytes are copied into bytes 19-30.
     */
    public static byte[] getLoginCmd(String gatewayNo, String password) {
        byte[] send_arr = null;
        if (gatewayNo != null && password != null) {
            send_arr = StringUtil.getCmdBytes("hd", 31, Cmd.CL, 0);
            int i = 7;
            byte[] name_arr_temp = StringUtil.hexStringToBytes(gatewayNo);
            for (byte b : name_arr_temp) {
                send_arr[i] = b;
                i++;
            }
            byte[] passwordBuf = StringUtil.StringToBytes(password, 12);
            System.arraycopy(passwordBuf, 0, send_arr, 19, 12);
        } else {
            LogUtil.e("CmdManage", "sendLoginData()-登录数据-gatewayId=" + gatewayNo + ",passSendUtilword=" + (password == null ? "null" : "***"));
        }
        return send_arr;
    }

    /**
     * Builds a 33-byte login frame from text fields. User name goes at bytes 7-18 and password at
     * 19-30, each 12 bytes wide. The fixed values 16 and 0 follow at bytes 31 and 32. Returns null
     * when either argument is null.
     */
    public static byte[] getTcpLoginCmd(String userName, String password) {
        byte[] send_arr = null;
        if (userName != null && password != null) {
            send_arr = StringUtil.getCmdBytes("hd", 33, Cmd.CL, 0);
            byte[] userNameBuf = StringUtil.StringToBytes(userName, 12);
            System.arraycopy(userNameBuf, 0, send_arr, 7, 12);
            byte[] passwordBuf = StringUtil.StringToBytes(password, 12);
            System.arraycopy(passwordBuf, 0, send_arr, 19, 12);
            send_arr[31] = 16;
            send_arr[32] = 0;
        } else {
            LogUtil.e("CmdManage-send登录数据", "userName=" + userName + ",password=" + (password == null ? "null" : "***"));
        }
        return send_arr;
    }

    public static byte[] unLockCmd() {
        // An eight-byte frame from the local getCmdBytes with the UK code, timeout 0 and a single
        // zero payload byte at 7.
        byte[] cmd = getCmdBytes("hd", 8, Cmd.UK, 0);
        cmd[7] = 0;
        return cmd;
    }

    /**
     * Returns a zero-filled array of len bytes with only bytes 0-6 set. head and cmdType need at
     * least two characters each, and each character keeps only its low byte.
     */
    private static byte[] getCmdBytes(String head, int len, String cmdType, int timeOut) {
        byte[] cs = new byte[len];
        // 0-1
        char[] head_char = head.toCharArray();
        cs[0] = (byte) head_char[0];
        cs[1] = (byte) head_char[1];
        // 2-3
        cs[2] = (byte) (((byte) len) << 8);
        cs[3] = (byte) len;
        // 4-5
        char[] cmd_char = cmdType.toCharArray();
        cs[4] = (byte) cmd_char[0];
        cs[5] = (byte) cmd_char[1];
        // 6
        cs[6] = (byte) timeOut;
        return cs;
    }

    /**
     * 报警控针对动点猫作用关闭，开启
     *
     * @param alarmFlag
     * @return
     */
    public static byte[] getAlarmCtrlCmd(int alarmFlag) {
        // A nine-byte AM frame: zero at byte 7 and the low byte of alarmFlag at byte 8, so 257
        // would be sent as 1.
        byte[] buf = StringUtil.getCmdBytes("hd", 9, Cmd.AM, 0);
        buf[7] = 0;
        int flag = alarmFlag;
        buf[8] = (byte) (flag & 0xff);
        return buf;
    }

    /**
     * 绑定传感器
     *
     * @param type
     * @param addressNo
     * @return
     */
    public static byte[] getSensorAlarmCmd(int type, String addressNo) {
        byte[] buf;
        // A 17-byte SA frame: zero at byte 7, an address decoded from hex at 8-15 and the low byte
        // of type at 16. The address must decode to at least 8 bytes or the copy throws.
        buf = StringUtil.getCmdBytes("hd", 17, Cmd.SA, 0);
        buf[7] = 0;
        byte[] buff = StringUtil.hexStringToBytes(addressNo);
        int i = 8;
        for (int j = 0; j < 8; j++) {
            buf[i] = buff[j];
            i++;
        }
        buf[16] = (byte) (type & 0xff);
        return buf;
    }

    public static byte[] getClockSynchronizationCmd(int phoneTime) {
        // A ten-byte CS frame with no timeout byte. phoneTime is written least significant byte
        // first into bytes 6-9, so 0x12345678 becomes 78 56 34 12.
        byte[] buf = new byte[10];
        // 0-1
        char[] head_char = "hd".toCharArray();
        buf[0] = (byte) head_char[0];
        buf[1] = (byte) head_char[1];
        // 2-3
        buf[2] = (byte) (((byte) 10) >> 8);
        buf[3] = (byte) 10;
        // 4-5
        char[] cmd_char = Cmd.CS.toCharArray();
        buf[4] = (byte) cmd_char[0];
        buf[5] = (byte) cmd_char[1];
        // 6-9

        buf[6] = (byte) (phoneTime & 0xff);
        buf[7] = (byte) ((phoneTime >> 8) & 0xff);
        buf[8] = (byte) ((phoneTime >> 16) & 0xff);
        buf[9] = (byte) ((phoneTime >> 24) & 0xff);
        return buf;

    }

    public static byte[] getModifyPasswordCmd(String oldPwd, String newPwd, int type) {
        LogUtil.d(TAG, "getModifyPasswordCmd()-type["+type+"]");
        // A 33-byte CP frame: type at byte 7, the character '0' at 8, the old password at 9-20 and
        // the new password at 21-32. The two 12-byte passwords exactly fill the frame.
        byte[] buf = StringUtil.getCmdBytes("hd", 33, Cmd.CP, 0);
        int position = 7;
        buf[position] = (byte)type;
        position++;
        char[] cmd_char = "0".toCharArray();
        buf[position] = (byte) cmd_char[0];
        position++;
        byte[] pwdBuf = StringUtil.StringToBytes(oldPwd, 12);
        int i = 0;
        for (i = 0; i < 12; i++) {
            buf[i + 9] = pwdBuf[i];
        }
        position += 12;
        pwdBuf = StringUtil.StringToBytes(newPwd, 12);
        for (i = 0; i < 12; i++) {
            buf[i + 21] = pwdBuf[i];
        }
        position += 12;
        return buf;
    }

    /**
     * 红外控制
     *
     * @param context
     * @param deviceInfoNo
     * @param allorder
     * @return
     */
    public static byte[] getirControlCmd(Context context, int deviceInfoNo, String allorder) {
        DeviceInfrared deviceInfrared;
        byte[] cmd;
        // Only the text before the first '%' is used; an empty allorder yields a single empty
        // order.
        String orders[] = allorder.split("%");
        String order = orders[0];
        DeviceInfraredDao deviceInfraredDao = new DeviceInfraredDao(context);

        // indexOf == 0 means the order starts with "26", so "260" also matches. Such orders are
        // looked up with the fixed code "26" through the close query rather than by the full
        // order.
        if (order.indexOf("26") == 0) {// 如果是空调发26
            deviceInfrared = deviceInfraredDao.selectAcCloseByDeviceInfoNo(deviceInfoNo, "26");
        } else {
            deviceInfrared = deviceInfraredDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo, order);
        }

        // Returns null, after logging, when no stored infrared record matches the device number
        // and order.
        if (deviceInfrared == null) {
            LogUtil.e(TAG, "getirControlCmd()-查询不到设备编号为["+deviceInfoNo+"]"+"控制指令为["+order+"]的数据");
            return null;
        } else {
            LogUtil.i(TAG, "getirControlCmd()-查询到的红外：deviceInfrared = " + deviceInfrared);
            IrControlReq irControlReq = new IrControlReq();
            irControlReq.setCallbackId(0);
            irControlReq.setDeviceIrIndex(deviceInfrared.getDeviceInfraredNo());

            // The buffer grows past its initial 10 bytes as needed. After put, position counts the
            // bytes written, and flip exposes exactly those bytes for copying into cmd.
            IoBuffer acCtrBuf = IoBuffer.allocate(10);
            acCtrBuf.setAutoExpand(true);
            acCtrBuf.put(irControlReq.getReq());

            cmd = new byte[acCtrBuf.position()];
            acCtrBuf.flip();
            acCtrBuf.get(cmd);
            return cmd;

        }
    }

    /**
     * 删除设备
     *
     * @param address
     * @return
     */
    public static byte[] getRemoveDeviceCmd(String address) {
        // Sets every request field: header "hd", code "rd", length 18, and zero for callback,
        // rejoin, remove-children and timeout. The method returns whatever getReq serializes.
        RemoveDeviceReq removeDeviceReq = new RemoveDeviceReq();
        removeDeviceReq.setCallbackId(0);
        removeDeviceReq.setCmd("rd");
        removeDeviceReq.setDeviceAddress(address);
        removeDeviceReq.setHead("hd");
        removeDeviceReq.setLen(18);
        removeDeviceReq.setRejoin(0);
        removeDeviceReq.setRemoveChildren(0);
        removeDeviceReq.setTimeOut(0);
        byte[] cmd = removeDeviceReq.getReq();
        return cmd;
    }

}
