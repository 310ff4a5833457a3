/*
 * Lets the user search the apps to manage, showing either the results, a spinner or an empty-state
 * view. Keystrokes in etSearch go through an RxJava emitter and a 400 ms debounce, are trimmed in
 * applyKeyword and are passed to AppManageViewModel.search; the observer then hands the LiveData
 * results and the keyword to AppListAdapter. setupListeners must run after initView because it
 * uses the views that initView binds. Inside it, subscribeToSearch runs before the TextWatcher is
 * added, so mEmitter exists before any text event arrives. A PortalChangeEvent clears the field,
 * which goes through the same pipeline as an empty search.
 */
package com.galvonex.newappcenter.ui.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.kdweibo.android.data.prefs.PreferenceHelper
import com.kdweibo.android.ui.SwipeBackActivity
import com.kdweibo.android.util.EventBusHolder
import com.galvonex.appcenter.R
import com.galvonex.common.util.KeyboardUtils
import com.galvonex.newappcenter.adapter.AppListAdapter
import com.galvonex.newappcenter.event.PortalChangeEvent
import com.galvonex.newappcenter.ui.detail.AppDetailActivity
import com.galvonex.newappcenter.view.AppCenterNewVersionTipsDialog
import com.galvonex.room.appcenter.AppEntity
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AppManageActivity : SwipeBackActivity() {

    private val appManageViewModel by lazy {
        ViewModelProvider(this).get(AppManageViewModel::class.java)
    }
    private val eventListener = AppChangeListener()

    private lateinit var etSearch: EditText
    private lateinit var tvCancel: TextView
    private lateinit var ivClear: ImageView
    private lateinit var rvAppList: RecyclerView
    private lateinit var flList: FrameLayout
    private lateinit var appListAdapter: AppListAdapter
    private lateinit var searchNoResultView: View
    private lateinit var tvNoResultTip: TextView
    private lateinit var searchProgressView: View


    /**
     * Assigned during subscribeToSearch, because the create block runs synchronously on the
     * trampoline scheduler at subscribe time. It is lateinit, so an emission before that would
     * throw.
     */
    private lateinit var mEmitter: Emitter<String>
    /**
     * Trimmed keyword of the latest applied search; it is passed to the adapter together with each
     * result list.
     */
    private var keyword = ""

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppManageActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_app_manage)
        initActionBar(this)
        setStatusBarBgColor(R.color.bg2)

        initView()
        setupListeners()

        // Requests results for an empty keyword, so the list is filled before the user types
        // anything.
        appManageViewModel.search("")
        EventBusHolder.getInstance().register(eventListener)

        // The tips dialog appears only on the first visit. The flag is stored before the dialog is
        // shown, so later visits skip it.
        if (!PreferenceHelper.getInstance().getBoolean("new_appcenter_manager_remind")) {
            PreferenceHelper.getInstance().putBoolean("new_appcenter_manager_remind", true)
            AppCenterNewVersionTipsDialog.newInstance(true).show(
                supportFragmentManager,
                AppCenterNewVersionTipsDialog.getDialogTag()
            )
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.apply {
            setTopTitle(R.string.m_appcenter_manage)
            setTitleBgColorAndStyle(R.color.bg2, true, true)
        }
    }

    fun setupListeners() {
        ivClear.setOnClickListener {
            // Clearing the text also fires the TextWatcher, which pushes "" into the search stream
            // and hides this button.
            etSearch.setText("")
            KeyboardUtils.hideSoftInput(this)
        }
        subscribeToSearch()
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every change is emitted, and debounce lets through only text that stays
                // unchanged for 400 ms.
                mEmitter.onNext(s.toString())
                ivClear.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        appListAdapter = AppListAdapter()
        rvAppList.adapter = appListAdapter
        appListAdapter.setItemClickListener(object : AppListAdapter.OnItemClickListener {
            override fun onItemClick(appEntity: AppEntity) {
                AppDetailActivity.start(this@AppManageActivity, appEntity)
            }

            override fun onMoreClick(appEntity: AppEntity) {
            }
        })

        appManageViewModel.getSearchResults().observe(this, Observer {
            // Any reply ends the loading state, including the empty list that is set on error.
            showState(if (it.isEmpty()) State.EMPTY else State.SUCCESS)
            appListAdapter.setKeyWord(keyword)
            appListAdapter.setData(it)
        })
    }

    fun initView() {
        etSearch = findViewById(R.id.et_search)
        tvCancel = findViewById(R.id.tv_cancel)
        tvCancel.visibility = View.GONE
        ivClear = findViewById(R.id.iv_clear)

        flList = findViewById(R.id.fl_list)
        rvAppList = findViewById(R.id.rv_manage_app_list)
        searchNoResultView = findViewById(R.id.search_no_result)
        tvNoResultTip = findViewById(R.id.tv_no_result_tip)
        searchProgressView = findViewById(R.id.loading_progress)
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.hideSoftInput(this)
        // Disposing the subscription stops debounced emissions from reaching applyKeyword after
        // the views are gone.
        searchSubscription?.dispose()
        // This pairs with the register call in onCreate, so the bus no longer holds this
        // activity's listener.
        EventBusHolder.getInstance().unregister(eventListener)
    }

    enum class State {
        NORMAL, LOADING, SUCCESS, EMPTY
    }

    /**
     * NORMAL hides all three views; each other state shows exactly one of the list, the spinner or
     * the empty view.
     */
    private fun showState(state: State) {
        when (state) {
            State.NORMAL -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.GONE
            }
            State.LOADING -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.VISIBLE
            }
            State.SUCCESS -> {
                flList.visibility = View.VISIBLE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.GONE
            }
            State.EMPTY -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.VISIBLE
                searchProgressView.visibility = View.GONE
            }
        }
    }

    /**
     * LOADING stays until the results observer switches to SUCCESS or EMPTY.
     */
    private fun startSearch(keyword: String) {
        showState(State.LOADING)
        appManageViewModel.search(keyword)
    }

    private fun applyKeyword(word: String) {
        if (word.isBlank()) {
            showState(State.NORMAL)
        }
        // Trimming makes "  mail " and "mail" send the same query, and a blank input searches with
        // "".
        keyword = word.trim()
        startSearch(keyword)
    }

    private var searchSubscription: Disposable? = null

    private fun subscribeToSearch() {
        // The source never completes. debounce runs its timer off the main thread, and observeOn
        // moves applyKeyword back onto the main thread, where views can be touched.
        searchSubscription = Observable.create(ObservableOnSubscribe<String> { emitter ->
            mEmitter = emitter
        }).debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                applyKeyword(it)
            }
    }

    inner class AppChangeListener {
        @com.squareup.otto.Subscribe
        fun onAppChangeEvent(event: PortalChangeEvent) {
            if (etSearch != null) {
                // Clearing the field triggers the TextWatcher, so the list is refreshed through
                // the debounced search.
                etSearch.setText("")
            }
        }
    }
}
