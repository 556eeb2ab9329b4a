/*
 * Supplies pages of courts to the paging base class. PageViewModel tracks paging through reqPage
 * and calls loadDatas. This subclass only defines the fetch, through
 * CourtsApiClient.getPagedCourts, and hands every reply unchanged to the base class's onApiSuccess
 * or onApiFail.
 */
package com.belbetec.electricframework.apps.courtsmanage

import android.content.Context

import com.belbetec.electricframework.apps.courtsmanage.api.CourtsApiClient
import com.belbetec.electricframework.apps.courtsmanage.model.Court
import com.belbetec.electricframework.apps.courtsmanage.model.request.ReqGetCourts
import com.belbetec.electricframework.networking.base.ResponseListener
import com.belbetec.electricframework.paging.ApiRespPage
import com.belbetec.electricframework.paging.PageViewModel

/**
 * CourtsManageActivity creates this through CourtsViewModelFactory with its userNo.
 */
class CourtsViewModel(context: Context, reqPage: ReqGetCourts
) : PageViewModel<Court>(context, reqPage) {

    /**
     * getPagedCourts goes into datas, and its reply feeds the base class's success and fail
     * handlers, which manage paging state from reqPage.
     */
    override fun loadDatas() {
        datas = CourtsApiClient.getPagedCourts(reqPage, null,
                object: ResponseListener<ApiRespPage<Court>> {
            override fun onSuccess(message: String?, result: ApiRespPage<Court>) {
                onApiSuccess(message, result)
            }

            // Only the message reaches onApiFail, with no partial page.
            override fun onFail(message: String?) {
                onApiFail(message)
            }
        })
    }
}
