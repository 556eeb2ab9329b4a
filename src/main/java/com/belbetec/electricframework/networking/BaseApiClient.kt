package com.belbetec.electricframework.networking

import com.belbetec.electricframework.networking.base.ApiResult
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Runs API calls: the request on an io thread, the answer on the main thread.
 */
open class BaseApiClient {
    companion object {
        fun <T> send(flowable: Flowable<ApiResult<T>>, subscriber: BaseSubscriber<T>) {
            flowable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber)
        }
    }

    /**
     * Passes a successful envelope on and fails the call with the server's message otherwise.
     */
    class HttpResultFunc<T> : Function<ApiResult<T>, ApiResult<T>> {
        override fun apply(result: ApiResult<T>): ApiResult<T> {
            if (!result.isSuccess()) {
                throw RuntimeException(result.message ?: "请求失败(${result.code})")
            }
            return result
        }
    }
}
