/*
 * Supplies the court list for the attach screen by implementing loadDatas on PageViewModel, using
 * the ReqGetCourts given at construction as the page request.
 */
package com.belbetec.electricframework.apps.courtsmanage

import android.content.Context

import com.belbetec.electricframework.apps.courtsmanage.api.CourtsApiClient
import com.belbetec.electricframework.apps.courtsmanage.model.Court
import com.belbetec.electricframework.apps.courtsmanage.model.request.ReqGetCourts
import com.belbetec.electricframework.networking.base.ResponseListener
import com.belbetec.electricframework.paging.ApiRespPage
import com.belbetec.electricframework.paging.PageViewModel

class CourtsAttachViewModel(context: Context, reqPage: ReqGetCourts) : PageViewModel<Court>(context, reqPage) {
    /**
     * Only the request and the API call are specific to courts here; all result handling goes to
     * the base class through onApiSuccess and onApiFail.
     */
    override fun loadDatas() {
        // The call's return value goes to datas, and both outcomes go to the PageViewModel
        // handlers, which drive paging and refresh state.
        datas = CourtsApiClient.getPagedCourts(reqPage, null, object : ResponseListener<ApiRespPage<Court>> {
            override fun onSuccess(message: String, result: ApiRespPage<Court>) {
                onApiSuccess(message, result)
            }

            override fun onFail(message: String) {
                onApiFail(message)
            }

        })
    }
}
