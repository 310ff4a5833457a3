package com.galvonex.newappcenter.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter over one data list, with an optional header view at position 0. Subclasses bind
 * items by their data index (the header does not count).
 */
abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: List<T> = ArrayList()

    var headerView: View? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    abstract fun bindItem(holder: RecyclerView.ViewHolder, position: Int, data: T)

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun setData(list: List<T>) {
        dataList = list
        notifyDataSetChanged()
    }

    /** The list the adapter shows (not a copy). */
    fun getAppCategoryList(): List<T> = dataList

    private fun headerCount() = if (headerView == null) 0 else 1

    override fun getItemCount(): Int = dataList.size + headerCount()

    override fun getItemViewType(position: Int): Int =
            if (position < headerCount()) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            return HeaderViewHolder(headerView!!)
        }
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) return
        val index = position - headerCount()
        bindItem(holder, index, dataList[index])
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_ITEM = 0
    }
}
