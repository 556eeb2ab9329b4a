/*
 * Wraps one private SharedPreferences file behind typed accessors. init must run before any getter
 * or setter, because preferences is lateinit and an earlier access throws. Every setter uses
 * apply, so the value is visible at once and reaches disk in the background. User info is stored
 * as the JSON text the UserInfo object carries, and is read back through a Gson that fills only
 * @Expose fields.
 */
package com.belbetec.electricframework.datautil

import android.content.Context
import android.content.SharedPreferences
import com.belbetec.electricframework.model.UserInfo
import com.google.gson.GsonBuilder

/**
 * The app's saved state, kept in SharedPreferences: the first-launch flag, the login (user name,
 * token and user info as its JSON) and the ISCP gateway address and port (null until saved).
 */
object DataModel {
    private const val SHARE_PREFERENCES_NAME = "FRAMEWORK"
    private const val KEY_FIRST_LAUNCH = "first_launch"
    private const val KEY_USER_NAME = "user_name"
    private const val KEY_TOKEN = "token"
    private const val KEY_USER_INFO = "user_info"
    private const val KEY_ISCP_ADDR = "iscp_addr"
    private const val KEY_ISCP_PORT = "iscp_port"

    private lateinit var preferences: SharedPreferences
    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    fun init(context: Context) {
        preferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /**
     * The default is true, so a fresh install counts as a first launch until false is saved.
     */
    var isFirstLaunch: Boolean
        get() = preferences.getBoolean(KEY_FIRST_LAUNCH, true)
        set(value) = preferences.edit().putBoolean(KEY_FIRST_LAUNCH, value).apply()

    var iscpAddr: String?
        get() = preferences.getString(KEY_ISCP_ADDR, null)
        set(value) = preferences.edit().putString(KEY_ISCP_ADDR, value).apply()

    var iscpPort: String?
        get() = preferences.getString(KEY_ISCP_PORT, null)
        set(value) = preferences.edit().putString(KEY_ISCP_PORT, value).apply()

    fun getUserName(): String? = preferences.getString(KEY_USER_NAME, null)

    fun setUserName(userName: String?) = preferences.edit().putString(KEY_USER_NAME, userName).apply()

    fun getToken(): String? = preferences.getString(KEY_TOKEN, null)

    fun setToken(token: String?) = preferences.edit().putString(KEY_TOKEN, token).apply()

    /**
     * Returns null when nothing is saved. Otherwise it parses the JSON and puts the same text back
     * into rawString, so a later setUserInfo with this object stores it unchanged.
     */
    fun getUserInfo(): UserInfo? {
        val json = preferences.getString(KEY_USER_INFO, null) ?: return null
        val userInfo = gson.fromJson(json, UserInfo::class.java)
        userInfo.rawString = json
        return userInfo
    }

    fun setUserInfo(userInfo: UserInfo?) = preferences.edit().putString(KEY_USER_INFO, userInfo?.rawString).apply()
}
