/*
 * Gson-serialized bind request: account type defaults to -1 and force defaults to false.
 */
package com.dalmeto.bfflogin.api.bean

import com.google.gson.annotations.SerializedName

data class BindAccount(
    @SerializedName("account_type") val accountType: Int = -1,
    @SerializedName("force") val force: Boolean = false
)
