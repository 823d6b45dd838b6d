/*
 * Holds command codes as constant strings, grouped by the comments into range, scene, lock,
 * brightness, switch, curtain, magic-hand and window commands. Most are six-digit codes, and the
 * last three are short hex-style text. No two constants share a value.
 */
package cn.by88990.smarthome.v1.core;

public class Order {
    // 范围命令
    public static final String GROUP_MOVE_TO_LEVEL_CMD = "020001";
    /**
     * Each "02" GROUP_ code here shares its last four digits with an "01" single-target code, for
     * example GROUP_MOVE_TO_HUE_CMD "020009" and MOVE_TO_HUE_CMD "010009"; this holds for all six
     * GROUP_ constants.
     */
    public static final String GROUP_MOVE_TO_SATURATION_CMD = "020010";
    public static final String GROUP_MOVE_TO_HUE_CMD = "020009";
    public static final String GROUP_MOVE_TO_HUE_SATURATION_CMD = "020011";

    public static final String MOVE_TO_LEVEL_CMD = "010001";
    public static final String MOVE_TO_SATURATION_CMD = "010010";
    public static final String MOVE_TO_HUE_CMD = "010009";
    public static final String MOVE_TO_HUE_SATURATION_CMD = "010011";
    public static final String GROUP_MOVE_HUE_CMD = "020015";
    public static final String GROUP_MOVE_SATURARATION_CMD = "020016";
    public static final String MOVE_SATURARATION_CMD = "010016";
    public static final String MOVE_HUE_CMD = "010015";

    /**
     * Scene, lock and unlock also use the "02" prefix but have no "01" counterpart.
     */
    public static final String SCENE_CMD = "020000";// 场景命令
    public static final String LOCK_CMD = "020002";// 分组锁定命令
    public static final String UNLOCK_CMD = "020003";// 分组解锁命令

    // 降低亮度
    public static final String REDUCE_CMD = "010014";
    /**
     * The per-second codes differ from the plain reduce and add codes, so REDUCE_CMD and
     * REDUCE_EVERY_SECOND_CMD cannot be swapped.
     */
    public static final String REDUCE_EVERY_SECOND_CMD = "010005";

    public static final String ADD_CMD = "010013";
    public static final String ADD_EVERY_SECOND_CMD="010004";

    // 开关命令
    public static final String ON_CMD = "010007";// 开
    public static final String OFF_CMD = "010008";// 关
    public static final String STOP_MOVE_CMD = "010006";// 停止
    public static final String TOGGLE_CMD = "010012";// 反转

    // 窗帘控制
    public static final String NEW_CURTAIN_OPEN_CMD = "010017";
    public static final String NEW_CURTAIN_CLOSE_CMD = "010018";
    public static final String NEW_CURTAIN_STOP_CMD = "010019";

    // 魔术手控制
    public static final String AUTO_MAGIC_HAND_OPEN = "030101";
    public static final String AUTO_MAGIC_HAND_CLOSE = "030102";
    public static final String AUTO_MAGIC_HAND_STOP = "030103";

    // 窗户控制
    public static final String WINDOW_CONTROL_OPEN = "030001";
    public static final String WINDOW_CONTROL_CLOSE = "030002";
    public static final String WINDOW_CONTROL_STOP = "030003";

    public static final String BG_DEVICEID_QUERY = "040001";
    public static final String BG_CONTROL = "040002";

    public static final String LINK_AUTO_MAGIC_HAND_OPEN = "010021";
    public static final String LINK_AUTO_MAGIC_HAND_CLOSE = "010022";
    public static final String LINK_AUTO_MAGIC_HAND_STOP = "010023";

    public static final String LINK_WINDOW_CONTROL_OPEN = "010024";
    public static final String LINK_WINDOW_CONTROL_CLOSE = "010025";
    public static final String LINK_WINDOW_CONTROL_STOP = "010026";

    // 单个控制命令
    public static final String Single_ON_CMD = "0x00";// 开
    public static final String Single_OFF_CMD = "0x01";// 关
    public static final String Single_STOP_CMD = "0x02";
}
