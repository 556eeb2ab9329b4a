/*
 * Declares the Retrofit endpoints behind CourtsApiClient: three GETs whose query strings come from
 * a map, and a POST and a DELETE on the user path that each carry a list of UserCourt in the body.
 */
package com.belbetec.electricframework.apps.courtsmanage.api

import com.belbetec.electricframework.apps.courtsmanage.model.Arrear
import com.belbetec.electricframework.apps.courtsmanage.model.Court
import com.belbetec.electricframework.apps.courtsmanage.model.PowerCut
import com.belbetec.electricframework.apps.courtsmanage.model.UserCourt
import com.belbetec.electricframework.networking.base.ApiResult
import com.belbetec.electricframework.paging.ApiRespPage

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 侧重与台区本身的api
 */
interface CourtsApiService {
    @GET("area")
    fun getCourts(@QueryMap params: Map<String, String>?): Flowable<ApiResult<ApiRespPage<Court>>>

    @GET("customer")
    fun getArrears(@QueryMap params: Map<String, String>?): Flowable<ApiResult<ApiRespPage<Arrear>>>

    @GET("failure")
    fun getPowerCuts(@QueryMap params: Map<String, String>?): Flowable<ApiResult<ApiRespPage<PowerCut>>>

    @POST("user")
    fun addAttachCourts(@Body body: List<UserCourt>): Flowable<ApiResult<Int>>

    @HTTP(method = "DELETE", path = "user", hasBody = true)
    fun removeAttachCourts(@Body body: List<UserCourt>): Flowable<ApiResult<Int>>
}
