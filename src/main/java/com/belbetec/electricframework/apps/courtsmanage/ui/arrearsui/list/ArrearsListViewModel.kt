/*
 * Supplies arrears pages to the shared paging base. loadDatas sends the current reqPage to
 * CourtsApiClient, and the reply goes to the base class's success or fail handler.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.list

import android.content.Context

import com.belbetec.electricframework.apps.courtsmanage.api.CourtsApiClient
import com.belbetec.electricframework.apps.courtsmanage.model.Arrear
import com.belbetec.electricframework.apps.courtsmanage.model.request.ReqGetArrears
import com.belbetec.electricframework.networking.base.ResponseListener
import com.belbetec.electricframework.paging.ApiRespPage
import com.belbetec.electricframework.paging.PageViewModel

class ArrearsListViewModel(context: Context, reqPage: ReqGetArrears)
    :PageViewModel<Arrear>(context,reqPage) {
    /**
     * The call result is stored in datas; both outcomes are forwarded to the base class
     * handlers, which update the paging state.
     */
    override fun loadDatas() {
        // reqPage is read when the call is made, so a request the fragment swaps in before refresh
        // applies to this load.
        datas = CourtsApiClient.getPagedArrears(
                reqPage,
                null,
                object :ResponseListener<ApiRespPage<Arrear>> {
                    override fun onSuccess(message: String?, result: ApiRespPage<Arrear>) {
                        onApiSuccess(message,result)
                    }

                    override fun onFail(message: String?) {
                        onApiFail(message)
                    }

                }
        )
    }

}
