/*
 * Holds a request URL and a map of string parameters. toHttpQueryMap builds a second map
 * separately by Gson-serialising the object itself.
 */
package com.belbetec.electricframework.networking.base

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.io.Serializable

/**
 * 服务器请求参数
 */
open class ApiRequest : Serializable {

    var url: String? = null

    /**
     * Every constructor sets this, so the safe call in addParam never skips in practice.
     */
    private var mParams: MutableMap<String, String>? = null

    constructor() {
        mParams = HashMap()
    }

    constructor(params: MutableMap<String, String>) {
        this.mParams = params
    }

    constructor(url: String, params: MutableMap<String, String>) {
        this.url = url
        mParams = params
    }

    fun addParam(key: String, value: String) {
        mParams?.put(key, value)
    }

    /**
     * Returns the live map, not a copy, so a caller's changes reach this request.
     */
    fun getParams(): MutableMap<String, String>? {
        return mParams
    }

    /**
     * 返回http使用的参数表
     * @return Map<String, String>
     */
    fun toHttpQueryMap(): Map<String,String> {
        // url and mParams carry no @Expose, so only exposed fields declared in subclasses reach
        // the map. Gson serialises the runtime class, and numbers read back as strings.
        val gson = GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
        val type = object : TypeToken<Map<String, String>>() {}.type
        return gson.fromJson(gson.toJson(this), type)
    }


}
