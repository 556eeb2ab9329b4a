package com.belbetec.electricframework.networking.base

import com.google.gson.annotations.Expose

/**
 * The server's envelope: code 200 means success, message says what happened, data carries the
 * result.
 */
open class ApiResult<T> {
    @Expose
    var code: Int = 0

    @Expose
    var message: String? = null

    @Expose
    var data: T? = null

    fun isSuccess() = code == SUCCESS

    companion object {
        const val SUCCESS = 200
    }
}
