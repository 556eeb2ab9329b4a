/*
 * Stores string values per app id in one private SharedPreferences file by prefixing each key with
 * the app id. init must run first because every call reads context through getPreferences. Writes
 * and removals go through apply(), so they are saved asynchronously.
 */
package com.belbetec.electricframework.web

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object WebCacheModel {

    /**
     * 初始化客户端存储
     */
    fun init(context: Context) {
        this.context = context
        gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    }

    private lateinit var preferences: SharedPreferences

    private lateinit var gson: Gson

    private fun getPreferences(): SharedPreferences {
        // Fetches the preferences file again on every call instead of caching the first result.
        preferences = context.getSharedPreferences("WebCacheModel", Context.MODE_PRIVATE)
        return preferences
    }

    private lateinit var context: Context

    /**
     * Returns an empty string, not null, when the combined key is absent.
     */
    fun getValue(appId: String,key: String): String? {
        return getPreferences().getString(combineKey(appId,key), "")
    }

    fun setValue(appId: String,key: String, value: String) {
        getPreferences().edit().putString(combineKey(appId,key), value).apply()
    }

    fun clearValue(appId: String,key: String) {
        getPreferences().edit().remove(combineKey(appId,key)).apply()
    }

    fun clearAll(appId: String) {
        val all = getPreferences().all
        // Iterates over a copy of the entries. With appId "app1", keys starting with "app1___" are
        // removed, while "app10___x" is kept.
        for ((key) in all.toMap()) {
            if (key.startsWith(combineKey(appId, ""))) {
                getPreferences().edit().remove(key).apply()
            }
        }
    }

    fun clearDb() {
        getPreferences().edit().clear().apply()
    }

    private fun combineKey(appId: String,key: String): String {
        return appId + "___" + key
    }
}
