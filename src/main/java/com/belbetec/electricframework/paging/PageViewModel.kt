/*
 * Drives a paged list: refresh and loadMore mark a pending REFRESHING or LOADING state, write the
 * target page into reqPage.pageNo and call the subclass's loadDatas. onApiSuccess and onApiFail
 * then turn that pending status into a success or fail state. Every state change replaces
 * pageState and is pushed through pageStateLiveData with setValue, so these calls belong on the
 * main thread. pageNo only advances on success, so a failed load-more retries the same next page.
 */
package com.belbetec.electricframework.paging

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.belbetec.electricframework.networking.base.ApiResult

/**
 * 父类 加载数据
 */
abstract class PageViewModel<T>(private val context: Context,var reqPage: ApiReqPage) : ViewModel() {
    /**
     * Last page the server confirmed, taken from result.current.
     */
    protected var pageNo = 1
    /**
     * Page currently being requested; 1 on refresh, pageNo + 1 on load-more.
     */
    protected var doingPageNo = 1
    protected var pageState: PageState<T> = PageState<T>(Status.INIT)
    var pageStateLiveData: MutableLiveData<PageState<T>> = MutableLiveData(pageState)
    var datas: MutableLiveData<ApiResult<ApiRespPage<T>>>? = MutableLiveData()

    protected abstract fun loadDatas()

    /**
     * A success state is emitted only when a refresh or load is pending; in any other status the
     * records are not published.
     */
    fun onApiSuccess(message: String?, result: ApiRespPage<T>) {
        pageNo = result.current
        when (pageState.status) {
            Status.REFRESHING -> {
                pageState = PageState<T>(Status.REFRESH_SUCCESS, datas = result.records)
                pageStateLiveData.setValue(pageState)
            }
            Status.LOADING -> {
                pageState = PageState<T>(Status.LOAD_SUCCESS, datas = result.records)
                pageStateLiveData.setValue(pageState)
            }
            else -> {
            }
        }
        // On the last page a second COMPLETE state, without records, follows the success state.
        // For example, pages 3 and current 3 give LOAD_SUCCESS, then COMPLETE.
        if (result.pages == result.current) {
            //已全部加载完成
            pageState = PageState<T>(Status.COMPLETE)
            pageStateLiveData.setValue(pageState)
        }
    }

    fun onApiFail(message: String?) {
        when (pageState.status) {
            Status.REFRESHING -> {
                pageState = PageState<T>(Status.REFRESH_FAIL, msg = message)
                pageStateLiveData.setValue(pageState)
            }
            Status.LOADING -> {
                pageState = PageState<T>(Status.LOAD_FAIL, msg = message)
                pageStateLiveData.setValue(pageState)
            }
            else -> {
            }
        }
    }

    fun refresh() {
        doingPageNo = 1
        pageState = PageState<T>(Status.REFRESHING)
        pageStateLiveData.setValue(pageState)
        reqPage.pageNo=doingPageNo
        loadDatas()
    }

    /**
     * Stops once pageNo equals the total pages held in datas; otherwise pageNo 2 requests page 3.
     */
    fun loadMore() {
        if (pageNo == datas?.value?.data?.pages) {
            return
        }
        doingPageNo = pageNo + 1
        pageState = PageState<T>(Status.LOADING)
        pageStateLiveData.setValue(pageState)
        reqPage.pageNo=doingPageNo
        loadDatas()
    }

}
