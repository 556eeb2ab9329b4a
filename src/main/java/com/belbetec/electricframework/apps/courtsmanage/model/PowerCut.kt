package com.belbetec.electricframework.apps.courtsmanage.model

import com.google.gson.annotations.Expose
import com.belbetec.electricframework.annotation.YiliAlias
import com.belbetec.electricframework.model.BaseAliasBean

/**
 * 停电信息
 */
class PowerCut:BaseAliasBean() {
    //停电信息编号
    @Expose
    @YiliAlias(aliasName = "停电信息编号")
    var failureNo: String = ""

    //停电类型
    @Expose
    @YiliAlias(aliasName = "停电类型")
    var failureType: String = ""

    //停电范围
    @Expose
    @YiliAlias(aliasName = "停电范围")
    var failureScope: String = ""

    //计划开始时间
    @Expose
    @YiliAlias(aliasName = "计划开始时间")
    var planStartTime: String = ""

    //计划结束时间
    @Expose
    @YiliAlias(aliasName = "计划结束时间")
    var planEndTime: String = ""

    //实际开始时间
    @Expose
    @YiliAlias(aliasName = "实际开始时间")
    var actualStartTime: String = ""

    //实际结束时间
    @Expose
    @YiliAlias(aliasName = "实际结束时间")
    var actualEndTime: String = ""

    //创建时间
    @Expose
    @YiliAlias(aliasName = "创建时间")
    var createTime: String = ""

    //更新时间
    @Expose
    @YiliAlias(aliasName = "更新时间")
    var updateTime: String = ""

    //停电原因
    @Expose
    @YiliAlias(aliasName = "停电原因")
    var failureCause: String = ""

    //操作员编码
    @Expose
    @YiliAlias(aliasName = "操作员编码")
    var operatorId: String = ""
}
