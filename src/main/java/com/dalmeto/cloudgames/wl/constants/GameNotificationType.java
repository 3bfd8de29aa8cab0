package com.dalmeto.cloudgames.wl.constants;

/**
 * 游戏通知类型
 */
public interface GameNotificationType {
    /** 传感器数据 */
    int SENSOR_DATA = 1001;
    /** 发给游戏输入法文本消息 */
    int INPUT_TEXT = 1002;
    /** 切换分辨率 */
    int CHANGE_RESOLUTION = 1003;
    /** 游戏窗口焦点 */
    int GAME_FOCUS = 1004;
}
