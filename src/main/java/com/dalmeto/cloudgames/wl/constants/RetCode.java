package com.dalmeto.cloudgames.wl.constants;

/**
 * 云游戏的响应码
 */
public interface RetCode {

    /** 成功 */
    int SUCCESS = 0;
    /** 失败 */
    int NORMAL_FAILED = -1;
    /** 主动取消 */
    int NORMAL_CANCEL = -2;
    /** 卸载SDK */
    int NORMAL_UNINSTALL = -3;
    /** 参数错误 */
    int NORMAL_PARAM_ERROR = -4;
    /** 接口超时，请稍后重试 */
    int NETWORK_TIMEOUT = -13;
}
