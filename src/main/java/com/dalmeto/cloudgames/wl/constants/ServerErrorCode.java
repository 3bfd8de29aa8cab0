package com.dalmeto.cloudgames.wl.constants;

/**
 * 服务端返回的错误码
 */
public interface ServerErrorCode {
    /** 加入队列token校验失败 */
    int TOKEN_FAILED = 1012;
    /** 加入队列token过期 */
    int TOKEN_EXPIRED = 1013;
}
