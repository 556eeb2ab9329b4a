/*
 * Lets a user pick courts from a paged list, filter them by a typed key and submit the picked ones
 * as attachments for one user number. onCreate reads the user number, builds the view model and
 * adapter, then starts a load. The adapter renders mCourts, whose Court objects carry the
 * isSelectd and isSearched flags that item clicks and search edits change. Submit sends one
 * UserCourt per selected court and, on success, removes those courts and sets the result to OK.
 */
package com.belbetec.electricframework.apps.courtsmanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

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
import com.belbetec.electricframework.networking.base.ResponseListener
import com.belbetec.electricframework.ui.base.BaseNavActivity

import android.content.Context

class CourtsAttachActivity : BaseNavActivity() {
    /**
     * Read from the launching intent; both the view model factory and every submitted UserCourt
     * use it.
     */
    private lateinit var userNo: String
    private lateinit var model: CourtsAttachViewModel
    private lateinit var adapter: CourtsAttachAdapter
    @BindView(R.id.list)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.swipeRefreshLayout)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.input_search_key)
    lateinit var inputSearchKey: EditText
    /**
     * Given to the adapter as its data; clicks, search and submit all change these Court objects
     * and then call notifyDataSetChanged.
     */
    private var mCourts: MutableList<Court> = ArrayList()
    private var mOriginCourts: MutableList<Court> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_courts_attach)
        ButterKnife.bind(this)
        setTitle(R.string.text_courts_attach_title)
        userNo = intent.getStringExtra(KEY_USER_NO)
        // Must run after userNo is set, since the factory takes it, and before initView, since the
        // adapter is built with the model.
        initViewModel()
        initView()
        refresh()
    }

    private fun initViewModel() {
        model = ViewModelProviders.of(this, CourtsAttachViewModelFactory(this, userNo)).get(CourtsAttachViewModel::class.java)
    }

    private fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = CourtsAttachAdapter(mCourts, this, swipeRefreshLayout, model)
        recyclerView.adapter = adapter
        adapter.bindToRecyclerView(recyclerView)
        adapter.disableLoadMoreIfNotFullPage()
        // Tapping an item toggles its selection
        adapter.setOnItemClickListener { adapter, view, i ->
            mCourts.get(i).isSelectd = !mCourts.get(i).isSelectd
            adapter.notifyDataSetChanged()
        }
        inputSearchKey.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Runs after every edit with the full current text, so filtering follows typing
                // live.
                doSearch(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

    }

    private fun doSearch(key: String) {
        mCourts.forEach {
            // Case-sensitive substring match on areaName; an empty key matches every court, so
            // clearing the box shows all rows again.
            it.isSearched = it.areaName.contains(key)
        }
        adapter.notifyDataSetChanged()
    }

    private fun refresh() {
        // Posting queues the load on the view's UI-thread queue, so it starts only after onCreate
        // has returned.
        swipeRefreshLayout.post { model.refresh() }
    }

    @OnClick(R.id.button_submit)
    fun onSubmit() {
        val requests: MutableList<UserCourt> = ArrayList()
        val toDelete: MutableList<Court> = ArrayList()
        // The same selected Court objects are kept in toDelete so they can be removed later. With
        // three courts and two selected, two UserCourt requests are sent and one row remains on
        // success.
        for (court in mCourts) {
            if (court.isSelectd) {
                val areaNo = court.areaNo
                requests.add(UserCourt(userNo, areaNo))
                toDelete.add(court)
            }

        }
        // With nothing selected, a prompt is shown and no request is sent.
        if (requests.size == 0) {
            showMessage("请选择台区")
            return
        }
        CourtsApiClient.addAttachCourts(requests, this, object : ResponseListener<Int> {
            override fun onSuccess(message: String, result: Int) {
                mCourts.removeAll(toDelete)
                adapter.notifyDataSetChanged()
                // Marks the result OK on each successful submit without finishing the screen.
                setResult(Activity.RESULT_OK)
            }

            // The list and its selections are left unchanged, so the user can submit again.
            override fun onFail(message: String) {
                showMessage(message)
            }

        })
    }

    companion object {
        private const val KEY_USER_NO = "KEY_USER_NO"
        /**
         * Builds the launch intent with userNo under KEY_USER_NO, the same key onCreate reads
         * back.
         */
        fun intentFor(context: Context, userNo: String): Intent {
            val intent = Intent(context, CourtsAttachActivity::class.java)
            intent.putExtra(KEY_USER_NO, userNo)
            return intent
        }
    }
}
