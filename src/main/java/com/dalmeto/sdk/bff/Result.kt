/*
 * Models a response envelope of code, data, request id and info that Gson maps through the
 * serialized names. Derived flags and factory helpers sit on top, and toString turns it back into
 * JSON.
 */
package com.dalmeto.sdk.bff

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dalmeto.sdk.util.Strings
import java.util.UUID

open class Result<Data> {
    @SerializedName(
            value = "code"
    )
    open var code: Int = 0
    @SerializedName(
            value = "data"
    )
    open var data: Data? = null
    @SerializedName(
            value = "request_id"
    )
    open var id: String? = null
    @SerializedName(
            value = "info"
    )
    open var info: String? = null


    /**
     * Only code 0 counts as success, and any other code, ERROR included, counts as error, so the
     * two flags are always opposites.
     */
    val success: Boolean
        get() = code == SUCCESS

    val error: Boolean
        get() = code != SUCCESS

    /**
     * True only for codes 1012 and 1013, which also count as errors.
     */
    val loginInvalid: Boolean
        get() = code == 1012 || code == 1013

    val hasData: Boolean
        get() = data != null

    companion object {
        const val SUCCESS = 0
        const val ERROR = -1

        /**
         * The default id is a new random UUID string passed through Strings.uppercase and made on
         * each call; passing null leaves id null.
         */
        fun <T> success(
            data: T? = null,
            info: String? = null,
            id: String? = Strings.uppercase(UUID.randomUUID().toString())
        ) = Result<T>().apply {
            this.code = SUCCESS
            this.info = info
            this.data = data
            this.id = id
        }

        /**
         * result takes code first, and error defaults code to ERROR (-1).
         */
        fun <T> result(
            code: Int,
            info: String? = null,
            data: T? = null,
            id: String? = Strings.uppercase(UUID.randomUUID().toString())
        ) = Result<T>().also {
            it.code = code
            it.info = info
            it.data = data
            it.id = id
        }

        fun <T> error(
            code: Int = ERROR,
            info: String? = null,
            data: T? = null,
            id: String? = Strings.uppercase(UUID.randomUUID().toString())
        ) = Result<T>().also {
            it.code = code
            it.info = info
            it.data = data
            it.id = id
        }
    }

    override fun toString(): String {
        // Only the four backing fields are written, under their serialized names, because the
        // derived flags have no fields.
        return Gson().toJson(this)
    }
}
