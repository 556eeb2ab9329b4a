/*
 * Draws each Court row in item_courts with its area number and name taken from
 * getAliasNameAndValue. The data list, refresh layout and paging model go straight to PageAdapter,
 * which handles the paging.
 */
package com.belbetec.electricframework.apps.courtsmanage

import android.content.Context

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.belbetec.electricframework.R
import com.belbetec.electricframework.apps.courtsmanage.model.Court
import com.belbetec.electricframework.paging.PageAdapter
import com.belbetec.electricframework.paging.PageViewModel

class CourtsManageAdapter(data: MutableList<Court>, context: Context,
                          swipeRefreshLayout: SwipeRefreshLayout, model: PageViewModel<Court>)
    : PageAdapter<Court>(data, context,
        swipeRefreshLayout,model,
        R.layout.item_courts
) {
    override fun convert(helper: BaseViewHolder, item: Court) {
        helper.setText(R.id.title_no, item.getAliasNameAndValue("areaNo"))
                .setText(R.id.title_name, item.getAliasNameAndValue("areaName"))
        // Without this registration, the child-click listener in CourtsManageActivity never
        // receives delete taps.
        helper.addOnClickListener(R.id.icon_delete)
    }

}
