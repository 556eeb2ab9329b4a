/*
 * Builds a CourtsAttachViewModel whatever class is requested, seeding it with ReqGetCourts(userNo,
 * 0).
 */
package com.belbetec.electricframework.apps.courtsmanage

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belbetec.electricframework.apps.courtsmanage.model.request.ReqGetCourts

class CourtsAttachViewModelFactory(private val context: Context, private val userNo: String) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The cast holds only when the caller asks for CourtsAttachViewModel, because modelClass
        // is never checked.
        @Suppress("UNCHECKED_CAST")
        return CourtsAttachViewModel(context, ReqGetCourts(userNo, 0)) as T
    }
}
