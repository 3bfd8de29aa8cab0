/*
 * Open EncryptPolicy that forwards encrypt to the wrapped policy; subclasses may override it.
 */
package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.EncryptPolicy
import okhttp3.Request

open class EncryptPolicyWrapper(private val policy: EncryptPolicy) : EncryptPolicy {
    override fun encrypt(request: Request): Boolean = policy.encrypt(request)
}
