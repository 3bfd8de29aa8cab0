package com.dalmeto.cloudgames.wl.constants;

/**
 * 云游戏通信类型
 */
public interface CloudRouteUrlType {
    /** 云手机退出事件 */
    String CLOUD_EXIT = "papersdk://cloud/exit";
    /** 设置是否保持声音 */
    String KEEP_VOICE_BACKGROUND = "papersdk://cloud/keep_voice_background";
    /** 通知游戏 */
    String NOTIFICATION_TO_GAME = "papersdk://api/game/notification";
    /** 文件下载 */
    String DOWNLOAD_FILE = "papersdk://cloud/download_file";
    /** 文件上传 */
    String UPLOAD_FILE = "papersdk://cloud/upload_file";
    /** 登录信息失效 */
    String LOGIN_INVALID = "papersdk://cloud/login/invalid";
    /** 游戏焦点状态 */
    String GAME_FOCUS = "papersdk://cloud/game_focus";
    /** 开启IME输入法 */
    String OPEN_IMEI = "papersdk://cloud/open_ime";
    /** 更新后重启 */
    String UPDATE_RESTART = "papersdk://cloud/updateRestart";
    /** 打开URL */
    String OPEN_URL = "papersdk://cloud/open_url";
    /** 剪贴板 */
    String PASTE_BOARD = "papersdk://cloud/pasteboard";
    /** 设备震动 */
    String VIBRATOR = "papersdk://cloud/vibrator";
    /** 安卓屏幕数据 */
    String SCREEN = "papersdk://cloud/screen";
    /** 安卓传感器往游戏发送数据 */
    String SENSOR = "papersdk://cloud/sensor";
}
