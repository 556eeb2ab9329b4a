/*
 * Issues paged queries for courts, arrears and power cuts, and adds or removes user–court links,
 * all against a base URL read from the courts.base.url system property. Each method builds a
 * BaseSubscriber from the optional listener and progress context, gets a CourtsApiService from
 * RequetRetrofit, maps the Flowable through HttpResultFunc, passes both to BaseApiClient's send
 * and then returns the subscriber's liveData. Callers can therefore either pass a listener or
 * observe the returned LiveData for the ApiResult. The paged methods turn an ApiReqPage into query
 * parameters, and the link methods send a list of UserCourt as the request body.
 */
package com.belbetec.electricframework.apps.courtsmanage.api

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.belbetec.electricframework.apps.courtsmanage.model.Arrear
import com.belbetec.electricframework.apps.courtsmanage.model.Court
import com.belbetec.electricframework.apps.courtsmanage.model.PowerCut
import com.belbetec.electricframework.apps.courtsmanage.model.UserCourt
import com.belbetec.electricframework.networking.BaseApiClient
import com.belbetec.electricframework.networking.BaseSubscriber
import com.belbetec.electricframework.networking.RequetRetrofit
import com.belbetec.electricframework.networking.base.ApiResult
import com.belbetec.electricframework.networking.base.ResponseListener
import com.belbetec.electricframework.paging.ApiReqPage
import com.belbetec.electricframework.paging.ApiRespPage

/**
 * 用户与台区相关api
 */
class CourtsApiClient : BaseApiClient() {

    companion object {
        /**
         * The getter re-reads the system property on each access, so changing courts.base.url at
         * runtime redirects later requests; the literal is only the fallback.
         */
        private val BASE_URL get() = System.getProperty("courts.base.url", "http://192.168.1.101:28082/api/v1/")

        /**
         * 查分页台区数据
         */
        fun getPagedCourts(
                request: ApiReqPage,
                progressContext: Context? = null, listener: ResponseListener<ApiRespPage<Court>>? = null
        ): MutableLiveData<ApiResult<ApiRespPage<Court>>> {
            val subscriber = BaseSubscriber(listener, progressContext)
            val api = RequetRetrofit.getInstance(CourtsApiService::class.java, BASE_URL)
            // toHttpQueryMap flattens the page request into query-string parameters for the GET on
            // the area endpoint.
            send(api.getCourts(request.toHttpQueryMap()).map(HttpResultFunc()), subscriber)
            // Returned right after send; it is the LiveData held by the subscriber created above,
            // which is the same object given to send.
            return subscriber.liveData
        }

        /**
         * 查分页欠费用户数据
         */
        fun getPagedArrears(
                request: ApiReqPage,
                progressContext: Context? = null, listener: ResponseListener<ApiRespPage<Arrear>>? = null
        ): MutableLiveData<ApiResult<ApiRespPage<Arrear>>> {
            val subscriber = BaseSubscriber(listener, progressContext)
            val api = RequetRetrofit.getInstance(CourtsApiService::class.java, BASE_URL)
            send(api.getArrears(request.toHttpQueryMap()).map(HttpResultFunc()), subscriber)
            return subscriber.liveData
        }

        /**
         * 查分页停电用户数据
         */
        fun getPagedPowerCuts(
                request: ApiReqPage,
                progressContext: Context? = null, listener: ResponseListener<ApiRespPage<PowerCut>>? = null
        ): MutableLiveData<ApiResult<ApiRespPage<PowerCut>>> {
            val subscriber = BaseSubscriber(listener, progressContext)
            val api = RequetRetrofit.getInstance(CourtsApiService::class.java, BASE_URL)
            send(api.getPowerCuts(request.toHttpQueryMap()).map(HttpResultFunc()), subscriber)
            return subscriber.liveData
        }

        /**
         * POST user: 添加用户关联的台区
         */
        fun addAttachCourts(
                request: List<UserCourt>,
                progressContext: Context? = null, listener: ResponseListener<Int>? = null
        ): MutableLiveData<ApiResult<Int>> {
            val subscriber = BaseSubscriber(listener, progressContext)
            val api = RequetRetrofit.getInstance(CourtsApiService::class.java, BASE_URL)
            // The whole list goes out as one request body in a single POST; nothing here checks
            // for an empty list, so one is still sent.
            send(api.addAttachCourts(request).map(HttpResultFunc()), subscriber)
            return subscriber.liveData
        }

        /**
         * DELETE user: 移除用户关联的台区
         */
        fun removeAttachCourts(
                request: List<UserCourt>,
                progressContext: Context? = null, listener: ResponseListener<Int>? = null
        ): MutableLiveData<ApiResult<Int>> {
            val subscriber = BaseSubscriber(listener, progressContext)
            val api = RequetRetrofit.getInstance(CourtsApiService::class.java, BASE_URL)
            // Uses the same list shape as addAttachCourts, but sends it as the body of a DELETE to
            // the same user path.
            send(api.removeAttachCourts(request).map(HttpResultFunc()), subscriber)
            return subscriber.liveData
        }

    }
}
