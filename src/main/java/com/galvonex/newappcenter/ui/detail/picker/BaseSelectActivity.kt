package com.galvonex.newappcenter.ui.detail.picker

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.kdweibo.android.util.ToastUtil
import com.galvonex.appcenter.R
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response

/**
 * A plain picker: lists the enterprise's items from the server, ticks the current choice and
 * hands the ticked items back when "Done" is tapped.
 */
abstract class BaseSelectActivity<T> : Activity() {

    protected val items = ArrayList<T>()
    private lateinit var listView: ListView

    /** The ids ticked when the list arrives. */
    protected abstract fun chosenIds(): List<String>

    protected abstract fun idOf(item: T): String

    protected abstract fun labelOf(item: T): String?

    protected abstract fun titleRes(): Int

    /** Sends the list request; its callback is [listCallback]. */
    protected abstract fun load()

    /** Hands the chosen items back and finishes. */
    protected abstract fun deliver(chosen: ArrayList<T>)

    protected open fun isMultipleChoice(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detail_select_list)
        findViewById<TextView>(R.id.detail_select_title).setText(titleRes())
        listView = findViewById(R.id.detail_select_list)
        listView.choiceMode = if (isMultipleChoice()) ListView.CHOICE_MODE_MULTIPLE else ListView.CHOICE_MODE_SINGLE
        findViewById<Button>(R.id.detail_select_done).setOnClickListener {
            val chosen = ArrayList<T>()
            val checked = listView.checkedItemPositions
            for (i in items.indices) {
                if (checked.get(i)) {
                    chosen.add(items[i])
                }
            }
            deliver(chosen)
        }
        load()
    }

    protected fun listCallback(): Response.ResponseCallback<List<T>> {
        return object : Response.ResponseCallback<List<T>>() {
            override fun onSuccess(result: List<T>?) {
                show(result ?: emptyList())
            }

            override fun onError(exception: NetworkException) {
                ToastUtil.show(this@BaseSelectActivity, exception.errorMessage)
            }
        }
    }

    private fun show(list: List<T>) {
        items.clear()
        items.addAll(list)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, items.map { labelOf(it) ?: idOf(it) })
        val chosen = chosenIds()
        for (i in items.indices) {
            listView.setItemChecked(i, chosen.contains(idOf(items[i])))
        }
    }
}
