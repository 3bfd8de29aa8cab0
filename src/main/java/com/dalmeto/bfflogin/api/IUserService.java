/*
 * Defines the user-account operations of the login SDK: checking a login, guest, password,
 * one-click, channel and third-party logins, registration, phone binding, sending verification
 * codes and resetting passwords. Network operations are asynchronous and hand their BaseResult to
 * an ICallback. The locally stored login info is read, replaced or cleared directly, and
 * getChannelExtra is the one lookup that returns its result synchronously. Callers get the
 * implementation from LoginServiceManager.getUserService(), which lazily creates a single
 * UserImpService. Overloads of the same operation differ only by extra inputs such as appId,
 * DevicePush or guestLoginVersion.
 */
package com.dalmeto.bfflogin.api;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.CheckAccountResult;
import com.dalmeto.bfflogin.api.bean.DevicePush;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

/**
 * 用户服务相关api
 */
public interface IUserService {

    /**
     * 清理登录信息
     */
    void clearLoginInfo();

    /**
     * 获取登录信息
     */
    LoginResult getLoginInfo();

    /**
     * 更新登录信息
     */
    void updateLoginInfo(LoginResult info);

    /**
     * 更新登录信息
     *
     * @param result 登录结果
     */
    void updateLoginInfo(BaseResult<? extends LoginResult> result);

    /**
     * 检查登录信息是否有效 - 异步
     *
     * @param userId    登录成功返回的用户id
     * @param token     登录成功返回的token值
     * @param appId     游戏appId
     * @param callback  callback
     */
    void checkLogin(String userId, String token, String appId,
            ICallback<BaseResult<YouthMsgResult>> callback);

    /**
     * 游客绑定前校验游客身份是否可用
     *
     * @param account  玩家账号
     * @param callback callback
     */
    void canGuestBind(String account, ICallback<BaseResult<Void>> callback);

    /**
     * 绑定手机号 - 异步
     */
    void bindPhone(String userId, String token, String phone, String code, boolean isGuest,
            String appId, ICallback<BaseResult<BindPhoneResult>> callback);

    /**
     * 校验渠道登录后的账号是否存在 - 异步
     *
     * @param unionId  union id
     * @param callback callback
     */
    void checkAccountExists(String unionId, ICallback<BaseResult<CheckAccountResult>> callback);

    /**
     * 申请收据 - 异步（长链场景）
     *
     * @param callback callback
     */
    void acquirerReceipt4LongConnection(ICallback<BaseResult<Object>> callback);

    /**
     * 渠道登录 - 异步
     *
     * @param unionId     union id
     * @param guestId     用户身份，fast apk启动后，运营商sdk来给我们的userid;没有则传null;
     * @param channelName 渠道名称
     * @param loginType   登录类型
     * @param deviceInfo  设备信息
     * @param extra       extra
     * @param callback    callback
     */
    void unionChannelLogin(String unionId, String guestId, String channelName, int loginType,
            DevicePush deviceInfo, String extra, ICallback<BaseResult<LoginResult>> callback);

    /**
     * 游客登录 - 异步
     *
     * @param account           玩家账号
     * @param devicePush        设备信息
     * @param extra             透传信息
     * @param guestLoginVersion 1- 旧版游客登录 2- 新版游客登录
     * @param callback          callback
     */
    void fastLogin(String account, DevicePush devicePush, String extra, int guestLoginVersion,
            ICallback<BaseResult<LoginResult>> callback);

    /**
     * 游客登录 - 异步
     *
     * @param account    玩家账号
     * @param devicePush 设备信息
     * @param extra      透传信息
     * @param callback   callback
     */
    @Deprecated
    void fastLogin(String account, DevicePush devicePush, String extra,
            ICallback<BaseResult<LoginResult>> callback);

    /**
     * 游客登录 - 订阅时使用
     *
     * @param account           玩家账号
     * @param devicePush        设备信息
     * @param extra             透传信息
     * @param guestLoginVersion 1- 旧版游客登录 2- 新版游客登录
     * @param callback          callback
     */
    void fastLogin4Subscribe(String account, DevicePush devicePush, String extra, int guestLoginVersion,
            ICallback<BaseResult<LoginResult>> callback);

    /**
     * sdk登录 - 订阅时使用
     *
     * @param account    玩家账号
     * @param passWord   登录密码
     * @param devicePush 设备信息
     * @param extra extra
     */
    void passwordLogin4Subscribe(String account, String passWord, DevicePush devicePush, String extra,
            ICallback<BaseResult<LoginResult>> callback);

    /**
     * sdk登录 - 异步
     *
     * @param account    玩家账号
     * @param passWord   登录密码
     * @param devicePush 设备信息
     * @param extra extra
     */
    void passwordLogin(String account, String passWord, DevicePush devicePush, String extra,
            ICallback<BaseResult<LoginResult>> callback);

    /**
     * 一键登录 - 异步
     *
     * @param account    玩家账号
     * @param devicePush 设备信息
     * @param extra extra
     */
    void oneClickLogin(String account, DevicePush devicePush, String extra,
            ICallback<BaseResult<LoginResult>> callback);

    /**
     * 注册并登录 - 异步
     *
     * @param account    玩家账号
     * @param passWord   登录密码
     * @param ccp        短信验证码
     * @param extra      透传信息
     * @param devicePush 设备信息
     * @param callback   callback
     */
    void registerByEmail(String account, String passWord, String ccp, String extra,
            DevicePush devicePush, ICallback<BaseResult<LoginResult>> callback);

    /**
     * 注册并登录 - 异步
     *
     * @param account    玩家账号
     * @param passWord   登录密码
     * @param ccp        短信验证码
     * @param extra      透传信息
     * @param devicePush 设备信息
     * @param guestLoginVersion 1- 旧版游客登录 2- 新版游客登录
     * @param callback   callback
     */

    void registerByEmail(String account, String passWord, String ccp, String extra,
            DevicePush devicePush, int guestLoginVersion, ICallback<BaseResult<LoginResult>> callback);
    /**
     * 注册并登录 - 异步
     *
     * @param account      玩家账号
     * @param passWord     登录密码
     * @param ccp          短信验证码
     * @param extra        透传信息
     * @param callback     callback
     */
    void registerByEmail(String account, String passWord, String ccp, String extra,
            ICallback<BaseResult<LoginResult>> callback);

    /**
     * 订阅专用注册方法 - 身份升级为正式用户
     *
     * @param phone        手机号
     * @param code         短信验证码
     * @param guestLoginVersion  1- 旧版游客登录 2- 新版游客登录
     * @param callback     callback
     */
    void subscribeByEmail(String phone, String code, int guestLoginVersion,
        ICallback<BaseResult<Void>> callback);

    /**
     * 手机号注册快捷登录转正式用户登录- 异步
     *
     * @param account    手机号
     * @param code       短信验证码
     * @param devicePush 设备信息
     * @param extra      透传信息
     * @param callback   callback
     */
    void regLoginByPhone(String account, String code, DevicePush devicePush, String extra,
            ICallback<BaseResult<LoginResult>> callback);

    /**
     * 第三方登录 - 异步
     *
     * @param platformId     平台ID
     * @param accessToken 用户信息
     * @param guestId     用户身份，fast apk启动后，运营商sdk来给我们的userid
     * @param loginType   登录类型
     * @param extra       extra字段
     * @param callback    callback
     */
    @Deprecated
    void thirdLogin(String platformId, String accessToken, String guestId,
            int loginType, String extra, ICallback<BaseResult<LoginResult>> callback);

    /**
     * 第三方登录 - 异步
     *
     * @param platformId         平台ID
     * @param accessToken        用户信息
     * @param guestId            用户身份，fast apk启动后，运营商sdk来给我们的userid
     * @param loginType          登录类型
     * @param extra              extra字段
     * @param deviceInfo         设备信息
     * @param callback    callback
     */
    void thirdLogin(String platformId, String accessToken, String guestId,
            int loginType, String extra,
            DevicePush deviceInfo, ICallback<BaseResult<LoginResult>> callback);

    /**
     * 第三方登录 - 订阅时使用
     *
     * @param accountId  账号ID
     * @param verifyCode 校验码
     * @param guestId    用户身份，fast apk启动后，运营商sdk来给我们的userid
     * @param loginType  登录类型
     * @param extra 渠道自定义字段
     * @param callback   callback
     */
    void thirdLogin4Subscribe(
            String accountId, String verifyCode, String guestId, int loginType, String extra,
                              DevicePush deviceInfo, ICallback<BaseResult<LoginResult>> callback);

    /**
     * 发送验证码
     *
     * @param phone    手机号
     * @param callback callback
     */
    void sendCode(String phone, ICallback<BaseResult<SendCodeResult>> callback);


    /**
     * 发送验证码
     *
     * @param phone    手机号
     * @param appId    appId
     * @param callback callback
     */
    void sendCode(String phone, String appId,ICallback<BaseResult<SendCodeResult>> callback);

    /**
     * 账号存在时，发送验证码
     *
     * @param account  手机号/邮箱
     * @param isPhone  是否手机号
     * @param callback callback
     */
    void sendCodeWhenAccountExists(String account, boolean isPhone,
            ICallback<BaseResult<SendCodeResult>> callback);

    /**
     * 账号存在时，发送验证码
     *
     * @param account  手机号/邮箱
     * @param isPhone  是否手机号
     * @param appId    appId
     * @param callback callback
     */
    void sendCodeWhenAccountExists(String account, boolean isPhone,String appId,
        ICallback<BaseResult<SendCodeResult>> callback);

    /**
     * 重置账号密码
     *
     * @param account  手机号/邮箱
     * @param newPassword 新密码
     * @param code 验证码
     * @param callback callback
     */
    void resetPassword(String account, String newPassword, String code,
        ICallback<BaseResult<Void>> callback);

    /**
     * This is the only query here that returns a BaseResult directly instead of taking an
     * ICallback. The caller therefore receives the outcome on its own thread and must handle it
     * there.
     */
    BaseResult<LoginResult> getChannelExtra(String channelName,
            String appId,String extra,String uid);


}
