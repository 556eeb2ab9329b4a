/*
 * Renders each Court as a row with its area number and name, a selection icon that follows
 * isSelectd, and a delete icon that is always hidden. Search filtering is done through layout
 * params: non-matching rows get a zero size, and matching rows get the cached original params plus
 * 5dp vertical margins.
 */
package com.belbetec.electricframework.apps.courtsmanage

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.belbetec.electricframework.R
import com.belbetec.electricframework.apps.courtsmanage.model.Court
import com.belbetec.electricframework.paging.PageAdapter
import com.belbetec.electricframework.paging.PageViewModel

class CourtsAttachAdapter(data: MutableList<Court>, context: Context, swipeRefreshLayout: SwipeRefreshLayout, model: PageViewModel<Court>)
    : PageAdapter<Court>(data, context, swipeRefreshLayout, model, R.layout.item_courts) {
    private var layoutParams: ViewGroup.LayoutParams? = null

    override fun convert(helper: BaseViewHolder, item: Court) {
        helper.setText(R.id.title_no, item.getAliasNameAndValue("areaNo"))
                .setText(R.id.title_name, item.getAliasNameAndValue("areaName"))
        helper.setVisible(R.id.icon_delete, false)
        // Both branches set the visibility because row views are recycled and may still show the
        // previous item's state.
        if (item.isSelectd) {
            helper.getView<View>(R.id.icon_selected).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.icon_selected).visibility = View.GONE
        }
        // Cached from the first bound row before any collapse replaces it, so it keeps the
        // layout's own size as the template for visible rows.
        if (layoutParams == null) layoutParams = helper.getView<RelativeLayout>(R.id.top).layoutParams
        // Items that don't match the search key are collapsed to zero size
        if (!item.isSearched) {
            helper.getView<RelativeLayout>(R.id.top).layoutParams = RelativeLayout.LayoutParams(0, 0)
        } else {

            val lp = RecyclerView.LayoutParams(layoutParams)
            lp.setMargins(0, SizeUtils.dp2px(5f), 0, SizeUtils.dp2px(5f))
            helper.getView<View>(R.id.top).layoutParams = lp
        }


    }

}
