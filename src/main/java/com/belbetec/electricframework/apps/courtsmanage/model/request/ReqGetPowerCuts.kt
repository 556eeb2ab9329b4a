package com.belbetec.electricframework.apps.courtsmanage.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.belbetec.electricframework.paging.ApiReqPage

/**
 * <p> 获取停电信息 请求参数 Class
 */
class ReqGetPowerCuts(
        var userNo: String? = "",
        @Expose
        @SerializedName(value = "failureScope")
        var areaNo: String = "",
        @Expose
        var isHistory: Int = 0) : ApiReqPage()
