/*
 * Runs an app search screen: typed text is debounced, trimmed and sent to AppSearchViewModel, and
 * the lists it returns fill a list or show an empty view. Each text change goes from the
 * TextWatcher through mEmitter into an RxJava chain. That chain waits for 400 ms with no new
 * input, then calls doOnTextChangedSearch on the main thread. The keyword field is shared state:
 * the result observer passes it to the adapter, and the event listener writes it back into the
 * field to run the search again.
 */
package com.galvonex.newappcenter.ui.search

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
import com.kdweibo.android.ui.SwipeBackActivity
import com.kdweibo.android.util.EventBusHolder
import com.squareup.otto.Subscribe
import com.galvonex.appcenter.R
import com.galvonex.common.util.HandlerUtils
import com.galvonex.common.util.KeyboardUtils
import com.galvonex.newappcenter.adapter.AppListAdapter
import com.galvonex.newappcenter.event.PortalChangeEvent
import com.galvonex.newappcenter.ui.detail.AppDetailActivity
import com.galvonex.newappcenter.util.AppCenterHelper
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.service.appmodule.AppAccessHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AppSearchActivity : SwipeBackActivity() {

    companion object Launcher {

        /**
         * Opens the screen with a fade; finish uses the same fade pair, so entry and exit match.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, AppSearchActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    private lateinit var etSearch: EditText
    private lateinit var tvCancel: TextView
    private lateinit var ivClear: ImageView
    private lateinit var rvAppList: RecyclerView

    //搜索框搜索结果列表
    private lateinit var flList: FrameLayout

    //空结果
    private lateinit var searchNoResultView: View
    private lateinit var tvNoResultTip: TextView

    //请求中
    private lateinit var searchProgressView: View

    private val appChangeListener = AppChangeListener()

    private val appSearchViewModel by lazy { ViewModelProvider(this).get(AppSearchViewModel::class.java) }

    /**
     * Registered on the event bus in onCreate and removed in onDestroy. A PortalChangeEvent puts
     * the last trimmed keyword back into the field, which goes through the TextWatcher and the
     * debounce, so the same keyword is searched again, or the screen returns to NORMAL if it is
     * empty.
     */
    inner class AppChangeListener {
        @Subscribe
        fun onAppChangeEvent(event: PortalChangeEvent) {
            if (etSearch != null) {
                etSearch.setText(keyword)
            }
        }
    }

    /**
     * Assigned inside the Observable.create block when subscribeSearchInput subscribes; because it
     * is lateinit, calling onNext before that throws.
     */
    private lateinit var mEmitter: ObservableEmitter<Editable>
    private lateinit var mDispose: Disposable
    /**
     * Last trimmed search text, empty after a blank input; the result observer and the event
     * listener both read it.
     */
    private var keyword = ""
    private lateinit var appListAdapter: AppListAdapter

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    fun initView() {
        etSearch = findViewById(R.id.et_search)
        tvCancel = findViewById(R.id.tv_cancel)
        ivClear = findViewById(R.id.iv_clear)
        flList = findViewById(R.id.fl_list)
        rvAppList = findViewById(R.id.rv_saerch_app_list)
        searchNoResultView = findViewById(R.id.search_no_result)
        tvNoResultTip = findViewById(R.id.tv_no_result_tip)
        searchProgressView = findViewById(R.id.loading_progress)
        // The keyboard is shown 400 ms after the views are looked up, posted on the main handler
        // rather than called at once.
        HandlerUtils.getMainHandler().postDelayed(object : Runnable {
            override fun run() {
                KeyboardUtils.showKeyboard(this@AppSearchActivity)
            }
        }, 400)
    }

    fun bindListeners() {
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                KeyboardUtils.hideKeyboard(this@AppSearchActivity)
                this@AppSearchActivity.finish()
            }
        })

        // Clearing the text fires afterTextChanged with an empty Editable, which hides this button
        // and, after the debounce, returns the screen to State.NORMAL.
        ivClear.setOnClickListener {
            etSearch.setText("")
        }
        // afterTextChanged pushes into mEmitter, which is assigned when this chain is subscribed
        // (on this thread), so this call comes before the watcher is added.
        subscribeSearchInput()
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                mEmitter.onNext(s)
                ivClear.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        appListAdapter = AppListAdapter(true)
        rvAppList.adapter = appListAdapter
        appListAdapter.setItemClickListener(object : AppListAdapter.OnItemClickListener {
            override fun onMoreClick(appEntity: AppEntity) {
                // The trailing button opens the app itself, through the hybrid route only when
                // hybrid is enabled and hybridInfo is present, otherwise through AppCenterHelper;
                // tapping the row opens the detail screen instead.
                if (appEntity.isEnableHybrid && appEntity.hybridInfo != null) {
                    AppAccessHelper.openHybridApp(this@AppSearchActivity, appEntity.appId, appEntity.appName)
                } else {
                    AppCenterHelper.openApp(this@AppSearchActivity, appEntity)
                }
            }

            override fun onItemClick(appEntity: AppEntity) {
                AppDetailActivity.start(this@AppSearchActivity, appEntity)
            }
        })

        // observe(this) ties delivery to this activity's lifecycle, and LiveData hands its latest
        // list to a newly attached observer. An empty list, which the ViewModel also sets on a
        // network error, shows the no-result view.
        appSearchViewModel.getResults().observe(this, Observer {
            applyState(if (it.isEmpty()) {
                State.EMPTY
            } else {
                State.SUCCESS
            })
            // Passes the keyword as it stands when the list arrives, not the one the request was
            // made with.
            appListAdapter.setKeyWord(keyword)
            appListAdapter.setData(it)
        })
    }

    private fun subscribeSearchInput() {
        // subscribeOn(trampoline) runs the create block on the calling thread, so mEmitter is set
        // before subscribe returns. debounce forwards only the last Editable once 400 ms pass with
        // no new one: typing m, a, i, l quickly gives one search for mail. observeOn moves
        // delivery back to the main thread, because debounce emits on another scheduler and
        // doOnTextChangedSearch changes views.
        mDispose = Observable.create<Editable> {
            mEmitter = it
        }.debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { s ->
                    doOnTextChangedSearch(s)
                }
    }

    /**
     * A blank input resets the views and leaves keyword empty, with no request. Otherwise the text
     * is trimmed of every char up to and including space, so "  mail " becomes mail, and then
     * searched.
     */
    private fun doOnTextChangedSearch(editable: Editable) {
        if (editable.isBlank()) {
            applyState(State.NORMAL)
        }
        keyword = editable.toString().trim { it <= ' ' }
        if (!TextUtils.isEmpty(keyword)) {
            startSearch(keyword)
        }
    }

    /**
     * LOADING stays until the observer receives a list and switches to SUCCESS or EMPTY.
     */
    private fun startSearch(keyword: String) {
        applyState(State.LOADING)
        appSearchViewModel.search(keyword)
    }

    /**
     * setContentView must come before initView's findViewById calls. The bus is registered last,
     * once etSearch is assigned, because the listener writes into it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_app_search)
        initSwipeBack()
        initView()
        bindListeners()
        EventBusHolder.getBus().register(appChangeListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing keeps a debounced Editable that is still pending from reaching
        // doOnTextChangedSearch after the views are gone.
        if (mDispose != null) {
            mDispose.dispose()
        }
        EventBusHolder.getBus().unregister(appChangeListener)
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard when the screen leaves the foreground, but only if it is
        // showing.
        if (KeyboardUtils.isKeyboardShowing(this)) {
            KeyboardUtils.hideKeyboard(this)
        }
    }

    /**
     * Makes at most one of the list, the no-result view and the progress view visible. NORMAL
     * hides all three, which is the state before any search or after the text is blanked.
     */
    private fun applyState(state: State) {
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
            State.EMPTY -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.VISIBLE
                searchProgressView.visibility = View.GONE
            }
            State.SUCCESS -> {
                flList.visibility = View.VISIBLE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.GONE
            }
        }
    }

    enum class State {
        NORMAL, LOADING, SUCCESS, EMPTY
    }
}
