/*
 * Shows one Court's fields as label and value rows, and links to the arrears and power-cut screens
 * for that court alone. The court travels inside the Intent extras. intentFor packs it with
 * toBundle, onCreate unpacks it with fromBundle, and then initView builds the rows from it.
 */
package com.belbetec.electricframework.apps.courtsmanage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.belbetec.electricframework.R
import com.belbetec.electricframework.apps.courtsmanage.model.Court
import com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.ArrearsActivity
import com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.PowerCutsActivity
import com.belbetec.electricframework.ui.base.BaseNavActivity

/**
 * Functions: 台区详情
 */
class CourtsDetailActivity : BaseNavActivity() {

    companion object {
        /**
         * Use this to start the screen, because onCreate asserts with !! that the extras exist and
         * holds a court bundle.
         */
        fun intentFor(context: Context, court: Court): Intent {
            val intent = Intent(context, CourtsDetailActivity::class.java)
            intent.putExtras(court.toBundle())
            return intent
        }
    }

    @BindView(R.id.layout_container)
    lateinit var container: LinearLayout

    private lateinit var court: Court

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_courts_detail)
        ButterKnife.bind(this)
        setTitle("台区详情")

        // Must run before initView, which reads court for every row.
        court = Court.fromBundle(intent.extras!!)

        initView()
    }

    private fun initView() {
        // List order is the on-screen row order. Each name is passed to getAliasName for the label
        // and to getFieldValue for the value.
        val fieldNames = listOf("areaNo", "areaName", "feederLine", "areaCapacity", "address",
                "sigPub", "status")

        fieldNames.forEach {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied when it is added to container.
            val itemView = LayoutInflater.from(this).inflate(R.layout.item_courts_detail, null)
            val tvName = itemView.findViewById<TextView>(R.id.text_name)
            val tvValue = itemView.findViewById<TextView>(R.id.text_value)
            tvName.text = "${court.getAliasName(it)}："
            tvValue.text = court.getFieldValue(it).toString()
            container.addView(itemView)
        }
    }


    @OnClick(R.id.layout_to_arrears)
    fun onLayoutToArrearsClicked() {
        // Passes this one court with an empty court list. CourtsManageActivity does the reverse,
        // passing a null court and its whole list.
        startActivity(ArrearsActivity.intentFor(this, court, emptyList(), ""))
    }

    @OnClick(R.id.layout_to_powercut)
    fun onLayoutToPowercutClicked() {
        startActivity(PowerCutsActivity.intentFor(this, court, emptyList(), ""))
    }
}
