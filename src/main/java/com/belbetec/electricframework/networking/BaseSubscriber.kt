package com.belbetec.electricframework.networking

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.belbetec.electricframework.networking.base.ApiResult
import com.belbetec.electricframework.networking.base.ResponseListener
import com.kaopiz.kprogresshud.KProgressHUD
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Receives one API call's answer: shows a progress HUD while it runs when a context is given,
 * puts the envelope into liveData and tells the listener the message and data, or the failure.
 */
open class BaseSubscriber<T>(private val listener: ResponseListener<T>?, progressContext: Context?) :
        DisposableSubscriber<ApiResult<T>>() {
    val liveData = MutableLiveData<ApiResult<T>>()
    private val progressHUD = progressContext?.let {
        KProgressHUD.create(it).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("请稍候").setCancellable(false)
    }

    override fun onStart() {
        progressHUD?.show()
        super.onStart()
    }

    override fun onNext(result: ApiResult<T>) {
        progressHUD?.dismiss()
        liveData.value = result
        @Suppress("UNCHECKED_CAST")
        listener?.onSuccess(result.message, result.data as T)
    }

    override fun onError(e: Throwable) {
        progressHUD?.dismiss()
        listener?.onFail(e.message ?: "网络异常")
    }

    override fun onComplete() {
        progressHUD?.dismiss()
    }
}
