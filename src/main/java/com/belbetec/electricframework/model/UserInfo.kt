/*
 * Wraps a user record that Gson reads from the JSON key "userInfo", with name, phone and id.
 * rawString sits beside it.
 */
package com.belbetec.electricframework.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class UserInfo : Serializable {

    @SerializedName("userInfo")
    @Expose
    var info: Info? = null

    class Info {
        @Expose
        var username: String = ""
        @Expose
        var phone: String = ""
        @Expose
        var id: String = ""
    }

    var rawString: String = ""


}
