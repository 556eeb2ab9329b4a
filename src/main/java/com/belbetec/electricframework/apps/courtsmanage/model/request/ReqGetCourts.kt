package com.belbetec.electricframework.apps.courtsmanage.model.request

import com.google.gson.annotations.Expose
import com.belbetec.electricframework.paging.ApiReqPage

/**
 * <p> 获取台区信息 请求参数 Class
 */
class ReqGetCourts(@Expose
                   var userNo: String = "",
                   @Expose
                   var isbelong: Int = 1) : ApiReqPage()
