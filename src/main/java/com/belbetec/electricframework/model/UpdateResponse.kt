/*
 * Holds version update details read through Gson: the version code and name, the APK location,
 * text, and an integer force flag.
 */
package com.belbetec.electricframework.model

import com.google.gson.annotations.Expose

import java.io.Serializable

class UpdateResponse : Serializable {

    
    @Expose
    var versionCode: Int = 0
    
    @Expose
    var versionName: String? = null
    
    @Expose
    var apkUrl: String? = null
    
    @Expose
    var info: String? = null
    
    @Expose
    var forceUpdate: Int = 0
}
