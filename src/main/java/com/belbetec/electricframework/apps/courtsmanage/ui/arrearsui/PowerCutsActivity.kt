/*
 * Shows power-cut information for one area or for all areas. It takes a court list, a user number
 * and an optional fixed court from its launch intent, and shows two tabbed pages built by
 * PowerCutsListFragment. A spinner lists "全部" followed by each court's area name, and pushes the
 * chosen area number into PowerCutsViewModel, with an empty string meaning all areas. When a fixed
 * court is given, the spinner is hidden and that court's area number goes both to the view model
 * and to the pages. intentFor builds the intent that onCreate expects.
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
import com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.list.PowerCutsListFragment
import com.belbetec.electricframework.ui.base.BaseNavActivity

import java.io.Serializable

// 停电查询
class PowerCutsActivity : BaseNavActivity() {

    private lateinit var viewModel: PowerCutsViewModel
    @BindView(R.id.spinner)
    lateinit var spinner: Spinner
    @BindView(R.id.divide)
    lateinit var divide: View
    @BindView(R.id.tabs)
    lateinit var tabs: TabLayout
    @BindView(R.id.view_pager)
    lateinit var viewPager: ViewPager2
    private lateinit var pagerAdapter: MyFragmentAdapter
    private lateinit var courts: List<Court>
    private lateinit var courtsTitle: MutableList<String>
    private lateinit var userNo: String
    private var court: Court? = null
    /**
     * Area number handed to each page when it is created; it stays empty unless a fixed court was
     * passed in, and spinner choices never change it.
     */
    private var areaNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_courts_powercuts)
        ButterKnife.bind(this)
        title = "停电查询"
        // These extras must have been written by intentFor; KEY_COURT is absent when no court was
        // given, so court becomes null.
        courts = intent.getSerializableExtra(KEY_COURTS) as List<Court>
        userNo = intent.getStringExtra(KEY_USER_NO)!!
        court = intent.getSerializableExtra(KEY_COURT) as Court?
        initData()
        // initView installs a spinner listener that calls viewModel, which is only assigned in
        // initViewModel, so that listener must not fire before the next line runs.
        initView()
        initViewModel()
        if (court != null) {
            spinner.visibility = View.GONE
            divide.visibility = View.GONE
            areaNo = court!!.areaNo
            viewModel.areaNo(areaNo)
        }
    }

    private fun initData() {
        courtsTitle = mutableListOf()
        // Entry 0 stands for all areas, so spinner position p above 0 maps to courts[p - 1]; for
        // example, position 2 selects the second court.
        courtsTitle.add("全部")
        for (c in courts) {
            courtsTitle.add(c.areaName)
        }
    }

    private fun initView() {
        pagerAdapter = MyFragmentAdapter(this)
        viewPager.adapter = pagerAdapter
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // ViewPager与tab连接
        TabLayoutMediator(
            tabs, viewPager
        ) { tab, position -> tab.text = TITLES[position] }.attach()
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, courtsTitle)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                if (position == 0) {
                    viewModel.areaNo("")
                } else {
                    viewModel.areaNo(courts[position - 1].areaNo)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(PowerCutsViewModel::class.java)
        viewModel.userNo(userNo)
        viewModel.areaNo("")
    }

    private inner class MyFragmentAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        override fun createFragment(position: Int): Fragment {
            // TYPES[position] pairs with TITLES[position]: page 0 gets type 0 and page 1 gets type
            // 1.
            return PowerCutsListFragment(userNo, areaNo, TYPES[position])
        }

        override fun getItemCount(): Int {
            return NUM_PAGES
        }
    }

    companion object {
        private const val KEY_COURTS = "KEY_COURTS"
        private const val KEY_USER_NO = "KEY_USER_NO"
        private const val KEY_COURT = "KEY_COURT"
        private val TITLES = listOf(
            "计划/故障停电",
            "历史停电信息"
        )
        private val TYPES = listOf(0, 1)
        private val NUM_PAGES = TITLES.size

        fun intentFor(context: Context, court: Court?, courts: List<Court>, userNo: String): Intent {
            val intent = Intent(context, PowerCutsActivity::class.java)
            intent.putExtra(KEY_COURTS, courts as Serializable)
            intent.putExtra(KEY_USER_NO, userNo)
            // The court is put only when non-null; onCreate then reads it back as null and keeps
            // the spinner visible.
            court?.let { intent.putExtra(KEY_COURT, it) }
            return intent
        }
    }
}
