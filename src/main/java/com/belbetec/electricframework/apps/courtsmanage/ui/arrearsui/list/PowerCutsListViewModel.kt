/*
 * Binds the generic paging view model to the power-cuts endpoint. loadDatas builds the call from
 * the current reqPage and routes both outcomes back into the base class. Paging and state handling
 * stay in PageViewModel.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.list

import android.content.Context

import com.belbetec.electricframework.apps.courtsmanage.api.CourtsApiClient
import com.belbetec.electricframework.apps.courtsmanage.model.PowerCut
import com.belbetec.electricframework.apps.courtsmanage.model.request.ReqGetPowerCuts
import com.belbetec.electricframework.networking.base.ResponseListener
import com.belbetec.electricframework.paging.ApiRespPage
import com.belbetec.electricframework.paging.PageViewModel

class PowerCutsListViewModel(context: Context, reqPage: ReqGetPowerCuts) :
    PageViewModel<PowerCut>(context, reqPage) {
    /**
     * Runs one paged request; datas receives the value returned by getPagedPowerCuts.
     */
    override fun loadDatas() {
        // Both listener methods pass their arguments through unchanged, so any change to success
        // or failure handling belongs in onApiSuccess and onApiFail.
        datas =
                    CourtsApiClient.getPagedPowerCuts(
                        reqPage, null,
                        object : ResponseListener<ApiRespPage<PowerCut>> {
                            override fun onSuccess(message: String?, result: ApiRespPage<PowerCut>) {
                                onApiSuccess(
                                    message,
                                    result
                                )
                            }

                            override fun onFail(message: String?) {
                                // A failure carries only the message and no result.
                                onApiFail(message)
                            }
                        }
                    )
    }
}
