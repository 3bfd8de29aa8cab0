/*
 * Risk response codes, each tied to a verification or denial kind; of returns null for any code
 * not listed.
 */
package com.dalmeto.sdk.risk

enum class RiskCode(val code: Int) {
    Figure(2203),   //图片验证码
    Message(2204),  //短信验证码
    Face(2205),     //人脸验证码
    Email(2207),    //邮件验证码
    Denied(2206);   //风控拒绝

    companion object {
        fun of(code: Int): RiskCode? {
            return values().find { it.code == code }
        }
    }

}
