/*
 * Renders each power-cut record as a card whose inner LinearLayout is refilled with one
 * label/value row per field key, from the failure number through the actual end time. It uses the
 * item_powercuts layouts and gets paging and swipe refresh from PageAdapter.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.list

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.belbetec.electricframework.R
import com.belbetec.electricframework.apps.courtsmanage.model.PowerCut
import com.belbetec.electricframework.paging.PageAdapter
import com.belbetec.electricframework.paging.PageViewModel

class PowerCutsListAdapter(data: List<PowerCut>,
                           context:Context,
                           swipeRefreshLayout: SwipeRefreshLayout,
                           model: PageViewModel<PowerCut>)
    :PageAdapter<PowerCut>(data,context,swipeRefreshLayout, model, R.layout.item_powercuts) {

    override fun convert(helper: BaseViewHolder, item: PowerCut) {
        // Rows follow this list's order, and each key is passed to the record for both its label
        // and its value.
        val fieldNames = listOf("failureNo","failureType","failureScope","failureCause","planStartTime","planEndTime","actualStartTime","actualEndTime")
        val layout=helper.getView<LinearLayout>(R.id.layout)
        // Recycled holders still carry the previous item's rows, so clearing first keeps exactly
        // one row per key.
        layout.removeAllViews()
        // One name/value row per field key
        fieldNames.forEach{
            val view= LayoutInflater.from(mContext).inflate(R.layout.item_powercuts_detail,null)
            val name=view.findViewById<TextView>(R.id.text_name)
            val value=view.findViewById<TextView>(R.id.text_value)
            // A full-width colon is appended after each alias name.
            name.text="${item.getAliasName(it)}："
            value.text="${item.getFieldValue(it)}"
            layout.addView(view)
        }


    }
}
