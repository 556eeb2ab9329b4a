package com.belbetec.electricframework.apps.courtsmanage.model.request

import com.google.gson.annotations.Expose
import com.belbetec.electricframework.paging.ApiReqPage

/**
 * <p> 获取欠费信息 请求参数 Class
 */
class ReqGetArrears(
        var userNo: String? = "",
        @Expose
        var areaNo: String = "",
        @Expose
        var failureType: String = "") : ApiReqPage()
