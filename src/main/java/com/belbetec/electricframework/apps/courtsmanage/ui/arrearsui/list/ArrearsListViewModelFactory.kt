/*
 * Builds ArrearsListViewModel with a context and a starting request, which the default no-argument
 * factory cannot pass.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.list

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belbetec.electricframework.apps.courtsmanage.model.request.ReqGetArrears

class ArrearsListViewModelFactory(private val context:Context, val req: ReqGetArrears): ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // An unchecked cast: whatever class is asked for, this factory returns an
        // ArrearsListViewModel.
        return ArrearsListViewModel(context, req) as T
    }
}
