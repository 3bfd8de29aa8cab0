package com.dalmeto.bfflogin.login_type

/**
 * UnionAuth 代表 Union 类型的授权结果
 * - [accountType] 后台所定义的登录类型
 * - [json] Union 类型的返回值 json
 * - [openId] 由第三方返回的 openId
 * - [token] 可不包含 token
 * - [userName] 用户名，可空，可为渠道用户名、手机号等
 */
data class UnionAuth(
    val accountType: Int,
    val json: String,
    val openId: String
) : AuthResult() {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore these.
     */
    var token: String? = null
    var userName: String? = null
    var age: Int = -1
}
