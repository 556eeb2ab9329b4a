/*
 * Shows a paged list of arrears filtered by user, area and failure type, and reloads it whenever
 * the area chosen in the activity changes. onCreateView binds the views, then gets the
 * activity-wide ArrearsViewModel and this page's own ArrearsListViewModel, builds the adapter on
 * them and posts the first refresh. That order matters because initView needs the model and
 * refresh needs the bound swipe layout. The three filter values survive re-creation through the
 * saved-state bundle.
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
import com.belbetec.electricframework.apps.courtsmanage.model.Arrear
import com.belbetec.electricframework.apps.courtsmanage.model.request.ReqGetArrears
import com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.ArrearsViewModel
import com.belbetec.electricframework.ui.base.BaseCacheFragment

class ArrearsListFragment(var userNo:String, var areaNo:String, var failureType:String) :BaseCacheFragment(){
  // The system re-creates a restored page through this constructor; onCreate puts its saved values back.
  constructor() : this("", "", "")

  @BindView(R.id.list)
  lateinit var recyclerView: RecyclerView
  @BindView(R.id.swipeRefreshLayout)
  lateinit var swipeRefreshLayout: SwipeRefreshLayout
  private lateinit var parentModel:ArrearsViewModel
  private lateinit var model:ArrearsListViewModel
  private lateinit var adapter:ArrearsListAdapter
  private var datas:List<Arrear> = mutableListOf()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // savedInstanceState is null on first creation, so the constructor values are kept. Each
    // getString falls back to the current value when its key is missing.
    savedInstanceState?.let {
      userNo = it.getString("userNo", userNo)
      areaNo = it.getString("areaNo", areaNo)
      failureType = it.getString("failureType", failureType)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("userNo", userNo)
    outState.putString("areaNo", areaNo)
    outState.putString("failureType", failureType)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return setContentView(inflater,container,R.layout.fragment_arrears){
      ButterKnife.bind(fragmentContext,it)
      initViewModel()
      initView()
      refresh()
    }
  }

  private fun initViewModel(){
    activity?.let {
      parentModel = ViewModelProviders.of(it).get(ArrearsViewModel::class.java)
      // The observer lives as long as this fragment. If areaNo already holds a value, LiveData
      // delivers it once the fragment is started, which sets a new request and refreshes again.
      parentModel.areaNo.observe(this,MyObserver())
      // The factory's request is used only when no model exists yet; a model already kept for this
      // fragment keeps its own reqPage.
      model= ViewModelProviders.of(this, ArrearsListViewModelFactory(
                    activityContext,
                    ReqGetArrears(userNo,areaNo,failureType)
            ))
              .get(ArrearsListViewModel::class.java)
    } ?: throw Exception("Invalid Activity")
  }

  private fun initView(){
    recyclerView.layoutManager = LinearLayoutManager(activityContext)
    adapter= ArrearsListAdapter(
            datas,
            activityContext,

            swipeRefreshLayout,
            model
    )
    recyclerView.adapter=adapter
    adapter.bindToRecyclerView(recyclerView)

  }

  private fun refresh(){
    // Posting defers the load until the swipe layout has been attached and can show its refresh
    // state.
    swipeRefreshLayout.post {
      model.refresh()
    }

  }


  inner class MyObserver: Observer<String> {
    override fun onChanged(text: String) {
      areaNo=text
      recyclerView.scrollToPosition(0)
      // The whole request is replaced, not edited, and the list is scrolled to the top before it
      // reloads.
      model.reqPage = ReqGetArrears(userNo,areaNo,failureType)
      model.refresh()

    }

  }

}
