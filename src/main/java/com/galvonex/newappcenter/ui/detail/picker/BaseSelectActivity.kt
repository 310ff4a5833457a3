package com.galvonex.newappcenter.ui.detail.picker

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.dornemex.eas.eclite.model.PersonDetail
import com.kdweibo.android.util.ToastUtil
import com.galvonex.appcenter.R
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response

/**
 * A plain picker: lists the items from the server, ticks the current choice and hands the ticked
 * items (at most [maxSelect]) back when "Done" is tapped; with single choice a tap hands the item back.
 */
abstract class BaseSelectActivity<T> : Activity() {

    protected val items = ArrayList<T>()
    @JvmField
    protected var maxSelect = Int.MAX_VALUE
    /** Hidden; a subclass shows it when asked to. */
    protected lateinit var selectAllView: View
    private lateinit var listView: ListView
    private lateinit var emptyView: View
    private lateinit var adapter: ArrayAdapter<String>

    /** The ids ticked when the list arrives: those given in "extra_whitelist_lightapp". */
    protected open fun chosenIds(): List<String> =
        intent.getStringArrayListExtra("extra_whitelist_lightapp") ?: emptyList()

    protected abstract fun idOf(item: T): String

    protected abstract fun labelOf(item: T): String?

    protected abstract fun pickerTitle(): CharSequence

    /** Sends the list request; its callback is [listCallback] (or one handing on to [show]). */
    protected abstract fun load()

    /** Hands the chosen items back and finishes. */
    protected abstract fun deliver(chosen: ArrayList<T>)

    protected open fun isMultipleChoice(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.old_picker)
        findViewById<TextView>(R.id.picker_title).text = pickerTitle()
        listView = findViewById(R.id.picker_list)
        emptyView = findViewById(R.id.picker_empty)
        selectAllView = findViewById(R.id.picker_select_all)
        val multiple = isMultipleChoice()
        adapter = ArrayAdapter(this, if (multiple) android.R.layout.simple_list_item_multiple_choice else android.R.layout.simple_list_item_1)
        listView.adapter = adapter
        listView.choiceMode = if (multiple) ListView.CHOICE_MODE_MULTIPLE else ListView.CHOICE_MODE_NONE
        listView.setOnItemClickListener { _, _, position, _ ->
            if (!multiple) {
                deliver(arrayListOf(items[position]))
            } else if (listView.checkedItemCount > maxSelect) {
                listView.setItemChecked(position, false)
            }
        }
        val done = findViewById<View>(R.id.picker_done)
        done.visibility = if (multiple) View.VISIBLE else View.GONE
        done.setOnClickListener {
            val chosen = ArrayList<T>()
            val checked = listView.checkedItemPositions
            for (i in items.indices) {
                if (checked.get(i)) {
                    chosen.add(items[i])
                }
            }
            deliver(chosen)
        }
        selectAllView.setOnClickListener {
            for (i in 0 until minOf(items.size, maxSelect)) {
                listView.setItemChecked(i, true)
            }
        }
        load()
    }

    protected fun listCallback(): Response.ResponseCallback<List<T>> {
        return object : Response.ResponseCallback<List<T>>() {
            override fun onSuccess(result: List<T>?) {
                show(result ?: emptyList())
            }

            override fun onError(exception: NetworkException) {
                showError(exception)
            }
        }
    }

    protected fun show(list: List<T>) {
        items.clear()
        items.addAll(list)
        adapter.clear()
        adapter.addAll(items.map { labelOf(it) ?: idOf(it) })
        emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        val chosen = chosenIds()
        for (i in items.indices) {
            listView.setItemChecked(i, chosen.contains(idOf(items[i])))
        }
    }

    protected fun showError(exception: NetworkException) {
        ToastUtil.show(this, exception.errorMessage)
        emptyView.visibility = View.VISIBLE
    }
}

/** A picker of persons (or of groups handed back as persons): listed by name, known by id. */
abstract class PersonDetailSelectActivity : BaseSelectActivity<PersonDetail>() {

    override fun idOf(item: PersonDetail): String = item.id

    override fun labelOf(item: PersonDetail): String? = item.name
}
