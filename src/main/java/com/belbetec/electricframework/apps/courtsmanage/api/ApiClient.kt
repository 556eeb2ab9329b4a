/*
 * Sends the login, face-login, user-info, logout and app-list requests to an /api/v1/upms/ base
 * reached through a local proxy port, and sends the app-version check to a separately configured
 * update URL. Each call builds a BaseSubscriber from the optional listener and progress context,
 * gets an ApiService from RequetRetrofit for the base URL, maps the response Flowable through
 * HttpResultFunc and hands both to send from BaseApiClient. The proxy URL is recomputed on every
 * call, so a port mapping that changes between calls is picked up.
 */
package com.belbetec.electricframework.apps.courtsmanage.api

import android.content.Context

import com.sgcc.epri.iscp.ProxySocketImplFactory
import com.belbetec.electricframework.model.AppItem
import com.belbetec.electricframework.model.UpdateResponse
import com.belbetec.electricframework.networking.BaseApiClient
import com.belbetec.electricframework.networking.BaseSubscriber
import com.belbetec.electricframework.networking.RequetRetrofit
import com.belbetec.electricframework.networking.base.ApiRequest
import com.belbetec.electricframework.networking.base.ResponseListener

import java.net.InetAddress

class ApiClient : BaseApiClient() {

    companion object {
        /**
         * Remote host and port whose local proxy mapping querySslUrl looks up; BASE_PORT is also
         * the fallback port when no mapping exists.
         */
        private val BASE_IP = "203.0.113.12"
        private val BASE_PORT = "80"

        /**
         * Custom getter, so the update.url system property is read on every access and the default
         * URL applies only while the property is unset.
         */
        private val UPDATE_URL get() = System.getProperty("update.url", "http://203.0.113.13:28083/api/v1/")

        private fun querySslUrl(): String {
            val localPort = ProxySocketImplFactory.getInstance().queryLocalPort(InetAddress.getByName(BASE_IP), BASE_PORT.toInt())//根据远端地址获取本地端口号
            return ("http://127.0.0.1:" + (if (localPort == -1) BASE_PORT.toInt() else localPort) + "/api/v1/upms/")
        }

        /**
         * 登录
         */
        fun login(
                request: ApiRequest,
                progressContext: Context? = null, listener: ResponseListener<String>? = null
        ): Unit {
            val subscriber = BaseSubscriber(listener, progressContext)
            val api = RequetRetrofit.getInstance(ApiService::class.java, querySslUrl())
            // getParams() must not be null here, because the !! throws a NullPointerException
            // before any request is sent.
            send(api.login(request.getParams()!!).map(HttpResultFunc()), subscriber)
        }

        /**
         * 人脸登录
         */
        fun loginByFace(
                request: ApiRequest,
                progressContext: Context? = null, listener: ResponseListener<String>? = null
        ): Unit {
            val subscriber = BaseSubscriber(listener, progressContext)
            val api = RequetRetrofit.getInstance(ApiService::class.java, querySslUrl())
            send(api.loginByFace(request.getParams()!!).map(HttpResultFunc()), subscriber)
        }

        /**
         * 用户信息
         */
        fun userInfo(
                token: String,
                progressContext: Context? = null, listener: ResponseListener<Map<String, Any>>? = null
        ): Unit {
            val subscriber = BaseSubscriber(listener, progressContext)
            val api = RequetRetrofit.getInstance(ApiService::class.java, querySslUrl())

            send(api.userInfo(token).map(HttpResultFunc()), subscriber)
        }

        /**
         * 登出
         */
        fun loginout(
                token: String,
                progressContext: Context? = null, listener: ResponseListener<Int>? = null
        ): Unit {
            val subscriber = BaseSubscriber(listener, progressContext)
            val api = RequetRetrofit.getInstance(ApiService::class.java, querySslUrl())
            send(api.loginout(token).map(HttpResultFunc()), subscriber)
        }

        /**
         * 获取应用
         */
        fun getApps(
                token: String,
                userId: String,
                progressContext: Context? = null, listener: ResponseListener<List<AppItem>>? = null
        ): Unit {
            val subscriber = BaseSubscriber(listener, progressContext)
            val api = RequetRetrofit.getInstance(ApiService::class.java, querySslUrl())
            send(api.getApps(token, userId).map(HttpResultFunc()), subscriber)
        }

        /**
         * 获取最新Apps版本
         */
        fun update(
                progressContext: Context? = null, listener: ResponseListener<UpdateResponse>? = null
        ): Unit {
            val subscriber = BaseSubscriber(listener, progressContext)
            val api = RequetRetrofit.getInstance(ApiService::class.java, UPDATE_URL)
            // deviceType is always sent as the fixed string "1", and this call uses UPDATE_URL
            // rather than the proxied address.
            send(api.update("1").map(HttpResultFunc()), subscriber)
        }

    }
}
