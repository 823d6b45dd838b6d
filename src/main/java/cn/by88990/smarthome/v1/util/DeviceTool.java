/*
 * Static helpers for a smart-home client that turn numeric device codes into drawable resource
 * IDs, localized names and yes/no flags, read alarm bits from a zone status, translate six-digit
 * order codes into display text, enforce per-room device limits and start a background online
 * check. Two numberings meet here: deviceType, which most lookups switch on, and appDeviceId,
 * which setDeviceType converts into deviceType and which getDevicePicId reads only when deviceType
 * is 65535. The class holds no mutable state, so the methods can be called in any order; those
 * taking a Context read resource arrays or build a DAO on each call. Order codes are grouped by
 * their leading digits: 3101xx are TV keys, 3110xx and 3111xx air-conditioner keys and 3103xx
 * background-music keys. getOrderName, getBgMusicKey and isIrDevice all depend on that grouping.
 */
package cn.by88990.smarthome.v1.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.bo.SceneBind;
import cn.by88990.smarthome.v1.core.BoYunAction;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.SceneBindDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备工具类
 */
public class DeviceTool {

    private static final String TAG = "DeviceTool";

    /**
     * 是否是传感器
     */
    public static boolean isSensor(int appDeviceId) {
        // Tests the appDeviceId numbering, not deviceType, and returns true only for 1021, 1022,
        // 1026 or 1032. A deviceType such as 0x26 (38) passed here gives false.
        boolean ret = false;
        if (appDeviceId == 1021        // 湿度
                || appDeviceId == 1022        // 空气质量
                || appDeviceId == 1026    // 空气质量
                || appDeviceId == 1032
                ) {
            ret = true;
        }
        return ret;
    }

    /**
     * 是否是传感器
     */
    public static boolean isSensorByDeviceType(int deviceType) {
        boolean ret = false;
        // The inclusive range 0x25 to 0x2a covers deviceType 37 through 42. 0x2b to 0x2d (43 to
        // 45), 0x12 and 0x3c fall outside it and give false, even though other methods here give
        // them sensor icons.
        if (deviceType >= 0x25 && deviceType <= 0x2a) {
            ret = true;
        }
        return ret;
    }

    /**
     * 该设备是否报警
     */
    public static boolean isAlarm(int zoneStatus, int securityFlag) {
        // Reads characters 0, 1 and 3 of the string built from zoneStatus, so that string must
        // have at least four characters or charAt throws StringIndexOutOfBoundsException.
        // Character 2 is never consulted.
        boolean ret = false;
        String str = StringUtil.intToBinaryString(zoneStatus);
        // charAt returns a char, which is widened to its int code before the comparison with '1'.
        int alarm1 = str.charAt(0);
        int alarm2 = str.charAt(1);
        // When securityFlag is 0x00, a '1' at position 0 or 1 is enough. In every other case,
        // including flag 0x00 with both positions clear, the result rests on position 3 alone.
        // Example: a string starting "1000" with flag 0x01 gives false, and "0001" with flag 0x01
        // gives true.
        if (securityFlag == 0x00 && (alarm1 == '1' || alarm2 == '1')) {
            ret = true;
        } else {
            if (str.charAt(3) == '1') {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 该设备是否报警
     */
    public static boolean isAlarm(int zoneStatus) {
        // Same test as the two-argument isAlarm with securityFlag fixed at 0x00: a '1' at position
        // 0, 1 or 3 of the binary string yields true, and any other combination yields false.
        boolean ret = false;
        String str = StringUtil.intToBinaryString(zoneStatus);
        int alarm1 = str.charAt(0);
        int alarm2 = str.charAt(1);
        if (alarm1 == '1' || alarm2 == '1') {
            ret = true;
        } else {
            if (str.charAt(3) == '1') {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 判断是否是红外设备
     */
    public static boolean isIrDevice(int deviceType) {
        // Only deviceType 5, 6 and 31 count as infrared devices here; getSecurityIcon labels them
        // air conditioner, TV and set-top box. The String overload below classifies order codes
        // instead of device types.
        boolean ret = false;
        if (deviceType == 5 || deviceType == 6 ||
                deviceType == 31) {
            ret = true;
        }
        return ret;
    }

    /**
     * 根据deviceType获取报警状态下图标
     */
    public static int getalarmSecurityIcon(int deviceType) {
        // Maps a security sensor's deviceType to its alarm-state drawable. Any unlisted type,
        // including 0x25 to 0x27, falls back to jinji_alarm, the icon already used for 0x3c, so
        // the result is never 0.
        int IconNo;
        switch (deviceType) {
            case 0x3c:
                IconNo = R.drawable.jinji_alarm;
                break;
            case 0x12:
                IconNo = R.drawable.keranqiti_alarm;
                break;
            case 0x28:
                IconNo = R.drawable.mengci_alarm;
                break;
            case 0x29:
                IconNo = R.drawable.hongwai_alarm;
                break;
            case 0x2a:
                IconNo = R.drawable.huozai_alarm;
                break;
            case 0x2b:
                IconNo = R.drawable.pmtwofive_alarm;
                break;
            case 0x2c:
                IconNo = R.drawable.cotwo_alarm;
                break;
            case 0x2d:
                IconNo = R.drawable.yiwei_alarm;
                break;
            default:
                IconNo = R.drawable.jinji_alarm;
                break;
        }

        return IconNo;
    }


    /**
     * 获取设备图标
     */
    public static int getSecurityIcon(int deviceType) {
        // Case labels mix hex and decimal. 27 is decimal 27 (0x1b, the light sensor) and differs
        // from 0x27 (39), which has no case here and falls to the default jinji_600. 0x22 (34)
        // shares the curtain icon with 8, and 0x110 is 272.
        int IconNo;
        switch (deviceType) {
            case 5:    // 空调
                IconNo = R.drawable.aircondition_icon;
                break;
            case 6:   //TV
                IconNo = R.drawable.tv_icon;
                break;
            case 7:   //背景音乐
                IconNo = R.drawable.bg_music;
                break;
            case 0x22:  // 幕布
            case 8:    // 窗帘
                IconNo = R.drawable.chuanlian_icon;
                break;
            case 31:   //机顶盒
                IconNo = R.drawable.jidinghe_icon;
                break;
            case 0x24:    //门锁
                IconNo = R.drawable.doorlock_icon;
                break;
            case 0x25:    //温度
                IconNo = R.drawable.wendu_370;
                break;
            case 0x26:  //湿度
                IconNo = R.drawable.sidu_380;
                break;
            case 27:  //光度
                IconNo = R.drawable.liangdu_270;
                break;
            case 0x28:  //门磁
                IconNo = R.drawable.doors_magnetic;
                break;
            case 0x29:  //红外
                IconNo = R.drawable.hongwai_410;
                break;
            case 0x2a:  //燃气
                IconNo = R.drawable.huozai_420;
                break;
            case 0x2b:  //pm2.5
                IconNo = R.drawable.pm25_430;
                break;
            case 0x2c:  //Cotwo
                IconNo = R.drawable.co2_440;
                break;
            case 0x2d:  //异味
                IconNo = R.drawable.yiwei_450;
                break;
            case 0x12:  //可燃气体
                IconNo = R.drawable.keranqiti_610;
                break;
            case 0x3c:  //紧急
                IconNo = R.drawable.jinji_600;
                break;
            case 0x46:  //手阀门
                IconNo = R.drawable.hand_item_icon;
                break;
            case 0x47:  //窗阀门
                IconNo = R.drawable.window_item_icom;
                break;
            case 0x110: //背景音乐
                IconNo = R.drawable.backgroud_music_one;
                break;
            default:
                IconNo = R.drawable.jinji_600;
                break;
        }
        return IconNo;
    }

    /**
     * 获取灯光
     */
    public static int getlightstatus(int deviceType, int status) {
        // Returns 0 rather than a drawable for any deviceType other than 1, 3, 4, 100 and 32, so
        // callers must handle 0. Any positive status selects the "on" picture; zero or a negative
        // status selects the "off" picture.
        int IconNo = 0;
        switch (deviceType) {
            case 1:
            case 3:
                if(status > 0) {
                    IconNo = R.drawable.lightc;
                } else {
                    IconNo = R.drawable.lighta;
                }
                break;
            case 4:
            case 100:
                if(status > 0) {
                    IconNo = R.drawable.socket;
                }else {
                    IconNo = R.drawable.offsocket;
                }
                break;
            case 32:
                if(status > 0) {
                    IconNo = R.drawable.rgb;
                }else {
                    IconNo = R.drawable.rgboff;
                }
                break;
            default:
                break;
        }
        return IconNo;
    }

    /**
     * 根据deviceType获取安防状态下图标
     */
    public static int getSecurityIconandarmstatus(int deviceType, int ArmStatus, int saturation) {
        // The door sensor (0x28) and infrared sensor (0x29) choose their picture from saturation,
        // where 0 gives menci_open or infrared_no. The other listed types test ArmStatus, and 0x46
        // ignores both values. Unlisted types return 0.
        int IconNo = 0;
        switch (deviceType) {
            case 0x3c:  //紧急
                if (ArmStatus == 0x0) {
                    IconNo = R.drawable.jinji_600;
                } else {
                    IconNo = R.drawable.jinji_600;
                }
                break;
            case 0x12:  //可燃气体
                if (ArmStatus == 0x0) {
                    IconNo = R.drawable.smoke_arm;
                } else {
                    IconNo = R.drawable.smoke_arm;
                }
                break;
            case 0x28:  //门磁
                if (saturation == 0x0) {
                    IconNo = R.drawable.menci_open;
                } else {
                    IconNo = R.drawable.menci_close;
                }
                break;
            case 0x29:  //红外
                if (saturation == 0x0) {
                    IconNo = R.drawable.infrared_no;
                } else {
                    IconNo = R.drawable.infrared_yes;
                }
                break;
            case 0x2a:  //燃气
                if (ArmStatus == 0x0) {
                    IconNo = R.drawable.huozai_420;
                } else {
                    IconNo = R.drawable.huozai_420;
                }
                break;
            case 0x27:  //空气质量
            case 0x3d:  //气感
                if (ArmStatus == 0x0) {
                    IconNo = R.drawable.yiwei_450;
                } else {
                    IconNo = R.drawable.yiwei_450;
                }
                break;
            case 0x46:  //手阀门
                IconNo = R.drawable.hand_item_icon;
                break;
            default:
                break;
        }
        return IconNo;
    }

    /**
     * 获取低功耗设备图片
     */
    public static int getlowPowerDevicePicId(int deviceType) {
        // The default is pltemperature, so any type not listed, such as 0x12 or 0x46, gets the
        // temperature picture rather than 0.
        int picId;
        switch (deviceType) {
            case 0x25:    //温度
                picId = R.drawable.pltemperature;
                break;
            case 0x26:  //湿度
                picId = R.drawable.plhumidity;
                break;
            case 27:  //光度
                picId = R.drawable.pllight;
                break;
            case 0x28:  //门磁
                picId = R.drawable.offline_doors_magnetic;
                break;
            case 0x29:  //红外
                picId = R.drawable.plinfrared;
                break;
            case 0x2a:  //燃气
                picId = R.drawable.offline_combustible;
                break;
            case 0x2b:  //pm2.5
                picId = R.drawable.plpm25;
                break;
            case 0x2c:  //Cotwo
                picId = R.drawable.plco2;
                break;
            case 0x2d:  //异味
                picId = R.drawable.plsmell;
                break;
            case 0x3c:  //紧急
                picId = R.drawable.plemergency;
                break;
            default:
                picId = R.drawable.pltemperature;
                break;
        }
        return picId;
    }

    /**
     * 获取离线设备图标
     */
    public static int getoffDevicePicId(int deviceType) {
        // picId starts as offline_diming, so unknown types return it. As in the other tables, 27
        // is the decimal light-sensor code and is distinct from 0x27 (39, air quality); 272 equals
        // the 0x110 used in getSecurityIcon.
        int picId = R.drawable.offline_diming;
        switch (deviceType) {
            case 0:
                picId = R.drawable.offline_diming;
                break;
            case 1:
                picId = R.drawable.offline_light;
                break;
            case 2:
                picId = R.drawable.offline_diming;
                break;
            case 3:
                picId = R.drawable.offline_switch_panel;
                break;
            case 4:
                picId = R.drawable.offline_socket;
                break;
            case 5:
                picId = R.drawable.offline_air;
                break;
            case 6:
                picId = R.drawable.offline_tv;
                break;
            case 7:
                picId = R.drawable.offline_bgmusic;
                break;
            case 8:
                picId = R.drawable.offline_curtain;
                break;
            case 14:
                picId = R.drawable.offline_camera;
                break;
            case 0x12:   //可燃气体
                picId = R.drawable.plsmoke;
                break;
            case 22:
                picId = R.drawable.offline_panel;
                break;
            case 23:
                picId = R.drawable.offline_remote;
                break;
            case 26:
                picId = R.drawable.offline_ir;
                break;
            case 27:    //光度
                picId = R.drawable.pllight;
                break;
            case 31:
                picId = R.drawable.offline_stb;
                break;
            case 32:
                picId = R.drawable.offline_light;
                break;
            case 33:
                picId = R.drawable.offline_panel;
                break;
            case 34:
                picId = R.drawable.offline_curtain;
                break;
            case 35:
                picId = R.drawable.offline_phone;
                break;
            case 36:
                picId = R.drawable.offline_lock;
                break;
            case 0x25:    //温度
                picId = R.drawable.pltemperature;
                break;
            case 0x26:    //湿度
                picId = R.drawable.plhumidity;
                break;
            case 0x27:    //空气质量
                picId = R.drawable.offline_air_quality;
                break;
            case 0x28:    //门磁
                picId = R.drawable.offline_doors_magnetic;
                break;
            case 0x29:    //红外
                picId = R.drawable.plinfrared;
                break;
            case 0x2a:    //燃气
                picId = R.drawable.offline_combustible;
                break;
            case 0x2b:    //pm2.5
                picId = R.drawable.plpm25;
                break;
            case 0x2c:   //Cotwo
                picId = R.drawable.plco2;
                break;
            case 0x2d:   //异味
                picId = R.drawable.plsmell;
                break;
            case 0x3c:   //紧急
                picId = R.drawable.plemergency;
                break;
            case 0x46:
                picId = R.drawable.offline_machinehand;
                break;
            case 0x47:
                picId = R.drawable.offline_open_window;
                break;
            case 80:
                picId = R.drawable.offline_blood_pressure_icon;
                break;
            case 81:
                picId = R.drawable.offline_weight_icon;
                break;
            case 91:
                picId = R.drawable.offline_panel;
                break;
            case 92:
                picId = R.drawable.offline_panel;
                break;
            case 100:
                picId = R.drawable.offline_socket;
                break;
            case 272:
                picId = R.drawable.backgroud_music_offline;
                break;
            default:
                break;
        }
        return picId;
    }

    /**
     * 获取设备图片ID
     */
    public static int getDevicePicId(int deviceType, int appDeviceId) {
        // deviceType 65535 switches the lookup to the appDeviceId table. Any other deviceType uses
        // the deviceType table and ignores appDeviceId. Both switches leave d_diming for unknown
        // values. Example: (65535, 928) gives d_pmtwofive, (0x2b, 928) gives the same picture
        // through deviceType, and (65535, 5) gives d_diming.
        int picId = R.drawable.d_diming;
        if (deviceType != 65535) {
            switch (deviceType) {
                case 0:
                    picId = R.drawable.d_diming;
                    break;
                case 1:
                    picId = R.drawable.d_light;
                    break;
                case 2:
                    picId = R.drawable.d_diming;
                    break;
                case 3:
                    picId = R.drawable.d_switch_panel;
                    break;
                case 4:
                    picId = R.drawable.d_socket;
                    break;
                case 5:
                    picId = R.drawable.d_air;
                    break;
                case 6:
                    picId = R.drawable.d_tv;
                    break;
                case 7:
                    picId = R.drawable.bg_music;
                    break;
                case 8:
                    picId = R.drawable.d_curtain;
                    break;
                case 10:
                    picId = R.drawable.homepage_relay;
                    break;
                case 14:
                    picId = R.drawable.d_camera;
                    break;
                case 0x12:   //可燃气体
                    picId = R.drawable.d_burning_smoke_sensor;
                    break;
                case 22:
                    picId = R.drawable.d_scene_panel;
                    break;
                case 23:
                    picId = R.drawable.d_remote;
                    break;
                case 26:
                    picId = R.drawable.d_ir;
                    break;
                case 27:    //光度
                    picId = R.drawable.d_light_sensor;
                    break;
                case 31:
                    picId = R.drawable.d_stb;
                    break;
                case 32:
                    picId = R.drawable.d_rgb;
                    break;
                case 33:
                    picId = R.drawable.d_scene_panel;
                    break;
                case 34:
                    picId = R.drawable.d_curtain;
                    break;
                case 35:
                    picId = R.drawable.d_intercom;
                    break;
                case 36:
                    picId = R.drawable.d_lock;
                    break;
                case 0x25:    //温度
                    picId = R.drawable.d_humiture;
                    break;
                case 0x26:    //湿度
                    picId = R.drawable.d_sidu;
                    break;
                case 0x27:    //空气质量
                    picId = R.drawable.d_air_quality;
                    break;
                case 0x28:    //门磁
                    picId = R.drawable.d_doors_magnetic;
                    break;
                case 0x29:    //红外
                    picId = R.drawable.d_humanboyd_ir;
                    break;
                case 0x2a:    //燃气
                    picId = R.drawable.d_smoke;
                    break;
                case 0x2b:    //pm2.5
                    picId = R.drawable.d_pmtwofive;
                    break;
                case 0x2c:   //Cotwo
                    picId = R.drawable.d_cotwo;
                    break;
                case 0x2d:   //异味
                    picId = R.drawable.d_yiwei;
                    break;
                case 0x3c:   //紧急
                    picId = R.drawable.d_danger_bth;
                    break;
                case 0x46:
                    picId = R.drawable.d_machinehand;
                    break;
                case 0x47:
                    picId = R.drawable.d_open_window;
                    break;
                case 80:
                    picId = R.drawable.d_blood_pressure_icon;
                    break;
                case 81:
                    picId = R.drawable.d_weight_icon;
                    break;
                case 91:
                    picId = R.drawable.d_scene_panel;
                    break;
                case 92:
                    picId = R.drawable.d_scene_panel;
                    break;
                case 100:
                    picId = R.drawable.d_socket;
                    break;
                case 256:
                    picId = R.drawable.touchuan_one;
                    break;
                case 272:
                    picId = R.drawable.backgroud_music_one;
                    break;
                default:
                    break;
            }
        } else {
            // The same number can mean different devices in the two tables: appDeviceId 256 is
            // d_light here, while deviceType 256 above is touchuan_one. For ids that setDeviceType
            // converts, the pictures agree. For example, appDeviceId 1021 becomes deviceType 38
            // (0x26), and both tables give d_sidu.
            switch (appDeviceId) {
                case 0:
                    picId = R.drawable.d_switch_panel;
                    break;
                case 1:
                    picId = R.drawable.d_diming;
                    break;
                case 2:
                    picId = R.drawable.d_socket;
                    break;
                case 4:
                    picId = R.drawable.d_scene_panel;
                    break;
                case 6:
                    picId = R.drawable.d_remote;
                    break;
                case 10:
                    picId = R.drawable.d_ir;
                    break;
                case 11:
                    picId = R.drawable.d_relay;
                    break;
                case 12:
                    picId = R.drawable.d_scene_panel;
                    break;
                case 13:
                    picId = R.drawable.d_intercom;
                    break;
                case 14:
                    picId = R.drawable.d_curtain;
                    break;
                case 32:
                    picId = R.drawable.d_scene_panel;
                    break;
                case 33:
                    picId = R.drawable.d_scene_panel;
                    break;
                case 35:
                    picId = R.drawable.d_socket;
                    break;
                case 128:
                    picId = R.drawable.d_machinehand;
                    break;
                case 129:
                    picId = R.drawable.d_open_window;
                    break;
                case 254:
                    picId = R.drawable.d_lock;
                    break;
                case 256:
                    picId = R.drawable.d_light;
                    break;
                case 257:
                    picId = R.drawable.d_diming;
                    break;
                case 258:
                    picId = R.drawable.d_rgb;
                    break;
                case 259:
                    picId = R.drawable.d_light;
                    break;
                case 261:
                    picId = R.drawable.d_rgb;
                    break;
                case 262:
                    picId = R.drawable.d_light_sensor;
                    break;
                case 264:
                    picId = R.drawable.d_rgb;
                    break;
                case 515:
                    picId = R.drawable.d_curtain;
                    break;
                case 770:
                    picId = R.drawable.d_humiture;
                    break;
                case 773:
                    picId = R.drawable.d_diming;
                    break;
                case 774:
                    picId = R.drawable.d_socket;
                    break;
                case 928:  //空气质量pm2.5
                    picId = R.drawable.d_pmtwofive;
                    break;
                case 929:   //空气质量
                    picId = R.drawable.d_cotwo;
                    break;
                case 930:   //空气质量
                    picId = R.drawable.d_yiwei;
                    break;
                case 1021:
                    picId = R.drawable.d_sidu;
                    break;
                case 1022:
                    picId = R.drawable.d_air_quality;
                    break;
                case 1026:
                    picId = R.drawable.d_air_quality;
                    break;
                case 1616:
                    picId = R.drawable.d_blood_pressure_icon;
                    break;
                case 1617:
                    picId = R.drawable.d_weight_icon;
                    break;
                case 1632:
                    picId = R.drawable.touchuan_one;
                    break;
                default:
                    break;
            }
        }
        return picId;
    }

    /**
     * 获取设备图片ID
     */
    public static int getDevicePicId(int deviceType) {
        // Unlike the two-argument overload, this returns 0 for unknown types and has no cases for
        // 10 or 256. deviceType 10 therefore gives 0 here but homepage_relay there.
        int picId = 0;
        switch (deviceType) {
            case 0:
                picId = R.drawable.d_diming;
                break;
            case 1:
                picId = R.drawable.d_light;
                break;
            case 2:
                picId = R.drawable.d_diming;
                break;
            case 3:
                picId = R.drawable.d_switch_panel;
                break;
            case 4:
                picId = R.drawable.d_socket;
                break;
            case 5:
                picId = R.drawable.d_air;
                break;
            case 6:
                picId = R.drawable.d_tv;
                break;
            case 7:
                picId = R.drawable.bg_music;
                break;
            case 8:
                picId = R.drawable.d_curtain;
                break;
            case 14:
                picId = R.drawable.d_camera;
                break;
            case 0x12:  //可燃气体
                picId = R.drawable.d_burning_smoke_sensor;
                break;
            case 22:
                picId = R.drawable.d_scene_panel;
                break;
            case 23:
                picId = R.drawable.d_remote;
                break;
            case 26:
                picId = R.drawable.d_ir;
                break;
            case 27:  //光度
                picId = R.drawable.d_light_sensor;
                break;
            case 31:
                picId = R.drawable.d_stb;
                break;
            case 32:
                picId = R.drawable.d_rgb;
                break;
            case 33:
                picId = R.drawable.d_scene_panel;
                break;
            case 34:
                picId = R.drawable.d_curtain;
                break;
            case 35:
                picId = R.drawable.d_intercom;
                break;
            case 36:
                picId = R.drawable.d_lock;
                break;
            case 0x25:    //温度
                picId = R.drawable.d_humiture;
                break;
            case 0x26:  //湿度
                picId = R.drawable.d_sidu;
                break;
            case 0x27:  //空气质量
                picId = R.drawable.d_air_quality;
                break;
            case 0x28:  //门磁
                picId = R.drawable.d_doors_magnetic;
                break;
            case 0x29:  //红外
                picId = R.drawable.d_humanboyd_ir;
                break;
            case 0x2a:  //燃气
                picId = R.drawable.d_smoke;
                break;
            case 0x2b:  //pm2.5
                picId = R.drawable.d_pmtwofive;
                break;
            case 0x2c:  //Cotwo
                picId = R.drawable.d_cotwo;
                break;
            case 0x2d:  //异味
                picId = R.drawable.d_yiwei;
                break;
            case 0x3c:  //紧急
                picId = R.drawable.d_danger_bth;
                break;
            case 0x46:
                picId = R.drawable.d_machinehand;
                break;
            case 0x47:
                picId = R.drawable.d_open_window;
                break;
            case 80:
                picId = R.drawable.d_blood_pressure_icon;
                break;
            case 81:
                picId = R.drawable.d_weight_icon;
                break;
            case 91:
                picId = R.drawable.d_scene_panel;
                break;
            case 92:
                picId = R.drawable.d_scene_panel;
                break;
            case 100:
                picId = R.drawable.d_socket;
                break;
            case 272:
                picId = R.drawable.backgroud_music_one;
                break;
            default:
                break;
        }
        return picId;
    }

    /**
     * 根据设备类型获取设备类型名称
     */
    public static String getDeviceTypeNameByDeviceType(Context context, int deviceType) {

        // The resource array is indexed by position, not by deviceType. Values 0 to 15 map to
        // indices 0 to 15, and the gaps at 16 to 19 and 28 shift the later ones: 20 → 16, 29 → 24,
        // 36 → 31, 0x25 (37) → 32, 0x2a (42) → 37. The array must hold at least 38 entries, and
        // unlisted types return "".
        String[] types = context.getResources().getStringArray(R.array.allDeviceTypes);

        String temp = "";
        switch (deviceType) {
            case 0:
                temp = types[0];
                break;
            case 1:
                temp = types[1];
                break;
            case 2:
                temp = types[2];
                break;
            case 3:
                temp = types[3];
                break;
            case 4:
                temp = types[4];
                break;
            case 5:
                temp = types[5];
                break;
            case 6:
                temp = types[6];
                break;
            case 7:
                temp = types[7];
                break;
            case 8:
                temp = types[8];
                break;
            case 9:
                temp = types[9];
                break;
            case 10:
                temp = types[10];
                break;
            case 11:
                temp = types[11];
                break;
            case 12:
                temp = types[12];
                break;
            case 13:
                temp = types[13];
                break;
            case 14:
                temp = types[14];
                break;
            case 15:
                temp = types[15];
                break;
            case 20:
                temp = types[16];
                break;
            case 21:
                temp = types[17];
                break;
            case 22:
                temp = types[18];
                break;
            case 23:
                temp = types[19];
                break;
            case 24:
                temp = types[20];
                break;
            case 25:
                temp = types[21];
                break;
            case 26:
                temp = types[22];
                break;
            case 27:
                temp = types[23];
                break;
            case 29:
                temp = types[24];
                break;
            case 30:
                temp = types[25];
                break;
            case 31:
                temp = types[26];
                break;
            case 32:
                temp = types[27];
                break;
            case 33:
                temp = types[28];
                break;
            case 34:
                temp = types[29];
                break;
            case 35:
                temp = types[30];
                break;
            case 36:
                temp = types[31];
                break;
            case 0x25:
                temp = types[32];  //温度
                break;
            case 0x26:
                temp = types[33];  //湿度
                break;
            case 0x27:
                temp = types[34];   //空气质量
                break;
            case 0x28:
                temp = types[35];  //门磁
                break;
            case 0x29:
                temp = types[36];  //红外
                break;
            case 0x2a:
                temp = types[37];  //燃气
                break;
            default:
                break;
        }
        return temp;
    }

    /**
     * Turns an order code into display text. For deviceType 5 and 6 the code is looked up in maps
     * built from string arrays. For other types only the on codes 010007/010017/010021, the off
     * codes 010008/010018/010022, the turn code 010012 and the level code 010001 are recognised,
     * and anything else returns "". A null order with any type other than 5 or 6 throws
     * NullPointerException at equals.
     */
    public static String getOrderName(Context context, String order, int deviceType, int value) {
        String temp = "";
        if (deviceType == 5) {
            // typesArr is final so that the anonymous HashMap's initializer block can read it. The
            // map is rebuilt on every call, and the array needs at least 11 entries.
            final String[] typesArr = context.getResources().getStringArray(R.array.air_keyNames);
            HashMap<String, String> airOrder2NameMap = new HashMap<String, String>() {
                {
                    put("311000", typesArr[0]);
                    put("311001", typesArr[1]);
                    put("311002", typesArr[2]);
                    put("311003", typesArr[3]);
                    put("311004", typesArr[4]);
                    put("311005", typesArr[5]);
                    put("311006", typesArr[6]);
                    put("311007", typesArr[7]);
                    put("311008", typesArr[8]);
                    put("311009", typesArr[9]);
                    put("311010", typesArr[10]);

                    // This temp is a local of the anonymous class's initializer, separate from the
                    // method's temp. The loops add keys 311016 to 311028 and 311116 to 311128,
                    // each mapped to its number followed by ℃; for example, "311124" gives "24℃".
                    // The bound 29 is exclusive, so 28 is the highest value, and no key collides
                    // with 311000 to 311010.
                    String temp = "3110";
                    for (int i = 16; i < 29; i++) {
                        put(temp + i, i + "℃"); // 温度
                    }
                    temp = "3111";
                    for (int i = 16; i < 29; i++) {
                        put(temp + i, i + "℃"); // 温度
                    }
                }
            };
            // HashMap.get returns null for a code outside the map; a TV code such as 310100 sent
            // with deviceType 5 yields null rather than "".
            temp = airOrder2NameMap.get(order);
        } else if (deviceType == 6) {
            // The TV codes run from 310100 to 310131 but skip 310111, so from 310112 on, the array
            // index is one less than the last two digits: 310112 → typesArr[11], 310131 →
            // typesArr[30]. The array needs at least 31 entries.
            final String[] typesArr = context.getResources().getStringArray(R.array.liandongtv_keyNames);
            HashMap<String, String> tvOrder2NameMap = new HashMap<String, String>() {
                {
                    put("310100", typesArr[0]);
                    put("310101", typesArr[1]);
                    put("310102", typesArr[2]);
                    put("310103", typesArr[3]);
                    put("310104", typesArr[4]);
                    put("310105", typesArr[5]);
                    put("310106", typesArr[6]);
                    put("310107", typesArr[7]);
                    put("310108", typesArr[8]);
                    put("310109", typesArr[9]);
                    put("310110", typesArr[10]);
                    put("310112", typesArr[11]);
                    put("310113", typesArr[12]);
                    put("310114", typesArr[13]);
                    put("310115", typesArr[14]);
                    put("310116", typesArr[15]);
                    put("310117", typesArr[16]);
                    put("310118", typesArr[17]);
                    put("310119", typesArr[18]);
                    put("310120", typesArr[19]);
                    put("310121", typesArr[20]);
                    put("310122", typesArr[21]);
                    put("310123", typesArr[22]);
                    put("310124", typesArr[23]);
                    put("310125", typesArr[24]);
                    put("310126", typesArr[25]);
                    put("310127", typesArr[26]);
                    put("310128", typesArr[27]);
                    put("310129", typesArr[28]);
                    put("310130", typesArr[29]);
                    put("310131", typesArr[30]);
                }
            };
            temp = tvOrder2NameMap.get(order);
        } else if (order.equals("010007") || order.equals("010017") || order.equals("010021")) {
            temp = context.getString(R.string.linkage_on);

        } else if (order.equals("010008") || order.equals("010018") || order.equals("010022")) {
            temp = context.getString(R.string.linkage_off);

        } else if (order.equals("010012")) {
            temp = context.getString(R.string.linkage_turn);

        } else if (order.equals("010001")) {
            // Converts the 0 to 255 level to a whole percent by integer division, which truncates:
            // 255 → 100%, 128 → 50% (12800 / 255 = 50.19), 1 → 0%.
            if (deviceType == 2 || deviceType == 0) {
                temp = ((value * 100 / 255) + "%");
            } else {
                temp = ((value * 100 / 255) + "%");
            }
        }
        return temp;
    }

    /**
     * Uses the same lookups as getOrderName. The only difference is that the 010001 level text
     * also depends on iswhite. Example: deviceType 32, value 51 and iswhite 0 give 5100 / 255 = 20
     * and the text "白光20%"; with iswhite 1 the text is "20%".
     */
    public static String getOrderAndName(Context context, String order, int deviceType, int value, int iswhite) {
        String temp = "";
        if (deviceType == 5) {
            final String[] typesArr = context.getResources().getStringArray(R.array.air_keyNames);
            HashMap<String, String> airOrder2NameMap = new HashMap<String, String>() {
                {
                    put("311000", typesArr[0]);
                    put("311001", typesArr[1]);
                    put("311002", typesArr[2]);
                    put("311003", typesArr[3]);
                    put("311004", typesArr[4]);
                    put("311005", typesArr[5]);
                    put("311006", typesArr[6]);
                    put("311007", typesArr[7]);
                    put("311008", typesArr[8]);
                    put("311009", typesArr[9]);
                    put("311010", typesArr[10]);

                    String temp = "3110";
                    for (int i = 16; i < 29; i++) {
                        put(temp + i, i + "℃"); // 温度
                    }
                    temp = "3111";
                    for (int i = 16; i < 29; i++) {
                        put(temp + i, i + "℃"); // 温度
                    }
                }
            };
            temp = airOrder2NameMap.get(order);
        } else if (deviceType == 6) {
            final String[] typesArr = context.getResources().getStringArray(R.array.liandongtv_keyNames);
            HashMap<String, String> tvOrder2NameMap = new HashMap<String, String>() {
                {
                    put("310100", typesArr[0]);
                    put("310101", typesArr[1]);
                    put("310102", typesArr[2]);
                    put("310103", typesArr[3]);
                    put("310104", typesArr[4]);
                    put("310105", typesArr[5]);
                    put("310106", typesArr[6]);
                    put("310107", typesArr[7]);
                    put("310108", typesArr[8]);
                    put("310109", typesArr[9]);
                    put("310110", typesArr[10]);
                    put("310112", typesArr[11]);
                    put("310113", typesArr[12]);
                    put("310114", typesArr[13]);
                    put("310115", typesArr[14]);
                    put("310116", typesArr[15]);
                    put("310117", typesArr[16]);
                    put("310118", typesArr[17]);
                    put("310119", typesArr[18]);
                    put("310120", typesArr[19]);
                    put("310121", typesArr[20]);
                    put("310122", typesArr[21]);
                    put("310123", typesArr[22]);
                    put("310124", typesArr[23]);
                    put("310125", typesArr[24]);
                    put("310126", typesArr[25]);
                    put("310127", typesArr[26]);
                    put("310128", typesArr[27]);
                    put("310129", typesArr[28]);
                    put("310130", typesArr[29]);
                    put("310131", typesArr[30]);
                }
            };
            temp = tvOrder2NameMap.get(order);
        } else if (order.equals("010007") || order.equals("010017") || order.equals("010021")) {
            temp = context.getString(R.string.linkage_on);

        } else if (order.equals("010008") || order.equals("010018") || order.equals("010022")) {
            temp = context.getString(R.string.linkage_off);

        } else if (order.equals("010012")) {
            temp = context.getString(R.string.linkage_turn);

        } else if (order.equals("010001")) {
            // For types 0 and 2 the percentage never gets the 白光 prefix, whatever iswhite is.
            if (deviceType == 2 || deviceType == 0) {
                temp = ((value * 100 / 255) + "%");
            } else {
                if (iswhite == 0) {
                    temp = "白光" + (value * 100 / 255) + "%";
                } else {
                    temp = ((value * 100 / 255) + "%");
                }
            }
        }
        return temp;
    }

    public static String getBackgroudMusicOrderAndName(Context context, String order) {
        // Both 310303 and 310304 map to typesArr[3], so from 310305 on the index is two less than
        // the last two digits: 310305 → [4], 310310 → [9]. The array needs at least 10 entries,
        // and an unknown order returns null from get.
        final String[] typesArr = context.getResources().getStringArray(R.array.backgroud_music_keyNames);
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put("310300", typesArr[0]);
                put("310301", typesArr[1]);
                put("310302", typesArr[2]);
                put("310303", typesArr[3]);
                put("310304", typesArr[3]);
                put("310305", typesArr[4]);
                put("310306", typesArr[5]);
                put("310307", typesArr[6]);
                put("310308", typesArr[7]);
                put("310309", typesArr[8]);
                put("310310", typesArr[9]);
            }
        };
        return map.get(order);
    }

    /**
     * 获取该命令是否已经被添加此场景中
     */
    public static boolean isAddedScene(Context context, int sceneNo, int deviceInfoNo, String order) {
        // A new SceneBindDao is created on each call. The result is true exactly when the lookup
        // by scene number, device number and order returns a non-null row.
        SceneBindDao sceneBindDao = new SceneBindDao(context);
        SceneBind sceneBind = sceneBindDao.selSceneBindBySceneNoAndDeviceNoAndOrder(sceneNo, deviceInfoNo, order);
        return sceneBind == null ? false : true;
    }

    /**
     * 判断该房间下能不能创建该条设备
     *
     * @param deviceInfoNo 设备编号：目的是为了区分是新增还是编辑，如果是编辑，此参数大于0
     */
    public static boolean isMaxCounts(Context context, int deviceType, int deviceInfoNo, int roomNo) {
        // Returns true when the room is already full for this deviceType, so the device may not be
        // added there. Types for which getMaxDeviceCount returns -1 are never limited and give
        // false. deviceInfoNo -1 marks an add and a positive value marks an edit of that device; 0
        // or another negative value at the limit leaves false.
        boolean ret = false;
        int max = getMaxDeviceCount(deviceType);
        if (max != -1) {

            // Cameras (type 14) are counted through CameraDao and matched by OCamera index; every
            // other type is counted through DeviceInfoDao rows. A null list from either DAO leaves
            // the result false.
            if (deviceType == 14) {
                List<OCamera> oCameras = new CameraDao(context).selCameraFromRoomNo(roomNo);
                if (oCameras != null) {
                    int size = oCameras.size();
                    // A room already above the limit is reported full, whether the call is an add
                    // or an edit.
                    if (size > max) {
                        ret = true;
                    } else if (size == max) {
                        // At exactly the limit an add is refused. An edit passes only if the
                        // edited device is already one of those counted in the room, because it
                        // then only replaces itself. Example: max 1 and the room's camera has
                        // index 3; editing 3 gives false, and editing 4 gives true.
                        if (deviceInfoNo == -1) {// 新增
                            ret = true;
                        } else {// 编辑
                            if (deviceInfoNo > 0) {
                                // Camera numbers above 10000 carry an offset; subtracting it gives
                                // the value compared with OCamera.getIndex, so 10003 becomes 3.
                                if (deviceInfoNo > 10000) {
                                    deviceInfoNo -= 10000;
                                }
                                // ret is set to true after each camera that doesn't match, and the
                                // loop breaks with false at the first match. The final value is
                                // therefore false exactly when some camera in the room has this
                                // index.
                                for (OCamera oCamera : oCameras) {
                                    if (oCamera.getIndex() == deviceInfoNo) {
                                        ret = false;
                                        break;
                                    }
                                    ret = true;
                                }
                            }
                        }
                    }
                }
            } else {// 其他设备
                DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
                List<DeviceInfo> deviceInfos = deviceInfoDao.selAllDevicesByDeviceTypeAndRoomNo(deviceType, roomNo);
                if (deviceInfos != null) {
                    int size = deviceInfos.size();
                    if (size > max) {
                        ret = true;
                    } else if (size == max) {
                        if (deviceInfoNo == -1) {// 新增
                            ret = true;
                        } else {//编辑
                            if (deviceInfoNo > 0) {
                                // Same matching rule for other devices, comparing deviceInfoNo
                                // without any offset. Example: type 6 with max 2 and a room
                                // holding TVs 5 and 9; editing 9 gives false, and adding (-1)
                                // gives true.
                                for (DeviceInfo deviceInfo : deviceInfos) {
                                    if (deviceInfo.getDeviceInfoNo() == deviceInfoNo) {
                                        ret = false;
                                        break;
                                    }
                                    ret = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    public static boolean isDeviceEqual(DeviceInfo newDeviceInfo, DeviceInfo oldDeviceInfo) {
        // Compares only the room number, device name and device type; any other field may differ.
        // A null on either side gives false. equals is invoked on newDeviceInfo's name, so that
        // name must not be null.
        boolean ret = false;
        if (newDeviceInfo != null && oldDeviceInfo != null) {
            if (newDeviceInfo.getRoomNo() == oldDeviceInfo.getRoomNo()
                    && newDeviceInfo.getDeviceName().equals(oldDeviceInfo.getDeviceName())
                    && oldDeviceInfo.getDeviceType() == newDeviceInfo.getDeviceType()
                    ) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 这些设备是否需要能量通知
     */
    public static boolean isNeedEnertyNotice(int deviceType, int appDeviceId) {
        boolean ret = false;
        // The two numbers are checked independently, so a device passes on deviceType alone (0 to
        // 4, 32, 100) or on appDeviceId alone (0, 1, 2, 35, 256 to 259, 261). The appDeviceIds
        // that setDeviceType converts land in the deviceType list: 0 → 3, 1 → 2, 2 → 4, 35 → 100,
        // 256 → 1, 257 → 0, 258 → 32, 259 → 1.
        if (deviceType == 0 || deviceType == 1
                || deviceType == 2 || deviceType == 3
                || deviceType == 4 || deviceType == 32
                || deviceType == 100

                || appDeviceId == 0
                || appDeviceId == 1
                || appDeviceId == 2

                || appDeviceId == 256
                || appDeviceId == 257
                || appDeviceId == 258
                || appDeviceId == 259

                || appDeviceId == 261

                || appDeviceId == 35
                ) {
            ret = true;
        }
        return ret;
    }

    /**
     * 一个房间内，同一设备类型容许建立的最大允许数
     */
    public static int getMaxDeviceCount(int deviceType) {
        // -1 means no per-room limit and makes isMaxCounts skip its check. The limits are 1 for
        // type 5 (air conditioner), 2 for type 6 (TV), 1 for type 14 (camera) and 2 for type 31
        // (set-top box).
        int max = -1;
        if (deviceType == 5) {
            max = 1;
        } else if (deviceType == 6) {
            max = 2;
        } else if (deviceType == 14) {
            max = 1;
        } else if (deviceType == 31) {
            max = 2;
        }
        return max;
    }

    /**
     * 检查设备是否在线
     */
    public static void checkDeviceOffline(final Context context, final int deviceInfoNo) {
        // isDeviceOnline runs in doInBackground on an AsyncTask worker thread, not on the calling
        // thread. context and deviceInfoNo are final so the anonymous task can capture them, and
        // onPostExecute receives the returned code on the main thread.
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                int code = new BoYunAction().isDeviceOnline(deviceInfoNo, context);
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
            }
        }.execute();
    }

    public static int setDeviceType(DeviceInfo deviceInfo) {
        int deviceType = -1;
        // Writes the deviceType matching the appDeviceId onto deviceInfo in place. The two dimmer
        // ids (1 → 2 and 257 → 0) also get a 0 to 255 range, the same scale that getOrderName
        // divides by for percentages. Example: 1021 → 38 (0x26, humidity), and 0x80 (128) → 70
        // (0x46). An unknown id is only logged, and the object's deviceType stays as it was.
        if (deviceInfo.getAppDeviceId() == 0) {
            deviceInfo.setDeviceType(3);
        } else if (deviceInfo.getAppDeviceId() == 1) {
            deviceInfo.setDeviceType(2);
            deviceInfo.setMinRange(0);
            deviceInfo.setMaxRange(255);
        } else if (deviceInfo.getAppDeviceId() == 2) {
            deviceInfo.setDeviceType(4);
        } else if (deviceInfo.getAppDeviceId() == 4) {
            deviceInfo.setDeviceType(22);
        } else if (deviceInfo.getAppDeviceId() == 6) {
            deviceInfo.setDeviceType(23);
        } else if (deviceInfo.getAppDeviceId() == 7) {
            deviceInfo.setDeviceType(24);
        } else if (deviceInfo.getAppDeviceId() == 8) {
            deviceInfo.setDeviceType(25);
        } else if (deviceInfo.getAppDeviceId() == 10) {
            deviceInfo.setDeviceType(26);
        } else if (deviceInfo.getAppDeviceId() == 12) {
            deviceInfo.setDeviceType(33);
        } else if (deviceInfo.getAppDeviceId() == 13) {
            deviceInfo.setDeviceType(35);
        } else if (deviceInfo.getAppDeviceId() == 14) {
            deviceInfo.setDeviceType(8);
        } else if (deviceInfo.getAppDeviceId() == 256) {
            deviceInfo.setDeviceType(1);
        } else if (deviceInfo.getAppDeviceId() == 257) {
            deviceInfo.setDeviceType(0);
            deviceInfo.setMinRange(0);
            deviceInfo.setMaxRange(255);
        } else if (deviceInfo.getAppDeviceId() == 259) {
            deviceInfo.setDeviceType(1);
        } else if (deviceInfo.getAppDeviceId() == 515) {
            deviceInfo.setDeviceType(34);
        } else if (deviceInfo.getAppDeviceId() == 258) {
            // Both 258 here and 264 further down become deviceType 32, which the picture tables
            // show as d_rgb.
            deviceInfo.setDeviceType(32);
        } else if (deviceInfo.getAppDeviceId() == 254) {
            deviceInfo.setDeviceType(36);
        } else if (deviceInfo.getAppDeviceId() == 770) {
            deviceInfo.setDeviceType(37);
        } else if (deviceInfo.getAppDeviceId() == 1021) {
            deviceInfo.setDeviceType(38);
        } else if (deviceInfo.getAppDeviceId() == 1022) {
            deviceInfo.setDeviceType(39);
        } else if (deviceInfo.getAppDeviceId() == 928) {
            deviceInfo.setDeviceType(43);
        } else if (deviceInfo.getAppDeviceId() == 929) {
            deviceInfo.setDeviceType(44);
        } else if (deviceInfo.getAppDeviceId() == 930) {
            deviceInfo.setDeviceType(45);
        } else if (deviceInfo.getAppDeviceId() == 262) {
            deviceInfo.setDeviceType(27);
        } else if (deviceInfo.getAppDeviceId() == 0x80) {
            deviceInfo.setDeviceType(70);  //手阀门
        } else if (deviceInfo.getAppDeviceId() == 0x81) {
            deviceInfo.setDeviceType(71);  //窗开闭
        } else if (deviceInfo.getAppDeviceId() == 1616) {
            deviceInfo.setDeviceType(80);  //血压
        } else if (deviceInfo.getAppDeviceId() == 1617) {
            deviceInfo.setDeviceType(81);  //体重
        } else if (deviceInfo.getAppDeviceId() == 32) {
            deviceInfo.setDeviceType(91);
        } else if (deviceInfo.getAppDeviceId() == 33) {
            deviceInfo.setDeviceType(92);
        } else if (deviceInfo.getAppDeviceId() == 35) {
            deviceInfo.setDeviceType(100);
        } else if (deviceInfo.getAppDeviceId() == 264) {
            deviceInfo.setDeviceType(32);
        } else {
            LogUtil.e("DeviceTool", "AppDeviceId错误" + deviceInfo.getAppDeviceId());
        }
        return deviceType;
    }

    /**
     * 判断是否是红外设备
     */
    public static boolean isIrDevice(String order) {
        // Classifies an order code by its digits. A first digit of 2 counts as infrared, and a
        // first digit of 3 counts only when the fourth character is 1 or 2. Examples: "310100"
        // (TV) → true, "311024" (air conditioner) → true, "310300" (music) → false, "010007" →
        // false. Null or empty input gives false.
        boolean ret = false;
        if (order != null && order.length() > 0) {
            String firstWord = order.substring(0, 1);
            // Integer.valueOf throws NumberFormatException when the first character is not a
            // digit.
            int first = Integer.valueOf(firstWord);
            if (first == 2) {
                ret = true;
            } else if (first == 3) {
                // substring(3, 4) needs at least four characters, so a code of one to three
                // characters starting with 3 throws StringIndexOutOfBoundsException.
                String fourtWord = order.substring(3, 4);
                int four = Integer.valueOf(fourtWord);
                if (four == 1 || four == 2) {
                    ret = true;
                }
            }
        }
        return ret;
    }


    /**
     * 获取背景音乐的key值
     */
    public static byte getBgMusicKey(String order) {
        // Uses the same codes as getBackgroudMusicOrderAndName, each mapped to a single key value;
        // 310303 and 310304 share 0x09. The map is rebuilt on every call.
        Map<String, Integer> map = new HashMap<>();
        map.put("310300", 0x01);
        map.put("310301", 0x00);
        map.put("310302", 0x0A);
        map.put("310303", 0x09);
        map.put("310304", 0x09);
        map.put("310305", 0x06);
        map.put("310306", 0x05);
        map.put("310307", 0x02);
        map.put("310308", 0x03);
        map.put("310309", 0x15);
        map.put("310310", 0x16);
        // An order not in the map makes get return null, and unboxing it for byteValue throws
        // NullPointerException. Every value fits a byte unchanged; the largest is 0x16 (22).
        return map.get(order).byteValue();
    }


    /**
     * 获取传感器名称
     */
    public static String getSensorTypeName(Resources res, int deviceType) {
        // Returns null for unlisted types, whereas the icon methods return 0. 0x3c and 0x3d are
        // named here although they fall outside the isSensorByDeviceType range.
        String str = null;
        switch (deviceType) {
            case 0x2b:
                str = res.getString(R.string.sensor_pmtwofive); //PM2.5
                break;
            case 0x2c:
                str = res.getString(R.string.sensor_cotwo); //二氧化碳
                break;
            case 0x26:
                str = res.getString(R.string.sensor_hum); //湿度
                break;
            case 0x25:
                str = res.getString(R.string.sensor_temp); //温度
                break;
            case 0x29:
                str = res.getString(R.string.sensor_ir); //红外
                break;
            case 0x28:
                str = res.getString(R.string.sensor_door); //门磁
                break;
            case 0x27:
                str = res.getString(R.string.sensor_air); //空气质量
                break;
            case 0x3c:
                str = res.getString(R.string.sensor_button); //按钮
                break;
            case 0x3d:
                str = res.getString(R.string.sensor_gas); //气感
                break;
            case 0x2a:
                str = res.getString(R.string.combustible_gases); //可燃气体
                break;
            case 0x2d:
                str = res.getString(R.string.sensor_peculiar_smell); // 异味
                break;
            case 0x12:
                str = res.getString(R.string.sensor_smoke); //烟感
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * 获取传感器图标
     */
    public static int getSensorIcon(int deviceType) {
        // Unlisted types return 0. Here 0x12 gets smoke_arm and 0x3d gets keranqiti_610, the
        // picture that getSecurityIcon gives to 0x12.
        int IconNo = 0;
        switch (deviceType) {
            case 0x27:    //空气质量
                IconNo = R.drawable.yiwei_450;
                break;
            case 0x28:    //门磁
                IconNo = R.drawable.doors_magnetic;
                break;
            case 0x29:   //红外
                IconNo = R.drawable.hongwai_410;
                break;
            case 0x2a:    //燃气
                IconNo = R.drawable.huozai_420;
                break;
            case 0x3c:    //按钮
                IconNo = R.drawable.jinji_600;
                break;
            case 0x3d:    //气感
                IconNo = R.drawable.keranqiti_610;
                break;
            case 0x46:    //手阀门
                IconNo = R.drawable.hand_item_icon;
                break;
            case 0x12:    //烟感
                IconNo = R.drawable.smoke_arm;
                break;
            default:
                break;
        }
        return IconNo;
    }

}
