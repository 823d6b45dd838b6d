/*
 * Processes read-table response packets from the host and tracks which packets of each table have
 * arrived, re-requesting any that are missing. progressReadTables parses one packet, passes its
 * payload to a DealResultUtil handler chosen by table number and records the packet number in
 * tables_map. Once a table's last packet and all earlier ones are present, it stores the table's
 * version and checks whether every table is done. The version table (14) rebuilds tables_map with
 * the tables to read. Each tables_map entry maps packet numbers to themselves, plus key 0 for the
 * version and key -1 for the last packet number, and checkPacketsLose and isFinish read the same
 * layout. Progress is reported through Handler messages: 15 on failure, 16 when nothing needs
 * updating, 255 when all tables are read, and 9 as a delayed timer that each packet or request
 * re-arms.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.dao.VersionDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.mina.SocketType;
import cn.by88990.smarthome.v1.util.DealResultUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SendUtil;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReadTablesAction {

    private static final String TAG = ReadTablesAction.class.getSimpleName();
    private Context context;

    public ReadTablesAction(Context context) {
        this.context = context;
    }

    /**
     * Handles one received packet. The layout as read here: bytes from offset 2 give the packet
     * length, byte 6 a failure reason on a 7-byte reply, bytes from 7 the table number, bytes from
     * 9 the packet number, and byte 11 the end flag, where 0 marks the table's last packet. A
     * packet too short for these reads throws and falls to the catch below.
     */
    public void progressReadTables(Handler handler, HashMap<Integer, HashMap<Integer, Integer>> tables_map,
            Map<Integer, Integer> tableVersion_map, Map<Integer, Integer> nullTable_map, byte[] receData,
            HashMap<Integer, String> timeVersion_map) {
        LogUtil.d(TAG, "start progressReadTables()");
        try {
            // Only logs; this flag does not change how the packet is handled.
            if (BoYunApplication.getInstance().getActivityFlag() == 1) {
                LogUtil.e(TAG, "LOGINACTIVITY");
            }

            int packageLen = StringUtil.byte2Int(receData, 2);
            // A 7-byte packet over TCP is the host's read-failure reply. All pending timers are
            // dropped and any queued 15 is removed before one is sent, so the failure is reported
            // once. Over UDP a 7-byte packet takes the normal path.
            if (packageLen == 7 && MinaService.getSocketType() == SocketType.TCP) {
                handler.removeMessages(9);
                handler.removeMessages(7);
                handler.removeMessages(8);
                handler.removeMessages(10);
                handler.removeMessages(15);
                handler.sendEmptyMessage(15);
                LogUtil.e(TAG, "progressReadTables()-读表-主机返回读表失败");
                // Reason 2 means the queried host is offline. The toast is posted so it runs on
                // the handler's thread.
                if ((receData[6] & 0xFF) == 2) {
                    LogUtil.e(TAG, "progressReadTables()-查询的主机不在线");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, context.getResources().getString(R.string.host_off_line));
                        }
                    });
                }
            } else {
                int tableNo = StringUtil.byte2Int2(receData, 7);
                int packetNum = StringUtil.byte2Int2(receData, 9);
                int endFlag = receData[11] & 0xFF;
                LogUtil.i(TAG, "processReceData()-packageLen=" + packageLen + ",tableNo=" + tableNo + ",packetNum=" + packetNum
                        + ",endFlag=" + endFlag);
                // Packets of a data table that are already recorded are dropped, so a duplicate
                // reply to a resent request is neither processed nor counted twice; packet 0 is
                // never treated as a duplicate. The version table skips this check and cancels
                // message 2 instead.
                if (tableNo != 14) {
                    HashMap<Integer, Integer> packetsMap = tables_map.get(tableNo);
                    LogUtil.d(TAG, "progressReadTables()-tables_map=" + tables_map);
                    if (packetsMap != null && packetsMap.containsKey(packetNum) && packetNum != 0) {
                        LogUtil.e(TAG, "progressReadTables()-" + tableNo + "表的第" + packetNum + "个包已经读取过！");
                        return;
                    }
                } else {
                    handler.removeMessages(2);
                }
                // Any accepted packet cancels the pending timeout; for data tables it is re-armed
                // further down.
                handler.removeMessages(9);

                switch (tableNo) {
                case 1:
                    DealResultUtil.dealDeviceJoinIn(receData, packageLen, context);
                    break;
                case 3:
                    DealResultUtil.dealDeviceInfo(receData, packageLen, context);
                    break;
                case 4:
                    DealResultUtil.dealFloorAndRoom(receData, packageLen, context);
                    break;
                case 5:
                    DealResultUtil.dealScene(receData, packageLen, context);
                    break;
                case 6:
                    DealResultUtil.dealSceneBind(receData, packageLen, context);
                    break;
                case 7:
                    DealResultUtil.dealRemoteBind(receData, packageLen, context);
                    break;
                case 8:
                    DealResultUtil.dealDeviceInfrared(receData, packageLen, context);
                    break;
                case 9:
                    DealResultUtil.dealCrontab(receData, packageLen, context);
                    break;
                case 10:
                    DealResultUtil.dealCamera(receData, packageLen, context);
                    break;
                case 11:
                    DealResultUtil.dealCompany(receData, packageLen, context);
                    break;
                case 12:
                    DealResultUtil.dealLinkage(context, receData, packageLen);
                    break;
                case 14:// 版本表
                    handler.removeMessages(7);
                    handler.removeMessages(8);
                    // The version reply restarts the sync. Both maps are emptied and nullTable_map
                    // is refilled by initNullTableMap before progressVersionTable returns the
                    // tables_map used from here on. An empty result means no table needs reading,
                    // so message 16 is sent.
                    tableVersion_map.clear();
                    nullTable_map.clear();
                    initNullTableMap(nullTable_map);
                    tables_map = DealResultUtil.progressVersionTable(context, handler, tables_map, nullTable_map, tableVersion_map,
                            receData, timeVersion_map);
                    int tableCount = tables_map.size();
                    if (tableCount <= 0) {
                        LogUtil.d(TAG, "progressReadTables()-客户端数据为最新数据包，不用进行更新操作！");
                        handler.sendEmptyMessage(16);
                    } else {
                        LogUtil.e(TAG, "processReceData()-需要处理" + tableCount + "个表tables_map=" + tables_map);
                    }
                    break;
                case 15://设备状态表
                    DealResultUtil.dealDeviceStatus(receData, packageLen, context);
                    break;
                case 16://网关信息表
                    DealResultUtil.dealGatewayInfo(receData, packageLen, context, BoYunApplication.getInstance().getGateway());
                    break;
                case 17:
                    DealResultUtil.dealAlarm(context, receData, packageLen);
                    break;
                case 18:
                    DealResultUtil.dealMemberInfo(context, receData, packageLen);//成员信息
                    break;
                case 19:
                    DealResultUtil.dealBloodPressureInfo(context, receData, packageLen);//血压血糖
                    break;
                case 20:
                    DealResultUtil.dealWeightInfo(context, receData, packageLen);//体重
                    break;
                case 21:
                    DealResultUtil.dealHealthDevicesInfo(context, receData, packageLen);//健康设备
                    break;
                case 22:
                    DealResultUtil.dealSensorArmStatus(receData, packageLen, context);
                    break;
                default:
                    break;
                }
                LogUtil.d(TAG, "progressReadTables()-处理完第" + packetNum + "个数据包,endFlag=" + endFlag + ",tableNo=" + tableNo);
                // Table 14 is not tracked per packet, and tables above 23 are not recorded.
                if (tableNo != 14 && tableNo <= 23) {
                    HashMap<Integer, Integer> packets_map = tables_map.get(tableNo);
                    // If the table has no entry, packets_map is null and put throws. The catch
                    // then creates the entry with this packet and key 0 set to 0, so a table
                    // missing from tables_map still gets tracked.
                    try {
                        packets_map.put(packetNum, packetNum);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "progressReadTables()-tables_map=" + tables_map + ",packets_map=" + packets_map);
                        packets_map = new HashMap<Integer, Integer>();
                        packets_map.put(packetNum, packetNum);
                        packets_map.put(0, 0);
                        tables_map.put(tableNo, packets_map);
                    }
                    // An endFlag of 0 marks the last packet, whose number is kept under key -1.
                    if (endFlag == 0) {
                        packets_map.put(-1, packetNum);// -1代表该表最后一个数据包
                    }
                    tables_map.put(tableNo, packets_map);
                    // A table is complete when every packet from 1 to the last is present. The map
                    // then holds those keys plus 0 and -1, so its size is last + 2. Example: last
                    // packet 3 gives keys {0,1,2,3,-1}, size 5, and 5 - 2 = 3 matches.
                    if (packets_map.containsKey(-1)) {
                        if (packets_map.get(-1) == packets_map.size() - 2) {
                            LogUtil.i(TAG, "progressReadTables()-[" + tableNo + "]表已经读取完");
                            Log.e(TAG, "tableNo" + String.valueOf(tableNo));
                            Log.e(TAG, "packets_map.get(0)------------->" + String.valueOf(packets_map.get(0)));
                            // The value under key 0 is saved as the table's version once the table
                            // is complete.
                            new VersionDao(context).updVersion(tableNo, packets_map.get(0));
                            if (isFinish(tables_map)) {
                                LogUtil.e(TAG, "***************所有表数据包都处理完***************");
                                // Whatever tables remain in nullTable_map after the full sync are
                                // passed to delEmptyTable.
                                if (nullTable_map != null && nullTable_map.size() > 0) {
                                    LogUtil.e(TAG, "progressReadTables()-开始清理客户端脏数据，可能是修复了主机,nullTable_map=" + nullTable_map);
                                    new VersionDao(context).delEmptyTable(nullTable_map);
                                } else {
                                    LogUtil.i(TAG, "progressReadTables()-客户端无脏数据存在");
                                }
                                handler.removeMessages(9);
                                handler.removeMessages(10);
                                // 255 reports that every table is read. Returning here skips
                                // re-arming message 9.
                                handler.sendEmptyMessage(255);
                                return;
                            } else {
                                LogUtil.w(TAG, "progressReadTables()-还有表没有数据同步tables_map=" + tables_map);
                            }
                        }
                    }
                    // Re-arms message 9 so it fires only if no further packet arrives within 5 s
                    // over UDP, or 6 s otherwise.
                    handler.removeMessages(9);
                    handler.sendEmptyMessageDelayed(9, MinaService.getSocketType() == SocketType.UDP ? 5000 : 6000);
                }
                LogUtil.d(TAG, "end progressReadTables()");
            }
        } catch (Exception e) {
            // Any failure while parsing ends the read as a failed read, with message 15.
            Log.e(TAG, "progressReadTables()-failed to process packet", e);
            handler.removeMessages(9);
            handler.removeMessages(7);
            handler.removeMessages(8);
            handler.removeMessages(10);
            handler.removeMessages(15);
            handler.sendEmptyMessage(15);
        }
    }

    /**
     * Re-requests missing packets for each table in tables_map in one of three ways, depending on
     * what has been recorded. When timeVersion_map has a time for the table, the fourth argument
     * of sendReadTable is 3 with that time; otherwise it is 1 (or 0 for packet 0) with -1. The
     * time string must parse as a long, or parseLong throws. Every request goes through send,
     * which re-arms message 9.
     */
    public void checkPacketsLose(Handler handler, HashMap<Integer, HashMap<Integer, Integer>> tables_map,
            HashMap<Integer, String> timeVersion_map) {
        LogUtil.d(TAG, "checkPacketsLose()");
        Iterator<Map.Entry<Integer, HashMap<Integer, Integer>>> iter = tables_map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, HashMap<Integer, Integer>> entry = iter.next();
            int tableNo = entry.getKey();
            byte[] rtCmd;
            HashMap<Integer, Integer> packets_map = entry.getValue();
            // Tables whose entry is null are skipped.
            if (packets_map != null) {
                // 有值的情况
                if (packets_map.containsKey(-1)) {
                    // 1.说明数据里有-1
                    int lastPacketNo = packets_map.get(-1);
                    // The last packet is already known, so only numbers 1 to last - 1 are checked.
                    // Example: key -1 holding 4, with packets 1 and 4 present, requests 2 and 3.
                    for (int i = 1; i < lastPacketNo; i++) {
                        if (!packets_map.containsKey(i)) {
                            if (timeVersion_map.get(tableNo) == null) {
                                rtCmd = SendUtil.sendReadTable(0, tableNo, 0, 1, i, -1);
                            } else {
                                String timeVal = timeVersion_map.get(tableNo);
                                long time = Long.parseLong(timeVal);
                                rtCmd = SendUtil.sendReadTable(0, tableNo, 0, 3, i, time);
                            }
                            send(handler, rtCmd);
                        }
                    }
                    continue;
                } else if (packets_map.size() == 1) {
                    // 2.说明还没读取到该表的里有-1数据包，因为该表数据头0已经被记录了
                    if (timeVersion_map.get(tableNo) == null) {
                        // Only the key-0 entry exists, so the table is requested again from packet
                        // 0.
                        rtCmd = SendUtil.sendReadTable(0, tableNo, 0, 0, 0, -1);
                    } else {
                        String timeVal = timeVersion_map.get(tableNo);
                        long time = Long.parseLong(timeVal);
                        rtCmd = SendUtil.sendReadTable(0, tableNo, 0, 3, 0, time);
                    }
                    send(handler, rtCmd);
                    continue;
                } else {
                    // 3.说明里面没有有-1数据包，也不只有头0数据包
                    int pMax = 1;// 最大的包序号
                    // pMax starts at 1, so an empty map or one holding only key 0 still checks
                    // packets 1 and 2.
                    for (int no : packets_map.keySet()) {
                        if (pMax < no) {
                            pMax = no;
                        }
                    }
                    LogUtil.d(TAG, "当前最大的包序号为：" + pMax);
                    // The last packet number is unknown here, so the loop goes one past the
                    // highest packet seen. Example: keys {0,1,2,4} give pMax 4 and requests for 3
                    // and 5.
                    for (int i = 1; i <= pMax + 1; i++) {// 多补一个点
                        if (!packets_map.containsKey(i)) {
                            if (timeVersion_map.get(tableNo) == null) {
                                rtCmd = SendUtil.sendReadTable(0, tableNo, 0, 1, i, -1);
                            } else {
                                String timeVal = timeVersion_map.get(tableNo);
                                long time = Long.parseLong(timeVal);
                                rtCmd = SendUtil.sendReadTable(0, tableNo, 0, 3, i, time);
                            }
                            send(handler, rtCmd);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the map with table numbers 1 to 23 mapped to themselves, except 2 and 12 through 16,
     * which gives 17 entries.
     */
    private void initNullTableMap(Map<Integer, Integer> nullTable_map) {
        for (int i = 1; i <= 23; i++) {
            if (i == 2 || i == 12 || i == 13 || i == 14
                    || i == 15 || i == 16) {
                continue;
            }
            nullTable_map.put(i, i);
        }
    }

    /**
     * 判断是否所有的表都已经读取完
     */
    public boolean isFinish(HashMap<Integer, HashMap<Integer, Integer>> tables_map) {
        LogUtil.d(TAG, "start isFinish()");
        LogUtil.d(TAG, "isFinish()-tables_map=" + tables_map);
        boolean temp = false;
        int hasProcessTablesCount = 0;
        Iterator<Map.Entry<Integer, HashMap<Integer, Integer>>> iter = tables_map.entrySet().iterator();
        int size = tables_map.size();
        while (iter.hasNext()) {
            Map.Entry<Integer, HashMap<Integer, Integer>> entry = iter.next();
            int tableNo = entry.getKey();
            HashMap<Integer, Integer> packets_map = entry.getValue();
            LogUtil.d(TAG, "isFinish()-tableNo=" + tableNo + ",packets_map=" + packets_map);
            if (packets_map != null) {
                if (packets_map.containsKey(-1) && packets_map.size() - 2 == packets_map.get(-1)) {
                    LogUtil.i(TAG, "isFinish()-[" + tableNo + "]表已经读取完所有数据2");
                    hasProcessTablesCount++;
                    if (hasProcessTablesCount == size) {
                        LogUtil.i(TAG, "isFinish()-所有表2");
                        temp = true;
                        break;
                    }
                }
            }
        }
        LogUtil.d(TAG, "end isFinish()");
        return temp;
    }

    /**
     * Re-arms message 9 for 3 s and then sends on a new thread, so the caller does not wait on the
     * socket. A non-zero result from MinaService.send is retried once after 50 ms, and the second
     * result is not checked.
     */
    private void send(Handler handler, final byte[] rtCmd) {
        if (handler != null) {
            handler.removeMessages(9);
            handler.sendEmptyMessageDelayed(9, 3000);
        }

        new Thread() {
            @Override
            public void run() {
                int sendRet = MinaService.send(rtCmd);
                if (sendRet != 0) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                    MinaService.send(rtCmd);
                }
            }
        }.start();
    }
}
