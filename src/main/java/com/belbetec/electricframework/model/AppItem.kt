/*
 * Holds one app entry as Serializable fields, each marked @Expose so a Gson built to skip unmarked
 * fields still reads and writes all of them. Every field starts non-null, and the class has a
 * no-argument constructor, so a field missing from the JSON keeps its default.
 */
package com.belbetec.electricframework.model

import com.google.gson.annotations.Expose

import java.io.Serializable

class AppItem : Serializable {
                @Expose
                var defaultFlag: Boolean = false
                @Expose
                var sortNum: Int = 0
                /**
                 * appId starts as "debug" and passSafeIso as "1" rather than empty; either value
                 * stays if the source supplies none.
                 */
                @Expose
                var appId: String = "debug"
                @Expose
                var appName: String = ""
                @Expose
                var urlAddress: String = ""
                @Expose
                var icon: String = ""
                @Expose
                var operatorId: String = ""
                @Expose
                var shortName: String = ""
                @Expose
                var createTime: String = ""
                @Expose
                var updateTime: String = ""
                @Expose
                var passSafeIso: String = "1"
}
