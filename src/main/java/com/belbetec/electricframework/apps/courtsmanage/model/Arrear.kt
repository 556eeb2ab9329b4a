/*
 * Holds one fee-control arrears record for a power-consumer account and billing month: account,
 * station area, amounts owed, prepaid and total, plus the fee-control outage details. Every field
 * is a String defaulting to "", carries @Expose for Gson, and has a label in @YiliAlias.
 */
package com.belbetec.electricframework.apps.courtsmanage.model

import com.google.gson.annotations.Expose
import com.belbetec.electricframework.annotation.YiliAlias
import com.belbetec.electricframework.model.BaseAliasBean

class Arrear: BaseAliasBean() {
    @Expose
    @YiliAlias(aliasName = "用电户号")
    var userNo: String = ""

    @Expose
    @YiliAlias(aliasName = "所属台区")
    var areaNo: String = ""

    @Expose
    @YiliAlias(aliasName = "费控执行情况")
    var controlType: String = ""

    @Expose
    @YiliAlias(aliasName = "创建时间")
    var createTime: String = ""

    @Expose
    @YiliAlias(aliasName = "费控停电类型")
    var failureType: String = ""

    @Expose
    @YiliAlias(aliasName = "操作员编码")
    var operatorId: String = ""

    /**
     * The amounts are kept as text, so any arithmetic on them must parse them first, and it must
     * handle an empty string.
     */
    @Expose
    @YiliAlias(aliasName = "应缴金额")
    var payableAm: String = ""

    @Expose
    @YiliAlias(aliasName = "预存金额")
    var prepaidAm: String = ""

    @Expose
    @YiliAlias(aliasName = "总电费")
    var totAm: String = ""

    @Expose
    @YiliAlias(aliasName = "更新时间")
    var updateTime: String = ""

    @Expose
    @YiliAlias(aliasName = "用电地址")
    var userAddress: String = ""

    @Expose
    @YiliAlias(aliasName = "用户名")
    var userName: String = ""

    @Expose
    @YiliAlias(aliasName = "联系电话")
    var userPhone: String = ""

    @Expose
    @YiliAlias(aliasName = "用电分类")
    var userType: String = ""

    /**
     * yearMon is the billing period. createTime and updateTime belong to the record itself.
     */
    @Expose
    @YiliAlias(aliasName = "电费年月")
    var yearMon: String = ""
}
