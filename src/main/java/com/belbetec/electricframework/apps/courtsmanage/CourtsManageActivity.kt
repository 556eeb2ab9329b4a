/*
 * Lists the courts attached to one user, with paging handled by CourtsViewModel and
 * CourtsManageAdapter. onCreate fixes userNo, creates the view model, builds the adapter around
 * it, and then starts the first load. mCourts is the list the adapter shows. Detail opening,
 * deletion and the arrears and power-cut shortcuts all read it directly. A successful return from
 * the attach screen scrolls to the top and reloads.
 */
package com.belbetec.electricframework.apps.courtsmanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.belbetec.electricframework.R
import com.belbetec.electricframework.apps.courtsmanage.api.CourtsApiClient
import com.belbetec.electricframework.apps.courtsmanage.model.Court
import com.belbetec.electricframework.apps.courtsmanage.model.UserCourt
import com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.ArrearsActivity
import com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.PowerCutsActivity
import com.belbetec.electricframework.networking.base.ResponseListener
import com.belbetec.electricframework.ui.base.BaseNavActivity

class CourtsManageActivity : BaseNavActivity() {

    @BindView(R.id.swipeRefreshLayout)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.list)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.layout_to_arrears)
    lateinit var layoutToArrears: LinearLayout
    @BindView(R.id.layout_to_attach)
    lateinit var layoutToAttach:LinearLayout
    @BindView(R.id.layout_to_powercut)
    lateinit var layoutToPowercut: LinearLayout

    private lateinit var model: CourtsViewModel
    /**
     * Indexed by adapter position in both click listeners and passed whole to the arrears and
     * power-cut screens, so it must match the rows shown.
     */
    private var mCourts: MutableList<Court> = mutableListOf()
    private lateinit var adapter: CourtsManageAdapter
    private lateinit var userNo: String

    companion object {
        /**
         * Compared only in onActivityResult, to pick out the attach screen's reply.
         */
        private const val REQUEST_CODE_ATTACH = 12345
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_courts_manage)
        ButterKnife.bind(this)
        setTitle(R.string.text_courts_manage)
        // Must be set before initViewModel, which hands it to the factory. It is also sent with
        // deletions and passed to other screens.
        userNo = "R20191101"

        // The view model must exist before initView, because the adapter constructor takes it.
        // refresh comes last, once the list is wired.
        initViewModel()
        initView()
        refresh()
    }

    private fun initViewModel() {
        // ViewModelProviders returns the same instance for this activity across configuration
        // changes, so the factory runs only when none exists yet.
        model = ViewModelProviders.of(this, CourtsViewModelFactory(this, userNo))
                .get(CourtsViewModel::class.java)
    }

    private fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // mCourts is handed to the adapter by reference; remove on it below relies on the
        // adapter reading the same list.
        adapter = CourtsManageAdapter(mCourts, this, swipeRefreshLayout, model)
        recyclerView.adapter = adapter
        adapter.bindToRecyclerView(recyclerView)
        // Runs after bindToRecyclerView, because it inspects the bound RecyclerView to decide
        // whether loading more makes sense.
        adapter.disableLoadMoreIfNotFullPage()
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(CourtsDetailActivity.intentFor(this, mCourts[position]))
        }
        // Fires only for child views that the adapter registered with addOnClickListener, which is
        // just icon_delete.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            if (view.id == R.id.icon_delete) {
                // The court is taken at click time and removed as itself, so a list that changes
                // before the reply arrives still loses the right row.
                val court = mCourts[position]
                val userCourt = UserCourt(userNo, court.areaNo)
                // Sends one UserCourt per click. On failure the row stays and only the message is
                // shown.
                CourtsApiClient.removeAttachCourts(listOf(userCourt), this, object : ResponseListener<Int> {
                    override fun onSuccess(message: String?, result: Int) {
                        mCourts.remove(court)
                        // Redraws the whole list, since the removed index is not reported.
                        quickAdapter.notifyDataSetChanged()
                    }
                    override fun onFail(message: String?) {
                        showMessage(message)
                    }
                })
            }
        }
    }

    private fun refresh() {
        // Posting to the view defers model.refresh until the main thread's queue reaches it, after
        // the current setup pass.
        swipeRefreshLayout.post(object : Runnable {
            override fun run() {
                model.refresh()
            }
        })
    }

    @OnClick(R.id.layout_to_arrears)
    fun onLayoutToArrearsClicked() {
        // Sends a null court plus every listed court and the userNo, unlike the single-court call
        // from the detail screen.
        startActivity(ArrearsActivity.intentFor(this, null, mCourts, userNo))
    }

    @OnClick(R.id.layout_to_powercut)
    fun onLayoutToPowercutClicked() {
        startActivity(PowerCutsActivity.intentFor(this, null, mCourts, userNo))
    }

    @OnClick(R.id.layout_to_attach)
    fun onLayoutToAttachClicked() {
        // The reply returns through onActivityResult under REQUEST_CODE_ATTACH.
        startActivityForResult(CourtsAttachActivity.intentFor(this, userNo), REQUEST_CODE_ATTACH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results leave the list untouched.
        if (requestCode == REQUEST_CODE_ATTACH && resultCode == Activity.RESULT_OK){
            recyclerView.scrollToPosition(0)
            refresh()
        }
    }
}
