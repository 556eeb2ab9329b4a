package com.belbetec.electricframework.paging

import com.belbetec.electricframework.networking.base.ApiRequest
import com.google.gson.annotations.Expose

/**
 * A request for one page of a list; pageNo counts from 1.
 */
open class ApiReqPage : ApiRequest() {
    @Expose
    var pageNo: Int = 1
}
