/*
 * Supplies CourtsViewModel instances to a ViewModelProvider; each create call builds a new one
 * from the stored context and a fresh ReqGetCourts wrapping userNo.
 */
package com.belbetec.electricframework.apps.courtsmanage

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belbetec.electricframework.apps.courtsmanage.model.request.ReqGetCourts

class CourtsViewModelFactory(private val context: Context, private val userNo:String) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CourtsViewModel(context, ReqGetCourts(userNo)) as T
    }
}
