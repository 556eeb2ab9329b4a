/*
 * Holds the user number and selected area number as LiveData, each set through its same-named
 * setter method.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ArrearsViewModel : ViewModel() {

    val userNo = MutableLiveData<String>()
    val areaNo = MutableLiveData<String>()

    fun userNo(text: String) {
        userNo.value = text
    }

    fun areaNo(text: String) {
        areaNo.value = text
    }
}
