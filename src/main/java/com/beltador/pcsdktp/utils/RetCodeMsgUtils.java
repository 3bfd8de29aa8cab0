/*
 * Maps three return codes to fixed Chinese messages for no network, timeout and cancelled login;
 * any other code keeps the caller's msg.
 */
package com.beltador.pcsdktp.utils;

public class RetCodeMsgUtils {

    public static String getMsgFromCode(int code, String msg){
        switch (code) {
            case -12:
                msg = "请连接网络后重试";
                break;
            case -13:
                msg = "网络超时，建议切换到良好网络环境后重试";
                break;
            case -2:
                msg = "取消登陆";
                break;
        }
        // Both ends get U+202A, a left-to-right embedding mark; a null msg formats as "null".
        return String.format("\u202a%s\u202a", msg);
    }
}
