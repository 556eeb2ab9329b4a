package com.belbetec.electricframework.apps.courtsmanage.model

import com.google.gson.annotations.Expose

/**
 * 用户台区对应关系
 */
data class UserCourt(
    //用电户号
    @Expose
    var userNo: String = "",
    //台区
    @Expose
    var areaNo: String = ""
    )
