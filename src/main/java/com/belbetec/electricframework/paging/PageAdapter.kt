/*
 * Binds a paged list to a RecyclerView driven by a PageViewModel. Pull-to-refresh calls
 * model.refresh, and scrolling to the end calls model.loadMore. The adapter observes
 * pageStateLiveData and applies each PageState: it replaces or appends items, toggles the refresh
 * spinner and load-more footer, and shows failure messages as toasts. context must also be a
 * LifecycleOwner.
 */
package com.belbetec.electricframework.paging

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class PageAdapter<T>(data: List<T>,val context: Context,val swipeRefreshLayout: SwipeRefreshLayout,val model: PageViewModel<T>,  resId: Int )
    : BaseQuickAdapter<T, BaseViewHolder>(resId, data) {

    init {
        swipeRefreshLayout.setOnRefreshListener {
            model.refresh()
        }

        val pageStateLiveData = model.pageStateLiveData
        // The cast throws ClassCastException if context is not a LifecycleOwner.
        pageStateLiveData.observe(context as LifecycleOwner, MyObserver())
    }

    inner class MyObserver : Observer<PageState<T>> {
        override fun onChanged(pageState: PageState<T>) {
            // The spinner shows only while refreshing; every other state hides it.
            swipeRefreshLayout.isRefreshing = pageState.status == Status.REFRESHING
            when (pageState.status) {
                Status.REFRESHING -> {
                    // Load-more stays off during a refresh, so no page load runs against a list
                    // about to be replaced.
                    setEnableLoadMore(false)
                }
                Status.REFRESH_SUCCESS -> {
                    // A successful refresh replaces all items; null datas leaves the list empty.
                    data.clear()
                    pageState.datas?.let { data.addAll(it) }
                    notifyDataSetChanged()
                    setEnableLoadMore(true)
                }
                Status.REFRESH_FAIL -> {
                    // Both failure states need a non-null msg. It is shown literally, since no
                    // format args are passed.
                    showMessage(pageState.msg!!)
                }
                Status.LOAD_SUCCESS -> {
                    loadMoreComplete()
                    pageState.datas?.let { data.addAll(it) }
                    notifyDataSetChanged()
                }
                Status.LOAD_FAIL -> {
                    showMessage(pageState.msg!!)
                    loadMoreFail()
                }
                Status.COMPLETE -> {
                    // Posted to the RecyclerView's queue, so the footer is disabled after the
                    // current work rather than inside this callback.
                    recyclerView.post {
                        setEnableLoadMore(false)
                    }
                }
                else -> {}
            }
        }

    }

    override fun bindToRecyclerView(recyclerView: RecyclerView) {
        super.bindToRecyclerView(recyclerView)
        // Load-more starts off and is enabled only after the first REFRESH_SUCCESS.
        setEnableLoadMore(false)
        setOnLoadMoreListener( {  model.loadMore() },recyclerView)
        disableLoadMoreIfNotFullPage()
    }

    /**
     *
     * @param msg String
     * @param args Array<Any>
     */
    fun showMessage(msg: String, vararg args: Any) {
        Toast.makeText(context, createMessage(msg, *args), Toast.LENGTH_SHORT).show()
    }

    /**
     * 创建通知消息
     * @param message String
     * @param args Array<Any>
     * @return String
     */
    fun createMessage(message: String, vararg args: Any): String {
        var str=message
        // Formatting runs only with args, for example "Page %d" with 2 gives "Page 2". Without
        // args a "%" in the text stays untouched.
        if(args.isNotEmpty()){
            str=String.format(str,*args)
        }
        return str
    }

}
