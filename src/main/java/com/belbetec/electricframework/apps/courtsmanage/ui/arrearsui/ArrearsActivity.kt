/*
 * Shows the arrears query screen: three tabs, each an ArrearsListFragment for one failure type,
 * and a spinner that picks one court's area or all areas. intentFor packs the court list, the user
 * number and an optional single court; onCreate reads them back, then builds the titles, the views
 * and the view model in that order. The user number and the chosen area are pushed into an
 * ArrearsViewModel scoped to this activity, where an empty area number means all areas. When a
 * single court is supplied, the spinner and divider are hidden and the area is fixed to that
 * court's area number.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belbetec.electricframework.R
import com.belbetec.electricframework.apps.courtsmanage.model.Court
import com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.list.ArrearsListFragment
import com.belbetec.electricframework.ui.base.BaseNavActivity

import java.io.Serializable

class ArrearsActivity : BaseNavActivity() {

    // 台区多选 Title 的 List
    private lateinit var courtsTitle: MutableList<String>

    /**
     * Non-null only when the KEY_COURT extra was sent; it locks the screen to one area.
     */
    private var court: Court? = null

    /**
     * Handed to each tab fragment when it is created; stays empty unless a court was supplied.
     */
    private var areaNo = ""

    private lateinit var courts: List<Court>

    private lateinit var userNo: String

    @BindView(R.id.view_pager)
    lateinit var viewPager: ViewPager2

    @BindView(R.id.tabs)
    lateinit var tabs: TabLayout

    @BindView(R.id.spinner)
    lateinit var spinner: Spinner

    @BindView(R.id.divide)
    lateinit var divide: View

    private lateinit var viewModel: ArrearsViewModel

    private lateinit var pagerAdapter: MyFragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_courts_arrears)
        ButterKnife.bind(this)
        title = "欠费查询"
        // The extras are read in the shape that intentFor writes them.
        courts = intent.getSerializableExtra(KEY_COURTS) as List<Court>
        userNo = intent.getStringExtra(KEY_USER_NO)
        court = intent.getSerializableExtra(KEY_COURT) as Court?
        initData()
        initView()
        initViewModel()
        // This runs after initViewModel, so the fixed court's area replaces the empty area set
        // there.
        if (court != null) {
            spinner.visibility = View.GONE
            divide.visibility = View.GONE
            areaNo = court!!.areaNo
            viewModel.areaNo(areaNo)
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        courtsTitle = ArrayList()
        // The "all" entry at index 0 shifts every court by one, so spinner position p maps to
        // courts[p - 1].
        courtsTitle.add("全部")
        for (court in courts) {
            courtsTitle.add(court.areaName)
        }
    }

    /**
     * 初始化 view
     */
    private fun initView() {
        pagerAdapter = MyFragmentAdapter(this)
        viewPager.adapter = pagerAdapter
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Each tab is labelled from TITLES by its page position.
        TabLayoutMediator(tabs, viewPager) { tab, position ->
            tab.text = TITLES[position]
        }.attach()

        val arrayAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, courtsTitle)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = arrayAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // For example, position 0 sends an empty area number, and position 2 sends
                // courts[1].areaNo.
                if (position == 0) {
                    viewModel.areaNo("")
                } else {
                    viewModel.areaNo(courts[position - 1].areaNo)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    /**
     * 初始化 ViewModel
     */
    private fun initViewModel() {
        // ViewModelProviders.of(this) scopes the model to this activity, so anything that asks
        // this activity for the same class gets the same instance.
        viewModel = ViewModelProviders.of(this).get(ArrearsViewModel::class.java)
        viewModel.userNo(userNo)
        viewModel.areaNo("")
    }

    private inner class MyFragmentAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        /**
         * The page count matches the three entries in TYPES and TITLES, which are indexed by
         * position.
         */
        override fun getItemCount(): Int = NUM_PAGES

        override fun createFragment(position: Int): Fragment {
            // For example, position 1 gets type "2", which is arrears with the power cut.
            return ArrearsListFragment(userNo, areaNo, TYPES[position])
        }
    }

    companion object {

        // 1表示未欠费（预）停电，2表示欠费停电,3表示欠费未停电
        private val TYPES = listOf("1", "2", "3")

        private const val NUM_PAGES = 3

        private val TITLES = listOf("未欠费停电", "欠费停电", "欠费未停电")

        private const val KEY_COURTS = "KEY_COURTS"
        private const val KEY_USER_NO = "KEY_USER_NO"
        private const val KEY_COURT = "KEY_COURT"

        fun intentFor(context: Context, court: Court?, courts: List<Court>, userNo: String): Intent {
            val intent = Intent(context, ArrearsActivity::class.java)
            // putExtra has no List overload, so the list is passed as Serializable.
            intent.putExtra(KEY_COURTS, courts as Serializable)
            intent.putExtra(KEY_USER_NO, userNo)
            // When the court is null the key is left out, so the activity reads null and shows the
            // spinner.
            if (court != null) {
                intent.putExtra(KEY_COURT, court)
            }
            return intent
        }
    }
}
