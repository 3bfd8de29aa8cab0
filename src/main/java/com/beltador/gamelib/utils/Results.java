/*
 * Helpers over BaseResult. error builds a result with no data, and a null result always counts as
 * an error, never as success.
 */
package com.beltador.gamelib.utils;

import com.beltador.gamelib.model.bean.result.BaseResult;

public class Results {

    public static BaseResult error(int ret, String msg) {
        return new BaseResult(ret, msg);
    }

    public static boolean isSuccess(BaseResult result) {
        return result != null && result.isSuccess();
    }

    public static boolean isError(BaseResult result) {
        return !isSuccess(result);
    }
}
