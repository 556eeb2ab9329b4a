/*
 * Models one station area, with identifiers, feeder line, electrical readings, capacity, location
 * and status as Gson-exposed strings. getDetailSet turns three fields into display lines. toBundle
 * and fromBundle move a whole Court through an Android Bundle by Java serialization under one
 * shared key.
 */
package com.belbetec.electricframework.apps.courtsmanage.model

import android.os.Bundle

import com.google.gson.annotations.Expose
import com.belbetec.electricframework.annotation.YiliAlias
import com.belbetec.electricframework.model.BaseAliasBean

import java.io.Serializable

/**
 * 台区model
 */
class Court : BaseAliasBean(), Serializable {
    //台区编号
    @Expose
    @YiliAlias(aliasName = "台区编号")
    var areaNo: String = ""

    //台区名称
    @Expose
    @YiliAlias(aliasName = "台区名称")
    var areaName: String = ""

    //所属线路
    @Expose
    @YiliAlias(aliasName = "所属线路")
    var feederLine: String = ""

    //有功功率
    @Expose
    @YiliAlias(aliasName = "有功功率")
    var activePower: String = ""

    //安装地址
    @Expose
    @YiliAlias(aliasName = "安装地址")
    var address: String = ""

    //台区容量
    @Expose
    @YiliAlias(aliasName = "台区容量")
    var areaCapacity: String = ""

    //台区经纬度
    @Expose
    @YiliAlias(aliasName = "台区经纬度")
    var areaLatitude: String = ""

    //台区管理单位
    @Expose
    @YiliAlias(aliasName = "台区管理单位")
    var areaUnit: String = ""

    //创建时间
    @Expose
    @YiliAlias(aliasName = "创建时间")
    var createTime: String = ""

    //电流
    @Expose
    @YiliAlias(aliasName = "电流")
    var current: String = ""

    //操作员编码
    @Expose
    @YiliAlias(aliasName = "操作员编码")
    var operatorId: String = ""

    //功率因素
    @Expose
    @YiliAlias(aliasName = "功率因素")
    var powerFactor: String = ""

    //公变专变标志
    @Expose
    @YiliAlias(aliasName = "公变专变标志")
    var sigPub: String = ""

    //运行状态
    @Expose
    @YiliAlias(aliasName = "运行状态")
    var status: String = ""

    //更新时间
    @Expose
    @YiliAlias(aliasName = "更新时间")
    var updateTime: String = ""

    //电压
    @Expose
    @YiliAlias(aliasName = "电压")
    var voltage: String = ""

    //所属用户
    var userNo: String = ""

    var isSelectd: Boolean = false

    var isSearched: Boolean = true

    /**
     * Builds one line per field, in the order areaNo, areaName, feederLine: the alias label, a
     * full-width colon, then the value. It returns a fresh list on every call.
     */
    fun getDetailSet(): MutableList<String> {
        val fieldNames = listOf("areaNo","areaName","feederLine")
        val newList = mutableListOf<String>()
        fieldNames.forEach {
            newList.add("${getAliasName(it)}：${getFieldValue(it)}")
        }
        return newList
    }

    companion object {
        /**
         * javaClass here belongs to the companion object, so the key reads
         * "…Court$Companion:Bundle".
         */
        internal val ARGS_BUNDLE = javaClass.name + ":Bundle"

        /**
         * Throws if the bundle holds no Court under ARGS_BUNDLE.
         */
        fun fromBundle(bundle: Bundle): Court {
            return bundle.getSerializable(ARGS_BUNDLE) as Court
        }
    }

    /**
     * Stores this instance, unexposed fields included, under the key that fromBundle reads.
     */
    fun toBundle() = Bundle(1).apply { putSerializable(ARGS_BUNDLE, this@Court) }
}
