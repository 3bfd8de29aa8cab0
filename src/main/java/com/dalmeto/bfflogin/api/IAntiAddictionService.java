/*
 * Callback contract for the real-name, online-time and birthday calls. Each result comes back as
 * the login BFF envelope through ICallback.
 */
package com.dalmeto.bfflogin.api;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

public interface IAntiAddictionService {

    void getRealNameInfo(String userId, String token, String appId,
            ICallback<BaseResult<YouthMsgResult>> callback);

    void addRealNameInfo(String userId, String token, String realName, String certNo,
            String appId, ICallback<BaseResult<YouthMsgResult>> callback);

    void reportOnline(String userId, String token, long onlineTime, int seatType,
            String timestamp, ICallback<BaseResult<YouthMsgResult>> callback);

    /**
     * Blocking form of reportOnline: it returns the envelope to its caller instead of handing it
     * to a callback, so the calling thread waits for the answer.
     */
    BaseResult<YouthMsgResult> reportOnline(String userId, String token, long onlineTime,
            int seatType, String timestamp);

    void setBirthday(String userId, String token, String birthday,
            ICallback<BaseResult<Object>> callback);
}
