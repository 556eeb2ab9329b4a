/*
 * Renders each arrears record as a card whose inner LinearLayout is rebuilt with one label/value
 * row per listed field key. The record itself supplies both the label and the value for each key.
 * Paging, refresh and the swipe layout are handed to the PageAdapter base, together with the
 * item_arrears layout.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.list

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.belbetec.electricframework.R
import com.belbetec.electricframework.apps.courtsmanage.model.Arrear
import com.belbetec.electricframework.paging.PageAdapter
import com.belbetec.electricframework.paging.PageViewModel

class ArrearsListAdapter(data: List<Arrear>,
                         context:Context,
                          swipeRefreshLayout: SwipeRefreshLayout,
                          model: PageViewModel<Arrear>)
    :PageAdapter<Arrear>(data,context,swipeRefreshLayout, model, R.layout.item_arrears) {

    override fun convert(helper: BaseViewHolder, item: Arrear) {
        // Rows appear in this list's order, and each key is asked of the record twice, once for
        // its label and once for its value.
        val fieldNames = listOf("userNo","userName","userType","userAddress","userPhone","prepaidAm","payableAm","controlType")
        val layout=helper.getView<LinearLayout>(R.id.layout)
        // Holders are recycled, so rows added for an earlier item must be cleared first, or they
        // would pile up under the new ones.
        layout.removeAllViews()
        // One name/value row per field key
        fieldNames.forEach{
            val view= LayoutInflater.from(mContext).inflate(R.layout.item_arrears_detail,null)
            val name=view.findViewById<TextView>(R.id.text_name)
            val value=view.findViewById<TextView>(R.id.text_value)
            name.text="${item.getAliasName(it)}："
            value.text="${item.getFieldValue(it)}"
            layout.addView(view)
        }


    }
}
