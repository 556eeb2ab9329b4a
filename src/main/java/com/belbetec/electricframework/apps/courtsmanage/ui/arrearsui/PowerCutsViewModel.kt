/*
 * Holds the user number and selected area number as observable values that PowerCutsActivity sets.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PowerCutsViewModel : ViewModel() {
    val userNo: MutableLiveData<String> = MutableLiveData()
    fun userNo(text: String) {
        this.userNo.value = text
    }

    val areaNo: MutableLiveData<String> = MutableLiveData()
    /**
     * An empty string means all areas.
     */
    fun areaNo(text: String) {
        this.areaNo.value = text
    }
}
