package com.dalmeto.bfflogin.login_type

/**
 * OAuth 代表包含 OpenId 和 Token 的第三方授权结果<br>
 * - [accountType] 后台所定义的登录类型
 * - [json] 第三方 SDK 登录返回 json
 * - [openId] 由第三方返回的 openId
 * - [token] 由第三方返回的标识用户的 token 或 accessToken
 */
data class OAuth(
    val accountType: Int,
    val json: String,
    val openId: String,
    val token: String
) : AuthResult() {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore userName.
     */
    var userName: String? = null
}
