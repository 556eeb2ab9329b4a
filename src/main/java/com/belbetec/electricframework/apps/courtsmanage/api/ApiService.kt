/*
 * Declares the Retrofit endpoints that ApiClient calls; each path is relative and resolves against
 * the base URL ApiClient passes to RequetRetrofit, and every reply is wrapped in ApiResult inside
 * a Flowable.
 */
package com.belbetec.electricframework.apps.courtsmanage.api

import com.belbetec.electricframework.model.AppItem
import com.belbetec.electricframework.model.UpdateResponse
import com.belbetec.electricframework.networking.base.ApiResult

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @POST("login")
    fun login(@Body params: Map<String, String>): Flowable<ApiResult<String>>

    @POST("loginByFace")
    fun loginByFace(@Body params: Map<String, String>): Flowable<ApiResult<String>>

    @GET("userInfo")
    fun userInfo(@Header("X-Access-Token") token: String): Flowable<ApiResult<Map<String, Any>>>

    @POST("loginout")
    fun loginout(@Header("X-Access-Token") token: String): Flowable<ApiResult<Int>>

    /**
     * The {user} segment is filled from the user argument, so getApps(token, "42") requests
     * application/user/42 with the token in the X-Access-Token header.
     */
    @GET("application/user/{user}")
    fun getApps(
            @Header("X-Access-Token") token: String,
            @Path("user") user: String
    ): Flowable<ApiResult<List<AppItem>>>

    @GET("app-version/max")
    fun update(@Query("deviceType") deviceType: String): Flowable<ApiResult<UpdateResponse>>

}
