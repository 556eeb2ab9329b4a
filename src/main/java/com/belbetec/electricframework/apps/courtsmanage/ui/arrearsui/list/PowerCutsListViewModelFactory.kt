/*
 * Lets ViewModelProviders build a PowerCutsListViewModel with a context and a starting request,
 * which a no-argument factory cannot supply.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.list

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belbetec.electricframework.apps.courtsmanage.model.request.ReqGetPowerCuts

class PowerCutsListViewModelFactory(
    private val context: Context,
    val req: ReqGetPowerCuts
) :
        ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The fragment only asks this factory for PowerCutsListViewModel, so the unchecked cast
        // matches that call.
        return PowerCutsListViewModel(context, req) as T
    }
}
