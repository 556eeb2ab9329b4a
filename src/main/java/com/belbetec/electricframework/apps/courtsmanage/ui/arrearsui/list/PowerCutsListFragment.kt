/*
 * Shows a swipe-refreshable list of power cuts for one user and area, loaded page by page through
 * PowerCutsListViewModel. The constructor values userNo, areaNo and isHistory make up the
 * ReqGetPowerCuts request. They are written to the saved state and read back in onCreate, so a
 * re-created page keeps them. Once the layout's view is handed to the callback, views are bound,
 * view models built, the adapter wired and the first load posted, in that order. The
 * activity-scoped PowerCutsViewModel supplies the selected area, and each change rebuilds the
 * request and reloads the list.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.belbetec.electricframework.R
import com.belbetec.electricframework.apps.courtsmanage.model.PowerCut
import com.belbetec.electricframework.apps.courtsmanage.model.request.ReqGetPowerCuts
import com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.PowerCutsViewModel
import com.belbetec.electricframework.ui.base.BaseCacheFragment

class PowerCutsListFragment(var userNo: String, var areaNo: String, var isHistory: Int) :
        BaseCacheFragment() {
    // The system re-creates a restored page through this constructor; onCreate puts its saved values back.
    constructor() : this("", "", 0)

    @BindView(R.id.list)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.swipeRefreshLayout)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var model: PowerCutsListViewModel
    private lateinit var parentModel: PowerCutsViewModel
    private lateinit var adapter: PowerCutsListAdapter
    /**
     * Backing list handed to the adapter; this class never changes it directly.
     */
    private var datas = ArrayList<PowerCut>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // The default argument keeps the constructor value when a key is missing from the
            // bundle.
            userNo = it.getString("userNo", userNo)
            areaNo = it.getString("areaNo", areaNo)
            isHistory = it.getInt("isHistory", isHistory)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("userNo", userNo)
        outState.putString("areaNo", areaNo)
        outState.putInt("isHistory", isHistory)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Order matters here: initView hands model to the adapter and refresh calls model.refresh,
        // so initViewModel must run before both.
        return setContentView(inflater, container, R.layout.fragment_powercuts,
                IFirstViewCreated { view: View ->
                    ButterKnife.bind(fragmentContext, view)
                    initViewModel()
                    initView()
                    refresh()
                })
    }

    private fun initViewModel() {
        // Scoped to the activity so the area selection is shared with the host; it throws if the
        // fragment is not attached.
        parentModel = ViewModelProviders.of(
                activity ?: throw Exception("Invalid Activity")
                ).get(PowerCutsViewModel::class.java)
        // Tied to this fragment's lifecycle, so area changes are only delivered while it is active
        // and stop when it is destroyed.
        parentModel.areaNo.observe(this, MyObserver())

        // ViewModelProviders only calls the factory when this fragment has no model yet; a
        // retained model keeps its own reqPage, which the area observer replaces.
        model = ViewModelProviders.of(
                this, PowerCutsListViewModelFactory(
                activityContext, ReqGetPowerCuts(userNo, areaNo, isHistory)
        )
        ).get(PowerCutsListViewModel::class.java)
    }

    // Reloads the list from the top whenever the selected area changes
    inner class MyObserver : Observer<String> {
        override fun onChanged(text: String) {
            areaNo = text
            recyclerView.scrollToPosition(0)
            // Later page loads use this new request, so the old area's query is not used again.
            model.reqPage = ReqGetPowerCuts(userNo, areaNo, isHistory)
            model.refresh()
        }
    }

    private fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(activityContext)
        adapter = PowerCutsListAdapter(
                datas, activityContext, swipeRefreshLayout, model
        )
        recyclerView.adapter = adapter
        adapter.bindToRecyclerView(recyclerView)
    }

    private fun refresh() {
        // Posting queues the load to run after the current view setup, not during it.
        swipeRefreshLayout.post { model.refresh() }
    }
}
